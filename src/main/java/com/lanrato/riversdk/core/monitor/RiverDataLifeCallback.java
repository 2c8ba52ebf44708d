/*
 * Decides whether the app as a whole is in the foreground by counting activities between
 * onActivityStarted and onActivityStopped, and reports the transitions to an AppStatusListener. A
 * stop caused by a configuration change sets a flag that makes the next start skip its increment,
 * so recreating an activity leaves the count unchanged. Foreground is announced from
 * onActivityResumed only while the device is interactive. Background is announced when an ordinary
 * stop brings the count to zero.
 */
package com.lanrato.riversdk.core.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import com.lanrato.riversdk.common.log.LogHelper;

public class RiverDataLifeCallback implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "RiverDataLifeCallback";


    private int foregroundActivityCount = 0;

    /**
     * Example: rotating the only activity stops it with isChangingConfigurations true, so the
     * count stays 1. The recreated activity's start then clears this flag instead of counting, and
     * the listener hears nothing.
     */
    private boolean isChangingConfigActivity = false;
    private boolean willSwitchToForeground = false;
    private boolean isForegroundNow = false;
    private boolean isLaunch = true;

    private AppStatusListener mAppStatusListener;


    public RiverDataLifeCallback(AppStatusListener l) {
        this.mAppStatusListener = l;
        LogHelper.i(TAG, "RiverDataLifeCallback init thread id=" + Thread.currentThread());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        LogHelper.d(TAG, "onActivityCreated" + getActivityName(activity));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogHelper.d(TAG, "onActivityDestroyed" + getActivityName(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogHelper.d(TAG, "onActivityPaused" + getActivityName(activity));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        LogHelper.d(TAG, "onActivitySaveInstanceState" + getActivityName(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogHelper.d(TAG, "onActivityStarted " + getActivityName(activity));
        // Besides a count of zero, the second test also re-arms the flag when activities are
        // started but the foreground was never announced, such as after a resume with the screen
        // off.
        if (foregroundActivityCount == 0 || !isForegroundNow) {
            willSwitchToForeground = true;
        }
        if (isChangingConfigActivity) {
            isChangingConfigActivity = false;
        } else {
            foregroundActivityCount++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogHelper.d(TAG, "onActivityResumed" + getActivityName(activity));

        // With the screen off the pending flag stays set, so a later resume while interactive
        // still announces the foreground.
        if (willSwitchToForeground && isInteractive(activity)) {

            isForegroundNow = true;
            LogHelper.d(TAG, "switch to foreground");

            mAppStatusListener.onForeground(isLaunch);
            // isLaunch is true only for the first announcement made by this callback instance.
            isLaunch = false;
        }

        if (isForegroundNow) {
            willSwitchToForeground = false;
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogHelper.d(TAG, "onActivityStopped" + getActivityName(activity));
        if (activity.isChangingConfigurations()) {
            isChangingConfigActivity = true;
        } else {
            foregroundActivityCount--;
            if (foregroundActivityCount == 0) {
                isForegroundNow = false;
                mAppStatusListener.onBackground();
            }
        }

    }


    /**
     * 是否事件交互状态
     */
    private boolean isInteractive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20 (KITKAT_WATCH); older versions fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return powerManager.isInteractive();
        } else {
            return powerManager.isScreenOn();
        }
    }


    private String getActivityName(Activity activity) {
        return activity.getClass().getCanonicalName();
    }

    public interface AppStatusListener {

        void onBackground();

        void onForeground(boolean isLaunch);
    }

}
