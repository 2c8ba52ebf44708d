/*
 * Signs a user in to Twitter through TwitterAuthClient and hands the session's token, secret and
 * user name to the caller as a Bundle. authenticate starts the login and keeps the client.
 * handleActivityResult must then pass the login activity's result to that client, which completes
 * the login and calls the success or failure callback. A login therefore needs both calls, in that
 * order, on the same handler.
 */
package com.lanrato.riversdk.functions.twitter.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.AuthHandler;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Twitter login through TwitterAuthClient. authType 0 logs in; any other value reports success at
 * once, as Twitter keeps no session to end here. A login reports "accessToken", "tokenSecret" and
 * "userName".
 */
public class TwitterAuthHandler extends AuthHandler {

    public static final String TAG = "TwitterAuthHandler";

    /**
     * Created by each login and kept so handleActivityResult can forward the result to the client
     * that started it; a newer login replaces it.
     */
    private TwitterAuthClient authClient;

    @Override
    public void init(Context context) {
    }

    @Override
    public void init(Context context, PlatformInfo.PlatformConfig config, AuthCallback<Integer> callback) {
        // Nothing is set up here, so readiness is reported at once with code 1.
        if (callback != null) {
            callback.onSuccess(1);
        }
    }

    @Override
    public void authenticate(Activity activity, PlatformInfo.PlatformConfig config, int authType, Bundle param, final AuthCallback<Bundle> callback) {
        LogHelper.d(TAG, "auth type = " + authType);
        // Any non-zero authType does no Twitter work and succeeds with an empty Bundle.
        if (authType != 0) {
            callback.onSuccess(new Bundle());
            return;
        }
        // A fresh client per call, so a later handleActivityResult only reaches the most recent
        // login.
        authClient = new TwitterAuthClient();
        authClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                Bundle bundle = new Bundle();
                bundle.putString("accessToken", result.data.getAuthToken().token);
                bundle.putString("tokenSecret", result.data.getAuthToken().secret);
                bundle.putString("userName", result.data.getUserName());
                callback.onSuccess(bundle);
            }

            @Override
            public void failure(TwitterException exception) {
                // Every Twitter failure is reported with code -2 and the exception's message.
                callback.onFailure(-2, exception.getMessage());
            }
        });
    }

    @Override
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Null until the first authenticate with authType 0, so results arriving before then are
        // ignored.
        if (authClient != null) {
            authClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getName() {
        return "TwitterAuth";
    }
}
