/*
 * Declares the hooks a PurchaseRequest carries as its listener. One builds the string parameters
 * for a store purchase, and two start a one-time purchase or a subscription, each reporting back
 * through a typed PurchaseCallback.
 */
package com.lanrato.riversdk.core.purchase;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.DeliverInfo;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.Map;

public interface PurchaseDelegate
{
    public Map<String, String> buildPurchaseParams(Context context, PurchaseInfo purchaseInfo, StorePurchaseData purchase);

    public void launchPurchase(Activity activity, PurchaseInfo purchaseInfo, PurchaseProductDetails productDetails, PurchaseCallback<OrderInfo> callback);

    /**
     * Also receives the previously held StorePurchaseData, and reports a DeliverInfo rather than
     * an OrderInfo.
     */
    public void launchSubscription(Activity activity, PurchaseInfo purchaseInfo, StorePurchaseData oldPurchase, PurchaseCallback<DeliverInfo> callback);

}
