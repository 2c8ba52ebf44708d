/*
 * Launches the store's subscription flow for the order and hands the resulting purchase to the
 * next step. A null order ends the run with 20030. Store failure, error or cancel end it through
 * StepCallback.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.app.Activity;

import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉起订阅流程，成功后将购买数据交给下一个action
 */
public class SubsPurchaseStep extends Action<OrderInfo> {

    public SubsPurchaseStep(String name) {
        super(name);
    }

    @Override
    public void execute(Chain chain, final OrderInfo orderInfo) {
        final ActionChain actionChain = (ActionChain) chain;
        if (orderInfo == null) {
            actionChain.callback.onFailure(20030, "launchSubscriptionFlow error! orderId is null!");
            return;
        }
        Activity activity = (Activity) actionChain.contextRef.get();
        actionChain.purchaseHandler.subscribe(activity, orderInfo, new StepCallback<StorePurchaseData>(actionChain) {
            @Override
            public void onSuccess(StorePurchaseData purchase) {
                // Later steps read the developer payload as the order id.
                if (StringUtils.isEmpty(purchase.getDeveloperPayload())) {
                    // The store's own payload is kept when present; only an empty one is filled
                    // in.
                    purchase.setDeveloperPayload(orderInfo.getOrderId());
                }
                // Wrapped in a one-item list so the next step gets the same List of
                // StorePurchaseData that QueryPurchasesStep passes on.
                List<StorePurchaseData> purchases = new ArrayList<>();
                purchases.add(purchase);
                actionChain.proceed(purchases);
            }
        });
    }
}
