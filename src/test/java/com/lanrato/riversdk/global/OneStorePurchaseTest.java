/*
 * Runs ONE store purchases through the SDK with StoreAppTestHook deciding the store's answers.
 * setUp resets the hook, adds gem_100 priced "1100" and builds a logged-in PurchaseRun with the
 * store set to "oneStore". Tests compare the callback's code and msg, where msg carries the
 * store's IapResult as code and description. tearDown resets the hook again, so a login or service
 * setting switched off in a test is cleared.
 */
package com.lanrato.riversdk.global;

import static org.junit.Assert.assertEquals;

import com.lanrato.riversdk.core.RiverSDKApplication;
import com.valralio.iap.api.IapResult;
import com.valralio.iap.api.StoreAppTestHook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ONE store purchases: the app's store is "oneStore" and the store answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RiverSDKApplication.class)
public class OneStorePurchaseTest {

    private PurchaseRun buyer;
    private GameRun run;

    @Before
    public void setUp() throws Exception {
        StoreAppTestHook.reset();
        StoreAppTestHook.addProduct("gem_100", "1100");
        buyer = new PurchaseRun("oneStore", "one" + System.nanoTime() % 100000, true);
        run = buyer.run;
    }

    @After
    public void tearDown() {
        StoreAppTestHook.reset();
        run.server.stop();
    }

    /**
     * Gives "code:description", the form in which the SDK passes the store's result on to the
     * game.
     */
    private static String message(IapResult result) {
        return result.getCode() + ":" + result.getDescription();
    }

    @Test
    public void unpaidPurchaseReportsOneStoresMessage() throws Exception {
        buyer.buyAndWait("gem_100", 1);
        assertEquals(Integer.valueOf(20030), run.code);
        assertEquals(message(IapResult.RESULT_USER_CANCELED), run.result.get("msg"));
    }

    @Test
    public void paidPurchaseIsDeliveredAndConsumed() throws Exception {
        StoreAppTestHook.payNext("gem_100");
        buyer.buyAndWait("gem_100", 1);
        assertEquals(Integer.valueOf(1), run.code);
        assertEquals("gem_100", run.result.get("productId"));
        // Nothing remains owned, so the delivered purchase was consumed.
        assertEquals(0, StoreAppTestHook.ownedCount());
    }

    /** The store's own answers reach the game with the code of the step that met them. */
    @Test
    public void loginNeededAndServiceUnavailableReachTheGame() throws Exception {
        StoreAppTestHook.setLoggedIn(false);
        buyer.buyAndWait("gem_100", 1);
        // 10001 is the code of the login step, where the store asked for a login.
        assertEquals(Integer.valueOf(10001), run.code);
        assertEquals(message(IapResult.RESULT_NEED_LOGIN), run.result.get("msg"));

        StoreAppTestHook.setServiceAvailable(false);
        // Waits past one second, or the SDK would drop this second purchase call as too close to
        // the first.
        Thread.sleep(1100);
        buyer.buyAndWait("gem_100", 1);
        // 20000 is the code of the step that met the unavailable service, unlike the 10001 above.
        assertEquals(Integer.valueOf(20000), run.code);
        assertEquals(message(IapResult.RESULT_SERVICE_UNAVAILABLE), run.result.get("msg"));
    }
}
