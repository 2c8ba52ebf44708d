/*
 * Runs the SDK's Google Play purchase and product-query calls end to end under Robolectric, with
 * PlayStoreTestHook holding the store's products and deciding whether the next purchase is paid.
 * Each test first calls start, which resets the hook, adds the one-time product gem_100 ("inapp")
 * and the subscription vip_month ("subs"), builds a PurchaseRun that may register and log in a
 * fresh account, and installs a signing key. Tests then buy through PurchaseRun and check the
 * status code and map the SDK's callback left on run, along with the dialogs and toasts that
 * Robolectric's shadows record. tearDown relies on start having set run.
 */
package com.lanrato.riversdk.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.android.billingclient.api.PlayStoreTestHook;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.RiverSDKApplication;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.purchase.view.PurchaseErrorTipDialog;
import com.lanrato.riversdk.core.resupply.manager.ResupplyManager;
import com.lanrato.riversdk.core.resupply.storage.PurchaseFileUtils;
import com.lanrato.standin.server.PurchaseRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** Google Play purchases as a game runs them, with the Play Store answering unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RiverSDKApplication.class)
public class GooglePlayPurchaseTest {

    /**
     * Set by start; its purchaseScreen is the GooglePlayV3Activity opened by the last buy, or null
     * when the SDK started no screen.
     */
    private PurchaseRun buyer;
    /**
     * Shortcut to buyer.run; run.code stays null until the SDK calls back, which is what the await
     * loops below watch for.
     */
    private GameRun run;

    /**
     * With login false no account is registered, so the SDK has no user: the toast test needs
     * this, and the SKU query still succeeds without one.
     */
    private void start(boolean login) throws Exception {
        // Reset comes before the products are added, so each test starts with only the two
        // products added here.
        PlayStoreTestHook.reset();
        PlayStoreTestHook.addProduct("gem_100", "inapp", "$0.99");
        PlayStoreTestHook.addProduct("vip_month", "subs", "$4.99");
        // The suffix is nanoTime modulo 100000, e.g. 12345678901 gives "buyer78901", so runs
        // register differently named accounts.
        buyer = new PurchaseRun("googlePlay", "buyer" + System.nanoTime() % 100000, login);
        run = buyer.run;
        // The app's licence key, against which the SDK checks the store's purchase signatures.
        SdkInformation.getInstance().getConfigMap().putData("GOOGLE_API_KEY", PlayStoreTestHook.newSigningKey());
    }

    /**
     * setDeliveryDown is called statically on PurchaseRoutes, so switching it back here keeps a
     * down delivery from carrying into the next test.
     */
    @After
    public void tearDown() {
        PurchaseRoutes.setDeliveryDown(false);
        run.server.stop();
    }

    /** Unpaid: the flow ends in the store, the game gets 20030 and the localized tip is shown whole. */
    @Test
    public void unpaidPurchaseReportsFailureWithLocalizedTip() throws Exception {
        start(true);
        buyer.buyAndWait("gem_100", 1);
        // The expected text is the localized cancel string after "[1]"; one value checks both the
        // callback message and the dialog's text.
        String tip = "[1]" + ResourceUtils.getString(run.game, "r1_gp_user_canceled");
        assertEquals(Integer.valueOf(20030), run.code);
        assertEquals(tip, run.result.get("msg"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PurchaseErrorTipDialog);
        assertEquals(tip, contentOf(dialog));
        // The dialog must be 280 dp wide in pixels: density 1.0 gives 280, density 2.0 gives 560.
        assertEquals(Math.round(280 * run.game.getResources().getDisplayMetrics().density), dialog.getWindow().getDecorView().getWidth());
    }

    /** A product the store does not know fails at the product query (20010). */
    @Test
    public void unknownProductFailsAtQuery() throws Exception {
        start(true);
        buyer.buyAndWait("no_such_product", 1);
        assertEquals(Integer.valueOf(20010), run.code);
        assertEquals(ResourceUtils.getString(run.game, "r1_gp_product_id_not_exists"), run.result.get("msg"));
    }

    /**
     * buy is used instead of buyAndWait because no callback comes here; purchaseScreen is null
     * since no activity was started.
     */
    @Test
    public void notLoggedInShowsLoginToast() throws Exception {
        start(false);
        buyer.buy("gem_100", 1);
        assertEquals(ResourceUtils.getString(run.game, "g1_toast_login_info"), ShadowToast.getTextOfLatestToast());
        assertNull(buyer.purchaseScreen);
        assertNull(run.code);
    }

    /** Paid (arranged by the test): delivered to the server, consumed, success with the product id. */
    @Test
    public void paidPurchaseIsDeliveredConsumedAndReported() throws Exception {
        start(true);
        PlayStoreTestHook.payNext("gem_100");
        buyer.buyAndWait("gem_100", 1);
        assertEquals(Integer.valueOf(1), run.code);
        assertEquals("gem_100", run.result.get("productId"));
        // No "inapp" purchase is still owned, showing that the delivered purchase was consumed.
        assertEquals(0, PlayStoreTestHook.ownedCount("inapp"));
        // The purchase screen has closed itself once the result was reported.
        assertTrue(buyer.purchaseScreen.isFinishing());
    }

    /**
     * Purchase type 2 marks a subscription; only success and the product id are checked, not
     * consumption.
     */
    @Test
    public void paidSubscriptionIsDelivered() throws Exception {
        start(true);
        PlayStoreTestHook.payNext("vip_month");
        buyer.buyAndWait("vip_month", 2);
        assertEquals(Integer.valueOf(1), run.code);
        assertEquals("vip_month", run.result.get("productId"));
    }

    @Test
    public void skuDetailsComeFromTheStore() throws Exception {
        start(false);
        // Holds the status code and data from the callback, since the anonymous class can only
        // write into an effectively final array.
        final Object[] got = new Object[2];
        run.api.sqSDKRequestGoogleSkuDetail(run.game, Arrays.asList("gem_100"), new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> data) {
                got[0] = statusCode;
                got[1] = data.get("data");
            }
        });
        GameRun.await(() -> got[0] != null);
        assertEquals(1, got[0]);
        // The "data" value is a JSON string keyed by product id whose values are JSON strings
        // themselves, hence the two parses.
        JSONObject details = new JSONObject(new JSONObject((String) got[1]).getString("gem_100"));
        assertEquals("$0.99", details.getString("price"));
    }

    /**
     * Paid while the delivery is down: the resupply dialog retries and the purchase is kept on
     * disk; at the next start and role report it is found and delivered.
     */
    @Test
    public void undeliveredPurchaseIsResuppliedAtNextRoleReport() throws Exception {
        start(true);
        PurchaseRoutes.setDeliveryDown(true);
        PlayStoreTestHook.payNext("gem_100");
        // buy, not buyAndWait, because the resupply dialog has to be confirmed before the callback
        // arrives.
        buyer.buy("gem_100", 1);
        String purchaseTip = ResourceUtils.getString(run.game, "r1_sdk_purchase_resupply_tips");
        GameRun.await(() -> isShowing(purchaseTip));
        confirm(purchaseTip);
        GameRun.await(() -> run.code != null);
        // After the failed delivery exactly one purchase is kept on disk.
        assertEquals(1, PurchaseFileUtils.loadAllPurchaseInfo(run.game).size());

        PurchaseRoutes.setDeliveryDown(false);
        // Called directly to take the place of an app start before the role report.
        ResupplyManager.getInstance().restoreQueue(run.game);
        // The role report is what leads the SDK to show the in-game resupply tip for the kept
        // purchase.
        run.api.sqSDKReportServerCode(run.game, "s1", "role1", "Hero");
        String inGameTip = ResourceUtils.getString(run.game, "r1_sdk_ingame_resupply_tips");
        GameRun.await(() -> isShowing(inGameTip));
        confirm(inGameTip);
        // Waits until delivery has removed the kept purchase; on timeout the assertion below
        // fails.
        GameRun.await(() -> PurchaseFileUtils.loadAllPurchaseInfo(run.game).isEmpty());
        assertTrue(PurchaseFileUtils.loadAllPurchaseInfo(run.game).isEmpty());
    }

    /**
     * Returns null when the dialog has no tv_content view, so isShowing then yields false.
     */
    private String contentOf(Dialog dialog) {
        TextView text = dialog.findViewById(ResourceUtils.getResourceId(run.game, "tv_content"));
        return text == null ? null : text.getText().toString();
    }

    /**
     * True only for the latest dialog, when it is showing and its text equals content exactly.
     */
    private boolean isShowing(String content) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && content.equals(contentOf(dialog));
    }

    /**
     * Asserts first, so a missing or different dialog fails here instead of tapping a button in
     * some other dialog.
     */
    private void confirm(String content) {
        assertTrue(isShowing(content));
        run.tapInLatestDialog("tv_confirm");
    }
}
