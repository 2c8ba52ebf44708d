/*
 * Checks RiverSDKApi.getInstance for the "global" code: it gives a GlobalSDKApi and the same
 * object on every call. A Huawei login, which that flavour has no code for, must answer the game's
 * SDKCallback rather than throw.
 */
package com.lanrato.riversdk.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.global.GlobalSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SDKApiBaseTest {

    @Test
    public void globalCodeGivesOneGlobalSDKApi() {
        RiverSDKApi api = RiverSDKApi.getInstance("global");
        assertTrue(api instanceof GlobalSDKApi);
        // assertSame checks identity, so a second call that built a fresh instance would fail
        // here.
        assertSame(api, RiverSDKApi.getInstance("global"));
    }

    /** Huawei has no code in the global flavour: the game hears it through errorCallback. */
    @Test
    public void platformWithoutCodeAnswersThroughErrorCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 0 takes the status code and slot 1 the "msg" entry of the result map; the expected
        // answer is 0 with a "not supported" message.
        final Object[] got = new Object[2];
        RiverSDKApi.getInstance("global").sqSDKHuaweiLogin(activity, new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> result) {
                got[0] = statusCode;
                got[1] = result.get("msg");
            }
        });
        assertEquals(0, got[0]);
        assertTrue(String.valueOf(got[1]).contains("not supported"));
    }
}
