/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig). The values the console
 * publishes are kept in memory (set through publish, the stand-in's console side); fetchAndActivate
 * copies them into the active set that getString reads, which is "" for a key never published.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private static final Map<String, String> published = new HashMap<>();

    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Stand-in side: the console publishes a value (null removes it). */
    public static void publish(String key, String value) {
        synchronized (published) {
            if (value == null) {
                published.remove(key);
            } else {
                published.put(key, value);
            }
        }
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Completes with true when the activated values differ from the ones active before. */
    public Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched;
        synchronized (published) {
            fetched = new HashMap<>(published);
        }
        synchronized (this) {
            boolean changed = !fetched.equals(active);
            active.clear();
            active.putAll(fetched);
            return Task.forResult(changed);
        }
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
