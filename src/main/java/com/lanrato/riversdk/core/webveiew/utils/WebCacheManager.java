/*
 * A singleton that writes web cache timing messages to the debug log under one tag. The logging
 * helpers are static. Only recordPageFinishedTime needs the instance: it stores the time it is
 * given and logs it.
 */
package com.lanrato.riversdk.core.webveiew.utils;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * Logs of the web cache's timing, and the time the last page finished loading.
 */
public class WebCacheManager {

    private static final String TAG = "WebCacheManager";
    private static volatile WebCacheManager instance;
    private long pageFinishedTime;

    public static WebCacheManager getInstance() {
        if (instance == null) {
            synchronized (WebCacheManager.class) {
                if (instance == null) {
                    instance = new WebCacheManager();
                }
            }
        }
        return instance;
    }

    private WebCacheManager() {
    }

    public static void log(String msg) {
        LogHelper.d(TAG, msg);
    }

    public static void logCostTime(String label, long startTimeMillis) {
        // Appends the elapsed milliseconds to the label. For example, label "load " with a start
        // 250 ms ago logs "load 250ms".
        log(label + (System.currentTimeMillis() - startTimeMillis) + "ms");
    }

    public void recordPageFinishedTime(long time) {
        this.pageFinishedTime = time;
        log("page finished at " + pageFinishedTime);
    }
}
