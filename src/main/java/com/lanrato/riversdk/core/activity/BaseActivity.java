/*
 * Sets up each activity that extends this class: the base context is wrapped through LocaleHelper
 * before creation, the locale is re-applied on every configuration change, and the requested
 * screen orientation is read from the UserInformation singleton during onCreate. The remaining
 * lifecycle overrides only forward to the superclass.
 */
package com.lanrato.riversdk.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanrato.riversdk.common.utils.ActivityHelper;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.util.LocaleHelper;

public class BaseActivity extends Activity {

    public static final String TAG = "BaseActivity";

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs after super so that the activity has already taken in the new configuration when
        // LocaleHelper re-applies its locale.
        LocaleHelper.updateLocale(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window setup is done before super.onCreate, so it comes ahead of the superclass's own
        // creation work.
        ActivityHelper.initWindow(this);
        super.onCreate(savedInstanceState);

        setScreenOrientation(UserInformation.getInstance().getScreenOrientation());
    }

    /**
     * Maps the stored orientation code to a requested orientation: -1 keeps the current one, 0 is
     * unspecified, 2 is sensor portrait and 3 is full sensor. Any other value goes to sensor
     * landscape, so 1 or 7 both give landscape.
     */
    protected void setScreenOrientation(int orientation) {
        switch (orientation) {
            case -1:
                // -1 leaves the current orientation unchanged
                break;

            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;

            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;

            case 3:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;

            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's base context is the one LocaleHelper.wrapContext returns, so resources
        // looked up through this activity already go through it before onCreate runs.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
