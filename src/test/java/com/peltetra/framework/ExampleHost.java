package com.peltetra.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.global.GameRun;
import com.lanrato.riversdk.global.login.view.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The host's part, as a game's plug-in framework does it (run: mvn -q test -Dtest=ExampleHost).
 * The app is the manifest's BuglyApplication; the game is a plain Activity. The framework loads
 * the four plug-ins by class name, forwards the Activity's lifecycle to the callback they set,
 * calls login, pay, share and logEvent, and prints every result it receives. Where a screen waits
 * for a person, it taps as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    static final String USER = "com.peltetra.framework.UserSq37games";
    static final String IAP = "com.peltetra.framework.IAPOnlineSq37games";
    static final String SHARE = "com.peltetra.framework.ShareSq37games";
    static final String ANALYTICS = "com.peltetra.framework.AnalyticsSq37games";

    GameRun run;
    final List<Integer> codes = new ArrayList<>();
    String lastMsg;

    /** The game is up, the SDK server stand-in runs and the app's setting names it. */
    void startGame() throws Exception {
        run = new GameRun(false);
        PluginWrapper.setResultListener((source, code, msg) -> {
            codes.add(code);
            lastMsg = msg;
            System.out.println(source.getClass().getSimpleName() + " -> " + code + " " + msg);
        });
    }

    Object load(String className) throws Exception {
        Object plugIn = Class.forName(className).getConstructor(Context.class).newInstance(run.game);
        GameRun.idle();
        return plugIn;
    }

    /** Waits until the host has received n results in all; returns the last code. */
    int awaitResults(int n) throws InterruptedException {
        for (int i = 0; i < 3 && codes.size() < n; i++) {
            GameRun.await(() -> codes.size() >= n);
        }
        return codes.isEmpty() ? -1 : codes.get(codes.size() - 1);
    }

    /** What a person does when asked to log in: accepts the privacy terms if shown, then plays as a guest. */
    void loginAsGuest() {
        GameRun.idle();
        if (ShadowDialog.getLatestDialog() instanceof PrivacyDialog && ShadowDialog.getLatestDialog().isShowing()) {
            run.tapInLatestDialog("btn_accept");
        }
        ViewGroup buttons = (ViewGroup) run.view(run.openLoginScreen(), "ll_authorized_login");
        run.tap(buttons.getChildAt(0).findViewById(ResourceUtils.getResourceId(run.game, "rl_login")));
    }

    /** Android starts the screen the SDK asked for (the purchase screen). */
    void openStartedScreen() throws Exception {
        GameRun.await(() -> shadowOf(run.game).peekNextStartedActivity() != null);
        Intent started = shadowOf(run.game).getNextStartedActivity();
        Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
    }

    static Hashtable<String, String> product(String productId) {
        Hashtable<String, String> info = new Hashtable<>();
        info.put("Product_Id", productId);
        info.put("Product_Name", "100 gems");
        info.put("Product_Price", "0.99");
        info.put("Product_Count", "1");
        info.put("Role_Id", "r1");
        info.put("Role_Name", "Ann");
        info.put("Role_Level", "10");
        info.put("Server_Id", "s1");
        return info;
    }

    Hashtable<String, String> shareInfo() throws Exception {
        File picture = new File(run.game.getCacheDir(), "screenshot.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        String description = "{\"Diff_Id\":\"1\",\"Pre_Pare\":\"" + picture.getPath()
                + "\",\"Server_Id\":\"s1\",\"Role_Id\":\"r1\",\"Role_Name\":\"Ann\"}";
        Hashtable<String, String> info = new Hashtable<>();
        info.put("data", "{\"description\":" + org.json.JSONObject.quote(description) + "}");
        return info;
    }

    static Hashtable<String, String> role() {
        Hashtable<String, String> event = new Hashtable<>();
        event.put("game_user_id", "r1");
        event.put("game_user_name", "Ann");
        event.put("level", "10");
        event.put("server_id", "s1");
        event.put("server_name", "S1");
        return event;
    }

    static Hashtable<String, String> custom(String name) {
        Hashtable<String, String> event = role();
        event.put("custom_event_name", name);
        event.put("other", "{\"eventValues\":\"level\",\"value\":\"10\"}");
        return event;
    }

    @Test
    public void run() throws Exception {
        startGame();
        UserSq37games user = (UserSq37games) load(USER);
        IAPOnlineSq37games iap = (IAPOnlineSq37games) load(IAP);
        ShareSq37games share = (ShareSq37games) load(SHARE);
        AnalyticsSq37games analytics = (AnalyticsSq37games) load(ANALYTICS);
        awaitResults(1);
        IActivityCallback lifecycle = PluginWrapper.getActivityCallback();
        lifecycle.onStart();
        lifecycle.onResume();

        user.login();
        loginAsGuest();
        awaitResults(2);
        System.out.println("user id: " + user.getUserIDWithPrefix());

        Thread.sleep(1100);
        iap.payForProduct(product("gem_100"));
        openStartedScreen();
        awaitResults(3);

        share.share(shareInfo());
        awaitResults(4);

        analytics.logEvent("completed_login", role());
        analytics.logEvent("custom", custom("level_up"));
        GameRun.idle();
        System.out.println("logEvent: completed_login, custom sent");

        lifecycle.onPause();
        lifecycle.onStop();
        lifecycle.onDestroy();
        run.server.stop();
    }
}
