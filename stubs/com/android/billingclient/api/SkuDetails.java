/* Stand-in for Google Play Billing 2.x: a product's details, kept as JSON. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String json;
    private final JSONObject object;

    public SkuDetails(String json) throws JSONException {
        this.json = json;
        this.object = new JSONObject(json);
    }

    public String getSku() {
        return object.optString("productId");
    }

    public String getType() {
        return object.optString("type");
    }

    public String getPrice() {
        return object.optString("price");
    }

    public String getTitle() {
        return object.optString("title");
    }

    public String getDescription() {
        return object.optString("description");
    }

    public String getPriceCurrencyCode() {
        return object.optString("price_currency_code");
    }

    public long getPriceAmountMicros() {
        return object.optLong("price_amount_micros");
    }

    public String getOriginalJson() {
        return json;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + json;
    }
}
