/*
 * Keeps one random UUID per install as a custom user id. The first constructor call loads it from
 * private SharedPreferences, or generates and saves a new one if none is stored; later instances
 * reuse the static copy. Holding the class lock makes concurrent first calls agree on a single id.
 */
package com.lanrato.riversdk.ad;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CustomUserIdStore {

    public static final String PREFS_NAME = "atlassdk_setting_file";
    protected static final String CUSTOM_USER_ID_KEY = "customUserId";
    protected static UUID customUserId = null;

    public CustomUserIdStore(Context context) {
        synchronized (CustomUserIdStore.class) {
            if (customUserId == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

                String storedId = sharedPreferences.getString(CUSTOM_USER_ID_KEY, null);

                if (storedId != null) {
                    customUserId = UUID.fromString(storedId);
                }
                else {
                    customUserId = UUID.randomUUID();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(CUSTOM_USER_ID_KEY, customUserId.toString());
                    // commit writes synchronously, so the id is saved before the constructor
                    // returns.
                    editor.commit();
                }
            }
        }
    }
    public UUID getCustomUserId() {
        return customUserId;
    }
}
