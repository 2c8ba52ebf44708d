/*
 * Implements the global edition of the SDK's public API by extending SDKApiBase and sending each
 * game-facing call to a manager singleton. sqSDKInit builds a dependency chain of init tasks on
 * the shared TaskChainManager, and the onCreate and onResume hooks add work that waits on the task
 * named "ADPluginInitTask". Login, bind, purchase, share and web-view entry points register the
 * game's callback in SDKCallbackInstance under a type (INIT, LOGIN, PURCHASE, WEBVIEW and others)
 * and then start the flow. They reshape results into string maps, and failures go through
 * errorCallback. Role reporting ties the float view, resupply, deep links and purchase role data
 * to the current server and role.
 */
package com.lanrato.riversdk.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.riversdk.common.encrypt.EncryptUtil;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.AssetUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.TelephonyUtils;
import com.lanrato.riversdk.common.utils.ToastUtil;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.alert.IntentHandler;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.SDKCallbackInstance;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.executor.TaskExecutor;
import com.lanrato.riversdk.core.facebook.share.FacebookShareManager;
import com.lanrato.riversdk.core.firebase.token.FirebaseTokenManager;
import com.lanrato.riversdk.core.firebase.token.FirebaseTokenReporter;
import com.lanrato.riversdk.core.firebase.remoteconfig.RemoteConfigManager;
import com.lanrato.riversdk.core.kakao.KakaoShareManager;
import com.lanrato.riversdk.core.login.activity.SDKLoginActivity;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.DataMap;
import com.lanrato.riversdk.core.model.LoginInfo;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.resupply.manager.ResupplyManager;
import com.lanrato.riversdk.core.sdk.SDKApiBase;
import com.lanrato.riversdk.core.share.ShareAwardInfo;
import com.lanrato.riversdk.core.share.SocialType;
import com.lanrato.riversdk.core.share.callback.ShareCallback;
import com.lanrato.riversdk.core.task.ChainTask;
import com.lanrato.riversdk.core.task.TaskChainManager;
import com.lanrato.riversdk.core.tracking.AnalyticsManager;
import com.lanrato.riversdk.core.util.GooglePayErrorHelper;
import com.lanrato.riversdk.core.util.LocaleHelper;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.global.callback.PrivacyListener;
import com.lanrato.riversdk.global.config.ServerConfig;
import com.lanrato.riversdk.global.deeplink.DeepLinkManager;
import com.lanrato.riversdk.global.init.AdSdkInitTask;
import com.lanrato.riversdk.global.init.ContextInitTask;
import com.lanrato.riversdk.global.init.FacebookInitTask;
import com.lanrato.riversdk.global.init.LogInitTask;
import com.lanrato.riversdk.global.init.PurchaseInitTask;
import com.lanrato.riversdk.global.init.RouterInitTask;
import com.lanrato.riversdk.global.share.SocialAppShare;
import com.lanrato.riversdk.global.util.EnvironmentUtils;
import com.lanrato.riversdk.global.util.PlatformSupportHelper;
import com.lanrato.riversdk.global.util.PrivacyPolicyManager;
import com.lanrato.riversdk.global.util.ServerReportHelper;
import com.lanrato.riversdk.global.floatview.FloatViewManager;
import com.lanrato.riversdk.global.floatview.GameHelperActivity;
import com.lanrato.riversdk.global.login.flow.AccountBindManager;
import com.lanrato.riversdk.global.login.flow.GlobalBaseLoginManager;
import com.lanrato.riversdk.global.login.flow.LoginManager;
import com.lanrato.riversdk.global.login.storage.GlobalLoginDao;
import com.lanrato.riversdk.global.model.GlobalUserInfo;
import com.lanrato.riversdk.global.purchase.helper.PurchaseHelper;
import com.lanrato.riversdk.global.webview.util.GlobalWebParamsWrapper;
import com.lanrato.riversdk.global.webview.util.GlobalWebViewLauncher;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps no instance state of its own beyond the log tag. All login, user and configuration state
 * lives in singletons such as UserInformation, SdkInformation and LoginManager, so calls on any
 * instance share that state.
 */
public class GlobalSDKApi extends SDKApiBase {

    public static final String TAG = "GlobalSDKApi";
    @Override
    public void sqSDKInit(Activity activity, SDKCallback callback) {
        LogHelper.e(TAG, "sqSDKInit");
        Context context = activity.getApplicationContext();
        // The INIT callback is registered before start() is called, so it is already in place
        // before any task in the chain can run.
        SDKCallbackInstance.getInstance().registerCallback(SDKCallbackInstance.SDKCallbackType.INIT, callback);

        // Each call adds its tasks to the one chain manager held by TaskExecutor. The same manager
        // later receives the onCreate and onResume tasks.
        TaskChainManager taskChainManager = TaskExecutor.getInstance().getTaskChainManager();

        // Each task gets the application context rather than the Activity, so a task does not keep
        // the calling Activity alive. Each task also gets this API object.
        ContextInitTask contextInitTask = new ContextInitTask(context, this);
        FacebookInitTask facebookInitTask = new FacebookInitTask(context, this);
        AdSdkInitTask adSdkInitTask = new AdSdkInitTask(context, this);
        PurchaseInitTask purchaseInitTask = new PurchaseInitTask(context, this);
        LogInitTask logInitTask = new LogInitTask(context, this);
        RouterInitTask routerInitTask = new RouterInitTask(context,this);

        // Dependency order is: context first; Facebook, log and router after context; ad SDK after
        // context and router; purchase after Facebook. Nothing runs until start() below.
        taskChainManager.addTask(contextInitTask);
        taskChainManager.addTask(facebookInitTask).dependsOn(contextInitTask);
        taskChainManager.addTask(logInitTask).dependsOn(contextInitTask);
        taskChainManager.addTask(routerInitTask).dependsOn(contextInitTask);
        ChainTask dependsTask = taskChainManager.getTask("RiverRouterInit");
        // The ad SDK task waits for both the context task and the task registered as
        // "RiverRouterInit". The name lookup runs only after routerInitTask has been added, so
        // moving it above that addTask would look up a task not yet in the chain.
        taskChainManager.addTask(adSdkInitTask).dependsOn(new ChainTask[]{contextInitTask, dependsTask});
        taskChainManager.addTask(purchaseInitTask).dependsOn(facebookInitTask);

        // Nothing runs until start(); tasks added without a dependsOn call can start as soon as
        // the chain begins.
        taskChainManager.start();
    }


    /**
     * 初始化广告SDK
     */
    public void initAdSdk(final Context context, final DataMap dataMap){

        // The endpoint is the configured server base URL with "install_info" appended directly.
        // The base URL must therefore end with its own path separator.
        String url = ServerConfig.getServerUrl() + "install_info";
        String timeStamp = ActivityUtils.getTimeStamp();

        String secretkey =dataMap.getStringData("SECRETKEY");
        String gameid = dataMap.getStringData("PRODUCTID");
        String gamecode =dataMap.getStringData("GAMECODE");

        // The secret key is used only inside the signed string and is never put into the Bundle
        // itself.
        String sign = EncryptUtil.encrypt(gameid + gamecode + timeStamp + secretkey);

        Bundle data = new Bundle();
        data.putString("gameId",gameid);
        data.putString("timeStamp",timeStamp);
        data.putString("gameCode",gamecode);
        data.putString("sign",sign);
        data.putString("url", url);

        AnalyticsManager.getInstance().init(context, dataMap, data);
    }

    @Override
    public void sqSDKSetLocalLanguage(final Activity activity, final int iso) {
        LogHelper.i(TAG, "sqSDKSetLocalLanguage iso = " + iso);
        UserInformation.getInstance().setLanguage(iso);
        Configuration configuration = LocaleHelper.applyLanguage(activity.getApplicationContext(), iso);
        EnvironmentUtils.setLocale(configuration.locale.getLanguage(), configuration.locale.getCountry());
        // This runs after setLocale has received the new language and country, so the app language
        // stored here comes from the locale just applied.
        UserInformation.getInstance().setAppLanguage(EnvironmentUtils.getLocaleInfo());
    }

    @Override
    public void sqSDKAutoLogin(final Activity activity, final SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKAutoLogin");
        if (ActivityUtils.isFastClick()) {
            LogHelper.w(TAG, "sqSDKAutoLogin click too fast!");
            return;
        }
        PrivacyPolicyManager.getInstance().checkPrivacy(activity, new PrivacyListener() {
            @Override
            public void onAcceptPrivacy() {
                autoLogin(activity, callback);
            }

            @Override
            public void onRefusePrivacy() {
            }
        });
    }

    /**
     * Registers the LOGIN callback, then asks LoginManager to log in with saved credentials. On
     * success it hides the login view, notifies the game and removes the LOGIN registration.
     * Failure and error both fall back to the manual login view.
     */
    private void autoLogin(final Activity activity, final SDKCallback callback) {
        SDKCallbackInstance.getInstance().registerCallback(SDKCallbackInstance.SDKCallbackType.LOGIN, callback);
        LoginManager.getInstance().autoLogin(activity, new ResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> userInfo) {
                LogHelper.i(TAG, "sqSDKAutoLogin success!");
                LoginManager.getInstance().hideLoginView(activity);
                LoginManager.getInstance().notifyLoginSuccess(userInfo, callback);
                SDKCallbackInstance.getInstance().removeCallback(SDKCallbackInstance.SDKCallbackType.LOGIN);

                // A "NEED_COMPLETE" value of exactly "1" opens the complete-info view after the
                // game has already been told that login succeeded. Any other value, or a missing
                // key, skips it.
                if ("1".equals(userInfo.get("NEED_COMPLETE"))) {
                    GlobalBaseLoginManager.showCompleteInfoView(activity);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                LogHelper.w(TAG, "autologin fail! statusCode = " + statusCode + " errorMsg=" + errorMsg);
                handleAutoLoginFailed(activity, errorMsg, callback);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                LogHelper.w(TAG, "autologin error! statusCode = " + statusCode + " errorMsg=" + errorMsg);
                handleAutoLoginFailed(activity, errorMsg, callback);
            }
        });
    }

    /**
     * Shows the error text as a toast, then opens the manual login screen. The LOGIN callback is
     * registered again with the same callback, so the game still receives the eventual result.
     */
    private void handleAutoLoginFailed(Activity activity, String errorMsg, SDKCallback callback) {
        ToastUtil.toastByData(activity, errorMsg);
        sqSDKPresentLoginView(activity, callback);
    }

    @Override
    public void sqSDKPresentLoginView(Activity activity, SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKPresentLoginView");
        SDKCallbackInstance.getInstance().registerCallback(SDKCallbackInstance.SDKCallbackType.LOGIN, callback);
        LoginManager.getInstance().showLoginView(activity);
    }

    @Override
    public void sqSDKGuestLogin(Activity activity, SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKGuestLogin");
        // The guest, Facebook, Google and Twitter entry points differ only in the UserType passed
        // to login().
        login(activity, UserType.ANYNOMOUS_TYPE, callback);
    }

    @Override
    public void sqSDKFacebookLogin(Activity activity, SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKFacebookLogin");
        login(activity, UserType.FACEBOOK_TYPE, callback);
    }

    @Override
    public void sqSDKGoogleLogin(Activity activity, SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKGoogleLogin");
        login(activity, UserType.GOOGLE_TYPE, callback);
    }

    @Override
    public void sqSDKTwitterLogin(Activity activity, SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKTwitterLogin");
        login(activity, UserType.TWITTER_TYPE, callback);
    }

    @Override
    public void sqSDKLineLogin(Activity activity, SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKLineLogin");

        // Line login is checked against PlatformSupportHelper first. If the platform is
        // unsupported, the method logs and returns without calling the callback.
        if (!PlatformSupportHelper.isLoginTypeSupported(activity.getApplicationContext(), UserType.LINE_TYPE)) {
            LogHelper.e(TAG, "Line Login Unsupported!!!");
            return;
        }

        login(activity, UserType.LINE_TYPE, callback);
    }

    @Override
    public void sqSDKNaverLogin(Activity activity, SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKNaverLogin");

        // Naver uses the same support check as Line, and it also returns silently to the callback
        // when the platform is unsupported.
        if(!PlatformSupportHelper.isLoginTypeSupported(activity.getApplicationContext(),UserType.NAVER_TYPE)){
            LogHelper.e(TAG,"Naver Login Unsupported!!!");
            return;
        }

        login(activity, UserType.NAVER_TYPE, callback);
    }

    @Override
    public void sqSDKBindPlatform(Activity activity, final UserType userType, final SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKBindPlatform userType = " + userType);
        AccountBindManager.getInstance().bind(activity, userType, new ResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> data) {
                callback.onResult(statusCode, createBindInfo(userType, data));
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                LogHelper.w(TAG, "bind fail! userType = " + userType + "statusCode = "
                        + statusCode + " errorMsg=" + errorMsg);
                errorCallback(statusCode, errorMsg, callback);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                LogHelper.e(TAG, "bind error! userType = " + userType + " errorMsg=" + errorMsg);
                errorCallback(statusCode, errorMsg, callback);
            }
        });
    }

    @Override
    public void sqSDKUnbindPlatform(Activity activity, final UserType userType, final SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKUnBindPlatform userType = " + userType);
        AccountBindManager.getInstance().unbind(activity, userType, new ResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> data) {
                callback.onResult(statusCode, createBindInfo(userType, data));
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                LogHelper.w(TAG, "unbind fail! userType = " + userType + "statusCode = "
                        + statusCode + " errorMsg=" + errorMsg);
                errorCallback(statusCode, errorMsg, callback);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                LogHelper.e(TAG, "unbind error! userType = " + userType + " errorMsg=" + errorMsg);
                errorCallback(statusCode, errorMsg, callback);
            }
        });
    }

    /**
     * 接口回调信息统一封装
     */
    private Map<String, String> createBindInfo(UserType userType, Map<String, String> data) {
        Map<String, String> bindInfo = new HashMap<String, String>();
        bindInfo.put("userType", userType.toString());
        bindInfo.put("msg", data.get("msg"));
        bindInfo.put("userId", UserInformation.getInstance().getUserId());
        bindInfo.put("device", SdkInformation.getInstance().getDeviceId());
        bindInfo.put("gameCode",
                SdkInformation.getInstance().getConfigMap().getStringData("GAMECODE"));
        bindInfo.put("channelId",
                SdkInformation.getInstance().getDataBundle().getStringData("RiverSDK.PublishPlatform"));
        bindInfo.put("is_gp_bind", data.get("IS_BIND_GP"));
        bindInfo.put("is_fb_bind", data.get("IS_BIND_FB"));
        bindInfo.put("is_tw_bind", data.get("IS_BIND_TW"));
        bindInfo.put("gp_name", data.get("GP_NAME"));
        bindInfo.put("fb_name", data.get("FB_NAME"));
        bindInfo.put("tw_name", data.get("TW_NAME"));
        return bindInfo;
    }

    @Override
    public void sqSDKSetSwitchAccountCallback(SDKCallback callback) {
        // The base class is called even with a null callback; only the registration below is
        // skipped for null.
        super.sqSDKSetSwitchAccountCallback(callback);

        LogHelper.i(TAG, "sqSDKSetSwitchAccountCallback");
        if (callback == null) {
            LogHelper.i(TAG, "sqSDKSetSwitchAccountCallback the callback is null!");
            return;
        }

        // Registers under SWITCH so account-switch events can reach the game outside any single
        // login call.
        SDKCallbackInstance.getInstance().registerCallback(SDKCallbackInstance.SDKCallbackType.SWITCH, callback);
    }


    @Override
    public void sqSDKSetAccountBindCallback(SDKCallback callback) {
        // The same null handling as the switch-account setter: super always runs, and registration
        // happens only for a non-null callback.
        super.sqSDKSetAccountBindCallback(callback);

        LogHelper.i(TAG, "sqSDKSetAccountBindCallback");
        if (callback == null) {
            LogHelper.i(TAG, "sqSDKSetAccountBindCallback the callback is null!");
            return;
        }

        SDKCallbackInstance.getInstance().registerCallback(SDKCallbackInstance.SDKCallbackType.ACCOUNT_BINDINFO, callback);
    }

    @Override
    public void sqSDKReportServerCode(Activity activity, String serverId, String roleId,
            String roleName, String roleLevel, String vipLevel, String balance) {
        LogHelper.i(TAG, "sqSDKReportServerCode serverCode=" + serverId + " roleId="
                + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel
                + " vipLevel=" + vipLevel + " diamonds=" + balance);

        // An empty string is passed as the fourth role field, so this saved record carries no role
        // level even when one is given.
        GlobalLoginDao.getInstance().saveRoleInfo(activity, serverId, roleId, roleName, "");

        // The server report is asynchronous; the steps after it do not wait for its result. A
        // failure is only logged and tracked.
        reportServerCodeAndRoleInfo(activity, serverId, roleId, roleName,
                roleLevel, vipLevel, balance);

        LoginInfo loginInfo = new LoginInfo(serverId, roleId, roleName);
        // The float view receives the role's LoginInfo before show and attach, so it has server
        // and role data when it first appears.
        FloatViewManager.getInstance().setLoginInfo(loginInfo);
        FloatViewManager.getInstance().show(activity);
        FloatViewManager.getInstance().attach(activity);

        // 角色登录时的资源补发
        ResupplyManager.getInstance().checkInGameResupply(activity);

        // The deep link manager is called in the order check, sync, then report, now that a role
        // is known.
        DeepLinkManager.getInstance().checkLink(activity);
        DeepLinkManager.getInstance().syncLink(activity);
        DeepLinkManager.getInstance().reportLink(activity);

        // 同步订单角色信息
        PurchaseHelper.setRoleInfo(activity, serverId, roleId, roleName);
    }

    @Override
    public void sqSDKReportServerCode(Activity activity, String serverId, String roleId,
            String roleName) {
        sqSDKReportServerCode(activity, serverId, roleId, roleName, "", "", "");
    }

    @Override
    public void sqSDKPresentUserCenterView(Activity activity, ShowViewCallback showViewCallback) {

        LogHelper.i(TAG, "sqSDKPresentUserCenterView");
        if (!UserInformation.getInstance().isLoggedIn()) {
            ToastUtil.toastByResName(activity, "g1_toast_login_info");
            return;
        }
        SDKCallbackInstance.getInstance().registerCallback(SDKCallbackInstance.SDKCallbackType.WEBVIEW, showViewCallback);
        GlobalWebViewLauncher.openWebPage(activity, WebViewUtil.WebType.ACCOUNT, null);
    }

    @Override
    public void sqSDKPresentFAQView(Activity activity, ShowViewCallback showViewCallback) {

        LogHelper.i(TAG, "sqSDKPresentFAQView");
        if (!UserInformation.getInstance().isLoggedIn()) {
            ToastUtil.toastByResName(activity, "g1_toast_login_info");
            return;
        }
        SDKCallbackInstance.getInstance().registerCallback(SDKCallbackInstance.SDKCallbackType.WEBVIEW, showViewCallback);
        GlobalWebViewLauncher.openUrl(activity, GlobalWebViewLauncher.getWebUrl(
                activity, WebViewUtil.WebType.FAQ, null));
    }

    @Override
    public void sqSDKPresentLocalFAQView(Activity activity, ShowViewCallback showViewCallback) {
        LogHelper.i(TAG, "sqSDKPresentLocalFAQView");

        String filePath = EnvironmentUtils.getLocalFaqPath(activity.getApplicationContext());
        // If the asset is missing, the method only logs, and the game gets no signal.
        if (AssetUtils.isAssetExists(activity.getApplicationContext(), filePath)) {
            GlobalWebViewLauncher.openUrl(activity, "file:///android_asset/" + filePath);
        } else {
            LogHelper.e(TAG, "the game is not supported the local FAQ function!!!");
        }

    }

    @Override
    public void sqSDKInAppPurchase(Activity activity, String roleId, String roleName,
            String roleLevel, String serverId, String productId, String cpOrderId,
            String cpProductId, String remark, int purchaseType, SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKInAppPurchase roleId=" + roleId + " roleName="
                + roleName + " roleLevel=" + roleLevel + " serverId=" + serverId +
                " productId=" + productId + " cpOrderId=" + cpOrderId + " cpProductId="
                + cpProductId + " remark=" + remark + " pruchaseType=" + purchaseType);

        if (ActivityUtils.isFastClick()) {
            LogHelper.w(TAG, "sqSDKInAppPurchase click too fast!");
            return;
        }

        if (!UserInformation.getInstance().isLoggedIn()) {
            ToastUtil.toastByResName(activity, "g1_toast_login_info");
            return;
        }

        // The color resource name is looked up at runtime by ResourceUtils. Renaming that resource
        // breaks this line for any build that lacks the name.
        int dialogThemeColorId = activity.getResources().getColor(ResourceUtils.getColorId(activity, "g1_sdk_purchase_error_dialog_theme_color"));
        SDKCallbackInstance.getInstance().registerCallback(SDKCallbackInstance.SDKCallbackType.PURCHASE, GooglePayErrorHelper.wrapCallback(activity, dialogThemeColorId, callback));

        PurchaseInfo item = new PurchaseInfo(roleId, roleName, roleLevel, serverId, productId,
                cpOrderId, cpProductId, remark, purchaseType);
        // The unwrapped callback is what goes to PurchaseHelper, while the wrapped one is what
        // sits in SDKCallbackInstance under PURCHASE.
        PurchaseHelper.startPurchase(activity, item, callback);
    }

    @Override
    public void sqSDKInAppPurchase(Activity activity, String roleId, String roleName,
            String roleLevel, String serverId, String productId, String contentId,
            String productDesc, int purchaseType, SDKCallback sdkCallback) {
        sqSDKInAppPurchase(activity, roleId, roleName, roleLevel, serverId, productId, contentId, "",
                productDesc, purchaseType, sdkCallback);
    }

    @Override
    public void sqSDKInAppPurchase(Activity activity, String roleId, String roleName,
            String roleLevel, String serverId, String productId, String contentId,
            String productDesc, SDKCallback sdkCallback) {
        sqSDKInAppPurchase(activity, roleId, roleName, roleLevel, serverId, productId, contentId, "",
                productDesc, 1, sdkCallback);
    }

    @Override
    public void sqSDKLogout(final Context context, final SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKLogout");
        if (!UserInformation.getInstance().isLoggedIn()) {
            errorCallback(0, ResourceUtils.getString(context, "g1_toast_login_info"), callback);
            return;
        }
        final UserType userType = UserInformation.getInstance().getUserType();
        LogHelper.i(TAG, "sqSDKLogout userType = " + userType);
        LoginManager.getInstance().logout(context, userType, new ResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> data) {
                // After a successful logout, the float view and its saved function info and URL
                // are cleared, and an empty push token is reported. The game's callback is called
                // last.
                FloatViewManager.getInstance().release();
                GlobalLoginDao.getInstance().saveFloatViewFunInfo(context, null);
                GlobalLoginDao.getInstance().saveFloatViewUrl(context, "");
                FirebaseTokenReporter.getInstance().reportToken(context, "");
                callback.onResult(statusCode, data);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                errorCallback(statusCode, errorMsg, callback);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                errorCallback(statusCode, errorMsg, callback);
            }
        });
    }

    @Override
    public void sqSDKFacebookShare(Activity activity, String type, String serverId,
            String roleId, String roleName, String imagePath, final SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKFacebookShare id=" + type + " serverId=" + serverId
                + " roleId=" + roleId + " roleName=" + roleName + " path=" + imagePath);

        Bundle bd = new Bundle();
        // Facebook share reads its host under "FBSOCIAL_APP_HOST", while Kakao share below
        // uses "SOCIAL_APP_HOST". Each manager expects its own key.
        bd.putString("FBSOCIAL_APP_HOST", ServerConfig.getSocialAppHost());
        bd.putString("SECRETKEY", "YOUR_SECRET_KEY");

        // setConfig runs before share, so the manager has the host and key when the share starts.
        FacebookShareManager.getInstance().setConfig(bd);
        ShareAwardInfo shareInfo = new ShareAwardInfo(serverId, roleId, roleName, type);
        FacebookShareManager.getInstance().share(activity, shareInfo, imagePath, new ShareCallback() {
            @Override
            public void onFinished(int errorCode, String msg) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("msg", msg);
                callback.onResult(errorCode, data);
            }
        });
    }

    @Override
    public void sqSDKKakaoShare(Activity activity, String id, String serverId, String roleId,
            String roleName, String imagePath, final SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKKakaoShare id=" + id + " serverId=" + serverId
                + " roleId=" + roleId + " roleName=" + roleName + " path=" + imagePath);
        Bundle bd = new Bundle();
        bd.putString("SOCIAL_APP_HOST", ServerConfig.getSocialAppHost());
        bd.putString("SECRETKEY", "YOUR_SECRET_KEY");

        ShareAwardInfo shareInfo = new ShareAwardInfo(serverId, roleId, roleName, id);
        KakaoShareManager.getInstance().setConfig(bd);
        KakaoShareManager.getInstance().share(activity, shareInfo, imagePath, new ShareCallback() {
            @Override
            public void onFinished(int errorCode, String msg) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("msg", msg);
                callback.onResult(errorCode, data);
            }
        });
    }

    @Override
    public void sqSDKShareToSocialAPP(Activity activity, SocialType type, String id,
            String imagePath, String serverId, String roleId, String roleName,
            final SDKCallback callback) {
        ShareAwardInfo shareInfo = new ShareAwardInfo(serverId, roleId, roleName, id);
        SocialAppShare sharer = new SocialAppShare(activity, type, callback);
        sharer.shareImageWithAward(shareInfo, imagePath);
    }

    @Override
    public void sqSDKOpenLink(Activity activity, String link, ShowViewCallback showViewCallback) {
        LogHelper.i(TAG, "sqSDKOpenLink url=" + link);
        SDKCallbackInstance.getInstance().registerCallback(SDKCallbackInstance.SDKCallbackType.WEBVIEW, showViewCallback);
        String webLink = GlobalWebParamsWrapper.getLoginUrlFor(link);
        GlobalWebViewLauncher.openUrl(activity, webLink);
    }

    @Override
    public void sqSDKOpenGameHelper(Activity activity) {
        LogHelper.i(TAG, "sqSDKOpenGameHelper");
        if (!UserInformation.getInstance().isLoggedIn()) {
            ToastUtil.toastByResName(activity, "g1_toast_login_info");
            return;
        }
        if (TextUtils.isEmpty(UserInformation.getInstance().getRoleId())) {
            ToastUtil.toastByResName(activity, "g1_toast_choose_role_info");
            return;
        }
        activity.startActivity(new Intent(activity, GameHelperActivity.class));
    }

    @Override
    public void onCreate(final Activity activity) {
        final Context context = activity.getApplicationContext();
        final Application application = activity.getApplication();
        final Intent intent = activity.getIntent();

        ChainTask task = new ChainTask("GlobalSDKOnCreate") {
            @Override
            public void execute() {
                LogHelper.i(TAG, "the app keyhash: " + TelephonyUtils.getKeyHash(context));
                // The launch Intent goes to the deep link manager first and then to IntentHandler.
                DeepLinkManager.getInstance().handleIntent(context, intent);
                IntentHandler.handleIntent(context,intent);
                Activity optActivity = RiverSDKApplicationProxy.getCurrentActivity();
                // Polls for a valid current Activity up to three more times, 500 ms apart, so this
                // can block the thread running the task for about 1.5 s. An interrupt is only
                // printed, and the loop continues because the count is decremented in the
                // condition.
                int retryCount = 3;
                while(!ActivityUtils.isActivityValid(optActivity) && retryCount-- > 0){
                    try {
                        Thread.sleep(500);
                        optActivity = RiverSDKApplicationProxy.getCurrentActivity();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Tracking starts with whatever the last lookup returned.
                AnalyticsManager.getInstance().startTracking(optActivity);
                AnalyticsManager.getInstance().hookAppsFlyerLifecycle(application);
                AnalyticsManager.getInstance().onAdjustResume();
                //获取firebase配置项
                FirebaseTokenManager.getInstance().fetchRemoteConfig(activity, new FirebaseTokenManager.FirebaseTokenCallback(){
                    @Override
                    public void onComplete(FirebaseRemoteConfig mRemoteConfig) {
                        String value = mRemoteConfig.getString(RemoteConfigManager.getConfigKey(context));
                        String predictionfunc = mRemoteConfig.getString("predictionfunc");
                        RemoteConfigManager.getInstance().setPredictionFunc(context,predictionfunc);
                        RemoteConfigManager.getInstance().setRemoteValue(context,value);
                    }
                });
            }
        };

        // dependsOnTask uses the task name. The task is held back until a task named
        // "ADPluginInitTask" in the same chain manager has run.
        TaskExecutor.getInstance().getTaskChainManager().addTask(task).dependsOnTask("ADPluginInitTask").start();
    }

    @Override
    public void onResume(Activity activity) {
        LogHelper.i(TAG, "onResume");
        final Context context = activity.getApplicationContext();
        TaskExecutor.getInstance().getTaskChainManager().addTask(new ChainTask("GlobalSDKOnResume") {
            @Override
            public void execute() {
                AnalyticsManager.getInstance().onResume(context);
                // The SDK config is reloaded by class name on every resume, before the user
                // objects refresh and the locale is set.
                SdkInformation.getInstance().loadConfig(context, "com.lanrato.riversdk.core.config.SDKConfig");
                UserInformation.getInstance().refresh(context);
                GlobalUserInfo.getInstance().refresh(context);
                SdkInformation.getInstance().setLocaleInfo(EnvironmentUtils.getLocaleInfo());
            }
        }).dependsOnTask("ADPluginInitTask").start();
        FloatViewManager.getInstance().onActivityResume(activity);
    }

    @Override
    public void sqSDKReportGoogleEvent(final Context context, String key, final String level) {
        super.sqSDKReportGoogleEvent(context, key, level);
        final Context appContext = context.getApplicationContext();
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings =
                new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false)
                        .setMinimumFetchIntervalInSeconds(3600L).build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.fetchAndActivate().addOnCompleteListener((Activity)context, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // The level check runs whether or not the fetch succeeded, using whatever value
                // Remote Config returns for "log_level".
                if(task.isSuccessful()) {
                    boolean updated = task.getResult();
                    LogHelper.d(TAG, "Config params updated: " + updated);
                }

                try{
                    String logLevel = remoteConfig.getString("log_level");
                    // Both strings must parse as integers. For example, level "12" with log_level
                    // "10" logs "level_up_10". A non-numeric value throws, and the exception is
                    // caught and printed without logging an event.
                    int currlevel = Integer.parseInt(level);
                    int config_level = Integer.parseInt(logLevel);
                    if(currlevel >= config_level){
                        String eventName = String.format("level_up_%s", config_level);
                        FirebaseAnalytics.getInstance(appContext).logEvent(eventName, new Bundle());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        // Both onPause and onStop send onActivityPause to the float view.
        FloatViewManager.getInstance().onActivityPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        FloatViewManager.getInstance().onActivityPause(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        // onNewIntent sends later intents only to the deep link manager. The onCreate path also
        // calls IntentHandler.
        DeepLinkManager.getInstance().handleNewIntent(activity, intent);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // On destroy, the float view and GlobalUserInfo are released after the base class handler
        // runs.
        FloatViewManager.getInstance().release();
        GlobalUserInfo.getInstance().release();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Passes activity results on to LoginManager, so login flows that start another Activity
        // get their result back.
        LoginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Shared body for all typed logins. It calls LoginManager with a null third argument and, on
     * success, hides the login view and notifies the game. It then finishes the activity if it is
     * the SDK login screen and may show the complete-info view.
     */
    private void login(final Activity activity, final UserType userType, final SDKCallback callback) {
        LoginManager.getInstance()
                .login(activity, userType, null, new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> userInfo) {
                        LogHelper.i(TAG, "login success! userType = " + userType.name());
                        LoginManager.getInstance().hideLoginView(activity);
                        LoginManager.getInstance().notifyLoginSuccess(userInfo, callback);
                        //对于每次登录成功都需要销毁掉LoginActivity
                        if (activity != null && activity instanceof SDKLoginActivity) {
                            activity.finish();
                        }

                        // As in auto login, a "NEED_COMPLETE" value of "1" opens the complete-info
                        // view after success has been reported.
                        if ("1".equals(userInfo.get("NEED_COMPLETE"))) {
                            GlobalBaseLoginManager.showCompleteInfoView(activity);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        LogHelper.w(TAG, "login failed! userType = " + userType.name() + "statusCode = "
                                + statusCode + " errorMsg=" + errorMsg);
                        errorCallback(statusCode, errorMsg, callback);
                    }

                    @Override
                    public void onError(int statusCode, String errorMsg) {
                        LogHelper.e(TAG, "login error! userType = " + userType.name() + " errorMsg=" + errorMsg);
                        errorCallback(statusCode, errorMsg, callback);
                    }
                });
    }

    private void reportServerCodeAndRoleInfo(Activity activity, final String serverCode,
            final String roleId, final String roleName, String roleLevel, String vipLevel,
            String diamonds) {
        ServerReportHelper.reportServerInfo(activity, serverCode, roleId, roleName,
                roleLevel, vipLevel, diamonds, new ResultCallback<JSONObject>() {
                    @Override
                    public void onFailure(int statusCode,
                            String errorMsg) {
                        LoginInfo loginInfo = new LoginInfo(serverCode, roleId, roleName);
                        // 10002 marks a failure response and 10001 in onError marks a request
                        // error, so the monitor can tell the two apart.
                        RiverDataMonitor.getInstance().trackAddServerFailed(loginInfo,
                                10002, errorMsg);
                        LogHelper.e(TAG, "sqSDKReportServerCode onFailure statusCode = "
                                + statusCode + "errorMsg = " + errorMsg);
                    }

                    @Override
                    public void onError(int statusCode, String errorMsg) {
                        LoginInfo loginInfo = new LoginInfo(serverCode, roleId, roleName);
                        RiverDataMonitor.getInstance().trackAddServerFailed(loginInfo,
                                10001, errorMsg);
                        LogHelper.e(TAG, "sqSDKReportServerCode onError errorMsg = "
                                + errorMsg);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject data) {
                        LogHelper.e(TAG, "sqSDKReportServerCode onSuccess");
                    }
                });

    }
}
