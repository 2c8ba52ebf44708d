package com.lanrato.riversdk.global;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.login.activity.SDKLoginActivity;
import com.lanrato.riversdk.core.model.SdkConfigKeys;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.global.floatview.FloatViewManager;
import com.lanrato.riversdk.global.model.GlobalUserInfo;
import com.lanrato.standin.server.SdkServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The game's side of a run: the SDK server stand-in named in the app's meta-data, the game's
 * Activity, the SDK initialised as the plug-in does it, and what a user taps.
 */
public final class GameRun {

    public final SdkServer server;
    public final Activity game;
    final RiverSDKApi api = RiverSDKApi.getInstance("global");
    Integer code;
    Map<String, String> result;
    SDKLoginActivity loginScreen;

    GameRun() throws Exception {
        this(true);
    }

    /** With sdkInit false, the SDK is left for the game's plug-ins to initialise. */
    public GameRun(boolean sdkInit) throws Exception {
        server = SdkServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        String[] host = server.host().split("\\.", 4);
        meta.putString(SdkConfigKeys.SLD, host[0] + "." + host[1] + "." + host[2]);
        meta.putString(SdkConfigKeys.TLD, host[3]);
        meta.putString("RiverSDK.Scheme", "http");
        // Each test is a fresh app start: the process-wide SDK state starts over.
        SdkInformation.getInstance().resetInitialized();
        clearSingleton(UserInformation.class);
        clearSingleton(GlobalUserInfo.class);
        clearSingleton(FloatViewManager.class);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        if (sdkInit) {
            init();
            // The SDK ignores a second login call within a second of the last one.
            Thread.sleep(1100);
        }
    }

    private static void clearSingleton(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    void init() throws InterruptedException {
        api.sqSDKInit(game, callback());
        await(() -> code != null);
    }

    SDKCallback callback() {
        code = null;
        result = null;
        return new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> data) {
                code = statusCode;
                result = data;
            }
        };
    }

    void autoLogin() {
        api.sqSDKAutoLogin(game, callback());
        idle();
    }

    /** Opens the login screen the SDK asked for, as Android would. */
    public SDKLoginActivity openLoginScreen() {
        Intent started = shadowOf(game).getNextStartedActivity();
        loginScreen = started == null ? null : Robolectric.buildActivity(SDKLoginActivity.class, started).setup().get();
        return loginScreen;
    }

    public View view(Activity activity, String idName) {
        return activity.findViewById(ResourceUtils.getResourceId(activity, idName));
    }

    View view(Dialog dialog, String idName) {
        return dialog.findViewById(ResourceUtils.getResourceId(dialog.getContext(), idName));
    }

    /** Types into the text field of the VerifyEditText with that id. */
    void type(String fieldId, String text) {
        EditText input = (EditText) view(loginScreen, fieldId).findViewById(ResourceUtils.getResourceId(game, "et_input_text"));
        input.setText(text);
    }

    public void tap(View view) {
        view.performClick();
        idle();
    }

    public void tapInLatestDialog(String idName) {
        tap(view(ShadowDialog.getLatestDialog(), idName));
    }

    /** Registers an account on the register page of the login screen; the user is then logged in. */
    void registerOnScreen(String account, String password) throws InterruptedException {
        tap(view(loginScreen, "tv_register"));
        type("vet_reg_account", account);
        type("vet_reg_password", password);
        type("vet_reg_confirm", password);
        tap(view(loginScreen, "btn_register"));
        await(() -> code != null);
    }

    void loginOnScreen(String account, String password) {
        type("vet_account", account);
        type("vet_password", password);
        tap(view(loginScreen, "btn_login"));
    }

    void logout() throws InterruptedException {
        api.sqSDKLogout(game, callback());
        await(() -> code != null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (or 10 s pass). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }
}
