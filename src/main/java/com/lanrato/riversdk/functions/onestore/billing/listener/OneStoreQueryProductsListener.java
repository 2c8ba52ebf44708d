/*
 * Relays a product-details query to a PurchaseCallback. The list is passed through as received,
 * including null or empty. The handler's fetchInventory and queryProductDetails turn a null or
 * empty list into failure 20010. Error kinds go to OneStoreExceptionHandler.
 */
package com.lanrato.riversdk.functions.onestore.billing.listener;

import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.functions.onestore.billing.OneStoreExceptionHandler;
import com.valralio.iap.api.IapResult;
import com.valralio.iap.api.ProductDetail;
import com.valralio.iap.api.PurchaseClient;

import java.util.List;

public class OneStoreQueryProductsListener implements PurchaseClient.QueryProductsListener {

    public static final String LOG_TAG = "OneQueryProductsListener";

    private OneStoreExceptionHandler handler;
    private PurchaseCallback<List<ProductDetail>> callback;

    public OneStoreQueryProductsListener(OneStoreExceptionHandler handler, PurchaseCallback<List<ProductDetail>> callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<ProductDetail> productDetails) {
        if (callback != null) {
            // No check on the list here, so an empty or null result still arrives at onSuccess.
            callback.onSuccess(productDetails);
        }
    }

    @Override
    public void onError(IapResult iapResult) {
        if (handler != null) {
            // Uses code 10001 and the label "Query Purchases", the same pair
            // OneStoreQueryPurchasesListener uses, so handler output is identical for both
            // queries.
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
