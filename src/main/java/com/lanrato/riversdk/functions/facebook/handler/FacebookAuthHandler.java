/*
 * Logs in to or out of Facebook for the SDK's auth layer. For a login, authenticate registers a
 * fresh CallbackManager with LoginManager and starts a read-permission login asking only for
 * public_profile. For a logout, it signs out at once. The login result only reaches the registered
 * callback when handleActivityResult is called from the activity's onActivityResult.
 * Initialisation needs no setup and reports success right away.
 */
package com.lanrato.riversdk.functions.facebook.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.AuthHandler;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;

import java.util.Arrays;

/**
 * Facebook login through the Facebook SDK's LoginManager. authType 0 logs in, 1 logs out. A login
 * reports the token under "accessToken" and the Facebook user id under "fbid".
 */
public class FacebookAuthHandler extends AuthHandler {

    public static final String TAG = "FacebookAuthHandler";

    /**
     * Replaced on each login attempt and null until the first one, so activity results that arrive
     * before any login are ignored.
     */
    private CallbackManager callbackManager;

    @Override
    public void init(Context context) {
    }

    @Override
    public void init(Context context, PlatformInfo.PlatformConfig config, AuthCallback<Integer> callback) {
        // Reports 1 as the success value. A null callback is allowed here.
        if (callback != null) {
            callback.onSuccess(1);
        }
    }

    @Override
    public void authenticate(Activity activity, PlatformInfo.PlatformConfig config, int authType, Bundle param, final AuthCallback<Bundle> callback) {
        LogHelper.d(TAG, "auth type = " + authType);
        if (authType == 1) {
            LoginManager.getInstance().logOut();
            // Logout reports success with an empty bundle. Unlike init, this path dereferences the
            // callback, so it must not be null.
            callback.onSuccess(new Bundle());
            return;
        }
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Bundle bundle = new Bundle();
                bundle.putString("accessToken", loginResult.getAccessToken().getToken());
                bundle.putString("fbid", loginResult.getAccessToken().getUserId());
                callback.onSuccess(bundle);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                // Every Facebook error is reported as code -2 with the Facebook message.
                callback.onFailure(-2, error.getMessage());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    @Override
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getName() {
        return "FacebookAuth";
    }
}
