/*
 * Relays the outcome of a purchase flow to a PurchaseCallback. A completed purchase is passed
 * through unchanged. A missing purchase is reported as failure 10003 with the undefined-error
 * message. Every error kind goes to OneStoreExceptionHandler with code 10003 and the label "Start
 * Purchase".
 */
package com.lanrato.riversdk.functions.onestore.billing.listener;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.functions.onestore.billing.OneStoreExceptionHandler;
import com.lanrato.riversdk.functions.onestore.billing.OneStoreMessages;
import com.valralio.iap.api.IapResult;
import com.valralio.iap.api.PurchaseClient;
import com.valralio.iap.api.PurchaseData;

public class OneStorePurchaseListener implements PurchaseClient.PurchaseFlowListener {

    public static final String LOG_TAG = "PurchaseListener";

    private OneStoreExceptionHandler handler;
    private PurchaseCallback<PurchaseData> callback;

    public OneStorePurchaseListener(OneStoreExceptionHandler handler, PurchaseCallback<PurchaseData> callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onSuccess(PurchaseData purchaseData) {
        // The else branch runs when either the data or the callback is null. The warning is logged
        // in both cases, while onFailure is sent only when a callback exists.
        if (purchaseData != null && callback != null) {
            callback.onSuccess(purchaseData);
        } else {
            LogHelper.w(LOG_TAG, "purchase onSuccess but purchaseData is null!");
            if (callback != null) {
                callback.onFailure(10003, OneStoreMessages.ERROR_UNDEFINED_MESSAGE);
            }
        }
    }

    @Override
    public void onError(IapResult iapResult) {
        if (handler != null) {
            // The IapResult goes to the handler unchanged, along with the callback it should
            // report to.
            handler.handleError(10003, "Start Purchase", iapResult, callback);
        }
    }

    @Override
    public void onErrorRemoteException() {
        if (handler != null) {
            handler.handleRemoteException(10003, "Start Purchase", callback);
        }
    }

    @Override
    public void onErrorSecurityException() {
        if (handler != null) {
            handler.handleSecurityException(10003, "Start Purchase", callback);
        }
    }

    @Override
    public void onErrorNeedUpdateException() {
        if (handler != null) {
            handler.handleNeedUpdateException(10003, "Start Purchase", callback);
        }
    }
}
