/*
 * Connects the SDK's auth layer to Naver login. init(Context) reads the client id and secret from
 * manifest meta-data into the NAVER platform config. The three-argument init hands that config's
 * app id, api key and name to OAuthLogin. authenticate re-runs that init each time before it logs
 * out or starts the login activity. The login result arrives in the OAuthLoginHandler, which reads
 * the token back from OAuthLogin.
 */
package com.lanrato.riversdk.functions.naver.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.BundleUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.AuthHandler;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

/**
 * Naver login through OAuthLogin. The client id and secret are the manifest meta-data
 * "RiverSDK.NaverClientId" and "RiverSDK.NaverClientSecret", kept as the NAVER platform's app id
 * and api key. authType 0 logs in, 1 logs out. A login reports the token under "accessToken".
 */
public class NaverAuthHandler extends AuthHandler {

    public static final String TAG = "NaverAuthHandler";

    @Override
    public void init(Context context) {
        Bundle metaData = BundleUtils.getBundle(context);
        // The secret is stored as the api key, which the three-argument init later passes to
        // OAuthLogin as its second credential.
        PlatformInfo.setAuthConfig(PlatformInfo.Platform.NAVER, metaData.getString("RiverSDK.NaverClientId"),
                metaData.getString("RiverSDK.NaverClientSecret"));
    }

    @Override
    public void init(Context context, PlatformInfo.PlatformConfig config, AuthCallback<Integer> callback) {
        OAuthLogin.getInstance().init(context, config.getAppId(), config.getApiKey(), config.getName());
        if (callback != null) {
            callback.onSuccess(1);
        }
    }

    @Override
    public void authenticate(final Activity activity, PlatformInfo.PlatformConfig config, int authType, Bundle param, final AuthCallback<Bundle> callback) {
        LogHelper.d(TAG, "auth type = " + authType);
        // Re-initialising with a null callback makes sure OAuthLogin holds this config even if
        // init was not called before. No result is reported for it.
        init(activity.getApplicationContext(), config, null);
        if (authType == 1) {
            OAuthLogin.getInstance().logout(activity);
            callback.onSuccess(new Bundle());
            return;
        }
        OAuthLogin.getInstance().startOauthLoginActivity(activity, new OAuthLoginHandler() {
            @Override
            public void run(boolean success) {
                if (success) {
                    Bundle bundle = new Bundle();
                    bundle.putString("accessToken", OAuthLogin.getInstance().getAccessToken(activity));
                    callback.onSuccess(bundle);
                } else {
                    // Only a success flag comes back, so every failure is reported as -2 with a
                    // fixed message.
                    callback.onFailure(-2, "naver login failed");
                }
            }
        });
    }

    @Override
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OAuthLogin.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getName() {
        return "NaverAuth";
    }
}
