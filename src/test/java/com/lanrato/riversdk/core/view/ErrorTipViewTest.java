/*
 * Shows an ErrorTipView with three texts and checks that it is the latest dialog and that the
 * third text lands in tv_tip. It then taps tv_ok and expects the dialog to close.
 */
package com.lanrato.riversdk.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ErrorTipViewTest {

    @Test
    public void showsItsTextsInItsLayoutAndClosesOnOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ErrorTipView view = new ErrorTipView(activity).setText("错误码：3", "failed", "Try again later");
        view.show();

        // assertSame shows the ErrorTipView is itself the Dialog that was shown.
        assertSame(view, ShadowDialog.getLatestDialog());
        // Ids are resolved by name at run time through ResourceUtils, so a renamed layout id fails
        // here rather than at compile time.
        TextView tip = view.findViewById(ResourceUtils.getResourceId(activity, "tv_tip"));
        assertEquals("Try again later", tip.getText().toString());
        assertTrue(view.isShowing());
        view.findViewById(ResourceUtils.getResourceId(activity, "tv_ok")).performClick();
        assertFalse(view.isShowing());
    }
}
