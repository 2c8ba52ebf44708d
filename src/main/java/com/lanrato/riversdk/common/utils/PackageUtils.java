package com.lanrato.riversdk.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class PackageUtils {

    /** Screen size in pixels as "widthxheight". */
    public static String getDeviceResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** The app's versionName, or "" if it can't be read (also before the app has started). */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
