package com.android.billingclient.api;

/** Lets tests reach the Play Store stand-in's package-private hooks (catalogue, one paid purchase). */
public final class PlayStoreTestHook {

    private PlayStoreTestHook() {
    }

    public static void reset() {
        PlayStore.reset();
    }

    public static void addProduct(String sku, String type, String price) {
        PlayStore.addProduct(sku, type, price, sku);
    }

    public static void payNext(String sku) {
        PlayStore.payNext(sku);
    }

    public static int ownedCount(String type) {
        return PlayStore.owned(type).size();
    }
}
