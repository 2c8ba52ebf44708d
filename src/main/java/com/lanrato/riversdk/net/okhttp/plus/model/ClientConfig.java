/*
 * Mutable client settings, with defaults of a 15-second timeout and both cookies and debug off,
 * since boolean fields start false.
 */
package com.lanrato.riversdk.net.okhttp.plus.model;

/**
 * Settings of an SdkHttpClient; the timeout is in seconds.
 */
public class ClientConfig {
    private int timeout = 15;
    private boolean cookie;
    private boolean debug;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isCookie() {
        return cookie;
    }

    public void setCookie(boolean cookie) {
        this.cookie = cookie;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
