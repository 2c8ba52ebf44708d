package com.lanrato.riversdk.core.webveiew.utils;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * Debug log of the web cache, on while the cache builder's debug flag is set.
 */
public class WebCacheDebugLog {

    private static final String TAG = "WebCacheDebugLog";
    private static boolean debug = true;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String msg) {
        if (debug) {
            LogHelper.d(TAG, msg);
        }
    }
}
