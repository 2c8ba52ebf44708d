/* Stand-in for Firebase (com.google.firebase): the default app. */
package com.google.firebase;

import android.content.Context;

/**
 * Never returns null, unlike Firebase, which does when the resources lack its options.
 */
public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }
}
