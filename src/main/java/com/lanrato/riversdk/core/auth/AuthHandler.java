/*
 * Base class of each platform's login handler. Subclasses implement init with the platform config
 * and the five-argument authenticate; the other methods are no-op or delegating defaults that a
 * handler overrides only when it needs them.
 */
package com.lanrato.riversdk.core.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.component.handler.ComponentHandler;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;

/**
 * Per-platform login handler, called by RiverAuthHandler under these names.
 */
public abstract class AuthHandler implements ComponentHandler {

    /**
     * Applies the platform config; reports onSuccess(1) when ready.
     */
    public abstract void init(Context context, PlatformInfo.PlatformConfig config, AuthCallback<Integer> callback);

    public void authenticate(Activity activity, PlatformInfo.PlatformConfig config, int type, AuthCallback<Bundle> callback) {
        // The short form passes a new, empty Bundle, so implementations never get a null param
        // from this path.
        authenticate(activity, config, type, new Bundle(), callback);
    }

    public abstract void authenticate(Activity activity, PlatformInfo.PlatformConfig config, int type, Bundle param, AuthCallback<Bundle> callback);

    /**
     * Does nothing by default, and neither does dispose below.
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void dispose(Context context) {
    }
}
