/*
 * Stand-in for the game's plug-in framework (host): its plug-in utility. It runs work on the main
 * Looper, names the plug-ins, keeps the callback the game Activity forwards its lifecycle to, and
 * hands every plug-in result (UserWrapper, IAPWrapper, ShareWrapper) to the host's listener.
 */
package com.peltetra.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PluginWrapper {

    /** The host's side: receives each result a plug-in reports (source is the plug-in). */
    public interface ResultListener {
        void onResult(Object source, int code, String msg);
    }

    private static IActivityCallback activityCallback;
    private static ResultListener resultListener;

    /** Posts r to the main thread and returns without waiting. */
    public static void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The host knows a plug-in by its class tag. */
    public static String getSuportPluginId(String className) {
        return className;
    }

    /** The plug-in's name: its class tag without the kind ("User", "IAPOnline", "Share", ...). */
    public static String getSuportPluginname(String className) {
        int i = className == null ? -1 : className.indexOf("Sq37games");
        return i < 0 ? className : className.substring(i);
    }

    public static void setActivityCallback(IActivityCallback cb) {
        activityCallback = cb;
    }

    /** The host's Activity forwards its lifecycle to this. */
    public static IActivityCallback getActivityCallback() {
        return activityCallback;
    }

    public static void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    static void deliver(Object source, int code, String msg) {
        Log.d("PluginHost", source + " result " + code + " " + msg);
        ResultListener listener = resultListener;
        if (listener != null) {
            listener.onResult(source, code, msg);
        }
    }
}
