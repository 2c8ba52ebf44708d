package com.lanrato.riversdk.global.purchase.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanrato.riversdk.core.purchase.view.PurchaseView;
import com.lanrato.riversdk.global.purchase.presenter.PurchasePresenterImpl;

/**
 * The purchase screen: a progress indicator while the purchase runs. It starts the purchase when
 * its activity is created.
 */
public class GlobalPurchaseView extends PurchaseView {

    public GlobalPurchaseView(Activity activity, Bundle bundle) {
        super(activity, bundle);
        presenter = new PurchasePresenterImpl();
        addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        purchase(activity);
    }
}
