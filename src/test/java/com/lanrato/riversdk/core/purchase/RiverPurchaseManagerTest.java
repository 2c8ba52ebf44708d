package com.lanrato.riversdk.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RiverPurchaseManagerTest {

    /** The component checker refuses a platform that has no purchase handler. */
    @Test
    public void platformWithoutHandlerIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Object[] got = new Object[2];
        new PurchaseRequest().setPlatform(PlatformInfo.Platform.TWITTER)
                .setCallback(new PurchaseCallback<Bundle>() {
                    @Override
                    public void onSuccess(Bundle data) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        got[0] = code;
                        got[1] = msg;
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(int code, String msg, Map<String, Object> extra) {
                    }
                })
                .purchase(activity);
        assertEquals(0, got[0]);
        assertTrue(String.valueOf(got[1]).contains("TWITTER jar is not found"));
    }
}
