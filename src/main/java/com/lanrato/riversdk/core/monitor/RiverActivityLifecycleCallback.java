package com.lanrato.riversdk.core.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Reports every Activity that comes to the screen as a shown UI. The monitor drops the names on
 * its ignore list.
 */
public class RiverActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        RiverDataMonitor.getInstance().trackUIShow(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
