package com.lanrato.riversdk.common.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ActivityHelper {

    /** Makes the SDK's activity full screen over the game; call before super.onCreate. */
    public static void initWindow(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
