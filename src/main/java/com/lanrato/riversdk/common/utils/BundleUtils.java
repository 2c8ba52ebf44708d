package com.lanrato.riversdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class BundleUtils {

    /** The application's manifest meta-data; empty when there is none. */
    public static Bundle getBundle(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /** One meta-data value, or null when the key is absent. */
    public static Object getMetaData(Context context, String key) {
        return getBundle(context).get(key);
    }
}
