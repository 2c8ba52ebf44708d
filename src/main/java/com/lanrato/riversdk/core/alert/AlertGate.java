/*
 * Holds a process-wide switch, on at start, that decides whether showIfEnabled builds and shows a
 * new AlertView for the given activity.
 */
package com.lanrato.riversdk.core.alert;

import android.app.Activity;

import com.lanrato.riversdk.core.view.AlertView;

public class AlertGate {
    private static volatile boolean enabled = true;

    public static synchronized void setEnabled(boolean enabled) {
        AlertGate.enabled = enabled;
    }

    public static void showIfEnabled(Activity activity) {
        if (enabled) {
            new AlertView(activity).show();
        }
    }
    public static synchronized boolean isEnabled() {
        return enabled;
    }
}
