/*
 * Checks that SDKCallbackProxy passes a status code through to the wrapped SDKCallback when the
 * result map is null, and that no dialog opens for a code without a message.
 */
package com.lanrato.riversdk.core.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SDKCallbackProxyTest {

    /** A result with no map and a code without a message reaches the game; no tip shows. */
    @Test
    public void resultWithoutMapShowsNoTip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the anonymous callback write out the code it receives.
        final int[] got = {0};
        new SDKCallbackProxy(new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> result) {
                got[0] = statusCode;
            }
        }, activity).onResult(7, null);
        assertEquals(7, got[0]);
        // ShadowDialog records the dialogs shown during the test, so null means none was shown.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
