package com.lanrato.riversdk.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.RiverSDKApplication;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.view.MessageDialog;
import com.lanrato.riversdk.global.login.view.PrivacyDialog;
import com.lanrato.riversdk.global.login.view.RefusePrivacyDialog;
import com.lanrato.riversdk.global.login.view.WelcomeDialog;
import com.lanrato.standin.server.LoginRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Init and login of the global flavour, run as the game and a user run them: through
 * RiverSDKApi.getInstance("global"), tapping the SDK's screens, against the SDK server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RiverSDKApplication.class)
public class GlobalLoginTest {

    private GameRun run;

    @Before
    public void setUp() throws Exception {
        run = new GameRun();
    }

    @After
    public void tearDown() {
        run.server.stop();
    }

    /** Init reports success with the keys the plug-in reads. */
    @Test
    public void initReportsSuccessWithKeys() {
        assertEquals(Integer.valueOf(1), run.code);
        assertEquals(run.game.getPackageName(), run.result.get("packageName"));
        assertEquals("131", run.result.get("gid"));
        assertEquals("global", run.result.get("ptCode"));
        assertTrue(run.result.containsKey("pid"));
        assertTrue(run.result.containsKey("device"));
    }

    /**
     * The consent shows at its panel's width with its tips whole at the default language; accepting
     * it goes on to the login screen, once and for all.
     */
    @Test
    public void acceptingPrivacyGoesOnToLogin() throws Exception {
        run.autoLogin();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        assertEquals(dp(300), privacy.getWindow().getDecorView().getWidth());
        assertFalse(textOf(privacy).contains("%"));
        run.tapInLatestDialog("btn_accept");
        assertNotNull(run.openLoginScreen());

        Thread.sleep(1100);
        run.autoLogin();
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(run.openLoginScreen());
    }

    /** Refusing (close, then confirm the refusal) stops: no login screen, no answer to the game. */
    @Test
    public void refusingPrivacyStops() {
        run.autoLogin();
        run.tapInLatestDialog("iv_close_btn");
        Dialog refuse = ShadowDialog.getLatestDialog();
        assertTrue(refuse instanceof RefusePrivacyDialog);
        run.tapInLatestDialog("btn_confirm");
        assertFalse(refuse.isShowing());
        assertNull(run.openLoginScreen());
        assertNull(run.code);
    }

    /** A registered account logs in with its password and gets the user id it registered with. */
    @Test
    public void registerThenAccountLogin() throws Exception {
        enterLoginScreen();
        run.registerOnScreen("river01", "secret1");
        assertEquals(Integer.valueOf(1), run.code);
        String userId = run.result.get("userId");
        assertEquals("NORMAL_TYPE", run.result.get("userType"));

        run.logout();
        run.api.sqSDKPresentLoginView(run.game, run.callback());
        run.openLoginScreen();
        run.loginOnScreen("river01", "secret1");
        GameRun.await(() -> run.code != null);
        assertEquals(Integer.valueOf(1), run.code);
        assertEquals(userId, run.result.get("userId"));
        assertTrue(UserInformation.getInstance().isLoggedIn());
    }

    /** A wrong password shows the server's message; the login screen stays and the game waits. */
    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        enterLoginScreen();
        run.registerOnScreen("river02", "secret2");
        run.logout();
        run.api.sqSDKPresentLoginView(run.game, run.callback());
        run.openLoginScreen();

        run.loginOnScreen("river02", "nope");
        GameRun.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message instanceof MessageDialog);
        assertTrue(message.isShowing());
        assertTrue(textOf(message).contains("wrong password"));
        assertFalse(run.loginScreen.isFinishing());
        assertNull(run.code);
        assertFalse(UserInformation.getInstance().isLoggedIn());
    }

    /** The guest button logs in a guest account. */
    @Test
    public void guestLogin() throws Exception {
        enterLoginScreen();
        ViewGroup buttons = (ViewGroup) run.view(run.loginScreen, "ll_authorized_login");
        run.tap(buttons.getChildAt(0).findViewById(ResourceUtils.getResourceId(run.game, "rl_login")));
        GameRun.await(() -> run.code != null);
        assertEquals(Integer.valueOf(1), run.code);
        assertEquals("ANYNOMOUS_TYPE", run.result.get("userType"));
        assertFalse(run.result.get("userId").isEmpty());
        assertFalse(run.result.get("sign").isEmpty());
    }

    /** Once logged in, the next auto login takes the stored account without any screen. */
    @Test
    public void autoLoginWithStoredAccount() throws Exception {
        enterLoginScreen();
        run.registerOnScreen("river03", "secret3");
        String userId = run.result.get("userId");

        Thread.sleep(1100);
        run.autoLogin();
        GameRun.await(() -> run.code != null);
        assertEquals(Integer.valueOf(1), run.code);
        assertEquals(userId, run.result.get("userId"));
        assertNull(run.openLoginScreen());
    }

    /** The welcome banner, the size of its text, greets the user, then goes and closes the login screen. */
    @Test
    public void welcomeDialogShowsAndGoes() throws Exception {
        enterLoginScreen();
        run.registerOnScreen("river04", "secret4");
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome instanceof WelcomeDialog);
        assertTrue(welcome.isShowing());
        assertEquals("Welcome back, river04", textOf(welcome));
        assertEquals(run.view(welcome, "tv_welcome").getWidth() + dp(32), welcome.getWindow().getDecorView().getWidth());

        GameRun.await(() -> !welcome.isShowing());
        assertFalse(welcome.isShowing());
        assertTrue(run.loginScreen.isFinishing());
    }

    /** An account whose name holds a hyphen is listed whole: picked from the list, it logs in. */
    @Test
    public void hyphenatedAccountPickedFromListLogsIn() throws Exception {
        enterLoginScreen();
        run.registerOnScreen("ann-lee", "secret7");
        String userId = run.result.get("userId");
        run.logout();
        run.api.sqSDKPresentLoginView(run.game, run.callback());
        run.openLoginScreen();
        ((ListView) run.view(run.loginScreen, "lv_account_list")).performItemClick(null, 0, 0);
        run.tap(run.view(run.loginScreen, "btn_login"));
        GameRun.await(() -> run.code != null);
        assertEquals(Integer.valueOf(1), run.code);
        assertEquals(userId, run.result.get("userId"));
    }

    /** Logout while logged out answers 0 "not logged in"; after a login it logs the user out. */
    @Test
    public void logout() throws Exception {
        run.logout();
        assertEquals(Integer.valueOf(0), run.code);
        assertEquals(ResourceUtils.getString(run.game, "g1_toast_login_info"), run.result.get("msg"));

        enterLoginScreen();
        run.registerOnScreen("river05", "secret5");
        run.logout();
        assertEquals(Integer.valueOf(1), run.code);
        assertFalse(UserInformation.getInstance().isLoggedIn());
        // A logged-out account does not log in by itself.
        Thread.sleep(1100);
        run.autoLogin();
        assertNotNull(run.openLoginScreen());
    }

    /** The role report reaches the server with the logged-in user and the role. */
    @Test
    public void reportServerCodeReportsRole() throws Exception {
        enterLoginScreen();
        run.registerOnScreen("river06", "secret6");
        String userId = run.result.get("userId");

        int before = LoginRoutes.roleReports().size();
        run.api.sqSDKReportServerCode(run.game, "s7", "r42", "Hero", "10", "3", "500");
        GameRun.await(() -> LoginRoutes.roleReports().size() > before);
        Map<String, String> report = LoginRoutes.roleReports().get(LoginRoutes.roleReports().size() - 1);
        assertEquals(userId, report.get("userId"));
        assertEquals("s7", report.get("gameServerId"));
        assertEquals("r42", report.get("roleId"));
        assertEquals("Hero", report.get("roleName"));
        assertEquals("r42", UserInformation.getInstance().getRoleId());
    }

    /** Setting the language switches the SDK's resources and the terms page to that language. */
    @Test
    public void setLanguage() throws Exception {
        run.api.sqSDKSetLocalLanguage(run.game, 2);
        assertEquals("en", run.game.getApplicationContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertFalse(termsUrl().endsWith("service/vn.html"));

        run.api.sqSDKSetLocalLanguage(run.game, 6);
        assertEquals(6, UserInformation.getInstance().getLanguage());
        assertEquals("vi", run.game.getApplicationContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(termsUrl().endsWith("service/vn.html"));
    }

    private String termsUrl() throws Exception {
        Thread.sleep(1100);
        run.api.sqSDKPresentLoginView(run.game, run.callback());
        run.openLoginScreen();
        run.tap(run.view(run.loginScreen, "tv_terms"));
        return shadowOf(run.loginScreen).getNextStartedActivity().getStringExtra("URL");
    }

    /** Auto login with nothing stored: the consent is accepted and the login screen opens. */
    private void enterLoginScreen() {
        run.autoLogin();
        run.tapInLatestDialog("btn_accept");
        run.openLoginScreen();
        run.code = null;
    }

    private int dp(int dp) {
        return Math.round(dp * run.game.getResources().getDisplayMetrics().density);
    }

    private static String textOf(Dialog dialog) {
        return findText(dialog.getWindow().getDecorView());
    }

    private static String findText(android.view.View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
