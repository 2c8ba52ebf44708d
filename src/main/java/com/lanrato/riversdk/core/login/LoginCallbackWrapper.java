/*
 * Sits between a login flow and the caller's AuthCallback for one login type. Each failure, cancel
 * or error is first recorded with RiverDataMonitor.trackLoginFailed under that type. It is then
 * passed on to the inner callback when one was given, and is still recorded when none was. Success
 * is not tracked and goes straight through dispatchSuccess.
 */
package com.lanrato.riversdk.core.login;

import android.os.Bundle;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;

import java.util.Map;

public class LoginCallbackWrapper implements AuthCallback {
    private UserType loginType;
    private AuthCallback callback;

    public LoginCallbackWrapper(UserType loginType, AuthCallback callback) {
        this.loginType = loginType;
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // The tracked code is fixed at -2 here; the received errorCode reaches only the inner
        // callback.
        RiverDataMonitor.getInstance().trackLoginFailed(loginType, -2, errorMsg);

        if (callback != null) {
            callback.onFailure(errorCode, errorMsg);
        }
    }

    @Override
    public void onCancel() {
        // The tracked message is the app's "r1_user_cancel" string resource, looked up through the
        // application context; the inner onCancel gets no message.
        String errorMsg = ResourceUtils.getString(RiverSDKApplicationProxy.getApplication().getApplicationContext(),
                "r1_user_cancel");

        RiverDataMonitor.getInstance().trackLoginFailed(loginType, -1, errorMsg);

        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg, Map responseMap) {
        RiverDataMonitor.getInstance().trackLoginFailed(loginType, 10001, errorMsg);

        if (callback != null) {
            callback.onError(errorCode, errorMsg, responseMap);
        }
    }

    public void dispatchSuccess(Bundle dataBundle) {
        if (callback != null) {
            callback.onSuccess(dataBundle);
        }
    }

    @Override
    public void onSuccess(Object data) {
        // The cast requires a Bundle; any other non-null type throws ClassCastException before the
        // inner callback is reached.
        dispatchSuccess((Bundle) data);
    }
}
