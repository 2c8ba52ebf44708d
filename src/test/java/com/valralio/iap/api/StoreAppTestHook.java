/*
 * Static pass-throughs that let test code in any package reach StoreApp members in this package;
 * each method calls or sets the StoreApp member of the same name, and addProduct passes the
 * product id a second time as the third argument.
 */
package com.valralio.iap.api;

/** Lets tests reach the ONE store stand-in's package-private hooks. */
public final class StoreAppTestHook {

    private StoreAppTestHook() {
    }

    public static void reset() {
        StoreApp.reset();
    }

    public static void addProduct(String productId, String price) {
        StoreApp.addProduct(productId, price, productId);
    }

    public static void payNext(String productId) {
        StoreApp.payNext(productId);
    }

    public static void setLoggedIn(boolean loggedIn) {
        StoreApp.loggedIn = loggedIn;
    }

    public static void setServiceAvailable(boolean available) {
        StoreApp.serviceAvailable = available;
    }

    public static int ownedCount() {
        return StoreApp.owned().size();
    }
}
