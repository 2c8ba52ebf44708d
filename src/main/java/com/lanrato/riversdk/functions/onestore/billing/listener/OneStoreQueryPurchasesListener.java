/*
 * Relays a query of owned purchases to a PurchaseCallback and logs the product type the store
 * reports. A non-empty list is passed through. Null and empty lists both arrive as null. Every
 * error kind goes to OneStoreExceptionHandler with code 10001 and the label "Query Purchases".
 */
package com.lanrato.riversdk.functions.onestore.billing.listener;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.functions.onestore.billing.OneStoreExceptionHandler;
import com.valralio.iap.api.IapResult;
import com.valralio.iap.api.PurchaseClient;
import com.valralio.iap.api.PurchaseData;

import java.util.List;

public class OneStoreQueryPurchasesListener implements PurchaseClient.QueryPurchaseListener {

    public static final String LOG_TAG = "OneQueryPurchasesListener";

    private OneStoreExceptionHandler handler;
    private PurchaseCallback<List<PurchaseData>> callback;

    public OneStoreQueryPurchasesListener(OneStoreExceptionHandler handler, PurchaseCallback<List<PurchaseData>> callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<PurchaseData> purchaseDataList, String productType) {

        // productType is only logged; it is not passed on to the callback.
        LogHelper.d(LOG_TAG, "query purchase onSuccess, productType = " + productType);

        if (callback != null) {
            // A null and an empty list both yield onSuccess(null), so a receiver cannot tell them
            // apart. The handler's toStorePurchaseDataList turns that null into an empty list.
            if (purchaseDataList != null && purchaseDataList.size() > 0) {
                LogHelper.d(LOG_TAG, "query finished purchaseDataList size = " + purchaseDataList.size());
                callback.onSuccess(purchaseDataList);
            } else {
                callback.onSuccess(null);
            }
        }
    }

    @Override
    public void onError(IapResult iapResult) {
        if (handler != null) {
            // Without a handler, errors are dropped and the callback never hears of them.
            handler.handleError(10001, "Query Purchases", iapResult, callback);
        }
    }

    @Override
    public void onErrorRemoteException() {
        if (handler != null) {
            handler.handleRemoteException(10001, "Query Purchases", callback);
        }
    }

    @Override
    public void onErrorSecurityException() {
        if (handler != null) {
            handler.handleSecurityException(10001, "Query Purchases", callback);
        }
    }

    @Override
    public void onErrorNeedUpdateException() {
        if (handler != null) {
            handler.handleNeedUpdateException(10001, "Query Purchases", callback);
        }
    }
}
