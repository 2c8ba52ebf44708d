/*
 * Abstract store backend for one platform, which RiverPurchaseManager looks up by platform and
 * casts to this type. It covers availability checks, product and purchase queries, buying,
 * subscribing and consuming, and it receives forwarded activity results and teardown. Results come
 * back through PurchaseCallback rather than through return values.
 */
package com.lanrato.riversdk.core.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.component.handler.ComponentHandler;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class PurchaseHandler implements ComponentHandler {

    public abstract boolean isSupported();

    public abstract void queryProductDetails(Context context, String productType, PurchaseCallback<PurchaseProductDetails> callback);

    public abstract void purchase(Activity activity, OrderInfo orderInfo, PurchaseCallback<StorePurchaseData> callback);

    public abstract void queryPurchases(Context context, String skuType, PurchaseCallback<List<StorePurchaseData>> callback);

    public abstract void consumePurchases(Context applicationContext, List<StorePurchaseData> needConsumePurchaseList, PurchaseCallback<Map<String, Object>> callback);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onDestroy(Context context);

    public abstract void subscribe(Activity activity, OrderInfo orderInfo, PurchaseCallback<StorePurchaseData> callback);

    /**
     * The two non-abstract query methods, queryProducts and queryProductsByType, have empty
     * bodies. Unless a subclass overrides them, the callback passed in is never invoked.
     */
    @Deprecated
    public void queryProducts(Context context, List<String> productIds, PurchaseCallback<JSONObject> callback) {}

    public abstract void fetchProductDetails(Context context, String skuType, PurchaseCallback<PurchaseProductDetails> callback);


    public void queryProductsByType(Context context, int purchaseType, List<String> productIds, PurchaseCallback<JSONObject> callback) {};
    /**
     * RiverPurchaseManager.queryProductsByType goes on to the product query only when this reports
     * onSuccess. The Integer it passes is not used there.
     */
    public abstract void checkAvailability(Context context, PlatformInfo.PlatformConfig platformConfig, PurchaseCallback<Integer> callback);
}
