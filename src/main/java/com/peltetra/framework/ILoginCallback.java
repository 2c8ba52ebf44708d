package com.peltetra.framework;

/**
 * Result of the plug-ins' init and login: init reports 0 or 1, login 2 or 5.
 */
public interface ILoginCallback {

    void onSuccessed(int code, String msg);

    void onFailed(int code, String msg);
}
