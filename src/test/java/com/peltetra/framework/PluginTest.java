package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.PlayStoreTestHook;
import com.appsflyer.AppsFlyerLib;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.tracking.SdkTrackerManager;
import com.lanrato.riversdk.global.GameRun;
import com.lanrato.standin.server.LoginRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The plug-ins as the host runs them (see ExampleHost): a fresh app start per test, the
 * plug-ins loaded by class name, results as the host receives them.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    private final ExampleHost host = new ExampleHost();
    private UserSq37games user;
    private IAPOnlineSq37games iap;

    @Before
    public void setUp() throws Exception {
        freshWrapper();
        host.startGame();
        user = (UserSq37games) host.load(ExampleHost.USER);
        iap = (IAPOnlineSq37games) host.load(ExampleHost.IAP);
        host.awaitResults(1);
    }

    @After
    public void tearDown() {
        host.run.server.stop();
    }

    private static void freshWrapper() throws Exception {
        clear(Sq37gamesWrapper.class, "mInstance");
        // The install report task would keep the previous app's context and parameters.
        clear(SdkTrackerManager.class, "reportTask");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private void login() throws InterruptedException {
        int before = host.codes.size();
        // The SDK ignores a second login call within a second of the last one.
        Thread.sleep(1100);
        user.login();
        host.loginAsGuest();
        assertEquals(2, host.awaitResults(before + 1));
    }

    /** The plug-in that starts the SDK hears the outcome in its own code: user 0, IAP 5, share 0. */
    @Test
    public void initReportsPerPlugIn() throws Exception {
        assertEquals(Integer.valueOf(0), host.codes.get(0));
        freshWrapper();
        host.load(ExampleHost.IAP);
        assertEquals(5, host.awaitResults(2));
        freshWrapper();
        host.load(ExampleHost.SHARE);
        assertEquals(0, host.awaitResults(3));
    }

    /** Once inited, another plug-in's init returns at once: no second SDK init, no result. */
    @Test
    public void secondInitReturnsAtOnce() throws Exception {
        host.load(ExampleHost.SHARE);
        host.load(ExampleHost.USER);
        Thread.sleep(200);
        GameRun.idle();
        assertEquals(1, host.codes.size());
        assertTrue(Sq37gamesWrapper.getInstance().isInited());
    }

    /**
     * Login reports 2 with the user id the SDK gave; logout ends the SDK's login and the plug-in's,
     * so the next pay logs in first.
     */
    @Test
    public void loginThenLogoutThenPayLogsInFirst() throws Exception {
        login();
        String userId = UserInformation.getInstance().getUserId();
        assertFalse(userId.isEmpty());
        assertEquals(userId, user.getUserID());
        assertTrue(host.lastMsg.contains("pid=" + userId));
        user.logout();
        GameRun.await(() -> !UserInformation.getInstance().isLoggedIn());
        assertFalse(UserInformation.getInstance().isLoggedIn());
        assertFalse(user.isLogined());
        assertEquals("", user.getUserIDWithPrefix());

        Thread.sleep(1100);
        iap.payForProduct(ExampleHost.product("gem_100"));
        // The person takes a moment on the login screen: the SDK drops a pay within a second of the login call.
        GameRun.idle();
        Thread.sleep(1100);
        host.loginAsGuest();
        host.openStartedScreen();
        assertEquals(1, host.awaitResults(3));
        assertTrue(user.isLogined());
    }

    /** Account switch logs out, reports 15, then a new login reports 2. */
    @Test
    public void accountSwitchReports15ThenLogin() throws Exception {
        login();
        Thread.sleep(1100);
        user.accountSwitch();
        assertEquals(15, host.awaitResults(3));
        host.loginAsGuest();
        assertEquals(2, host.awaitResults(4));
    }

    /** Pay: a missing field reports 4, an unpaid purchase 1, a paid one 0. */
    @Test
    public void payReports4Then1Then0() throws Exception {
        PlayStoreTestHook.reset();
        PlayStoreTestHook.addProduct("gem_100", "inapp", "$0.99");
        // The app's licence key, against which the SDK checks the store's purchase signatures.
        SdkInformation.getInstance().getConfigMap().putData("GOOGLE_API_KEY", PlayStoreTestHook.newSigningKey());
        login();
        Hashtable<String, String> missing = ExampleHost.product("gem_100");
        missing.remove("Role_Name");
        iap.payForProduct(missing);
        assertEquals(4, host.awaitResults(3));

        Thread.sleep(1100);
        iap.payForProduct(ExampleHost.product("gem_100"));
        host.openStartedScreen();
        assertEquals(1, host.awaitResults(4));

        Thread.sleep(1100);
        PlayStoreTestHook.payNext("gem_100");
        iap.payForProduct(ExampleHost.product("gem_100"));
        host.openStartedScreen();
        assertEquals(0, host.awaitResults(5));
    }

    /** Where the device writes decimals with a comma, the order still gets the total with a dot. */
    @Test
    public void payTotalHasDotInCommaLocale() throws Exception {
        login();
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Hashtable<String, String> product = ExampleHost.product("gem_100");
            product.put("Product_Count", "2");
            Thread.sleep(1100);
            iap.payForProduct(product);
            host.openStartedScreen();
            assertEquals("1.98", product.get("Product_Price"));
            assertEquals(1, host.awaitResults(3));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void shareReports23() throws Exception {
        ShareSq37games share = (ShareSq37games) host.load(ExampleHost.SHARE);
        share.share(host.shareInfo());
        assertEquals(23, host.awaitResults(2));
    }

    /** "completed_login" reaches the role report (server), "custom" the tracking code (AppsFlyer). */
    @Test
    public void logEventReachesRoleReportAndTracking() throws Exception {
        login();
        AnalyticsSq37games analytics = (AnalyticsSq37games) host.load(ExampleHost.ANALYTICS);
        int reports = LoginRoutes.roleReports().size();
        analytics.logEvent("completed_login", ExampleHost.role());
        GameRun.await(() -> LoginRoutes.roleReports().size() > reports);
        assertEquals("r1", LoginRoutes.roleReports().get(reports).get("roleId"));

        analytics.logEvent("custom", ExampleHost.custom("level_up"));
        List<Map.Entry<String, Map<String, Object>>> tracked = AppsFlyerLib.getInstance().getTrackedEvents();
        Map.Entry<String, Map<String, Object>> last = tracked.get(tracked.size() - 1);
        assertEquals("level_up", last.getKey());
        assertEquals("10", last.getValue().get("level"));
    }

    /** The Activity's new intent, forwarded by the host, reaches the SDK's deep-link handling. */
    @Test
    public void lifecycleForwardingReachesTheSdk() {
        IActivityCallback lifecycle = PluginWrapper.getActivityCallback();
        lifecycle.onStart();
        lifecycle.onResume();
        lifecycle.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://gift/7")));
        assertEquals("game://gift/7", UserInformation.getInstance().getDeeplinkUrl());
        lifecycle.onPause();
        lifecycle.onStop();
    }
}
