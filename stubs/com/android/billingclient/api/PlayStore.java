/*
 * Stand-in for the Play Store's side of Google Play Billing 2.x: the products it knows and the
 * purchases the user owns. It answers unpaid: a purchase flow ends with the user's cancel. Only
 * test code (same package, src/test) may arrange one paid purchase of a SKU through payNext.
 * Purchases are signed (SHA1withRSA, Base64) with the app's signing key once test code set one,
 * as the store signs them for the app's public licence key.
 */
package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PlayStore {

    private static final Map<String, String> products = new LinkedHashMap<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static final List<String> paidSkus = new ArrayList<>();
    private static PrivateKey signingKey;

    private PlayStore() {
    }

    /** Test hook: the store knows this product. */
    static synchronized void addProduct(String sku, String type, String price, String title) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("type", type);
            json.put("price", price);
            json.put("title", title);
            json.put("description", title);
            json.put("price_currency_code", "USD");
            json.put("price_amount_micros", Math.round(Double.parseDouble(price.replaceAll("[^0-9.]", "")) * 1000000));
            products.put(sku, json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test hook: the next purchase flow for this SKU ends paid. */
    static synchronized void payNext(String sku) {
        paidSkus.add(sku);
    }

    /** Test hook: the app's signing key (its public half is the app's licence key). */
    static synchronized void signWith(PrivateKey key) {
        signingKey = key;
    }

    /** Test hook: forget products, owned purchases, arranged payments and the signing key. */
    static synchronized void reset() {
        signingKey = null;
        products.clear();
        owned.clear();
        paidSkus.clear();
    }

    static synchronized List<SkuDetails> details(List<String> skus, String type) {
        List<SkuDetails> result = new ArrayList<>();
        for (String sku : skus) {
            String json = products.get(sku);
            try {
                if (json != null && new JSONObject(json).optString("type").equals(type)) {
                    result.add(new SkuDetails(json));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /** A flow pays only when test code arranged it; the payment is then owned until consumed. */
    static synchronized Purchase buy(String packageName, SkuDetails sku) {
        if (sku == null || !paidSkus.remove(sku.getSku())) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            String token = UUID.randomUUID().toString();
            json.put("orderId", "GPA." + token.substring(0, 8));
            json.put("packageName", packageName);
            json.put("productId", sku.getSku());
            json.put("type", sku.getType());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 1);
            json.put("purchaseToken", token);
            Purchase purchase = new Purchase(json.toString(), sign(json.toString()));
            owned.put(token, purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String data) {
        if (signingKey == null) {
            return "";
        }
        try {
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(signingKey);
            signer.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized List<Purchase> owned(String type) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : owned.values()) {
            try {
                if (new JSONObject(purchase.getOriginalJson()).optString("type").equals(type)) {
                    result.add(purchase);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    static synchronized boolean consume(String token) {
        return token != null && owned.remove(token) != null;
    }
}
