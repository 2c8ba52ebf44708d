package com.lanrato.riversdk.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.lanrato.riversdk.common.utils.ChannelUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.RiverSDKApplication;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.model.SdkConfigKeys;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.webveiew.WebViewActivity;
import com.lanrato.riversdk.global.floatview.GameHelperActivity;
import com.lanrato.riversdk.global.floatview.view.GlobalFloatView;
import com.lanrato.riversdk.global.floatview.view.GlobalHiddenBar;
import com.lanrato.riversdk.global.login.storage.GlobalLoginDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The float logo and the game helper, run as the game and a user run them: a login on the SDK's
 * screen, the game's role report, then touches on the logo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RiverSDKApplication.class)
public class GlobalFloatViewTest {

    private GameRun run;

    @Before
    public void setUp() throws Exception {
        run = new GameRun();
    }

    @After
    public void tearDown() {
        // The game's activity goes, as at the end of a run: the SDK releases the logo with it.
        run.api.onDestroy(run.game);
        run.server.stop();
    }

    /** The logo shows only after the role report, and follows the game's pause and resume. */
    @Test
    public void logoAppearsAfterRoleReport() throws Exception {
        login();
        assertNull(window(GlobalFloatView.class));
        reportRole();
        assertEquals(View.VISIBLE, window(GlobalFloatView.class).getVisibility());

        run.api.onPause(run.game);
        assertEquals(View.GONE, window(GlobalFloatView.class).getVisibility());
        run.api.onResume(run.game);
        assertEquals(View.VISIBLE, window(GlobalFloatView.class).getVisibility());
    }

    /** RiverSDK.ShowFloatView off, or the stored "never show", keeps the logo away. */
    @Test
    public void settingsKeepLogoAway() throws Exception {
        login();
        SdkInformation.getInstance().getDataBundle().putBoolData(SdkConfigKeys.SHOW_FLOAT_VIEW, false);
        run.api.sqSDKReportServerCode(run.game, "s1", "r1", "Knight", "1", "0", "0");
        GameRun.await(() -> false);
        assertNull(window(GlobalFloatView.class));

        SdkInformation.getInstance().getDataBundle().putBoolData(SdkConfigKeys.SHOW_FLOAT_VIEW, true);
        GlobalLoginDao.getInstance().saveFloatViewNeverShow(run.game, true);
        run.api.sqSDKReportServerCode(run.game, "s1", "r1", "Knight", "1", "0", "0");
        GameRun.await(() -> false);
        assertNull(window(GlobalFloatView.class));
    }

    /** A tap on the logo opens the role's float menu page. */
    @Test
    public void tapOpensMenuPage() throws Exception {
        login();
        reportRole();
        while (shadowOf(run.game).getNextStartedActivity() != null) {
            // drop what the login started
        }
        GlobalFloatView logo = window(GlobalFloatView.class);
        touch(logo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(logo, MotionEvent.ACTION_UP, 10, 10);

        Intent page = shadowOf(run.game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = Uri.decode(Uri.decode(page.getStringExtra("URL")));
        assertTrue(url, url.contains(run.server.baseUrl() + "platform/float.html#/menu?roleId=r1"));
    }

    /**
     * Dragged onto the hidden bar the logo hides, stays hidden over a resume, and comes back on the
     * next role report at a side edge, where a tap opens the menu.
     */
    @Test
    public void dragHidesAndBarBringsItBack() throws Exception {
        login();
        reportRole();
        GlobalFloatView logo = window(GlobalFloatView.class);
        GlobalHiddenBar bar = window(GlobalHiddenBar.class);
        int centre = run.game.findViewById(android.R.id.content).getWidth() / 2;

        touch(logo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(logo, MotionEvent.ACTION_MOVE, centre + 10, 10);
        assertEquals(View.VISIBLE, bar.getVisibility());
        touch(logo, MotionEvent.ACTION_UP, centre + 10, 10);
        assertEquals(View.GONE, logo.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());

        run.api.onPause(run.game);
        run.api.onResume(run.game);
        assertEquals(View.GONE, logo.getVisibility());

        reportRole();
        assertEquals(View.VISIBLE, logo.getVisibility());
        while (shadowOf(run.game).getNextStartedActivity() != null) {
            // drop what the login started
        }
        touch(logo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(logo, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(WebViewActivity.class.getName(), shadowOf(run.game).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A drag down the screen, released away from the hidden bar, only moves the logo: no menu
     * opens. A turn of the device while the logo lies hidden on the bar keeps it hidden.
     */
    @Test
    public void dragIsNoTapAndTurnKeepsHiddenLogo() throws Exception {
        login();
        reportRole();
        while (shadowOf(run.game).getNextStartedActivity() != null) {
            // drop what the login started
        }
        GlobalFloatView logo = window(GlobalFloatView.class);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) logo.getLayoutParams();
        int top = ChannelUtils.getStatusBarHeight(run.game);
        int height = run.game.findViewById(android.R.id.content).getHeight();
        screenTouch(logo, MotionEvent.ACTION_DOWN, at.x + 10, at.y + top + 10);
        screenTouch(logo, MotionEvent.ACTION_MOVE, at.x + 10, top + height / 2);
        screenTouch(logo, MotionEvent.ACTION_UP, at.x + 10, top + height / 2);
        assertEquals(height / 2 - 10, at.y);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertNull(shadowOf(run.game).getNextStartedActivity());

        int centre = run.game.findViewById(android.R.id.content).getWidth() / 2;
        touch(logo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(logo, MotionEvent.ACTION_MOVE, centre + 10, 10);
        touch(logo, MotionEvent.ACTION_UP, centre + 10, 10);
        assertEquals(View.GONE, logo.getVisibility());
        Configuration turned = new Configuration(run.game.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        logo.dispatchConfigurationChanged(turned);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, logo.getVisibility());
    }

    /** Logout takes the logo and its bar off the screen. */
    @Test
    public void logoutRemovesLogo() throws Exception {
        login();
        reportRole();
        run.logout();
        assertEquals(Integer.valueOf(1), run.code);
        assertNull(window(GlobalFloatView.class));
        assertNull(window(GlobalHiddenBar.class));
    }

    /** The game helper needs a login, then a role; each missing one has its own toast. */
    @Test
    public void gameHelperNeedsLoginAndRole() throws Exception {
        run.api.sqSDKOpenGameHelper(run.game);
        GameRun.idle();
        assertEquals(ResourceUtils.getString(run.game, "g1_toast_login_info"), ShadowToast.getTextOfLatestToast());

        login();
        run.api.sqSDKOpenGameHelper(run.game);
        GameRun.idle();
        assertEquals(ResourceUtils.getString(run.game, "g1_toast_choose_role_info"), ShadowToast.getTextOfLatestToast());

        reportRole();
        while (shadowOf(run.game).getNextStartedActivity() != null) {
            // drop what the login started
        }
        run.api.sqSDKOpenGameHelper(run.game);
        Intent helper = shadowOf(run.game).getNextStartedActivity();
        assertNotNull(helper);
        assertEquals(GameHelperActivity.class.getName(), helper.getComponent().getClassName());
    }

    /**
     * The role, server and login name that the game reported reach tracked events and the FAQ and
     * game-helper pages alike, over a resume and an app restart; the pages carry the set language.
     */
    @Test
    public void roleServerAndAccountReachEventsAndPages() throws Exception {
        login();
        reportRole();
        run.api.sqSDKSetLocalLanguage(run.game, 8);
        carriesRoleServerAndAccount(true);

        run.api.onPause(run.game);
        run.api.onResume(run.game);
        Thread.sleep(300);
        carriesRoleServerAndAccount(true);

        run.server.stop();
        run = new GameRun();
        carriesRoleServerAndAccount(false);
    }

    private void carriesRoleServerAndAccount(boolean language) throws Exception {
        run.api.sqSDKTrackGameEvent("level_up", "level", "2");
        List<AdjustEvent> tracked = Adjust.getTrackedEvents();
        Map<String, String> event = tracked.get(tracked.size() - 1).getCallbackParameters();
        assertEquals("r1 Knight s1 floater", event.get("roleId") + " " + event.get("roleName") + " " + event.get("serverId") + " " + event.get("loginAccount"));

        while (shadowOf(run.game).getNextStartedActivity() != null) {
            // drop what was started before
        }
        run.api.sqSDKPresentFAQView(run.game, new ShowViewCallback() {
            @Override
            public void onViewShow() {
            }

            @Override
            public void onViewDismiss() {
            }
        });
        Uri faq = Uri.parse(shadowOf(run.game).getNextStartedActivity().getStringExtra("URL"));
        assertEquals("floater s1", faq.getQueryParameter("loginName") + " " + faq.getQueryParameter("serverId"));
        assertEquals("r1 Knight s1 floater", pageFields(faq, "roleId", "roleName", "serverId", "userName"));

        run.api.sqSDKOpenGameHelper(run.game);
        Activity helper = Robolectric.buildActivity(GameHelperActivity.class, shadowOf(run.game).getNextStartedActivity()).setup().get();
        Uri menu = Uri.parse(shadowOf(helper).getNextStartedActivity().getStringExtra("URL"));
        assertEquals("floater s1", menu.getQueryParameter("loginName") + " " + menu.getQueryParameter("serverId"));
        assertEquals("r1 Knight s1 floater", pageFields(menu, "roleId", "roleName", "serverId", "userName"));
        if (language) {
            assertEquals("ko-KR ko-KR", pageFields(menu, "language", "appLanguage"));
        }
    }

    /** The named fields of the page that a direct-login URL forwards to. */
    private static String pageFields(Uri login, String... names) {
        Uri page = Uri.parse(login.getQueryParameter("forward").replaceFirst("#/\\w+", ""));
        StringBuilder fields = new StringBuilder();
        for (String name : names) {
            fields.append(fields.length() == 0 ? "" : " ").append(page.getQueryParameter(name));
        }
        return fields.toString();
    }

    private void login() throws Exception {
        run.autoLogin();
        run.tapInLatestDialog("btn_accept");
        run.openLoginScreen();
        run.registerOnScreen("floater", "secret9");
        assertEquals(Integer.valueOf(1), run.code);
    }

    private void reportRole() throws Exception {
        run.api.sqSDKReportServerCode(run.game, "s1", "r1", "Knight", "1", "0", "0");
        GameRun.await(() -> window(GlobalFloatView.class) != null && window(GlobalFloatView.class).getVisibility() == View.VISIBLE);
    }

    private <T extends View> T window(Class<T> type) {
        ShadowWindowManagerImpl windows = Shadow.extract(run.game.getWindowManager());
        for (View view : windows.getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /** A touch at a screen point, seen by the logo at that point less its window's place. */
    private void screenTouch(View logo, int action, float rawX, float rawY) {
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) logo.getLayoutParams();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        event.offsetLocation(-at.x, -at.y - ChannelUtils.getStatusBarHeight(run.game));
        logo.dispatchTouchEvent(event);
        event.recycle();
        GameRun.idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        GameRun.idle();
    }
}
