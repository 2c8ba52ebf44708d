/*
 * Under Robolectric, traces ActivityUtils.isActivityValid through an activity's life. Null is
 * invalid, and a set-up activity is valid. After finish the activity is invalid, and it stays
 * invalid once destroyed.
 */
package com.lanrato.riversdk.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {

    @Test
    public void onlyALiveActivityIsValid() {
        assertFalse(ActivityUtils.isActivityValid(null));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertTrue(ActivityUtils.isActivityValid(activity));
        activity.finish();
        // Invalidity already starts at finish, before the controller destroys the activity.
        assertFalse(ActivityUtils.isActivityValid(activity));
        controller.destroy();
        assertFalse(ActivityUtils.isActivityValid(activity));
    }
}
