/*
 * Routes authentication calls from AuthAction to a per-platform AuthHandler kept in the inherited
 * handlers map. init and authenticate store the given action; handleActivityResult and dispose
 * later use that stored action's platform to find the handler. Because of this, those two do
 * nothing until one of the first two has run with a non-null action. Every call first asks the
 * AUTH checker whether the platform is checked, and skips silently if it is not. Platform settings
 * come from PlatformInfo.configMap, keyed by the same platform.
 */
package com.lanrato.riversdk.core.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.component.core.ComponentManager;
import com.lanrato.riversdk.component.core.model.ComponentType;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.action.AuthAction;

import java.lang.ref.WeakReference;

public class RiverAuthHandler extends ComponentManager {

    private static final String TAG = "RiverAuthHandler";

    /**
     * volatile, so that with the double-checked lock in getInstance no thread can see a partly
     * built instance.
     */
    private static volatile RiverAuthHandler instance;
    /**
     * The most recent action given to init or authenticate; each new call replaces it, and result
     * and dispose calls follow its platform.
     */
    private AuthAction action;

    public static RiverAuthHandler getInstance() {
        if (instance == null) {
            synchronized (RiverAuthHandler.class) {
                if (instance == null) {
                    instance = new RiverAuthHandler();
                }
            }
        }
        return instance;
    }

    private RiverAuthHandler() {
    }

    public void init(Context context, AuthAction action) {
        LogHelper.d(TAG, "init");
        if (action == null) {
            return;
        }

        this.action = action;

        // The handler is looked up only after the checker passes, and the cast expects the entry
        // for this platform to be an AuthHandler.
        if (getChecker(ComponentType.AUTH).checked(action.getPlatform())) {
            AuthHandler handler = (AuthHandler) handlers.get(action.getPlatform());

            handler.init(context, PlatformInfo.configMap.get(action.getPlatform()), action.getCallback());
        }
    }

    public void authenticate(Activity activity, int type, AuthAction action) {
        // Uses an empty Bundle when the caller gives no extra parameters.
        authenticate(activity, type, new Bundle(), action);
    }

    public void authenticate(Activity activity, int type, Bundle param, AuthAction action) {
        LogHelper.d(TAG, "auth type=" + type);
        // With a null action or an invalid activity, it returns at once and the callback is never
        // called.
        if (action == null || !ActivityUtils.isActivityValid(activity)) {
            return;
        }
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        this.action = action;

        if (getChecker(ComponentType.AUTH).checked(action.getPlatform())) {
            AuthHandler handler = (AuthHandler) handlers.get(action.getPlatform());
            PlatformInfo.PlatformConfig platformConfig = PlatformInfo.configMap.get(action.getPlatform());
            handler.authenticate(weakReference.get(), platformConfig, type, param, action.getCallback());
        }
    }


    /**
     * Sends the result to the handler of the latest stored action's platform, not to the platform
     * that started the request.
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogHelper.d(TAG, "onActivityResult");
        if (this.action != null && getChecker(ComponentType.AUTH).checked(action.getPlatform())) {
            ((AuthHandler) handlers.get(action.getPlatform())).handleActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void dispose(Context context) {
        LogHelper.d(TAG, "dispose");
        if (this.action != null && getChecker(ComponentType.AUTH).checked(action.getPlatform())) {
            ((AuthHandler) handlers.get(action.getPlatform())).dispose(context);
        }
    }
}
