package com.lanrato.riversdk.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.core.model.SdkInformation;

import java.util.Map;

public class ActivityUtils {

    /** Calls closer together than this count as one click. */
    private static final long FAST_CLICK_INTERVAL_MS = 1000;
    private static long lastClickTime = 0;

    /** Whether UI can be shown on this activity: not null, not finishing, not destroyed. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** True when called too soon after the previous call; all callers share one clock. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }

    /** Epoch seconds, e.g. "1700000000". */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** The game's secret key from the SDK configuration, as the other request signatures use. */
    public static String getSignKey() {
        return SdkInformation.getInstance().getConfigMap().getStringData("SECRETKEY");
    }

    /** The Google Play advertising id; run off the main thread. */
    public static String getGpId(Context context) {
        return DeviceInfoUtils.getAdvertisingId();
    }

    /** Whole days since the given time in ms. */
    public static int getDaysSince(long timeMillis) {
        return (int) ((System.currentTimeMillis() - timeMillis) / (24L * 60 * 60 * 1000));
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** For log output. */
    public static String mapToString(Map<String, String> map) {
        return String.valueOf(map);
    }

    /** For log output. */
    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }
}
