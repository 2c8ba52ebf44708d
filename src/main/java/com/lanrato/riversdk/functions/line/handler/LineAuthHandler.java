/*
 * Implements the SDK's AuthHandler for LINE by delegating to one LineLoginClient. init with a
 * platform config passes the config's app id to the client as its channel id. authenticate chooses
 * login or logout from authType, and handleActivityResult forwards activity results so the client
 * can finish a login that opened the LINE screen. Results from LineCallback are mapped one-to-one
 * onto AuthCallback calls.
 */
package com.lanrato.riversdk.functions.line.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.BundleUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.AuthHandler;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;
import com.lanrato.riversdk.functions.line.LineLoginClient;
import com.lanrato.riversdk.functions.line.callback.LineCallback;

/**
 * line 登陆授权实现
 */
public class LineAuthHandler extends AuthHandler {

    public static final String LOG_TAG = LineAuthHandler.class.getSimpleName();

    private LineLoginClient lineClient;


    /**
     * Set only by init when it receives a non-null config; authenticate reads it to decide whether
     * to initialize lazily.
     */
    private boolean initialized = false;

    /**
     * The client is created here, but it cannot log in until init supplies the channel id.
     */
    public LineAuthHandler() {
        lineClient = new LineLoginClient();
    }

    @Override
    public void init(Context context) {
        // The LINE channel id is the manifest meta-data "RiverSDK.LineChannelId".
        PlatformInfo.setAuthConfig(PlatformInfo.Platform.LINE, BundleUtils.getBundle(context).getString("RiverSDK.LineChannelId"), null);
    }

    @Override
    public void init(Context context, PlatformInfo.PlatformConfig config, AuthCallback<Integer> callback) {
        LogHelper.i(LOG_TAG, "init config = " + (config == null ? "null" : config.toString()));
        // A null config leaves the handler uninitialized and reports nothing to the callback.
        if (config != null) {
            initialized = true;
            lineClient.init(context, config.getAppId());
            if (callback != null) {
                // The value 1 carries no data; it only signals that initialization succeeded.
                callback.onSuccess(1);
            }
        }
    }

    @Override
    public void authenticate(Activity activity, PlatformInfo.PlatformConfig config, int authType, AuthCallback<Bundle> callback) {
        authenticate(activity, config, authType, new Bundle(), callback);
    }

    @Override
    public void authenticate(Activity activity, PlatformInfo.PlatformConfig config, int authType, Bundle data, AuthCallback<Bundle> callback) {
        LogHelper.d(LOG_TAG, "auth type = " + authType + " config = " + (config == null ? "null" : config.toString()));
        // A null callback makes authenticate do nothing, including the lazy init.
        if (lineClient != null && callback != null) {
            // Initializes lazily so authenticate also works when init was never called. The
            // null callback means no init result is reported.
            if(!initialized){
                init(activity.getApplicationContext(), config, null);
            }
            // authType 0 logs in and 1 logs out; any other value does nothing and the callback is
            // never called.
            switch (authType) {
                case 0:
                    login(activity, callback);
                    break;
                case 1:
                    logout(activity, callback);
                    break;
            }
        }
    }

    private void logout(Activity activity, AuthCallback<Bundle> callback) {
        if (callback != null) {
            lineClient.logout(activity);
            // Success is reported at once, while the client's logout still runs on a background
            // thread, so it does not mean the LINE session has already ended.
            callback.onSuccess(new Bundle());
        }
    }

    private void login(Activity activity, final AuthCallback<Bundle> callback) {
        if (callback != null) {
            // Wraps the caller's callback so LINE's onFailed becomes onFailure; cancel and success
            // pass through, and success carries the access-token Bundle.
            lineClient.login(activity, new LineCallback<Bundle>() {
                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onFailed(int code, String msg) {
                    callback.onFailure(code, msg);
                }

                @Override
                public void onSuccess(Bundle bundle) {
                    callback.onSuccess(bundle);
                }
            });
        }
    }

    @Override
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Must be wired to the host activity's onActivityResult, otherwise a login that opens the
        // LINE screen never reports back.
        lineClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void dispose(Context context) {

    }

    @Override
    public String getName() {
        return null;
    }
}
