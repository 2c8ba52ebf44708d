/*
 * Checks that the resupply prompt ResupplyManager shows for a purchase ignores Back and that
 * pressing Back fires none of the ResupplyCallback methods. The shared manager singleton is
 * started with a local URL, an order id and an empty parameter map.
 */
package com.lanrato.riversdk.core.resupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.lanrato.riversdk.core.resupply.callback.ResupplyCallback;
import com.lanrato.riversdk.core.resupply.manager.ResupplyManager;
import com.lanrato.riversdk.core.resupply.model.ResupplyPurchaseInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResupplyManagerTest {

    /** Back on the resupply prompt, which can't be cancelled, keeps it open and reports nothing. */
    @Test
    public void backOnThePromptReportsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback appends its own tag, so any report at all leaves the list non-empty.
        final List<String> heard = new ArrayList<>();
        ResupplyManager.getInstance().startPurchaseResupply(activity, new ResupplyPurchaseInfo("http://127.0.0.1/pay", "order1", new HashMap<String, String>()),
                new ResupplyCallback<JSONObject>() {
                    @Override
                    public void onContactService() {
                        heard.add("contact");
                    }

                    @Override
                    public void onResupplySuccess(JSONObject data) {
                        heard.add("success");
                    }

                    @Override
                    public void onResupplyCancel() {
                        heard.add("cancel");
                    }

                    @Override
                    public void onResupplyFailure(String msg) {
                        heard.add("failure");
                    }
                });
        // Runs the work queued on the main thread so the prompt is showing before ShadowDialog
        // fetches the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt can't be cancelled, so Back must leave it showing and add nothing to heard.
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
        assertEquals(new ArrayList<String>(), heard);
    }
}
