/*
 * Turns a WebViewUtil.WebType into a finished URL by delegating to GlobalWebParamsWrapper, and
 * opens URLs in WebViewActivity. Every launch goes through createWebIntent, which names the global
 * JS method class, presenter class and content view as class-name strings in the intent. An empty
 * URL yields no intent, so nothing is started. The open methods differ in whether
 * startActivityForResult is used and whether extra args ride along.
 */
package com.lanrato.riversdk.global.webview.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.webveiew.WebViewActivity;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.global.config.ServerConfig;

import java.util.Map;

public class GlobalWebViewLauncher extends WebViewUtil {

    public static final String TAG = "GlobalWebViewUtil";

    /********************************  外部界面话接口  ***********************************/
    /**
     * 打开选择商品充值页面
     */
    public static void openPurchaseWebView(Activity activity, PurchaseInfo purchaseInfo) {
        Bundle args = new Bundle();
        // The same Bundle serves twice: getWebUrl reads the PurchaseInfo back for the select page,
        // and it is also copied into the intent extras.
        args.putSerializable("purchase_info", purchaseInfo);
        startWebActivity(activity, GlobalWebViewLauncher.getWebUrl(activity, WebType.SELECT_RECHARGE, args)
                , "com.lanrato.riversdk.global.webview.view.GlobalWebContentView", args);
    }

    private static void startWebActivity(Activity activity, String url, String contentViewPath, Bundle args) {
        Intent intent = createWebIntent(activity, url, contentViewPath, args);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
    
    private static void startWebActivityForResult(Activity activity, String url, String contentViewPath, Bundle args, int reqCode) {
        Intent intent = createWebIntent(activity, url, contentViewPath, args);
        if (intent != null) {
            activity.startActivityForResult(intent, reqCode);
        }
    }

    /**
     * Returns null for an empty URL, so the callers above skip the start call instead of opening a
     * blank page.
     */
    private static Intent createWebIntent(Activity activity, String url, String contentViewPath, Bundle args) {
        
        if (StringUtils.isEmpty(url)) {
            LogHelper.i(TAG, "openWebView the url is empty!");
            return null;
        }

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("JS_METHOD_CLASS_PATH", "com.lanrato.riversdk.global.webview.model.GlobalJSMethod");
        intent.putExtra("INJECT_OBJECT_NAME", "sdkCtrl");
        intent.putExtra("ACTIVITY_PRESENTER_CLASS_PATH", "com.lanrato.riversdk.global.webview.presenter.GlobalJSPresenter");
        
        intent.putExtra("CONTENT_VIEW_PATH", contentViewPath);
        
        intent.putExtra("URL", url);
        if (args != null) {
            // Added after the fixed extras, so any key in args with the same name, such as "URL",
            // replaces them.
            intent.putExtras(args);
        }
        return intent;
    }


    /**
     * 获取完整的URL地址
     *
     * @param context 上下文
     * @param webType url类型
     * @param args    附加参数
     * @return 完整URL
     */
    public static String getWebUrl(Context context, WebType webType, Bundle args) {
        // Starts empty and stays empty for any WebType not listed below, so the launchers then
        // open nothing.
        StringBuilder url = new StringBuilder();

        switch (webType) {
            case FAQ://常见问题弹框
                url.append(GlobalWebViewLauncher.toUrl(GlobalWebParamsWrapper.buildMyListParams()));
                break;

            case RECHARGE://充值弹框
                // RECHARGE and SELECT_RECHARGE need args holding "purchase_info"; the notification
                // and float-menu cases need args holding "url".
                url.append(GlobalWebViewLauncher.toUrl(GlobalWebParamsWrapper.buildPayParams(context, args)));
                break;

            case SELECT_RECHARGE: //选择充值弹框
                url.append(GlobalWebViewLauncher.toUrl(GlobalWebParamsWrapper.buildSelectPayParams(context, args)));
                break;

            case ACCOUNT://用户中心
                // The user center is built through buildOpenUrlParams, so opening it also records
                // an "open" event and sends originUserType.
                String userCenterUrl = ServerConfig.getBaseUrl() + "platform/passport.html#/home";
                Map<String,String> params = GlobalWebParamsWrapper.buildOpenUrlParams(userCenterUrl);
                url.append(GlobalWebViewLauncher.toUrl(params));
                break;

            case NOTIFICATION_FUNCTION://消息中心通知栏功能
                //get 参数拼接
                url.append(GlobalWebViewLauncher.toUrl(GlobalWebParamsWrapper.buildNotificationParams(context, args)));
                break;

            case FLOATVIEW_MENU://浮标菜单功能
                //get 参数拼接
                url.append(GlobalWebViewLauncher.toUrl(GlobalWebParamsWrapper.buildFloatMenuParams(context, args)));
                break;

            case WRITE_USER_INFO://回写用户信息
                url.append(GlobalWebViewLauncher.toUrl(GlobalWebParamsWrapper.buildWriteUserInfoParams(context)));
                break;

        }

        return url.toString();

    }


    /********************************  通用接口  ***********************************/
    public static void openWebPage(final Activity activity, final WebType type, final Bundle args) {
        // openWebPage and startWebPage behave the same: both resolve the type to a URL and call
        // openUrl without extra args.
        openUrl(activity, getWebUrl(activity, type, args));
    }
    
    public static void openWebPageForResult(final Activity activity, final WebType type, final Bundle args, int reqCode) {
        openUrlForResult(activity, getWebUrl(activity, type, args), reqCode);
    }
    
    public static void openUrlForResult(Activity activity, String url, int reqCode) {
        // reqCode comes back to the calling activity's onActivityResult when the web activity
        // finishes.
        startWebActivityForResult(activity, url, "com.lanrato.riversdk.global.webview.view.GlobalWebContentView", null, reqCode);
    }

    public static void startWebPage(final Activity activity, final WebType type, final Bundle args) {
        openUrl(activity, getWebUrl(activity, type, args));
    }

    public static void openUrl(Activity activity, String url) {
        // Used for prebuilt URLs, such as the FAQ page from PurchasePresenterImpl.contactCS.
        startWebActivity(activity, url, "com.lanrato.riversdk.global.webview.view.GlobalWebContentView", null);
    }

}
