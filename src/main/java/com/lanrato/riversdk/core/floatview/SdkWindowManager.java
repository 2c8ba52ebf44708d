/*
 * Wraps the activity's WindowManager so float views can be added, moved and removed. Add failures
 * are logged instead of thrown, and update and remove skip views that are not attached.
 */
package com.lanrato.riversdk.core.floatview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * Adds the float views as windows of their own over the activity's window (no overlay permission
 * needed). Positions are window offsets from the top-left corner of the area below the status bar.
 */
public class SdkWindowManager {

    private static final String TAG = "SdkWindowManager";
    private final WindowManager mWindowManager;

    public SdkWindowManager(Activity activity) {
        this.mWindowManager = activity.getWindowManager();
    }

    public WindowManager.LayoutParams createLayoutParams(int width, int height) {
        // TYPE_APPLICATION ties the window to the activity. NOT_FOCUSABLE keeps keys and the
        // keyboard with the game, and NOT_TOUCH_MODAL passes touches outside the view to the
        // windows behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        // With TOP|LEFT gravity, x and y are offsets from the top-left corner, so a new view
        // starts at 0,0 in that corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;
        return params;
    }

    public void addView(View view, WindowManager.LayoutParams params) {
        // Errors such as adding to a finishing activity, or adding the same view twice, are caught
        // here; the view then stays unattached.
        try {
            mWindowManager.addView(view, params);
        } catch (Exception e) {
            LogHelper.e(TAG, "addView error:" + e.getMessage());
        }
    }

    public void updateViewLayout(View view, WindowManager.LayoutParams params) {
        // WindowManager throws for a view it does not hold, so an unattached view is skipped.
        if (view.getParent() != null) {
            mWindowManager.updateViewLayout(view, params);
        }
    }

    public void removeView(View view) {
        if (view != null && view.getParent() != null) {
            // removeViewImmediate detaches the view before it returns, so the view can be added
            // again right after.
            mWindowManager.removeViewImmediate(view);
        }
    }
}
