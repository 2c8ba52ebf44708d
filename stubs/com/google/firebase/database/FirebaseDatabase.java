/*
 * Stand-in for the Firebase Realtime Database (com.google.firebase.database): one in-memory tree
 * of values keyed by their path ("a/b/c").
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final Map<String, Object> values = new HashMap<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** Stand-in side: the value stored at a path, or null. */
    public synchronized Object valueAt(String path) {
        return values.get(path);
    }
}
