/*
 * Singleton front end that forwards auto-login, login, registration and showing the login screen
 * to one GlobalLoginManager. It handles logout, closing the login activity, auth activity results
 * and the welcome banner itself. The instance and the flow object are both created eagerly in
 * final fields, so every caller shares the same flow object and any state it holds.
 */
package com.lanrato.riversdk.global.login.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.auth.RiverAuthHandler;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.constant.CallbackKey;
import com.lanrato.riversdk.core.login.activity.SDKLoginActivity;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.global.login.storage.GlobalLoginDao;
import com.lanrato.riversdk.global.login.view.WelcomeDialog;
import com.lanrato.riversdk.global.model.GlobalUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Front door of login for the API and the login screen; the flow itself runs in
 * GlobalLoginManager.
 */
public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    /**
     * Held through the abstract base type; the concrete flow is fixed here.
     */
    private final GlobalBaseLoginManager loginManager = new GlobalLoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void autoLogin(Activity activity, ResultCallback<Map<String, String>> callback) {
        loginManager.doAutoLoginAction(activity, callback);
    }

    public void login(Activity activity, UserType userType, DataBundle dataBundle, ResultCallback<Map<String, String>> callback) {
        loginManager.login(activity, userType, dataBundle, callback);
    }

    /**
     * Packs the credentials into a DataBundle under LOGIN_USERNAME and LOGIN_PWD before handing it
     * to the flow's register; nothing is validated here.
     */
    public void register(Activity activity, String username, String password, ResultCallback<Map<String, String>> callback) {
        DataBundle dataBundle = new DataBundle();
        dataBundle.putStringData("LOGIN_USERNAME", username);
        dataBundle.putStringData("LOGIN_PWD", password);
        loginManager.register(activity, dataBundle, callback);
    }

    public void showLoginView(Activity activity) {
        loginManager.showLoginView(activity);
    }

    /**
     * Closes the login screen if it is the current activity.
     */
    public void hideLoginView(Activity activity) {
        Activity current = RiverSDKApplicationProxy.getCurrentActivity();
        // Only an SDKLoginActivity that is not already finishing is closed. Any other current
        // activity, or none at all (instanceof is false for null), is left alone.
        if (current instanceof SDKLoginActivity && !current.isFinishing()) {
            current.finish();
        }
    }

    /**
     * A null callback makes this do nothing; otherwise the user map is delivered with result code
     * 1.
     */
    public void notifyLoginSuccess(Map<String, String> userInfo, SDKCallback callback) {
        if (callback != null) {
            callback.onResult(1, userInfo);
        }
    }

    /**
     * Logs out locally: the user's session and cached bindings are cleared, and the account no
     * longer logs in by itself.
     */
    public void logout(Context context, UserType userType, ResultCallback<Map<String, String>> callback) {
        // The session is cleared first, then the cached user info, then the auto-logon flag. No
        // server call is made, and the callback always succeeds with USERTYPE and IS_LOGOUT "1".
        UserInformation.getInstance().logout(context);
        GlobalUserInfo.getInstance().clearCache();
        GlobalLoginDao.getInstance().saveAutoLogonFlag(context, false);
        Map<String, String> data = new HashMap<String, String>();
        // String.valueOf turns a null user type into the text "null" instead of throwing.
        data.put(CallbackKey.USERTYPE, String.valueOf(userType));
        data.put(CallbackKey.IS_LOGOUT, "1");
        callback.onSuccess(1, data);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results are forwarded to RiverAuthHandler; GlobalLoginView.onActivityResult calls this.
        RiverAuthHandler.getInstance().handleActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Greets the user by display name; the listener runs once the banner is gone, or at once when
     * there is no name to show.
     */
    public void showWelcomeDialog(Activity activity, WelcomeDialog.DismissListener listener) {
        String name = GlobalUserInfo.getInstance().getDisplayName();
        // With no display name the dialog is never created, and the listener runs on this call.
        if (StringUtils.isEmpty(name)) {
            listener.onFinished();
            return;
        }
        new WelcomeDialog(activity, listener).show(name);
    }
}
