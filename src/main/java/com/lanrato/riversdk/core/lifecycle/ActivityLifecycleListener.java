package com.lanrato.riversdk.core.lifecycle;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity lifecycle forwarded to an object that is not an Activity.
 */
public interface ActivityLifecycleListener {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
