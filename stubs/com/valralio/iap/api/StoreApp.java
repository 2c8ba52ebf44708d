/*
 * Stand-in for the ONE store app's side of the IAP API: the products it knows, the purchases the
 * user owns, whether its service is available and whether the user is logged in. It answers
 * unpaid; only test code (same package, src/test) may arrange one paid purchase through payNext.
 */
package com.valralio.iap.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class StoreApp {

    static boolean serviceAvailable = true;
    static boolean loggedIn = true;

    private static final Map<String, ProductDetail> products = new LinkedHashMap<>();
    private static final Map<String, PurchaseData> owned = new LinkedHashMap<>();
    private static final List<String> paidProducts = new ArrayList<>();

    private StoreApp() {
    }

    /** Test hook: the store knows this product. */
    static synchronized void addProduct(String productId, String price, String title) {
        products.put(productId, ProductDetail.builder().productId(productId)
                .type(IapEnum.ProductType.IN_APP.getType()).price(price).title(title).build());
    }

    /** Test hook: the next purchase flow for this product ends paid. */
    static synchronized void payNext(String productId) {
        paidProducts.add(productId);
    }

    /** Test hook: back to an available service, a logged-in user and an empty store. */
    static synchronized void reset() {
        serviceAvailable = true;
        loggedIn = true;
        products.clear();
        owned.clear();
        paidProducts.clear();
    }

    static synchronized List<ProductDetail> products(List<String> ids) {
        List<ProductDetail> result = new ArrayList<>();
        for (String id : ids) {
            if (products.containsKey(id)) {
                result.add(products.get(id));
            }
        }
        return result;
    }

    static synchronized List<PurchaseData> owned() {
        return new ArrayList<>(owned.values());
    }

    static synchronized PurchaseData buy(String packageName, String productId, String developerPayload) {
        if (!paidProducts.remove(productId)) {
            return null;
        }
        String purchaseId = UUID.randomUUID().toString();
        long time = System.currentTimeMillis();
        String json = "{\"orderId\":\"ONE-" + purchaseId.substring(0, 8) + "\",\"packageName\":\"" + packageName
                + "\",\"productId\":\"" + productId + "\",\"purchaseTime\":" + time
                + ",\"purchaseId\":\"" + purchaseId + "\",\"developerPayload\":\"" + developerPayload + "\"}";
        PurchaseData data = PurchaseData.builder().orderId("ONE-" + purchaseId.substring(0, 8))
                .packageName(packageName).productId(productId).purchaseTime(time)
                .developerPayload(developerPayload).purchaseId(purchaseId).purchaseState(0)
                .signature("").purchaseData(json).build();
        owned.put(purchaseId, data);
        return data;
    }

    static synchronized boolean consume(PurchaseData data) {
        return data != null && owned.remove(data.getPurchaseId()) != null;
    }
}
