/*
 * Bridges the billing client's billing-supported check to a PurchaseCallback. Success calls
 * onSuccess with null, because there is no payload. Each failure kind goes to
 * OneStoreExceptionHandler with code 10000 and the label "Billing Supported". A null handler
 * silences all failures, and a null callback silences success.
 */
package com.lanrato.riversdk.functions.onestore.billing.listener;

import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.functions.onestore.billing.OneStoreExceptionHandler;
import com.valralio.iap.api.IapResult;
import com.valralio.iap.api.PurchaseClient;

public class OneStoreBillingSupportedListener implements PurchaseClient.BillingSupportedListener {

    public static final String LOG_TAG = "OneServiceConnectLisenter";

    private OneStoreExceptionHandler handler;
    /**
     * Raw-typed, so a callback of any type argument can be passed, and its onSuccess always
     * receives null.
     */
    private PurchaseCallback callback;
    public OneStoreBillingSupportedListener(OneStoreExceptionHandler handler, PurchaseCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onError(IapResult iapResult) {
        if (handler != null) {
            // The IapResult is handed on as given; code 10000 identifies this check to the
            // handler.
            handler.handleError(10000, "Billing Supported", iapResult, callback);
        }
    }

    @Override
    public void onErrorRemoteException() {
        if (handler != null) {
            handler.handleRemoteException(10000, "Billing Supported", callback);
        }
    }

    @Override
    public void onErrorSecurityException() {
        if (handler != null) {
            handler.handleSecurityException(10000, "Billing Supported", callback);
        }
    }

    @Override
    public void onErrorNeedUpdateException() {
        if (handler != null) {
            handler.handleNeedUpdateException(10000, "Billing Supported", callback);
        }
    }
}
