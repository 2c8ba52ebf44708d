/*
 * Drives account-and-password login and registration for the SDK. Auto-login reads the stored user
 * type and credentials, falls back to the login screen when they can't be used, and hands them to
 * the inherited login dispatch. normalLogin and register build the same signed form, post it to
 * different endpoints through HttpClient, and send the JSON reply to handleCallbackSuccess. That
 * method stores the profile and account when the result is 1 and otherwise takes the failure path.
 * Credentials move between these steps in a DataBundle under the keys LOGIN_USERNAME and
 * LOGIN_PWD.
 */
package com.lanrato.riversdk.global.login.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.encrypt.EncryptUtil;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.callback.JsonCallback;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.login.LoginRequestCallback;
import com.lanrato.riversdk.core.login.activity.SDKLoginActivity;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.http.HttpClient;
import com.lanrato.riversdk.global.config.ServerConfig;
import com.lanrato.riversdk.global.login.storage.GlobalLoginDao;

import java.util.Map;

import org.json.JSONObject;

/**
 * SDK Login 管理类
 */
public class GlobalLoginManager extends GlobalBaseLoginManager {
    /**
     * Shows the login screen instead of logging in whenever canAutoLogin says no. Otherwise a
     * stored type flag that is empty or maps to NULL_TYPE is treated as NORMAL_TYPE, so an account
     * with no recorded type still retries with its saved username and password.
     */
    @Override
    public void doAutoLoginAction(Activity activity, final ResultCallback<Map<String, String>> callback) {

        boolean canAutoLogin = canAutoLogin(activity);
        if (!canAutoLogin) {
            LogHelper.i("GlobalBaseLoginManager", "doAutoLoginAction canAutoLogin=" + canAutoLogin);
            showLoginView(activity);
            return;
        }

        String userType = GlobalLoginDao.getInstance().getUserTypeFlag(activity);
        UserType finalUserType = UserType.NULL_TYPE;
        if (StringUtils.isNotEmpty(userType)) {
            finalUserType = UserType.toUserType(userType);
        }

        if (finalUserType == UserType.NULL_TYPE) {
            finalUserType = UserType.NORMAL_TYPE;
        }

        DataBundle dataBundle = new DataBundle();
        // Only the normal type gets saved credentials here; every other type reaches login with an
        // empty bundle.
        if (finalUserType == UserType.NORMAL_TYPE) {
            String username = GlobalLoginDao.getInstance().getSavedUsername(activity);
            String password = GlobalLoginDao.getInstance().getSavedPassword(activity);
            dataBundle.putStringData("LOGIN_USERNAME", username);
            dataBundle.putStringData("LOGIN_PWD", password);
        }

        login(activity, finalUserType, dataBundle, callback);

    }

    /**
     * Opens SDKLoginActivity for a result with request code 100. The view class is given as a
     * string literal, so renaming or moving GlobalLoginContentView means updating this value too.
     */
    @Override
    public void showLoginView(Activity activity) {
        Intent intent = new Intent(activity, SDKLoginActivity.class);
        //设置登录界面视图的类名，该类需实现IView
        intent.putExtra("IVIEW_CLASS_PATH", "com.lanrato.riversdk.global.login.view.GlobalLoginContentView");
        activity.startActivityForResult(intent, 100);
    }

    /**
     * A null bundle or an empty username or password sends the user back to the login screen
     * without any network request, and the callback is not called in that case.
     */
    @Override
    public void normalLogin(final Activity activity, DataBundle dataBundle, final ResultCallback<Map<String, String>> callback) {
        String username = dataBundle == null ? "" : dataBundle.getStringData("LOGIN_USERNAME", "");
        String password = dataBundle == null ? "" : dataBundle.getStringData("LOGIN_PWD", "");
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
            LogHelper.i("GlobalBaseLoginManager", "normalLogin the username or pwd is empty!");
            showLoginView(activity);
            return;
        }

        UserInformation.getInstance().setThirdPlatform("mac");

        String timeStamp = ActivityUtils.getTimeStamp();
        final String gameCode = SdkInformation.getInstance().getConfigMap().getStringData("GAMECODE");
        String productId = SdkInformation.getInstance().getConfigMap().getStringData("PRODUCTID");
        String secretKey = SdkInformation.getInstance().getConfigMap().getStringData("SECRETKEY");
        // The sign covers username, password, game code, timestamp and secret key, joined in that
        // order with no separator. For example "u", "p", "G1", "T9", "K" gives "upG1T9K" before
        // EncryptUtil.encrypt, so reordering the fields yields a different sign.
        String signTemplet = username + password + gameCode + timeStamp + secretKey;
        String sign = EncryptUtil.encrypt(signTemplet);


        // The secret key goes into the sign only; the form itself carries the plain fields plus
        // the sign.
        Bundle bundle = new Bundle();
        bundle.putString("loginName", username);
        bundle.putString("loginPwd", password);
        bundle.putString("timeStamp", timeStamp);
        bundle.putString("gameCode", gameCode);
        bundle.putString("gameId", productId);
        bundle.putString("sign", sign);

        RequestEntity requestEntity = new RequestEntity(bundle);
        String singleAccoutLoginRequest = ServerConfig.getBaseUrl() + "login/sdk_login";
        // A reply reaching callbackSuccess goes to handleCallbackSuccess as a login with
        // isRegister false; an error message is passed to onError with code 10001.
        JsonCallback jsonCallback = new JsonCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
                GlobalLoginManager.this.handleCallbackSuccess(activity, UserType.NORMAL_TYPE, false, username, password, data, callback);
            }

            @Override
            public void callbackError(String msg) {
                callback.onError(10001, msg);
            }
        };
        // Posts to login/sdk_login under the configured base URL, with the JsonCallback wrapped in
        // a LoginRequestCallback tagged NORMAL_TYPE.
        HttpClient.getInstance().postRequest(activity, singleAccoutLoginRequest, requestEntity, true, new LoginRequestCallback(UserType.NORMAL_TYPE, jsonCallback));
    }

    /**
     * Builds the same signed fields as normalLogin but posts to register/sdk_register. Empty input
     * is only logged, with no screen shown and no callback, so the calling form stays as it is.
     */
    @Override
    public void register(final Activity activity, DataBundle dataBundle, final ResultCallback<Map<String, String>> callback) {
        String username = dataBundle == null ? "" : dataBundle.getStringData("LOGIN_USERNAME", "");
        String password = dataBundle == null ? "" : dataBundle.getStringData("LOGIN_PWD", "");
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
            LogHelper.i("GlobalBaseLoginManager", "register the username or pwd is empty!");
            return;
        }

        UserInformation.getInstance().setThirdPlatform("mac");

        String timeStamp = ActivityUtils.getTimeStamp();
        final String gameCode = SdkInformation.getInstance().getConfigMap().getStringData("GAMECODE");
        String productId = SdkInformation.getInstance().getConfigMap().getStringData("PRODUCTID");
        String secretKey = SdkInformation.getInstance().getConfigMap().getStringData("SECRETKEY");
        String signTemplet = username + password + gameCode + timeStamp + secretKey;
        String sign = EncryptUtil.encrypt(signTemplet);


        Bundle bundle = new Bundle();
        bundle.putString("loginName", username);
        bundle.putString("loginPwd", password);
        bundle.putString("timeStamp", timeStamp);
        bundle.putString("gameCode", gameCode);
        bundle.putString("gameId", productId);
        bundle.putString("sign", sign);

        RequestEntity requestEntity = new RequestEntity(bundle);
        String registerUrl = ServerConfig.getBaseUrl() + "register/sdk_register";
        JsonCallback jsonCallback = new JsonCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
                GlobalLoginManager.this.handleCallbackSuccess(activity, UserType.NORMAL_TYPE, true, username, password, data, callback);
            }

            @Override
            public void callbackError(String msg) {
                callback.onError(10001, msg);
            }
        };
        LoginRequestCallback requestCallback = new LoginRequestCallback(UserType.NORMAL_TYPE, jsonCallback);
        // Flags the wrapper as a registration; the same distinction reaches handleLoginFailure
        // through isRegister true.
        requestCallback.markRegister();
        HttpClient.getInstance().postRequest(activity, registerUrl, requestEntity, true, requestCallback);
    }

    /**
     * Interprets the server reply. Result 1 means success; any other value, including a missing
     * field that optInt reads as 0, goes to handleLoginFailure with the reply's msg and data
     * object. A null reply is only logged, and the callback is not invoked.
     */
    private void handleCallbackSuccess(Activity activity, UserType userType, boolean isRegister, String username, String pwd, JSONObject data, ResultCallback<Map<String, String>> callback) {
        LogHelper.i("GlobalBaseLoginManager", " handleCallbackSuccess userType = " + userType + " username = " + username
                + " result = " + (data == null ? "null" : data.toString()));
        if (data != null) {
            int resultCode = data.optInt("result");
            String msg = data.optString("msg");
            JSONObject mainParamObj = data.optJSONObject("data");
            if (resultCode == 1) {
                // The profile and account are stored before handleLoginSuccess runs, so a later
                // auto-login can read the saved username, password and type.
                GlobalLoginDao.getInstance().saveUserProfile(activity, userType, mainParamObj);
                GlobalLoginDao.getInstance().saveLoginAccount(activity, username, pwd, userType);
                // A FIRST_PLAY value of "1" in the data object records a registration event,
                // whether the call came from login or from register.
                if ("1".equals(mainParamObj.optString("FIRST_PLAY"))) {
                    RiverDataMonitor.getInstance().trackSDKRegister(userType);
                }
                handleLoginSuccess(activity, userType, msg, mainParamObj, callback);
            } else {
                handleLoginFailure(activity, userType, isRegister, msg, mainParamObj, callback);
            }

        }
    }

    /**
     * Returns to the login screen and calls resetLogin for the given type. Its outcome is
     * discarded through empty callbacks, and the caller's callback is never used here.
     */
    @Override
    protected void backToLoginView(final Activity activity, final UserType userType, final ResultCallback<Map<String, String>> callback) {
        showLoginView(activity);

        resetLogin(activity, userType, new ResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(int code, Map<String, String> attachMap) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }
}
