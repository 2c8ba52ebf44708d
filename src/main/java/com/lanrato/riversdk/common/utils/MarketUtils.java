/*
 * Sends the user to a store app, falling back to that package's settings page when it has no
 * launch intent.
 */
package com.lanrato.riversdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class MarketUtils {

    /** Opens the store app; when it can't be launched, opens its page in the system settings. */
    public static void openStore(Context context, String storePackageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(storePackageName);
        if (intent == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + storePackageName));
        }
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
