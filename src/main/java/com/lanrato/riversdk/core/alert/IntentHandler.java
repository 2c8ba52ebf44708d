package com.lanrato.riversdk.core.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Inspects launching intents. The launcher start of an activity shows the debug alert while the
 * debug mode is on.
 */
public class IntentHandler {

    public static void handleIntent(Context context, Intent intent) {
        if (context instanceof Activity && intent != null
                && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            AlertGate.showIfEnabled((Activity) context);
        }
    }
}
