/*
 * Maps Play Billing response codes to a status with a code and a message. fromCode returns the
 * matching shared constant from BillingResponse, and any code not listed becomes
 * UNKNOWN_ERROR_RESULT. describeCode turns a code into that constant's message for error strings,
 * and the Builder and of() create other instances.
 */
package com.lanrato.riversdk.functions.googleplay.billing.manager;

import com.android.billingclient.api.BillingClient;

/**
 * BillingResponseCode 细化封装
 */
public final class BillingStatus {
    private int responseCode;
    private String message;

    /**
     * Builds a new instance each time; unlike fromCode, it never returns one of the shared
     * BillingResponse constants.
     */
    public static BillingStatus of(int responseCode, String message) {
        return BillingStatus.newBuilder().setResponseCode(responseCode).setMessage(message).build();
    }

    /**
     * 获取状态码的描述
     *
     * @param status
     * @return
     */
    public static String describeCode(int status) {
        BillingStatus billingStatus = BillingStatus.fromCode(status);
        // The message comes from the mapped constant, so an unlisted code yields the message of
        // UNKNOWN_ERROR_RESULT.
        return billingStatus.getMessage();
    }

    public static BillingStatus fromCode(int code) {
        switch (code) {
            case BillingClient.BillingResponseCode.OK:
                return BillingResponse.OK_RESULT;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return BillingResponse.USER_CANCELED_RESULT;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return BillingResponse.ITEM_ALREADY_OWNED_RESULT;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return BillingResponse.ITEM_UNAVAILABLE_RESULT;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return BillingResponse.SERVICE_DISCONNECTED_RESULT;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return BillingResponse.FEATURE_NOT_SUPPORTED_RESULT;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return BillingResponse.ITEM_NOT_OWNED_RESULT;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return BillingResponse.SERVICE_UNAVAILABLE_RESULT;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return BillingResponse.BILLING_UNAVAILABLE_RESULT;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return BillingResponse.DEVELOPER_ERROR_RESULT;
            case BillingClient.BillingResponseCode.ERROR:
                return BillingResponse.ERROR_RESULT;
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return BillingResponse.TIMEOUT_RESULT;
            // Codes not matched above, including any the library adds later, all become
            // UNKNOWN_ERROR_RESULT.
            default:
                return BillingResponse.UNKNOWN_ERROR_RESULT;
        }
    }

    public boolean isOk() {
        // Compares only the numeric code with OK_RESULT's code, so an instance built with that
        // code counts as OK whatever its message.
        return responseCode == BillingResponse.OK_RESULT.getResponseCode();
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public String getMessage() {
        return this.message;
    }

    public static BillingStatus.Builder newBuilder() {
        return new BillingStatus.Builder();
    }

    public static class Builder {
        private int responseCode;
        private String message;

        private Builder() {
        }

        public BillingStatus.Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public BillingStatus.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Copies the values currently set; a builder left unset gives code 0 and a null message.
         */
        public BillingStatus build() {
            BillingStatus status = new BillingStatus();
            status.responseCode = this.responseCode;
            status.message = this.message;
            return status;
        }
    }
}
