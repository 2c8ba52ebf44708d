package com.lanrato.riversdk.core.webveiew.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.view.IView;
import com.lanrato.riversdk.core.webveiew.SDKWebView;

/**
 * Base of the web content views that WebViewActivity hosts. The data bundle carries the activity's
 * extras; the JS object named by "JS_METHOD_CLASS_PATH" is built with the activity and injected into
 * the page under "INJECT_OBJECT_NAME".
 */
public abstract class IContentView extends IView implements SDKWebView.ScrollCallback {

    public static final String TAG = "IContentView";

    protected SDKWebView sdkWebView;
    protected DataBundle dataBundle;
    protected Object sdkJSMethod;

    public IContentView(Activity activity, DataBundle dataBundle) {
        super(activity);
        this.dataBundle = dataBundle;
    }

    /**
     * Creates sdkWebView and adds it to this view.
     */
    public abstract void createSDKWebView();

    public abstract void addChild(android.view.View view);

    protected void initJSData() {
        String jsClassPath = dataBundle == null ? "" : dataBundle.getStringData("JS_METHOD_CLASS_PATH");
        String objectName = dataBundle == null ? "" : dataBundle.getStringData("INJECT_OBJECT_NAME");
        if (StringUtils.isEmpty(jsClassPath) || StringUtils.isEmpty(objectName)) {
            return;
        }
        try {
            sdkJSMethod = Class.forName(jsClassPath).getConstructor(Activity.class).newInstance(mActivity);
            sdkWebView.addJavascriptInterface(sdkJSMethod, objectName);
        } catch (Exception e) {
            LogHelper.e(TAG, "initJSData failed: " + e);
        }
    }

    public void loadUrl(String url) {
        if (sdkWebView != null) {
            sdkWebView.loadUrl(url);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    /**
     * Goes back in the page history, or closes the activity on the first page.
     */
    @Override
    public void onBackPressed() {
        if (sdkWebView != null && sdkWebView.canGoBack()) {
            sdkWebView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        if (sdkWebView != null) {
            if (sdkWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) sdkWebView.getParent()).removeView(sdkWebView);
            }
            sdkWebView.destroy();
            sdkWebView = null;
        }
    }
}
