/*
 * Stand-in for the ONE store IAP API's PurchaseClient (com.valralio.iap.api, not on Maven Central).
 * It connects at once and answers from StoreApp: unpaid unless test code arranged a payment.
 */
package com.valralio.iap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class PurchaseClient {

    public interface ServiceConnectionListener {
        void onConnected();

        void onDisconnected();

        void onErrorNeedUpdateException();
    }

    /** The error answers every listener below shares. */
    public interface ErrorListener {
        void onError(IapResult iapResult);

        void onErrorRemoteException();

        void onErrorSecurityException();

        void onErrorNeedUpdateException();
    }

    public interface BillingSupportedListener extends ErrorListener {
        void onSuccess();
    }

    public interface LoginFlowListener extends ErrorListener {
        void onSuccess();
    }

    public interface QueryPurchaseListener extends ErrorListener {
        void onSuccess(List<PurchaseData> purchaseDataList, String productType);
    }

    public interface QueryProductsListener extends ErrorListener {
        void onSuccess(List<ProductDetail> productDetails);
    }

    public interface PurchaseFlowListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    public interface ConsumeListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    private final Context context;

    public PurchaseClient(Context context, String publicKey) {
        this.context = context;
    }

    public void connect(ServiceConnectionListener listener) {
        listener.onConnected();
    }

    public void terminate() {
    }

    /** The service answers only while available, and needs a logged-in user for user data. */
    private static boolean failed(ErrorListener listener, boolean needsLogin) {
        if (!StoreApp.serviceAvailable) {
            listener.onError(IapResult.RESULT_SERVICE_UNAVAILABLE);
            return true;
        }
        if (needsLogin && !StoreApp.loggedIn) {
            listener.onError(IapResult.RESULT_NEED_LOGIN);
            return true;
        }
        return false;
    }

    public void isBillingSupportedAsync(int apiVersion, BillingSupportedListener listener) {
        if (!failed(listener, false)) {
            listener.onSuccess();
        }
    }

    public void queryPurchasesAsync(int apiVersion, String productType, QueryPurchaseListener listener) {
        if (!failed(listener, true)) {
            listener.onSuccess(StoreApp.owned(), productType);
        }
    }

    public void queryProductsAsync(int apiVersion, ArrayList<String> productIds, String productType,
                                   QueryProductsListener listener) {
        if (!failed(listener, false)) {
            listener.onSuccess(StoreApp.products(productIds));
        }
    }

    public void launchLoginFlowAsync(int apiVersion, Activity activity, int requestCode, LoginFlowListener listener) {
        if (!failed(listener, false)) {
            StoreApp.loggedIn = true;
            listener.onSuccess();
        }
    }

    public void launchPurchaseFlowAsync(int apiVersion, Activity activity, int requestCode, String productId,
                                        String gameUserId, String itemId, String devPayload,
                                        String promotionApplicable, boolean autoConsume,
                                        PurchaseFlowListener listener) {
        if (failed(listener, true)) {
            return;
        }
        PurchaseData data = StoreApp.buy(context.getPackageName(), productId, devPayload);
        if (data == null) {
            listener.onError(IapResult.RESULT_USER_CANCELED);
        } else {
            listener.onSuccess(data);
        }
    }

    public void consumeAsync(int apiVersion, PurchaseData purchaseData, ConsumeListener listener) {
        if (failed(listener, true)) {
            return;
        }
        if (StoreApp.consume(purchaseData)) {
            listener.onSuccess(purchaseData);
        } else {
            listener.onError(IapResult.RESULT_ITEM_NOT_OWNED);
        }
    }

    /** The stand-in answers its flows at once, so no result is pending here. */
    public boolean handleLoginData(Intent data) {
        return false;
    }

    public boolean handlePurchaseData(Intent data) {
        return false;
    }

    public static void launchUpdateOrInstallFlow(Activity activity) {
    }
}
