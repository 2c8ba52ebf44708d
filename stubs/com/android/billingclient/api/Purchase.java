/* Stand-in for Google Play Billing 2.x: a purchase, kept as its JSON and signature. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {

    private final String json;
    private final String signature;
    private final JSONObject object;

    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.object = new JSONObject(json);
    }

    public String getOrderId() {
        return object.optString("orderId");
    }

    public String getPackageName() {
        return object.optString("packageName");
    }

    public String getSku() {
        return object.optString("productId");
    }

    public long getPurchaseTime() {
        return object.optLong("purchaseTime");
    }

    /**
     * Gives the raw JSON purchaseState, 0 when absent; Play Billing 2.x maps it to a
     * Purchase.PurchaseState constant instead.
     */
    public int getPurchaseState() {
        return object.optInt("purchaseState");
    }

    public String getDeveloperPayload() {
        return object.optString("developerPayload");
    }

    public String getPurchaseToken() {
        return object.optString("purchaseToken");
    }

    public String getSignature() {
        return signature;
    }

    public String getOriginalJson() {
        return json;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + json;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
