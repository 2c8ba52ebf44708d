package com.lanrato.riversdk.core.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.adjust.sdk.Adjust;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void pushTokenIsFetchedAndHandedToAdjust() throws Exception {
        // The host's start hands the SDK its Application first.
        Field application = RiverSDKApplicationProxy.class.getDeclaredField("application");
        application.setAccessible(true);
        application.set(null, RuntimeEnvironment.getApplication());
        AnalyticsManager.getInstance().registerPushToken(RuntimeEnvironment.getApplication());

        final String[] token = new String[1];
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                token[0] = task.getResult();
            }
        });
        assertFalse(token[0].isEmpty());
        assertEquals(token[0], Adjust.getPushToken());
    }
}
