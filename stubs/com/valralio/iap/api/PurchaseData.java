/* Stand-in for the ONE store IAP API's purchase record. */
package com.valralio.iap.api;

public class PurchaseData {

    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private String developerPayload;
    private String purchaseId;
    private int purchaseState;
    private String signature;
    private int recurringState;
    private String purchaseData;

    public static Builder builder() {
        return new Builder();
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getSignature() {
        return signature;
    }

    public int getRecurringState() {
        return recurringState;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    @Override
    public String toString() {
        return "PurchaseData{" + purchaseData + "}";
    }

    public static class Builder {
        private final PurchaseData data = new PurchaseData();

        public Builder orderId(String orderId) {
            data.orderId = orderId;
            return this;
        }

        public Builder packageName(String packageName) {
            data.packageName = packageName;
            return this;
        }

        public Builder productId(String productId) {
            data.productId = productId;
            return this;
        }

        public Builder purchaseTime(long purchaseTime) {
            data.purchaseTime = purchaseTime;
            return this;
        }

        public Builder developerPayload(String developerPayload) {
            data.developerPayload = developerPayload;
            return this;
        }

        public Builder purchaseId(String purchaseId) {
            data.purchaseId = purchaseId;
            return this;
        }

        public Builder purchaseState(int purchaseState) {
            data.purchaseState = purchaseState;
            return this;
        }

        public Builder signature(String signature) {
            data.signature = signature;
            return this;
        }

        public Builder recurringState(int recurringState) {
            data.recurringState = recurringState;
            return this;
        }

        public Builder purchaseData(String purchaseData) {
            data.purchaseData = purchaseData;
            return this;
        }

        public PurchaseData build() {
            return data;
        }
    }
}
