/*
 * Checks how RiverDataMonitor sends events to AppsFlyer, Firebase Analytics and Adjust, and how it
 * tracks foreground, background and play time through the activity lifecycle. It also checks how
 * web operations are recorded and reported through WebOperationTrackManager and WebOperationsDao,
 * and how remote config drives the dollar event. setUp clears the singletons by reflection and
 * sets the proxy's application before init, so each test starts with a new monitor. Work on SDK
 * background threads is waited for by await, which polls a Callable until it returns non-null.
 * Events are read back from each library's tracked-event list.
 */
package com.lanrato.riversdk.core.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.firebase.remoteconfig.RemoteConfigManager;
import com.lanrato.riversdk.core.firebase.token.FirebaseTokenManager;
import com.lanrato.riversdk.core.monitor.dao.EventDao;
import com.lanrato.riversdk.core.monitor.dao.WebOperationsDao;
import com.lanrato.riversdk.core.monitor.listener.ITrackEventListener;
import com.lanrato.riversdk.core.monitor.model.WebOperationNode;
import com.lanrato.riversdk.common.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class RiverDataMonitorTest {

    private Application app;
    private RiverDataMonitor monitor;

    @Before
    public void setUp() throws Exception {
        // The singletons outlive a test; each test starts the monitor afresh, as an app start does.
        for (Class<?> c : new Class<?>[]{RiverDataMonitor.class, WebOperationsDao.class, WebOperationTrackManager.class}) {
            // Clearing each static "instance" field drops the object an earlier test left behind.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // The host's start hands the SDK its Application first.
        Field application = RiverSDKApplicationProxy.class.getDeclaredField("application");
        application.setAccessible(true);
        application.set(null, app);
        monitor = RiverDataMonitor.getInstance();
        monitor.init(app);
    }

    @Test
    public void sdkEventReachesEveryDefaultBackendWithPublicParams() throws Exception {
        monitor.trackLoginCallback("success");

        // AppsFlyer logs SDK events under the common name "custom_sdk_func". The SDK event's own
        // name is the key inside the value map, and it holds a JSON string of the parameters that
        // includes the public "sdkVersion" field.
        Map.Entry<String, Map<String, Object>> af = last(AppsFlyerLib.getInstance().getTrackedEvents());
        assertEquals("custom_sdk_func", af.getKey());
        String afJson = (String) af.getValue().get("login_callback");
        assertTrue(afJson, afJson.contains("\"type\":\"success\"") && afJson.contains("\"sdkVersion\""));

        // Firebase gets the same event as flat Bundle fields: eventName, type and sdkVersion.
        Bundle fb = lastFirebase("custom_sdk_func");
        assertEquals("login_callback", fb.getString("eventName"));
        assertEquals("success", fb.getString("type"));
        assertTrue(fb.containsKey("sdkVersion"));

        // Adjust events are polled for because the test waits for them to appear. The newest event
        // is accepted only once its eventName callback parameter is "login_callback".
        AdjustEvent adjust = await(() -> {
            List<AdjustEvent> events = Adjust.getTrackedEvents();
            AdjustEvent e = events.isEmpty() ? null : last(events);
            return e != null && "login_callback".equals(e.getCallbackParameters().get("eventName")) ? e : null;
        });
        // SDK events carry this Adjust token, and the game-event test expects a different one.
        assertEquals("sdk0ev", adjust.getEventToken());
        assertEquals("custom_sdk_func", adjust.getCallbackParameters().get("eventType"));
        assertTrue(adjust.getCallbackParameters().get("eventValue").contains("\"type\":\"success\""));
    }

    @Test
    public void gameEventGoesToAppsFlyerFirebaseAndAdjustGameToken() throws Exception {
        // A game event keeps its own name and passes its key and value as given.
        monitor.trackGameEvent("level_up", "level", "10");

        Map.Entry<String, Map<String, Object>> af = last(AppsFlyerLib.getInstance().getTrackedEvents());
        assertEquals("level_up", af.getKey());
        assertEquals("10", af.getValue().get("level"));
        // Firebase logs this event under the name "level", with the value in a field of the same
        // name.
        assertEquals("10", lastFirebase("level").getString("level"));
        AdjustEvent adjust = await(() -> {
            List<AdjustEvent> events = Adjust.getTrackedEvents();
            AdjustEvent e = events.isEmpty() ? null : last(events);
            return e != null && "level_up".equals(e.getCallbackParameters().get("eventType")) ? e : null;
        });
        assertEquals("gam0ev", adjust.getEventToken());
        // For game events Adjust carries the event name in eventType and the key in eventName, the
        // reverse of the SDK event's layout.
        assertEquals("level", adjust.getCallbackParameters().get("eventName"));
        assertEquals("10", adjust.getCallbackParameters().get("eventValue"));
    }

    @Test
    public void foregroundBackgroundAndPlayTimeAreTracked() throws Exception {
        // Creating and resuming an activity logs a "custom_sdk_ui" event named after the
        // activity's class.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals("Activity", lastFirebase("custom_sdk_ui").getString("eventName"));

        Field f = RiverDataMonitor.class.getDeclaredField("mTrackPlayTimeHandler");
        f.setAccessible(true);
        // Advances the play-time handler's looper by three minutes of virtual time, firing the
        // delayed work due in that span. The last statistics event must then be "play_time" with
        // status "0".
        shadowOf(((Handler) f.get(monitor)).getLooper()).idleFor(Duration.ofMinutes(3));
        Bundle playTime = lastFirebase("custom_sdk_statistics");
        assertEquals("play_time", playTime.getString("eventName"));
        assertEquals("0", playTime.getString("status"));

        // Pausing and stopping the only activity counts as going to background, and restarting and
        // resuming it counts as coming back.
        controller.pause().stop();
        assertEquals("app_background", lastFirebase("custom_sdk_statistics").getString("eventName"));
        controller.restart().resume();
        assertEquals("app_foreground", lastFirebase("custom_sdk_statistics").getString("eventName"));
    }

    /** Leaving before the first periodic report saves the time played, not the whole epoch. */
    @Test
    public void backgroundBeforeTheFirstReportSavesTheTimePlayed() throws Exception {
        // The activity goes to background right after it starts, before any periodic report could
        // run.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        long saved = EventDao.getInstance().getThroughTimeInPeroid(app);
        // A value under a minute shows that the saved figure is time played and not a wall-clock
        // time such as System.currentTimeMillis.
        assertTrue(String.valueOf(saved), saved < 60000);
    }

    @Test
    public void webOperationsAreRecordedThenReportedByType() throws Exception {
        WebOperationTrackManager manager = WebOperationTrackManager.getInstance();
        // Each operation is JSON with a type, an event and an optional extentParam.
        manager.addOperation("{\"type\":\"store\",\"event\":\"open\"}");
        manager.addOperation("{\"type\":\"store\",\"event\":\"pay\",\"extentParam\":\"card\"}");
        // Querying a minute ahead of now catches every stored row, and the wait ends once both
        // rows are written.
        await(() -> WebOperationsDao.getInstance().queryListBefore(System.currentTimeMillis() + 60000).size() == 2 ? true : null);

        manager.reportExistedOperations();
        Bundle report = await(() -> {
            Bundle b = lastFirebase("custom_sdk_ui");
            return b != null && "store".equals(b.getString("eventName")) ? b : null;
        });
        // Operations of one type are reported together as a list, with "event|extentParam" where
        // an extra param is present.
        assertEquals("[open, pay|card]", report.getString("operations"));
        // The reported rows are then deleted from the table.
        await(() -> WebOperationsDao.getInstance().queryListBefore(System.currentTimeMillis() + 60000).isEmpty() ? true : null);
    }

    /** An operation recorded while stored or live ones are being reported is kept for the next report. */
    @Test
    public void operationRecordedDuringAReportIsKept() throws Exception {
        WebOperationTrackManager manager = WebOperationTrackManager.getInstance();
        // left stored by an earlier run; "buy" comes in on this thread while it is reported
        WebOperationsDao.getInstance().insert(new WebOperationNode("store", "open", "", TimeUtils.formatTime(System.currentTimeMillis() - 1000)));
        // While "[open]" is being reported, "buy" is added on this same thread.
        addWhileReporting("[open]", "{\"type\":\"shop\",\"event\":\"buy\"}", false);
        manager.reportExistedOperations();
        await(() -> {
            List<WebOperationNode> rows = WebOperationsDao.getInstance().queryListBefore(System.currentTimeMillis() + 60000);
            // After the report, only the "shop" row added during it is left.
            return rows.size() == 1 && "shop".equals(rows.get(0).getType()) ? true : null;
        });
        assertTrue(manager.existOperations());

        // "pay" comes in on another thread while the live "shop" list is reported
        Thread adder = addWhileReporting("[buy]", "{\"type\":\"shop\",\"event\":\"pay\"}", true);
        manager.reportOperations();
        // Waits for the adding thread to finish before checking what is pending.
        await(() -> adder.getState() == Thread.State.TERMINATED ? true : null);
        assertTrue(manager.existOperations());
        // The next report must carry "[pay]" alone.
        manager.reportOperations();
        assertEquals("[pay]", await(() -> {
            Bundle b = lastFirebase("custom_sdk_ui");
            return b != null && "[pay]".equals(b.getString("operations")) ? b : null;
        }).getString("operations"));
    }

    /** Adds an operation once, from within the report of the given operations. */
    private Thread addWhileReporting(final String reported, final String operation, final boolean otherThread) {
        // Makes the listener act on the first matching report only.
        final AtomicBoolean once = new AtomicBoolean();
        final Thread adder = new Thread(() -> WebOperationTrackManager.getInstance().addOperation(operation));
        monitor.registerTrackEventListener(new ITrackEventListener() {
            @Override
            public void onTrack(String eventName, Map<String, Object> properties) {
                // String.valueOf turns the operations property into text such as "[open]" for the
                // match.
                if (reported.equals(String.valueOf(properties.get("operations"))) && !once.getAndSet(true)) {
                    if (!otherThread) {
                        // run() performs the add inline on the reporting thread rather than on a
                        // new thread.
                        adder.run();
                        return;
                    }
                    adder.start();
                    try {
                        // Waits up to 500 ms while the report is still in progress, so the add
                        // overlaps it.
                        adder.join(500);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        });
        return adder;
    }

    @Test
    public void fetchedRemoteConfigDrivesTheDollarEvent() throws Exception {
        // Publishes a remote config value under the app's config key before the activity starts:
        // the dollar event is on ("isWork" "1") with base "2".
        FirebaseRemoteConfig.publish(RemoteConfigManager.getConfigKey(app), "{\"dollarEvent\":{\"isWork\":\"1\",\"base\":\"2\"}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the SDK's onCreate task hands the fetched value over.
        FirebaseTokenManager.getInstance().fetchRemoteConfig(activity, new FirebaseTokenManager.FirebaseTokenCallback() {
            @Override
            public void onComplete(FirebaseRemoteConfig remoteConfig) {
                RemoteConfigManager.getInstance().setRemoteValue(app, remoteConfig.getString(RemoteConfigManager.getConfigKey(app)));
            }
        });
        // Counts the existing "one_dollar" events, so only those from this call are compared.
        final int before = count("one_dollar");

        monitor.trackNDollars(4.5f);
        // With base "2", the test expects three "one_dollar" events for 4.5. The later 200 ms
        // sleep then checks that no more arrive.
        await(() -> count("one_dollar") - before == 3 ? true : null);
        Thread.sleep(200);
        assertEquals(3, count("one_dollar") - before);
    }

    /**
     * Throws on an empty list, which is why the Adjust lookups check isEmpty first.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /**
     * Returns the latest Firebase event with this name, or null if none was logged.
     */
    private Bundle lastFirebase(String name) {
        Bundle found = null;
        for (Map.Entry<String, Bundle> e : FirebaseAnalytics.getInstance(app).getLoggedEvents()) {
            if (name.equals(e.getKey())) {
                found = e.getValue();
            }
        }
        return found;
    }

    /**
     * Counts the Firebase events logged under this name so far.
     */
    private int count(String name) {
        int n = 0;
        for (Map.Entry<String, Bundle> e : FirebaseAnalytics.getInstance(app).getLoggedEvents()) {
            if (name.equals(e.getKey())) {
                n++;
            }
        }
        return n;
    }

    /** Waits up to 5 s for work done on the SDK's background threads. */
    private static <T> T await(Callable<T> result) throws Exception {
        // 250 tries 20 ms apart give about 5 seconds.
        for (int i = 0; i < 250; i++) {
            T t = result.call();
            if (t != null) {
                return t;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
