/* Stand-in for the ONE store IAP API's result codes (com.valralio.iap.api, not on Maven Central). */
package com.valralio.iap.api;

public enum IapResult {
    RESULT_OK(0, "Success"),
    RESULT_USER_CANCELED(1, "User canceled the payment"),
    RESULT_SERVICE_UNAVAILABLE(2, "The store service is unavailable"),
    RESULT_ITEM_NOT_OWNED(3, "The item is not owned"),
    RESULT_NEED_LOGIN(4, "The store needs a login"),
    RESULT_NEED_UPDATE(5, "The store app needs an update"),
    IAP_ERROR_DATA_PARSING(6, "The product data could not be read");

    private final int code;
    private final String description;

    IapResult(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSuccess() {
        return this == RESULT_OK;
    }

    @Override
    public String toString() {
        return "IapResult{code=" + code + ", description=" + description + "}";
    }
}
