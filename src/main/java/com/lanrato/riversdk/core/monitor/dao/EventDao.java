/*
 * Keeps event-reporting flags and a through-time value in a single SpUtils storage named by
 * EVENT_RECORD_STORAGE, behind a lazily created singleton that implements KeyValueStore. Every
 * setter and getter passes that same storage name, so all keys share one namespace. recordEvent
 * marks a key with "1" and hasReportedEvent checks it. The through-time is saved and read under
 * PREF_LAST_THROUGH_TIME.
 */
package com.lanrato.riversdk.core.monitor.dao;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.riversdk.common.utils.SpUtils;
import com.lanrato.riversdk.core.model.KeyValueStore;

public class EventDao implements KeyValueStore {

    public static final String TAG = "EventDao";

    private static final String PREF_LAST_THROUGH_TIME = "PREF_LAST_THROUGH_TIME";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public volatile static EventDao instance;

    private static final String EVENT_RECORD_STORAGE = "EVENT_RECORD_STORAGE";

    public static EventDao getInstance() {
        if (null == instance) {
            synchronized (EventDao.class) {
                if (null == instance) {
                    instance = new EventDao();
                }
            }
        }
        return instance;
    }

    private EventDao() {
    }

    @Override
    public void setBool(Context context, String key, boolean value) {
        SpUtils.put(context, EVENT_RECORD_STORAGE, key, value);
    }

    @Override
    public void setInt(Context context, String key, int value) {
        SpUtils.put(context, EVENT_RECORD_STORAGE, key, value);
    }

    @Override
    public void setLong(Context context, String key, long value) {
        SpUtils.put(context, EVENT_RECORD_STORAGE, key, value);
    }

    @Override
    public void setString(Context context, String key, String value) {
        SpUtils.put(context, EVENT_RECORD_STORAGE, key, value);
    }

    @Override
    public void setBundle(Context context, Bundle bundle) {
        SpUtils.putBundle(context, EVENT_RECORD_STORAGE, bundle);
    }

    @Override
    public boolean getBool(Context context, String key, boolean defVal) {
        return SpUtils.get(context, EVENT_RECORD_STORAGE, key, defVal);
    }

    @Override
    public int getInt(Context context, String key, int defVal) {
        return SpUtils.get(context, EVENT_RECORD_STORAGE, key, defVal);
    }

    @Override
    public long getLong(Context context, String key, long defVal) {
        return SpUtils.get(context, EVENT_RECORD_STORAGE, key, defVal);
    }

    @Override
    public String getString(Context context, String key, String defVal) {
        return SpUtils.get(context, EVENT_RECORD_STORAGE, key, defVal);
    }

    public long getThroughTimeInPeroid(Context context) {
        // A value never saved reads as 0, and a negative one is clamped, so -5 is returned as 0.
        long time = getLong(context, PREF_LAST_THROUGH_TIME, 0L);
        if (time < 0) {
            time = 0;
        }
        return time;
    }

    public boolean hasReportedEvent(Context context, String key) {
        // Any non-empty stored string counts as reported, not only "1"; an unset key reads as ""
        // and gives false.
        return !TextUtils.isEmpty(getString(context, key, ""));
    }

    public void recordEvent(Context context, String key) {
        setString(context, key, "1");
    }

    public void saveThroughTimeInPeriod(Context context, long time) {
        setLong(context, PREF_LAST_THROUGH_TIME, time);
    }

}
