/*
 * Wraps a JsonCallback for login and register requests. Errors are recorded with RiverDataMonitor
 * under code 10001, then forwarded: as a register failure once markRegister has been called, and
 * as a login failure for the wrapped type otherwise. Success results are cast to JSONObject and
 * passed on without tracking.
 */
package com.lanrato.riversdk.core.login;

import com.lanrato.riversdk.core.callback.JsonCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;

import org.json.JSONObject;

public class LoginRequestCallback implements JsonCallback {
    private UserType loginType;
    private boolean isRegister;
    private JsonCallback<JSONObject> callback;

    public LoginRequestCallback(UserType loginType, JsonCallback<JSONObject> callback) {
        this.loginType = loginType;
        this.callback = callback;
    }

    public void dispatchSuccess(JSONObject jsonData) {
        if (callback != null) {
            callback.callbackSuccess(jsonData);
        }
    }

    @Override
    public void callbackError(String errorMsg) {
        if (isRegister) {
            RiverDataMonitor.getInstance().trackRegisterFailed(10001, errorMsg);
        } else {
            RiverDataMonitor.getInstance().trackLoginFailed(loginType, 10001, errorMsg);
        }

        if (callback != null) {
            callback.callbackError(errorMsg);
        }
    }

    /**
     * The flag is never cleared, so every later error on this instance counts as a register
     * failure.
     */
    public void markRegister() {
        isRegister = true;
    }

    @Override
    public void callbackSuccess(Object data) {
        dispatchSuccess((JSONObject) data);
    }
}
