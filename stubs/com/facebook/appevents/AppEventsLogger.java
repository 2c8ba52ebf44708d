/* Stand-in for Facebook app events (com.facebook.appevents): records which app was activated. */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static String activatedAppId;

    public static synchronized void activateApp(Context context, String applicationId) {
        Log.i("AppEventsLogger", "activateApp " + applicationId);
        activatedAppId = applicationId;
    }

    /** Stand-in side: the app id last activated. */
    public static synchronized String getActivatedAppId() {
        return activatedAppId;
    }
}
