/*
 * Fluent holder of a platform and a callback that starts authentication through the
 * RiverAuthHandler singleton. login and init pass this object along; the handler stores it, uses
 * getPlatform to choose the platform handler and hands getCallback to that handler for results.
 * Set the platform before calling login or init, because the handler lookup depends on it.
 */
package com.lanrato.riversdk.core.auth.action;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.RiverAuthHandler;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;

public class AuthAction {

    public static final String TAG = "AuthAction";

    private PlatformInfo.Platform platform;

    private AuthCallback callback;

    public PlatformInfo.Platform getPlatform() {
        return platform;
    }

    public AuthAction setPlatform(PlatformInfo.Platform platform) {
        this.platform = platform;
        return this;
    }

    public AuthAction setCallback(AuthCallback callback) {
        this.callback = callback;
        return this;
    }

    public void login(Activity activity, int loginRequestType) {
        // Same as the three-argument login, but with an empty Bundle of parameters.
        RiverAuthHandler.getInstance().authenticate(activity, loginRequestType, this);
    }

    public void login(Activity activity, int loginRequestType, Bundle params) {
        RiverAuthHandler.getInstance().authenticate(activity, loginRequestType, params, this);
    }

    public void init(Context context) {
        RiverAuthHandler.getInstance().init(context, this);
    }

    public AuthCallback getCallback() {
        return callback;
    }
}
