/*
 * Writes and deletes records in the Firebase Realtime Database under the path package name /
 * "Android" / key, with both names stripped of characters Firebase keys forbid. A single lazily
 * created instance is shared. init must initialise the default FirebaseApp before the save and
 * remove methods call FirebaseDatabase.getInstance(). Each save replaces whatever is stored at its
 * key, and an empty key is only logged.
 */
package com.lanrato.riversdk.core.purchase.dao;

import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p> Title: firebase数据库帮助类
 */

public class FirebaseDbHelper {
    public static final String TAG = "DBHelper";
    public static final String PLATFORM_NODE = "Android";

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile FirebaseDbHelper instance = null;

    public static FirebaseDbHelper getInstance() {
        if (instance == null) {
            synchronized (FirebaseDbHelper.class) {
                if (instance == null) {
                    instance = new FirebaseDbHelper();
                }
            }
        }

        return instance;
    }

    public void saveString(Context context, String fbDbKey, String fbDbValue) {
        LogHelper.i(TAG, "saveData key=" + fbDbKey + " string value=" + fbDbValue);
        // A null value is skipped rather than written, since setValue(null) in Firebase deletes
        // the node.
        if (StringUtils.isNotEmpty(fbDbKey) && fbDbValue != null) {
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
            ref.child(sanitizeKey(context.getPackageName())).child(PLATFORM_NODE).child(sanitizeKey(fbDbKey)).setValue(fbDbValue);
        }
    }

    public void saveMap(Context context, String fbDbKey, Map<String, String> fbDbMap) {
        LogHelper.i(TAG, "saveData key=" + fbDbKey + " map value=" + ActivityUtils.mapToString(fbDbMap));
        if (StringUtils.isNotEmpty(fbDbKey) && fbDbMap != null) {
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
            ref.child(sanitizeKey(context.getPackageName())).child(PLATFORM_NODE).child(sanitizeKey(fbDbKey)).setValue(fbDbMap);
        }
    }

    public void saveBundle(Context context, String fbDbKey, Bundle fbDbBundle) {
        LogHelper.i(TAG, "saveData key=" + fbDbKey + " bundle value=" + ActivityUtils.bundleToString(fbDbBundle));
        if (StringUtils.isNotEmpty(fbDbKey) && fbDbBundle != null) {
            // 空值替换为空字符串
            HashMap<String, Object> fbDbMap = new HashMap<>();
            Set<String> keys = fbDbBundle.keySet();
            for (String key : keys) {
                Object value = fbDbBundle.get(key);
                // Only null values or values whose string form is empty become ""; all other
                // values keep their original type in the map sent to Firebase.
                if (value == null || String.valueOf(value).isEmpty()) {
                    value = "";
                }
                fbDbMap.put(key, value);
            }

            DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
            ref.child(sanitizeKey(context.getPackageName())).child(PLATFORM_NODE).child(sanitizeKey(fbDbKey)).setValue(fbDbMap);
        }
    }

    public void removeData(Context context, String fbDbKey) {
        LogHelper.i(TAG, "removeData key=" + fbDbKey);
        if (StringUtils.isNotEmpty(fbDbKey)) {
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
            ref.child(sanitizeKey(context.getPackageName())).child(PLATFORM_NODE).child(sanitizeKey(fbDbKey)).removeValue();
        }
    }

    // 去掉键名中的 . # $ [ ] 字符
    private String sanitizeKey(String key) {
        // Removes the characters Firebase forbids in keys, e.g. "com.example.game" becomes
        // "comexamplegame". Keys differing only in these characters land on the same node, and "/"
        // is kept, so it creates nested children.
        return key.replace(".", "")
                .replace("#", "")
                .replace("$", "")
                .replace("[", "")
                .replace("]", "");
    }

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private FirebaseDbHelper() {
    }

    public void init(Context context) {
        FirebaseApp.initializeApp(context);
    }
}
