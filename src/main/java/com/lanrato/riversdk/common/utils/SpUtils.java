/*
 * Reads and writes values in private SharedPreferences files named on each call, with a default
 * file for the two short boolean forms. The generic get and put pick the typed accessor from the
 * runtime type of the default or the value. Every write goes through an editor and apply(), so the
 * in-memory preferences change at once while the disk write happens in the background and reports
 * nothing back.
 */
package com.lanrato.riversdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * SharedPreferences helpers; {@code sp} names a private preferences file.
 */
public class SpUtils {

    /** File used by the forms that name none. */
    private static final String DEFAULT_SP = "riversdk_preferences";

    private static SharedPreferences sp(Context context, String sp) {
        // Each call asks the context for the file; nothing is cached in this class.
        return context.getSharedPreferences(sp, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String sp, String key, String def) {
        return sp(context, sp).getString(key, def);
    }

    public static int getInt(Context context, String sp, String key, int def) {
        return sp(context, sp).getInt(key, def);
    }

    public static long getLong(Context context, String sp, String key, long def) {
        return sp(context, sp).getLong(key, def);
    }

    public static boolean getBoolean(Context context, String sp, String key, boolean def) {
        return sp(context, sp).getBoolean(key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getBoolean(context, DEFAULT_SP, key, def);
    }

    public static void putString(Context context, String sp, String key, String value) {
        sp(context, sp).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String sp, String key, int value) {
        sp(context, sp).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String sp, String key, long value) {
        sp(context, sp).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String sp, String key, boolean value) {
        sp(context, sp).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean(context, DEFAULT_SP, key, value);
    }

    /** Reads the value of the default's type (Boolean, Integer, Long or String). */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String sp, String key, T def) {
        SharedPreferences prefs = sp(context, sp);
        Object value;
        // The default's type picks the getter: get(ctx, sp, "n", 0) reads an int, get(ctx, sp,
        // "n", 0L) a long. If the stored value has another type, the SharedPreferences getter
        // throws ClassCastException.
        if (def instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            value = prefs.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            value = prefs.getLong(key, (Long) def);
        } else {
            // A null default lands here and reads a String; any other type, such as a Float, fails
            // on this cast.
            value = prefs.getString(key, (String) def);
        }
        // Unchecked: T must be the same type as the default, or the caller's assignment throws
        // ClassCastException.
        return (T) value;
    }

    /** Writes the value under its runtime type (Boolean, Integer, Long or String). */
    public static void put(Context context, String sp, String key, Object value) {
        SharedPreferences.Editor editor = sp(context, sp).edit();
        putValue(editor, key, value);
        editor.apply();
    }

    /** Writes each entry of the bundle under its own key, by its runtime type. */
    public static void putBundle(Context context, String sp, Bundle bundle) {
        // One editor for the whole bundle, applied once, so all its entries are written together.
        SharedPreferences.Editor editor = sp(context, sp).edit();
        for (String key : bundle.keySet()) {
            putValue(editor, key, bundle.get(key));
        }
        editor.apply();
    }

    public static void clear(Context context, String sp) {
        // Removes every key in that file, not just the SDK's own keys.
        sp(context, sp).edit().clear().apply();
    }

    private static void putValue(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Types other than Boolean, Integer and Long are saved as their text, so a Float 1.5f
            // is stored as "1.5" and must be read back with a String default. A null value becomes
            // putString with null, which removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
    }
}
