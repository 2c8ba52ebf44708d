/*
 * Implements the flavour-independent part of the SDK facade on top of shared managers. Purchases
 * go through PurchasePresenterImpl, shares through RiverRouter and SocialAction, and tracking
 * through RiverDataMonitor and AnalyticsManager. Activity lifecycle calls fan out to the
 * attribution adapters and to SocialManager. Failures in these methods reach the game through
 * errorCallback, which turns a code and message into the SDKCallback's result map. The
 * switch-account and bind callbacks are only stored here, for subclasses to use.
 */
package com.lanrato.riversdk.core.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.ComponentType;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.presenter.PurchasePresenterImpl;
import com.lanrato.riversdk.core.share.SocialType;
import com.lanrato.riversdk.core.social.SocialManager;
import com.lanrato.riversdk.core.social.action.SocialAction;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.social.model.ShareContent;
import com.lanrato.riversdk.core.tracking.AnalyticsManager;
import com.lanrato.riversdk.router.RiverRouter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the SDK flavours: the parts of SdkApi that every flavour shares. A platform the flavour
 * has no code for answers through errorCallback, or is logged when there is no callback.
 */
public abstract class SDKApiBase extends RiverSDKApi {

    public static final String TAG = "SDKApiBase";

    /**
     * Each setter below replaces any earlier callback; a null argument clears it.
     */
    protected SDKCallback switchAccountCallback;
    protected SDKCallback accountBindCallback;

    /**
     * Reports a failure to the game: the code, and the message under "msg".
     */
    protected void errorCallback(int statusCode, String errorMsg, SDKCallback callback) {
        // Without a callback the failure is only logged, so entry points may pass null safely into
        // this method.
        if (callback == null) {
            LogHelper.w(TAG, "errorCallback without callback: " + statusCode + " " + errorMsg);
            return;
        }
        // The result map holds only "msg"; errorCallback(10001, "timeout", cb) calls
        // cb.onResult(10001, {msg=timeout}).
        Map<String, String> result = new HashMap<String, String>();
        result.put("msg", errorMsg);
        callback.onResult(statusCode, result);
    }

    private void unsupported(String what, SDKCallback callback) {
        // Code 0 with a message built from the name, e.g. "Huawei login is not supported!".
        errorCallback(0, what + " is not supported!", callback);
    }

    private void unsupported(String what) {
        // For entry points with no callback, the unsupported call only leaves a warning in the
        // log.
        LogHelper.w(TAG, what + " is not supported!");
    }

    @Override
    public void sqSDKInit(Activity activity) {
        // The one-argument init delegates to the two-argument form with a callback that just logs
        // the status.
        sqSDKInit(activity, new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> result) {
                LogHelper.i(TAG, "sqSDKInit statusCode=" + statusCode);
            }
        });
    }

    @Override
    public void sqSDKHuaweiLogin(Activity activity, SDKCallback callback) {
        unsupported("Huawei login", callback);
    }

    @Override
    public void sqSDKOpenWebFloatView(Activity activity, String params1, String params2, String params3) {
        unsupported("sqSDKOpenWebFloatView");
    }

    @Override
    public boolean sqSDKhasLogin() {
        return UserInformation.getInstance().isLoggedIn();
    }

    @Override
    public void sqSDKPresentNoticeView(Context context, ShowViewCallback callback) {
        unsupported("sqSDKPresentNoticeView");
    }

    @Override
    public void sqSDKReportServerCode(Activity activity, String serverId) {
        // The two extra report fields default to empty strings.
        sqSDKReportServerCode(activity, serverId, "", "");
    }

    @Override
    public void sqSDKPresentUserBindCenter(Activity activity, ShowViewCallback callback) {
        unsupported("sqSDKPresentUserBindCenter");
    }

    @Override
    public void sqSDKSetSwitchAccountCallback(SDKCallback callback) {
        switchAccountCallback = callback;
    }

    @Override
    public void sqSDKSetAccountBindCallback(SDKCallback callback) {
        accountBindCallback = callback;
    }

    @Override
    public void sqSDKPresentFacebookSocialCenter(Activity activity, String params1, String params2, String params3) {
        unsupported("sqSDKPresentFacebookSocialCenter");
    }

    @Override
    public void sqSDKPresentOnlineChatView(Activity activity) {
        unsupported("sqSDKPresentOnlineChatView");
    }

    @Override
    public void sqSDKPresentNaverSDKMainView(Activity activity) {
        unsupported("sqSDKPresentNaverSDKMainView");
    }

    @Override
    public void sqSDKTrackGameEvent(String eventName, String keyName, String amountString) {
        RiverDataMonitor.getInstance().trackGameEvent(eventName, keyName, amountString);
    }

    @Override
    public void sqSDKSetAdChannelDataCallback(Activity activity, final SDKCallback callback) {
        // Attribution data goes to the game unchanged with the analytics status code; failure and
        // error both map to errorCallback with their own code.
        AnalyticsManager.getInstance().setAttributionCallback(new ResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> data) {
                callback.onResult(statusCode, data);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                errorCallback(statusCode, errorMsg, callback);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                errorCallback(statusCode, errorMsg, callback);
            }
        });
    }

    @Override
    public void sqSDKGetDeepLinkData(Activity activity, Intent intent, SDKCallback callback) {
        unsupported("sqSDKGetDeepLinkData", callback);
    }

    @Override
    public void sqSDKRequestGoogleSkuDetail(Activity activity, List<String> skuList, SDKCallback callback) {
        // The overload without a type queries with type 1.
        sqSDKRequestGoogleSkuDetail(activity, 1, skuList, callback);
    }

    /**
     * Queries the Google Play details of the products; the result maps each product id to its
     * details and comes back under "data".
     */
    @Override
    public void sqSDKRequestGoogleSkuDetail(Activity activity, int type, List<String> skuList, final SDKCallback callback) {
        // The product details come from the Google Play store handler, whatever store the flavour
        // otherwise uses.
        PurchasePresenterImpl.getInstance().queryPurchaseRecords(activity, PlatformInfo.Platform.GOOGLEPLAY, type, skuList, new PurchaseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                Map<String, String> result = new HashMap<String, String>();
                // String.valueOf turns a null JSON answer into the text "null" rather than
                // failing.
                result.put("data", String.valueOf(data));
                callback.onResult(1, result);
            }

            @Override
            public void onFailure(int code, String msg) {
                errorCallback(code, msg, callback);
            }

            @Override
            public void onCancel() {
                // Cancel reaches the game as code 0 with the message "cancel", the same code that
                // the unsupported calls use.
                errorCallback(0, "cancel", callback);
            }

            @Override
            public void onError(int code, String msg, Map<String, Object> extra) {
                errorCallback(code, msg, callback);
            }
        });
    }

    @Override
    public void sqSDKSetGameVersion(String gameVersion) {
        RiverDataMonitor.getInstance().setGameVersion(gameVersion);
    }

    @Override
    public void sqSDKInviteFBFriends(Activity activity, String title, String attachMsg, SDKCallback callback) {
        unsupported("sqSDKInviteFBFriends", callback);
    }

    @Override
    public void sqSDKFBInGameFriendInfo(Activity activity, SDKCallback callback) {
        unsupported("sqSDKFBInGameFriendInfo", callback);
    }

    /**
     * Shares the page link with its title and description (as far as the app's social handler
     * takes them); the handler's result comes back as 1 with its data, a failure or cancel through
     * errorCallback.
     */
    @Override
    public void sqSDKShareToSocialAPP(Activity activity, SocialType shareType, String title, String desc, String pageUrl, final SDKCallback callback) {
        // A share platform with no registered social handler ends here with code 0 instead of
        // reaching SocialAction.
        if (RiverRouter.getInstance().getHandlers(ComponentType.SOCIAL).get(shareType.getPlatform()) == null) {
            unsupported("sqSDKShareToSocialAPP " + shareType.getSimpleName(), callback);
            return;
        }
        ShareContent content = new ShareContent();
        content.title = title;
        content.description = desc;
        content.linkUrl = pageUrl;
        new SocialAction().setPlatform(shareType.getPlatform()).share(activity, content, new SocialCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                Map<String, String> result = new HashMap<String, String>();
                // Every Bundle value is stringified, so an int 5 arrives as "5" and a null value
                // as "null".
                for (String key : data.keySet()) {
                    result.put(key, String.valueOf(data.get(key)));
                }
                // Success is always reported as 1, whatever the handler put in the Bundle.
                callback.onResult(1, result);
            }

            @Override
            public void onCancel() {
                errorCallback(0, "cancel", callback);
            }

            @Override
            public void onError(int code, String msg, Map<String, Object> extMap) {
                errorCallback(code, msg, callback);
            }

            @Override
            public void onFailure(int code, String msg) {
                errorCallback(code, msg, callback);
            }
        });
    }

    @Override
    public void sqSDKReportFacebookEvent(Context ctx, String eventName, double amount, String params) {
        unsupported("sqSDKReportFacebookEvent");
    }

    @Override
    public void sqSDKReportGoogleEvent(Context ctx, String eventName, String param) {
        // Google events are only logged here; nothing is sent.
        LogHelper.i(TAG, "sqSDKReportGoogleEvent " + eventName + " " + param);
    }

    /**
     * The lifecycle reaches the attribution adapters, which follow the activity.
     */
    @Override
    public void onStart(Activity activity) {
        // Start goes to each attribution adapter in turn, AppsFlyer first, while pause and destroy
        // go to AnalyticsManager as a whole.
        AnalyticsManager.getInstance().getAppsFlyerPlatform().onStart(activity);
        AnalyticsManager.getInstance().getAdjustPlatform().onStart(activity);
    }

    /**
     * A restarted activity is started again; the adapters have no restart hook of their own.
     */
    @Override
    public void onRestart(Activity activity) {
        onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        AnalyticsManager.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        AnalyticsManager.getInstance().getAppsFlyerPlatform().onStop(activity);
        AnalyticsManager.getInstance().getAdjustPlatform().onStop(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Replacing the activity's intent makes later getIntent calls, such as a deep-link read,
        // see the new intent and not the one that launched the activity.
        activity.setIntent(intent);
    }

    @Override
    public void onDestroy(Activity activity) {
        AnalyticsManager.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Activity results are handed to SocialManager so a social platform's login or share
        // screen can deliver its answer.
        SocialManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
