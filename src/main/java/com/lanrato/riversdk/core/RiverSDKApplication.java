/*
 * Forwards each Application lifecycle callback to one proxy. The proxy is created with the
 * Application itself, so it already exists when attachBaseContext runs.
 */
package com.lanrato.riversdk.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The SDK's Application: forwards every Application callback to RiverSDKApplicationProxy.
 */
public class RiverSDKApplication extends Application {

    private final RiverSDKApplicationProxy proxy = new RiverSDKApplicationProxy();

    @Override
    protected void attachBaseContext(Context base) {
        // The proxy sees the base context first and may return a different one. Whatever it
        // returns is the context the Application attaches.
        super.attachBaseContext(proxy.attachBaseContext(this, base));
    }

    @Override
    public void onCreate() {
        // Each callback runs super first, so the proxy sees the Application after the framework
        // has done its own step.
        super.onCreate();
        proxy.onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        proxy.onTerminate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        proxy.onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        proxy.onTrimMemory(this, level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        proxy.onConfigurationChanged(this, newConfig);
    }
}
