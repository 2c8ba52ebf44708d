/* Stand-in for Google Play Billing 2.x: parameters of a purchase flow. */
package com.android.billingclient.api;

public class BillingFlowParams {

    SkuDetails skuDetails;
    String developerId;
    String accountId;
    String oldSku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setDeveloperId(String developerId) {
            params.developerId = developerId;
            return this;
        }

        public Builder setAccountId(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public Builder setOldSku(String oldSku) {
            params.oldSku = oldSku;
            return this;
        }

        /**
         * Returns the builder's own instance, so later setters alter it; Play Billing builds a new
         * one.
         */
        public BillingFlowParams build() {
            return params;
        }
    }
}
