/*
 * Runs third-party logins and binds through the SDK's public API as a host game would. setUp
 * starts the local SdkServer, builds a bare Activity as the game, gets the "global" SDK instance,
 * waits for the init callback and points the SDK's domain settings at the server. Each test calls
 * a login or bind method, then answer or answerGoogle plays the person's choice and forwards the
 * result through sdk.onActivityResult. All calls share gameCallback, so code is set back to null
 * before each step whose callback is awaited.
 */
package com.lanrato.riversdk.global.login.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.RiverSDKApplication;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.model.SdkConfigKeys;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.functions.googleplay.login.GoogleActivity;
import com.lanrato.standin.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Third-party login and account bind as a game runs them through the SDK: the game calls the
 * SDK, a person answers the platform's sign-in screen, and the game's Activity hands the result
 * back to the SDK (the host forwards onActivityResult).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RiverSDKApplication.class)
public class ThirdPartySigninTest {

    private SdkServer server;
    private Activity game;
    private RiverSDKApi sdk;
    /**
     * Boxed so that null can mean no callback since the last reset.
     */
    private Integer code;
    private Map<String, String> result;

    /**
     * One callback for every SDK call: each result overwrites code and result.
     */
    private final SDKCallback gameCallback = new SDKCallback() {
        @Override
        public void onResult(int statusCode, Map<String, String> data) {
            code = statusCode;
            result = data;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = RiverSDKApi.getInstance("global");
        sdk.sqSDKInit(game, gameCallback);
        // Waits for the init callback, then clears code so later awaits see only the next
        // callback.
        await(() -> code != null);
        code = null;
        String[] host = server.host().split("\\.", 4);
        DataBundle settings = SdkInformation.getInstance().getDataBundle();
        settings.putStringData(SdkConfigKeys.SLD, host[0] + "." + host[1] + "." + host[2]);
        settings.putStringData(SdkConfigKeys.TLD, host[3]);
        settings.putStringData("RiverSDK.Scheme", "http");
    }

    @After
    public void tearDown() {
        // Leaves no logged-in user behind for the next test.
        sdk.sqSDKLogout(game, gameCallback);
        server.stop();
    }

    @Test
    public void googleLoginReachesTheGame() throws Exception {
        sdk.sqSDKGoogleLogin(game, gameCallback);
        GoogleActivity google = answerGoogle("alice@example.com", Activity.RESULT_OK);
        // GoogleActivity closes itself once it has set its result.
        assertTrue(google.isFinishing());
        assertLoggedIn("GOOGLE_TYPE");
    }

    /** The person backs out of Google's account chooser: the game hears Google's failure. */
    @Test
    public void cancelledSignInReportsFailure() throws Exception {
        sdk.sqSDKGoogleLogin(game, gameCallback);
        answerGoogle(null, Activity.RESULT_CANCELED);
        // 80003 and the Google login-fail string are what a cancelled chooser yields.
        assertEquals(Integer.valueOf(80003), code);
        assertEquals(ResourceUtils.getString(game, "r1_gp_login_fail"), result.get("msg"));
    }

    @Test
    public void facebookLoginReachesTheGame() throws Exception {
        sdk.sqSDKFacebookLogin(game, gameCallback);
        answer("bob", Activity.RESULT_OK);
        assertLoggedIn("FACEBOOK_TYPE");
    }

    @Test
    public void twitterLoginReachesTheGame() throws Exception {
        sdk.sqSDKTwitterLogin(game, gameCallback);
        answer("carol", Activity.RESULT_OK);
        assertLoggedIn("TWITTER_TYPE");
    }

    @Test
    public void lineLoginReachesTheGame() throws Exception {
        sdk.sqSDKLineLogin(game, gameCallback);
        answer("dave", Activity.RESULT_OK);
        assertLoggedIn("LINE_TYPE");
    }

    @Test
    public void naverLoginReachesTheGame() throws Exception {
        sdk.sqSDKNaverLogin(game, gameCallback);
        answer("erin", Activity.RESULT_OK);
        assertLoggedIn("NAVER_TYPE");
    }

    /** Without a LINE channel id or a Naver client id the call returns: no screen, no callback. */
    @Test
    public void lineAndNaverAreUnsupportedWhenOff() throws Exception {
        // PlatformInfo.configMap is static, so the current ids are saved here and put back in
        // finally for the other tests.
        PlatformInfo.PlatformConfig line = PlatformInfo.configMap.get(PlatformInfo.Platform.LINE);
        PlatformInfo.PlatformConfig naver = PlatformInfo.configMap.get(PlatformInfo.Platform.NAVER);
        String lineId = line.getAppId();
        String naverId = naver.getAppId();
        String naverSecret = naver.getApiKey();
        try {
            // LINE gets a null id and Naver an empty one, so both forms of "off" are covered.
            PlatformInfo.setAuthConfig(PlatformInfo.Platform.LINE, null, null);
            PlatformInfo.setAuthConfig(PlatformInfo.Platform.NAVER, "", null);
            sdk.sqSDKLineLogin(game, gameCallback);
            sdk.sqSDKNaverLogin(game, gameCallback);
            // Runs posted work before checking that no screen was started and no callback came.
            idle();
            assertNull(shadowOf(game).getNextStartedActivityForResult());
            assertNull(code);
        } finally {
            PlatformInfo.setAuthConfig(PlatformInfo.Platform.LINE, lineId, null);
            PlatformInfo.setAuthConfig(PlatformInfo.Platform.NAVER, naverId, naverSecret);
        }
    }

    /**
     * A guest binds a Facebook account: the bind callback's map shows it bound under the guest's
     * id, a Facebook login with it reaches the guest, and after unbinding the map shows it free.
     */
    @Test
    public void bindFacebookToGuestAndUnbind() throws Exception {
        sdk.sqSDKGuestLogin(game, gameCallback);
        await(() -> code != null);
        assertEquals(Integer.valueOf(1), code);
        // Kept to show that the bound account and later logins resolve to this same user.
        String guestId = result.get("userId");

        code = null;
        sdk.sqSDKBindPlatform(game, UserType.FACEBOOK_TYPE, gameCallback);
        answer("frank", Activity.RESULT_OK);
        assertEquals(Integer.valueOf(1), code);
        assertEquals("FACEBOOK_TYPE", result.get("userType"));
        assertEquals(guestId, result.get("userId"));
        // Bind flags come as "1" or "0" strings; fb_name is the account picked in answer.
        assertEquals("1", result.get("is_fb_bind"));
        assertEquals("frank", result.get("fb_name"));
        assertEquals("0", result.get("is_gp_bind"));
        assertEquals("0", result.get("is_tw_bind"));

        code = null;
        // Logging in with the bound Facebook account returns the guest's id, which proves the
        // bind.
        sdk.sqSDKFacebookLogin(game, gameCallback);
        answer("frank", Activity.RESULT_OK);
        assertEquals(guestId, result.get("userId"));

        code = null;
        // Unbinding opens no platform screen, so the callback is awaited directly.
        sdk.sqSDKUnbindPlatform(game, UserType.FACEBOOK_TYPE, gameCallback);
        await(() -> code != null);
        assertEquals(Integer.valueOf(1), code);
        assertEquals("0", result.get("is_fb_bind"));
        // After unbinding, the name is the empty string, not null.
        assertEquals("", result.get("fb_name"));
    }

    /**
     * Checks success, the given user type and a non-empty user id; an absent userId would throw
     * instead.
     */
    private void assertLoggedIn(String userType) {
        assertEquals(Integer.valueOf(1), code);
        assertEquals(userType, result.get("userType"));
        assertFalse(result.get("userId").isEmpty());
    }

    /** The person picks account (null: none) on the platform screen the SDK opened on the game. */
    private void answer(String account, int resultCode) throws Exception {
        // Waits because the SDK may start its screen only after posted work runs; peek leaves the
        // intent for the get below.
        await(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        // The request code is taken from the started screen, so the SDK receives the same code it
        // asked with.
        sdk.onActivityResult(game, screen.requestCode, resultCode, accountIntent(account));
        await(() -> code != null);
    }

    /** Google's screen is the SDK's GoogleActivity, which opens the account chooser itself. */
    private GoogleActivity answerGoogle(String account, int resultCode) throws Exception {
        // Builds the GoogleActivity from the SDK's intent, lets it open the chooser, delivers the
        // person's answer to it, and then forwards GoogleActivity's own result code and intent to
        // the SDK.
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        GoogleActivity google = Robolectric.buildActivity(GoogleActivity.class, screen.intent).setup().get();
        idle();
        Intent chooser = shadowOf(google).getNextStartedActivityForResult().intent;
        shadowOf(google).receiveResult(chooser, resultCode, accountIntent(account));
        sdk.onActivityResult(game, screen.requestCode, shadowOf(google).getResultCode(),
                shadowOf(google).getResultIntent());
        await(() -> code != null);
        return google;
    }

    private static Intent accountIntent(String account) {
        // A null account gives no data intent, which is the case the cancel test uses.
        return account == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done (or 10 s pass). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // One more idle, so work posted by the last step runs before the caller checks.
        idle();
    }
}
