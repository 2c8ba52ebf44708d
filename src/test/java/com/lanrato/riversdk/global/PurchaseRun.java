package com.lanrato.riversdk.global;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.purchase.activity.GooglePlayV3Activity;

import org.robolectric.Robolectric;

/**
 * A game's purchase run on top of GameRun: a registered, logged-in user, the store the app is
 * set to, and the purchase screen the SDK opens.
 */
final class PurchaseRun {

    final GameRun run;
    GooglePlayV3Activity purchaseScreen;

    PurchaseRun(String store, String account, boolean login) throws Exception {
        run = new GameRun();
        SdkInformation.getInstance().getDataBundle().putStringData("RiverSDK.Store", store);
        if (login) {
            run.autoLogin();
            run.tapInLatestDialog("btn_accept");
            run.openLoginScreen();
            run.code = null;
            run.registerOnScreen(account, "secret1");
            // The SDK ignores a second call within a second of the last one.
            Thread.sleep(1100);
        }
    }

    /** The game buys productId; the purchase screen the SDK opens is started as Android would. */
    void buy(String productId, int purchaseType) {
        run.api.sqSDKInAppPurchase(run.game, "role1", "Hero", "10", "s1", productId, "cp-1", "", "remark",
                purchaseType, run.callback());
        Intent started = shadowOf(run.game).getNextStartedActivity();
        purchaseScreen = started == null ? null
                : Robolectric.buildActivity(GooglePlayV3Activity.class, started).setup().get();
    }

    void buyAndWait(String productId, int purchaseType) throws InterruptedException {
        buy(productId, purchaseType);
        GameRun.await(() -> run.code != null);
    }
}
