/*
 * Links or unlinks a third-party account for the current user in two stages. The platform's auth
 * handler runs first, through AuthAction, with authType 0 to sign in or 1 to sign out. Its token
 * Bundle then becomes the parameter set of a signed POST to the bind or unbind path. The server's
 * data object is saved and turned into a string map for the caller. Failures from the platform
 * step, the server's result and the transport each reach the caller through separate callback
 * paths.
 */
package com.lanrato.riversdk.global.login.flow;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.common.encrypt.EncryptUtil;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.action.AuthAction;
import com.lanrato.riversdk.core.callback.JsonCallback;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.constant.CallbackKey;
import com.lanrato.riversdk.core.constant.ConfigKeys;
import com.lanrato.riversdk.core.http.HttpClient;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.global.config.ServerConfig;
import com.lanrato.riversdk.global.login.storage.GlobalLoginDao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Binds a third-party account to the logged-in user, or unbinds it. The platform's auth handler
 * signs in (bind) or out (unbind), then the server records the change. On success the answer's
 * bind state (IS_BIND_GP, GP_NAME, IS_BIND_FB, ...) is stored and handed on with "msg".
 */
public class AccountBindManager {

    public static final String TAG = "AccountBindManager";

    private static final AccountBindManager instance = new AccountBindManager();

    public static AccountBindManager getInstance() {
        return instance;
    }

    public void bind(Activity activity, UserType userType, ResultCallback<Map<String, String>> callback) {
        // authType 0 makes the platform handler sign in and return a token for the server.
        authorize(activity, userType, 0, "bind/sdk_bind", callback);
    }

    public void unbind(Activity activity, UserType userType, ResultCallback<Map<String, String>> callback) {
        // authType 1 asks the platform handler to sign out; the server call then runs with
        // whatever Bundle that step returns.
        authorize(activity, userType, 1, "bind/sdk_unbind", callback);
    }

    /**
     * Runs the platform step (0 sign in, 1 sign out), then sends its token to the server path.
     */
    private void authorize(final Activity activity, final UserType userType, int authType, final String path,
                           final ResultCallback<Map<String, String>> callback) {
        LogHelper.i(TAG, path + " userType = " + userType);
        // Tracked before the platform check, so unsupported types are counted too.
        RiverDataMonitor.getInstance().trackCallBind(userType.toString());
        PlatformInfo.Platform platform = GlobalBaseLoginManager.toPlatform(userType);
        // A type with no platform mapping fails at once with code 0, and nothing is sent.
        if (platform == null) {
            callback.onFailure(0, "unsupported bind type " + userType);
            return;
        }
        // Only the success path is overridden here; the other outcomes are left to TokenCallback,
        // which is built around the caller's callback.
        new AuthAction().setPlatform(platform).setCallback(new GlobalBaseLoginManager.TokenCallback(callback) {
            @Override
            public void onSuccess(Bundle token) {
                request(activity, userType, token, path, callback);
            }
        }).login(activity, authType);
    }

    private void request(final Activity activity, final UserType userType, Bundle params, String path,
                         final ResultCallback<Map<String, String>> callback) {
        String userId = UserInformation.getInstance().getUserId();
        String timeStamp = ActivityUtils.getTimeStamp();
        String gameCode = SdkInformation.getInstance().getConfigMap().getStringData("GAMECODE");
        String secretKey = SdkInformation.getInstance().getConfigMap().getStringData("SECRETKEY");
        // The platform's token Bundle is reused as the request body, so these keys are added to it
        // and replace any same-named platform keys.
        params.putString("userType", userType.toString());
        params.putString("userId", userId);
        params.putString("loginToken", UserInformation.getInstance().getLoginToken());
        params.putString("timeStamp", timeStamp);
        params.putString("gameCode", gameCode);
        params.putString("gameId", SdkInformation.getInstance().getConfigMap().getStringData("PRODUCTID"));
        // The sign is the encryption of userId, gameCode, timeStamp and secretKey joined without
        // separators; e.g. "u1", "g1", "100" and "K" give the input "u1g1100K".
        params.putString("sign", EncryptUtil.encrypt(userId + gameCode + timeStamp + secretKey));

        HttpClient.getInstance().postRequest(activity, ServerConfig.getBaseUrl() + path, new RequestEntity(params), true,
                new JsonCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject result) {
                        JSONObject data = result.optJSONObject("data");
                        // A result other than 1 or a missing data object is a failure whose code
                        // is 0 when data is missing, or else data's error code.
                        if (result.optInt("result") != 1 || data == null) {
                            callback.onFailure(data == null ? 0 : data.optInt(ConfigKeys.ERROR_CODE), result.optString("msg"));
                            return;
                        }
                        // Saved before the caller is told, so the stored bind state already
                        // matches what the callback reports.
                        GlobalLoginDao.getInstance().saveBindInfo(activity, userType, data);
                        Map<String, String> bindInfo = new HashMap<String, String>();
                        // Every data field is copied as its string form, so nested values arrive
                        // as JSON text.
                        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            bindInfo.put(key, data.optString(key));
                        }
                        // Added after the copy, so the server message replaces any data field with
                        // the same key.
                        bindInfo.put(CallbackKey.MSG, result.optString("msg"));
                        RiverDataMonitor.getInstance().trackBindCallback(userType.toString());
                        callback.onSuccess(1, bindInfo);
                    }

                    @Override
                    public void callbackError(String errorMsg) {
                        // Transport failures use the fixed code 10001 through onError, apart from
                        // server-side failures, which go through onFailure.
                        callback.onError(10001, errorMsg);
                    }
                });
    }
}
