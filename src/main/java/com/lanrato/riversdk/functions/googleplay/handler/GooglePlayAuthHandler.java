/*
 * Runs Google sign-in and sign-out by starting GoogleActivity for a result, then turns that result
 * into a call on an AuthCallback. authenticate saves the caller's callback in a field, picks a
 * request code from loginType and launches the activity. The host must then forward the result to
 * handleActivityResult, which first routes on the request code and then on the result code. Each
 * path ends in onSuccess with a Bundle or in onFailure with a fixed code: 80003 for a failed
 * login, 80002 for a failed login connection or a profile request, 80007 for a failed logout and
 * 80006 for a failed logout connection.
 */
package com.lanrato.riversdk.functions.googleplay.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.AuthHandler;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;
import com.lanrato.riversdk.functions.googleplay.login.GoogleActivity;
import com.lanrato.riversdk.functions.googleplay.login.GoogleLoginApi;

public class GooglePlayAuthHandler extends AuthHandler {
    public static final String TAG = "GooglePlayAuthHandler";
    private int loginType;
    /**
     * Overwritten by each authenticate call, so if two requests overlap, only the latest caller
     * hears the result; it stays null until the first call.
     */
    private AuthCallback<Bundle> callback;

    public GoogleLoginApi googlePlayLogin = new GoogleLoginApi();

    public void attach(Context context) {
    }

    @Override
    public void init(Context context) {
    }

    /**
     * Reads no config and reports success with 1 at once.
     */
    @Override
    public void init(Context context, PlatformInfo.PlatformConfig platformConfig, AuthCallback<Integer> authCallback) {
        if (authCallback != null) {
            authCallback.onSuccess(1);
        }
    }

    @Override
    public void authenticate(Activity activity, PlatformInfo.PlatformConfig platformConfig, int loginType, AuthCallback<Bundle> callback) {
        authenticate(activity, platformConfig, loginType, new Bundle(), callback);
    }

    @Override
    public void authenticate(Activity activity, PlatformInfo.PlatformConfig platformConfig, int loginType, Bundle extData, AuthCallback<Bundle> callback) {
        LogHelper.d(TAG, "login");
        this.loginType = loginType;
        this.callback = callback;
        int requestCode;
        // A loginType of 1 signs out, 2 fails at once, and any other value, 0 included, starts a
        // sign-in.
        switch (loginType) {
            case 1:
                // logout request
                requestCode = GoogleActivity.REQUEST_GOOGLE_SIGNOUT;
                // The platform app id is passed as the server client id for GoogleActivity.
                startLoginActivity(activity, platformConfig.getAppId(), requestCode, platformConfig.getExt());
                break;
            case 2:
                // profile request is not supported
                if (callback != null) {
                    callback.onFailure(80002, "GOOGLEPLAY NOT SUPPORT GET_PROFILE!!");
                }
                break;
            default:
                // login request
                requestCode = GoogleActivity.REQUEST_GOOGLE_SIGNIN;
                startLoginActivity(activity, platformConfig.getAppId(), requestCode, platformConfig.getExt());
                break;
        }
    }



    /**
     * Reads ext as an integer orientation. Example: ext "2" gives
     * Configuration.ORIENTATION_LANDSCAPE. A null or non-numeric ext such as "land" keeps the
     * portrait default; a parse failure only prints a stack trace.
     */
    private void startLoginActivity(Activity activity, String serverClientId, int requestCode, String ext) {
        Intent intent = new Intent(activity, GoogleActivity.class);
        intent.putExtra("SERVER_CLIENT_ID", serverClientId);
        intent.putExtra("REQUEST_CODE", requestCode);

        int orientation = Configuration.ORIENTATION_PORTRAIT;
        if (ext != null) {
            try {
                orientation = Integer.parseInt(ext);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("SCREEN_ORIENTATION", orientation);

        // The request code is used both here and in the REQUEST_CODE extra, so
        // handleActivityResult can tell sign-in from sign-out.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogHelper.i(TAG, "onActivityResult");
        // Results for any other request code are ignored, so the host may forward every activity
        // result here.
        switch (requestCode) {
            case GoogleActivity.REQUEST_GOOGLE_SIGNIN:
                dispatchLoginResult(activity, requestCode, resultCode, data);
                break;
            case GoogleActivity.REQUEST_GOOGLE_SIGNOUT:
                dispatchLogoutResult(activity, requestCode, resultCode, data);
                break;
        }
    }




    private void dispatchLoginResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Any resultCode other than these three leaves the callback uncalled.
        switch (resultCode) {
            case GoogleLoginApi.RESULT_SUCCESS:
                onLoginSuccess(activity, data);
                break;
            case GoogleLoginApi.RESULT_ERROR:
                onLoginFailure(activity);
                break;
            case GoogleLoginApi.RESULT_FAIL:
                onLoginServiceConnectFailed(activity, data);
                break;
        }
    }

    private void onLoginSuccess(Activity activity, Intent data) {
        // Copies the field into a local so the null check and the calls below use the same
        // callback.
        AuthCallback<Bundle> authCallback = callback;
        if (authCallback != null) {
            Bundle bundle = new Bundle();
            // A success result without data is reported as a login failure (80003), not as an
            // empty success.
            if (data!=null) {
                String authCode=data.getStringExtra("authCode");
                String idToken=data.getStringExtra("idToken");
                bundle.putString("authCode",authCode);
                bundle.putString("idToken",idToken);
                bundle.putString("msg", ResourceUtils.getString(activity,"r1_gp_login_success"));
                authCallback.onSuccess(bundle);
            }else {
                onLoginFailure(activity);
            }
        }
    }

    private void onLoginFailure(Activity activity) {
        if (callback != null) {
            String msg = ResourceUtils.getString(activity,"r1_gp_login_fail");
            callback.onFailure(80003, msg);
        }
    }


    private void onLoginServiceConnectFailed(Activity activity, Intent data) {
        if (callback != null) {
            String message;
            // A null intent becomes an empty message, so the resource default is used below.
            if (data == null) {
                message = "";
            } else {
                message = data.getStringExtra("msg");
            }
            String defaultMsg = ResourceUtils.getString(activity,"r1_gp_service_connect_fail");
            // An empty message is replaced by the localized connect-failure text.
            if (StringUtils.isEmpty(message)) {
                message = defaultMsg;
            }
            callback.onFailure(80002, message);
        }
    }

    private void dispatchLogoutResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case GoogleLoginApi.RESULT_SUCCESS:
                onLogoutSuccess(activity, data);
                break;
            case GoogleLoginApi.RESULT_ERROR:
                onLogoutFailure(activity);
                break;
            case GoogleLoginApi.RESULT_FAIL:
                onLogoutServiceConnectFailed(activity, data);
                break;
        }
    }

    /**
     * Unlike login, logout reports success even when data is null, passing an empty Bundle.
     */
    private void onLogoutSuccess(Activity activity, Intent data) {
        AuthCallback<Bundle> authCallback = callback;
        if (authCallback != null) {
            Bundle bundle = new Bundle();
            if (data != null) {
                bundle.putString("code", data.getStringExtra("code"));
                bundle.putString("msg", data.getStringExtra("msg"));
            }
            authCallback.onSuccess(bundle);
        }
    }

    private void onLogoutFailure(Activity activity) {
        if (callback != null) {
            String msg = ResourceUtils.getString(activity, "r1_gp_logout_fail");
            callback.onFailure(80007, msg);
        }
    }

    private void onLogoutServiceConnectFailed(Activity activity, Intent data) {
        if (callback != null) {
            String message;
            if (data == null) {
                message = "";
            } else {
                message = data.getStringExtra("msg");
            }
            String defaultMsg = ResourceUtils.getString(activity,"r1_gp_service_connect_fail");
            // Uses the same message fallback as the login path, but reports it with code 80006.
            String msg = StringUtils.isEmpty(message) ? defaultMsg : message;
            callback.onFailure(80006, msg);
        }
    }

    @Override
    public String getName() {
        return "GooglePlayAuth";
    }
}
