/*
 * Typed get and set operations over a key-value store, each taking the Context. Every getter takes
 * a fallback value, and setBundle writes a whole Bundle in one call.
 */
package com.lanrato.riversdk.core.model;

import android.content.Context;
import android.os.Bundle;

/**
 * A key-value preference store; each DAO keeps its own.
 */
public interface KeyValueStore {

    boolean getBool(Context context, String key, boolean defValue);

    int getInt(Context context, String key, int defValue);

    long getLong(Context context, String key, long defValue);

    String getString(Context context, String key, String defValue);

    void setBool(Context context, String key, boolean value);

    void setInt(Context context, String key, int value);

    void setLong(Context context, String key, long value);

    void setString(Context context, String key, String value);

    void setBundle(Context context, Bundle bundle);
}
