/* Stand-in for the Bugly crash reporter: it keeps the app id and logs; it reports nothing. */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static String appId;

    public static void initCrashReport(Context context, String appId, boolean debug) {
        CrashReport.appId = appId;
        Log.d("CrashReport", "init appId=" + appId + " debug=" + debug);
    }

    public static void testJavaCrash() {
        throw new RuntimeException("CrashReport test crash, appId=" + appId);
    }
}
