/*
 * Gates every android.util.Log call behind one shared debug flag, so nothing prints until init or
 * setDebugable turns it on; init also replaces the fallback tag.
 */
package com.lanrato.riversdk.common.log;

import android.util.Log;

/**
 * android.util.Log wrapper; nothing is printed unless debug output is on.
 */
public class LogHelper {

    /** Tag used when a call passes an empty tag. CoreInitializer sets it. */
    public static String LOG_TAG = "RiverSDK";

    /**
     * Volatile so a change made on one thread is seen by loggers on other threads without locking.
     */
    private static volatile boolean debug = false;

    public static void init(String tag, boolean debugMode) {
        LOG_TAG = tag;
        debug = debugMode;
    }

    public static void setDebugable(boolean debugMode) {
        debug = debugMode;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.d(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (debug) {
            Log.w(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tagOf(tag), String.valueOf(msg));
        }
    }

    private static String tagOf(String tag) {
        // LOG_TAG is read at call time, so a later init changes the tag of every call that passes
        // null or "".
        return tag == null || tag.length() == 0 ? LOG_TAG : tag;
    }
}
