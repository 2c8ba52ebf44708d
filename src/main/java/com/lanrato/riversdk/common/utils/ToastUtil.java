/*
 * Shows short toasts on an activity from any thread. A null activity makes either method do
 * nothing, and the by-name method looks up the text before it hands off.
 */
package com.lanrato.riversdk.common.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {

    public static void toastByData(final Activity activity, final String text) {
        if (activity == null) {
            return;
        }
        // Toasts must be built on a looper thread, so the work is posted to the UI thread, or runs
        // at once if the caller is already on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toastByResName(Activity activity, String stringResName) {
        if (activity == null) {
            return;
        }
        toastByData(activity, ResourceUtils.getString(activity, stringResName));
    }
}
