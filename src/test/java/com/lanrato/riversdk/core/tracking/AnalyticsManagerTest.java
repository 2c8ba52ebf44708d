/*
 * Two tracking checks. One sets the SDK's Application by reflection, as the host's start would,
 * then registers for a push token and expects a non-empty Firebase token equal to the one Adjust
 * holds. The other builds a temporary APK whose only asset is an event-types file with valid JSON
 * but no events, and points a Context at it. It expects AdjustEventTracker to give a null token
 * without throwing, and resets the tracker singleton before and after.
 */
package com.lanrato.riversdk.core.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.adjust.sdk.Adjust;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanrato.riversdk.common.utils.AssetUtils;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void pushTokenIsFetchedAndHandedToAdjust() throws Exception {
        // The host's start hands the SDK its Application first.
        Field application = RiverSDKApplicationProxy.class.getDeclaredField("application");
        application.setAccessible(true);
        // A static field, so it is set with a null target.
        application.set(null, RuntimeEnvironment.getApplication());
        AnalyticsManager.getInstance().registerPushToken(RuntimeEnvironment.getApplication());

        final String[] token = new String[1];
        // token[0] is read right after, with no idling, so the test expects the listener to have
        // run before addOnCompleteListener returns.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                token[0] = task.getResult();
            }
        });
        assertFalse(token[0].isEmpty());
        assertEquals(token[0], Adjust.getPushToken());
    }

    /** A token file that is valid JSON but lists no events gives no token, and the lookup does not throw. */
    @Test
    public void tokenFileWithoutEventsGivesNoToken() throws Exception {
        File apk = File.createTempFile("tokens", ".apk");
        // An APK keeps assets under "assets/", so the AssetManager serves this entry under the
        // bare file name.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + AdjustEventTracker.EVENT_TYPES_FILE));
            // Only a version field: valid JSON that lists no events.
            zip.write("{\"version\":1}".getBytes(StandardCharsets.UTF_8));
        }
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // The wrapper returns this AssetManager, and getApplicationContext returns the wrapper
        // itself, so code that switches to the application context still reads the temporary APK.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        // Proves the asset is readable, so the null token below comes from the missing events and
        // not from a missing file.
        assertNotNull(AssetUtils.readAsset(AdjustEventTracker.EVENT_TYPES_FILE, context));

        Field instance = AdjustEventTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Cleared first so getInstance builds a tracker for this context, and again in finally so
        // it is not left behind for other tests.
        instance.set(null, null);
        try {
            AdjustEventTracker.getInstance().init(context);
            assertNull(AdjustEventTracker.getInstance().getEventToken(AdjustEventTracker.SDK_EVENT));
        } finally {
            instance.set(null, null);
        }
    }
}
