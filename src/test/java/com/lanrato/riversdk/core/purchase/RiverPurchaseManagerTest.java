/*
 * Robolectric tests of the purchase flow. A request for a platform with no purchase handler must
 * fail through its callback, and a presenter's cancel must clear its busy flag. A delivery step in
 * an action chain must go on once, carrying every errored purchase, only after all deliveries have
 * answered, whatever order they answer in. Each test builds its own objects, and the first and
 * third need a live Activity built by Robolectric.
 */
package com.lanrato.riversdk.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.action.Action;
import com.lanrato.riversdk.core.purchase.action.ActionChain;
import com.lanrato.riversdk.core.purchase.action.DeliverAction;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.DeliverInfo;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RiverPurchaseManagerTest {

    /** The component checker refuses a platform that has no purchase handler. */
    @Test
    public void platformWithoutHandlerIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 0 receives the failure code and slot 1 the message; an array lets the anonymous
        // callback write back, since captured locals must be effectively final.
        final Object[] got = new Object[2];
        new PurchaseRequest().setPlatform(PlatformInfo.Platform.TWITTER)
                .setCallback(new PurchaseCallback<Bundle>() {
                    @Override
                    public void onSuccess(Bundle data) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        got[0] = code;
                        got[1] = msg;
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(int code, String msg, Map<String, Object> extra) {
                    }
                })
                .purchase(activity);
        // The checks run straight after purchase returns, with no looper idling, so the failure is
        // expected to be reported before purchase returns: code 0 and a message naming the
        // platform.
        assertEquals(0, got[0]);
        assertTrue(String.valueOf(got[1]).contains("TWITTER jar is not found"));
    }

    /** A cancel leaves the presenter no longer busy. */
    @Test
    public void cancelEndsTheBusyState() {
        com.lanrato.riversdk.global.purchase.presenter.PurchasePresenterImpl presenter = new com.lanrato.riversdk.global.purchase.presenter.PurchasePresenterImpl();
        // Setting the busy flag directly tests cancel without starting a real purchase.
        presenter.setProcessing(true);
        presenter.cancel();
        assertFalse(presenter.isProcessing());
    }

    /** Two deliveries fail, the last one's answer first: the run goes on with both, once. */
    @Test
    public void deliveryErrorsAnsweredOutOfOrderAllGoOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each delivery callback is kept so the test can answer them later in an order it chooses;
        // two entries are expected, one per purchase passed in below.
        final List<PurchaseCallback<DeliverInfo>> deliveries = new ArrayList<>();
        // Records the size of the list the next action receives on each call, so the expected [2]
        // means exactly one call carrying both errored purchases.
        final List<Integer> goneOnWith = new ArrayList<>();
        PurchaseRequest request = new PurchaseRequest().setPurchaseInfo(new PurchaseInfo()).setListener(new PurchaseDelegate() {
            @Override
            public Map<String, String> buildPurchaseParams(Context context, PurchaseInfo info, StorePurchaseData purchase) {
                return null;
            }

            @Override
            public void launchPurchase(Activity activity, PurchaseInfo info, PurchaseProductDetails details, PurchaseCallback<OrderInfo> callback) {
            }

            @Override
            public void launchSubscription(Activity activity, PurchaseInfo info, StorePurchaseData purchase, PurchaseCallback<DeliverInfo> callback) {
                deliveries.add(callback);
            }
        });
        // DeliverAction sits at index 0, followed by an anonymous "Next" action that only records
        // how many errored purchases reached it.
        List<Action> actions = new ArrayList<Action>(Arrays.asList(new DeliverAction("DeliverAction"), new Action<List<StorePurchaseData>>("Next") {
            @Override
            public void execute(Chain chain, List<StorePurchaseData> errored) {
                goneOnWith.add(errored.size());
            }
        }));
        // Starting at index 0 runs DeliverAction first; the two GOOGLEPLAY purchases should each
        // lead to one launchSubscription call.
        new ActionChain(activity, actions, 0, null, request).proceed(Arrays.asList(
                new StorePurchaseData(PlatformInfo.Platform.GOOGLEPLAY), new StorePurchaseData(PlatformInfo.Platform.GOOGLEPLAY)));
        // The second delivery answers before the first. If the step went on after the first
        // answer, goneOnWith would hold 1. If it went on once per answer, it would hold two
        // entries instead of [2].
        deliveries.get(1).onError(500, "deliver failed", null);
        deliveries.get(0).onError(500, "deliver failed", null);
        assertEquals(Arrays.asList(2), goneOnWith);
    }
}
