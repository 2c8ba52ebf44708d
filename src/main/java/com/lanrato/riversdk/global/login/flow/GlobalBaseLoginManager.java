/*
 * Routes a login by user type: account logins go to the subclass's normalLogin, guest logins post
 * straight to the server, and platform logins first get a token through AuthAction and then post
 * it. Guest and platform logins share serverLogin, which signs the request, stores the profile and
 * account on success, and passes the answer to handleLoginSuccess or handleLoginFailure. Those two
 * either build the key/value map the caller receives or record the failure before calling
 * onFailure. Stored login state lives in the GlobalLoginDao singleton: canAutoLogin reads its
 * auto-logon flag and resetLogin clears it.
 */
package com.lanrato.riversdk.global.login.flow;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.common.encrypt.EncryptUtil;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.action.AuthAction;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;
import com.lanrato.riversdk.core.callback.JsonCallback;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.constant.CallbackKey;
import com.lanrato.riversdk.core.constant.ConfigKeys;
import com.lanrato.riversdk.core.http.HttpClient;
import com.lanrato.riversdk.core.login.LoginCallbackWrapper;
import com.lanrato.riversdk.core.login.LoginRequestCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.SdkConfigKeys;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.global.config.ServerConfig;
import com.lanrato.riversdk.global.login.storage.GlobalLoginDao;
import com.lanrato.riversdk.global.webview.util.GlobalWebViewLauncher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The login flow: dispatches a login by user type (account, guest, third-party platform), turns
 * the server's answer into the result map the game reads, and records failures.
 */
public abstract class GlobalBaseLoginManager {

    public static final String TAG = "GlobalBaseLoginManager";

    /**
     * Opens the page where a user completes the account info the server asks for.
     */
    public static void showCompleteInfoView(Activity activity) {
        GlobalWebViewLauncher.openWebPage(activity, WebViewUtil.WebType.WRITE_USER_INFO, null);
    }

    public abstract void doAutoLoginAction(Activity activity, ResultCallback<Map<String, String>> callback);

    public abstract void showLoginView(Activity activity);

    public abstract void normalLogin(Activity activity, DataBundle dataBundle, ResultCallback<Map<String, String>> callback);

    public abstract void register(Activity activity, DataBundle dataBundle, ResultCallback<Map<String, String>> callback);

    protected abstract void backToLoginView(Activity activity, UserType userType, ResultCallback<Map<String, String>> callback);

    /**
     * An account that logged in before, and has not logged out since, logs in again by itself.
     */
    protected boolean canAutoLogin(Activity activity) {
        return GlobalLoginDao.getInstance().isAutoLogon(activity);
    }

    /**
     * NORMAL_TYPE uses the fields in dataBundle. ANYNOMOUS_TYPE ignores dataBundle and posts a new
     * Bundle to the guest endpoint. Every other type goes to authorizedLogin, including types
     * toPlatform does not map, and authorizedLogin rejects those.
     */
    public void login(Activity activity, UserType userType, DataBundle dataBundle, ResultCallback<Map<String, String>> callback) {
        LogHelper.i(TAG, "login userType = " + userType);
        if (userType == UserType.NORMAL_TYPE) {
            normalLogin(activity, dataBundle, callback);
        } else if (userType == UserType.ANYNOMOUS_TYPE) {
            // A new Bundle is needed because serverLogin writes the signed fields into whatever
            // Bundle it is given.
            serverLogin(activity, userType, new Bundle(), "login/sdk_guest_login", callback);
        } else {
            authorizedLogin(activity, userType, callback);
        }
    }

    /**
     * Gets the platform's token through its auth handler, then logs in with it on the server.
     */
    protected void authorizedLogin(final Activity activity, final UserType userType, final ResultCallback<Map<String, String>> callback) {
        PlatformInfo.Platform platform = toPlatform(userType);
        if (platform == null) {
            // Unmapped types fail at once with code 0, before any platform auth starts.
            callback.onFailure(0, "unsupported login type " + userType);
            return;
        }
        // Only onSuccess is written here; failure, cancel and error come from TokenCallback and go
        // straight to the caller, so the server is contacted only once a token arrives. The token
        // Bundle itself becomes the request params, so the platform's fields are posted along with
        // the signed fields.
        AuthCallback<Bundle> authCallback = new TokenCallback(callback) {
            @Override
            public void onSuccess(Bundle token) {
                serverLogin(activity, userType, token, "login/sdk_third_login", callback);
            }
        };
        // The auth callback is wrapped in LoginCallbackWrapper with the user type before
        // AuthAction starts, so results reach authCallback only through that wrapper.
        new AuthAction().setPlatform(platform).setCallback(new LoginCallbackWrapper(userType, authCallback)).login(activity, 0);
    }

    /**
     * Hands the platform's token on; failure, cancel (-1) and error end at the caller.
     */
    abstract static class TokenCallback implements AuthCallback<Bundle> {
        /**
         * The caller's login callback, which receives every outcome of the auth step other than
         * success.
         */
        private final ResultCallback<Map<String, String>> callback;

        TokenCallback(ResultCallback<Map<String, String>> callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(int code, String msg) {
            callback.onFailure(code, msg);
        }

        @Override
        public void onCancel() {
            callback.onFailure(-1, "cancel");
        }

        @Override
        public void onError(int code, String msg, Map<String, Object> extra) {
            // The extra map is dropped; only the code and message reach the caller.
            callback.onError(code, msg);
        }
    }

    /**
     * Maps a third-party user type to its auth platform. NORMAL_TYPE, ANYNOMOUS_TYPE and any other
     * unlisted type return null, which authorizedLogin reports as unsupported.
     */
    static PlatformInfo.Platform toPlatform(UserType userType) {
        switch (userType) {
            case GOOGLE_TYPE:
                return PlatformInfo.Platform.GOOGLEPLAY;
            case FACEBOOK_TYPE:
                return PlatformInfo.Platform.FACEBOOK;
            case NAVER_TYPE:
                return PlatformInfo.Platform.NAVER;
            case TWITTER_TYPE:
                return PlatformInfo.Platform.TWITTER;
            case LINE_TYPE:
                return PlatformInfo.Platform.LINE;
            default:
                return null;
        }
    }

    /**
     * Logs in on the server with the device (guest) or a platform token; the answer is handled as
     * the account login's.
     */
    private void serverLogin(final Activity activity, final UserType userType, Bundle params, String path,
                             final ResultCallback<Map<String, String>> callback) {
        String timeStamp = ActivityUtils.getTimeStamp();
        String gameCode = SdkInformation.getInstance().getConfigMap().getStringData("GAMECODE");
        String secretKey = SdkInformation.getInstance().getConfigMap().getStringData("SECRETKEY");
        // The user type is sent in its toString() form, the same string handleLoginSuccess reports
        // back as USERTYPE.
        params.putString("userType", userType.toString());
        params.putString("timeStamp", timeStamp);
        params.putString("gameCode", gameCode);
        params.putString("gameId", SdkInformation.getInstance().getConfigMap().getStringData("PRODUCTID"));
        // The sign is EncryptUtil.encrypt over the device id, game code, the timeStamp sent above
        // and the SECRETKEY config value. These are joined in that order with no separator, so
        // reordering them changes the sign.
        params.putString("sign", EncryptUtil.encrypt(SdkInformation.getInstance().getDeviceId() + gameCode + timeStamp + secretKey));

        JsonCallback<JSONObject> jsonCallback = new JsonCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                // Only result 1 is success. Any other value goes to handleLoginFailure with
                // isRegister false, including a missing result, which optInt reads as 0.
                if (result.optInt("result") == 1) {
                    GlobalLoginDao.getInstance().saveUserProfile(activity, userType, data);
                    // Guest and platform logins have no username or password, so empty strings are
                    // stored together with the user type.
                    GlobalLoginDao.getInstance().saveLoginAccount(activity, "", "", userType);
                    // FIRST_PLAY equal to the string "1" is tracked as an SDK registration before
                    // the success is reported.
                    if ("1".equals(data.optString("FIRST_PLAY"))) {
                        RiverDataMonitor.getInstance().trackSDKRegister(userType);
                    }
                    handleLoginSuccess(activity, userType, result.optString("msg"), data, callback);
                } else {
                    handleLoginFailure(activity, userType, false, result.optString("msg"), data, callback);
                }
            }

            @Override
            public void callbackError(String errorMsg) {
                // Transport errors use the fixed code 10001 and go to onError rather than
                // onFailure, so callers can tell them apart from server refusals.
                callback.onError(10001, errorMsg);
            }
        };
        // The full URL is the configured base URL followed by path; LoginRequestCallback wraps
        // jsonCallback together with the user type.
        HttpClient.getInstance().postRequest(activity, ServerConfig.getBaseUrl() + path, new RequestEntity(params), true,
                new LoginRequestCallback(userType, jsonCallback));
    }

    /**
     * Keeps the account's bind state and reports the user to the caller with status 1.
     */
    protected void handleLoginSuccess(Activity activity, UserType userType, String msg, JSONObject data,
                                      ResultCallback<Map<String, String>> callback) {
        GlobalLoginDao.getInstance().saveBindInfo(activity, userType, data);
        Map<String, String> userInfo = new HashMap<String, String>();
        userInfo.put(CallbackKey.MSG, msg);
        userInfo.put(CallbackKey.USERTYPE, userType.toString());
        // optString turns fields missing from data into empty strings, so every key is present in
        // the map even when the server leaves it out.
        userInfo.put(CallbackKey.USERID, data.optString(ConfigKeys.ID));
        userInfo.put(CallbackKey.SIGN, data.optString(ConfigKeys.SIGN));
        userInfo.put(CallbackKey.TIMESTAMP, data.optString(ConfigKeys.TIMESTAMP));
        userInfo.put(CallbackKey.DEV, SdkInformation.getInstance().getDeviceId());
        userInfo.put(CallbackKey.GAMECODE, SdkInformation.getInstance().getConfigMap().getStringData("GAMECODE"));
        userInfo.put(CallbackKey.CHANNELID, SdkInformation.getInstance().getDataBundle().getStringData(SdkConfigKeys.PUBLISH_PLATFORM));
        // NEED_COMPLETE is passed through under its ConfigKeys name rather than a CallbackKey.
        userInfo.put(ConfigKeys.NEED_COMPLETE, data.optString(ConfigKeys.NEED_COMPLETE));
        callback.onSuccess(1, userInfo);
    }

    /**
     * Records the failed login or register and passes the server's message on, with the error
     * code the server gave (0 when none).
     */
    protected void handleLoginFailure(Activity activity, UserType userType, boolean isRegister, String msg,
                                      JSONObject data, ResultCallback<Map<String, String>> callback) {
        int code = data == null ? 0 : data.optInt(ConfigKeys.ERROR_CODE);
        // isRegister chooses which tracker records the failure; serverLogin always passes false.
        if (isRegister) {
            RiverDataMonitor.getInstance().trackRegisterFailed(code, msg);
        } else {
            RiverDataMonitor.getInstance().trackLoginFailed(userType, code, msg);
        }
        callback.onFailure(code, msg);
    }

    /**
     * Forgets the stored login, so the next auto login shows the login screen.
     */
    protected void resetLogin(Activity activity, UserType userType, ResultCallback<Map<String, String>> callback) {
        // Only the auto-logon flag is cleared. Saved profile and accounts stay, and the callback
        // gets code 1 with an empty map.
        GlobalLoginDao.getInstance().saveAutoLogonFlag(activity, false);
        callback.onSuccess(1, new HashMap<String, String>());
    }
}
