/*
 * Returns a random UUID made on the first request and stored in a private preferences file, so
 * later calls and launches get the same value until that file is cleared.
 */
package com.lanrato.riversdk.common.utils;

import android.content.Context;

import java.util.UUID;

/**
 * An identifier of this install, made once and kept in preferences (sent as customUserId).
 */
public class AdvertisingIdClient {

    private static final String SP_NAME = "riversdk_identifier";
    private static final String KEY_IDENTIFIER = "identifier";

    private final Context context;

    public AdvertisingIdClient(Context context) {
        // Keeping only the application context means no caller's activity is held.
        this.context = context.getApplicationContext();
    }

    public String getIdentifier() {
        // The class-wide lock stops two instances from each finding no id and storing different
        // UUIDs.
        synchronized (AdvertisingIdClient.class) {
            String id = SpUtils.getString(context, SP_NAME, KEY_IDENTIFIER, "");
            if (StringUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SpUtils.putString(context, SP_NAME, KEY_IDENTIFIER, id);
            }
            return id;
        }
    }
}
