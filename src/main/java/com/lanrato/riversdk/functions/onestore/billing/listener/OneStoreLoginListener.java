/*
 * Relays the store's login flow to a PurchaseCallback. Success calls onSuccess with null. Each
 * failure kind goes to OneStoreExceptionHandler with code 10002 and the label "Login". It has no
 * LOG_TAG and logs nothing itself.
 */
package com.lanrato.riversdk.functions.onestore.billing.listener;

import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.functions.onestore.billing.OneStoreExceptionHandler;
import com.valralio.iap.api.IapResult;
import com.valralio.iap.api.PurchaseClient;

public class OneStoreLoginListener implements PurchaseClient.LoginFlowListener {
    private OneStoreExceptionHandler handler;
    /**
     * Raw-typed, so any PurchaseCallback can be given; a null callback means a successful login
     * reports nothing.
     */
    private PurchaseCallback callback;

    public OneStoreLoginListener(OneStoreExceptionHandler handler, PurchaseCallback callback) {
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
            // Nothing reaches the callback when the handler is null, because every error path goes
            // through the handler.
            handler.handleError(10002, "Login", iapResult, callback);
        }
    }

    @Override
    public void onErrorRemoteException() {
        if (handler != null) {
            handler.handleRemoteException(10002, "Login", callback);
        }
    }

    @Override
    public void onErrorSecurityException() {
        if (handler != null) {
            handler.handleSecurityException(10002, "Login", callback);
        }
    }

    @Override
    public void onErrorNeedUpdateException() {
        if (handler != null) {
            handler.handleNeedUpdateException(10002, "Login", callback);
        }
    }
}
