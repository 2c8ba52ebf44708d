/*
 * Builds the full-screen web page overlay of the SDK. The constructor inflates a layout with back,
 * close and logo buttons, creates an SDKWebView inside its content frame with a
 * GlobalWebViewClient, and then hands any PurchaseInfo from the DataBundle to the JS method
 * object. These steps must run in that order: the web view needs the progress bar and frame found
 * by initView, and the purchase step reads sdkJSMethod after createSDKWebView has called
 * initJSData. Clicks are reported to RiverDataMonitor before they are handled, and destroying the
 * view uploads the recorded web operations.
 */
package com.lanrato.riversdk.global.webview.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.login.dao.LoginDao;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.monitor.WebOperationTrackManager;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.webveiew.SDKWebView;
import com.lanrato.riversdk.core.webveiew.view.IContentView;
import com.lanrato.riversdk.global.config.ServerConfig;
import com.lanrato.riversdk.global.webview.GlobalWebViewClient;
import com.lanrato.riversdk.global.webview.model.GlobalJSMethod;

import java.io.Serializable;

public class GlobalWebContentView extends IContentView {

    public final static String TAG = "GlobalWebContentView";
    public final static String PURCHASE_INFO = "purchase_info";


    private FrameLayout flContentView;
    private ImageView ivBack;
    private ImageView ivClose;
    private ImageView ivLogo;
    private ProgressBar progressBar;


    public GlobalWebContentView(Activity activity, DataBundle dataBundle) {
        super(activity, dataBundle);
        initView();
        createSDKWebView();
        initPurchaseInfo();
    }


    @Override
    public void createSDKWebView() {
        // The progress bar found in initView is handed to the web view here, so initView has to
        // run before this method.
        sdkWebView = new SDKWebView(getActivity(), progressBar);
        sdkWebView.setWebviewScroolCallback(this);
        initJSData();
        //要放嵌套竖向view
        if (flContentView != null) {
            // If the layout has no fl_content_view, the web view is still created and configured
            // but is never attached to any container.
            flContentView.addView(sdkWebView);
        }
        sdkWebView.setWebViewClient(new GlobalWebViewClient(mActivity));

        // 设置打点服务对应的url
        WebOperationTrackManager.getInstance().setSDKBaseUrl(ServerConfig.SDK_SUBDOMAIN + "." + ServerConfig.SDK_DOMAIN);
    }


    private void initView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        // Semi-transparent black backdrop behind the inflated layout.
        setBackgroundColor(Color.parseColor("#80000000"));
        // The layout and every view below are looked up by resource name at run time. ivBack,
        // ivClose and ivLogo are used without null checks, so the layout must contain iv_back,
        // iv_close and iv_sdk_icon.
        inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "g1_sdk_webview_content_layout"), this);
        ivBack = (ImageView) findViewById(ResourceUtils.getResourceId(getContext(), "iv_back"));
        ivClose = (ImageView) findViewById(ResourceUtils.getResourceId(getContext(), "iv_close"));
        ivLogo = (ImageView) findViewById(ResourceUtils.getResourceId(getContext(), "iv_sdk_icon"));
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        ivLogo.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                LogHelper.setDebugable(true); // 长按SDKLogo开启Log输出
                LoginDao loginDao = new LoginDao();
                loginDao.saveLogStatus(mActivity, true); // 保存Log开启状态
                LogHelper.d(TAG, "成功开启log！");
                // Returning true consumes the long press, so it is not followed by a normal click
                // on the logo.
                return true;
            }
        });

        boolean isHideLogo = SdkInformation.getInstance().getDataBundle().getBoolData("RiverSDK.HideSDKLogo", false);
        if (isHideLogo) {
            // INVISIBLE rather than GONE, so the logo keeps its space in the layout.
            ivLogo.setVisibility(View.INVISIBLE);
        }

        //要放嵌套竖向view
        flContentView = (FrameLayout) findViewById(ResourceUtils.getResourceId(getContext(), "fl_content_view"));
        progressBar = (ProgressBar) findViewById(ResourceUtils.getResourceId(getContext(), "pb_progress"));
        setTag(TAG);
    }


    private void initPurchaseInfo() {
        if (dataBundle != null) {
            Serializable serializable = dataBundle.getSerializableData(PURCHASE_INFO);
            if (serializable != null && serializable instanceof PurchaseInfo) {
                PurchaseInfo purchaseInfo = (PurchaseInfo) serializable;
                // Purchase data is dropped silently when the bundle has no PurchaseInfo under
                // PURCHASE_INFO, or when the JS method object is not a GlobalJSMethod.
                if (sdkJSMethod != null && sdkJSMethod instanceof GlobalJSMethod) {
                    ((GlobalJSMethod) sdkJSMethod).setPurchaseInfo(purchaseInfo);
                }
            }

        }
    }


    @Override
    public void addChild(View view) {
        // Children go into the content frame, not into this view. A null view or a missing frame
        // is ignored.
        if (view != null && flContentView != null) {
            flContentView.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        // 界面组件点击事件监控入口
        RiverDataMonitor.getInstance().trackViewClick(this, v);

        // Any other clicked view is only tracked. Back defers to the parent's back handling, while
        // close finishes the whole host Activity.
        if (v.equals(ivBack)) {
            super.onBackPressed();

        } else if (v.equals(ivClose)) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // The parent's teardown runs first, and the collected web operations are reported
        // afterwards.
        super.onDestroy(activity);

        // 上传用户在 SDK webview 中的相关操作记录
        WebOperationTrackManager.getInstance().reportOperations();
    }
}
