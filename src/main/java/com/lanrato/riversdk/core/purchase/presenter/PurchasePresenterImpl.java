/*
 * Lazily created singleton that builds PurchaseRequest chains of platform, info, callback,
 * delegate and resupply actions, then starts them by purchase, subscribe, checkPurchase or product
 * query. Only startResupplyPurchase keeps its request in the purchaseFlow field; cancel marks that
 * stored request, and release drops it after telling RiverPurchaseManager about the destroy. The
 * other entry points use short-lived local requests, and activity results go straight to
 * RiverPurchaseManager.
 */
package com.lanrato.riversdk.core.purchase.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.PurchaseDelegate;
import com.lanrato.riversdk.core.purchase.PurchaseRequest;
import com.lanrato.riversdk.core.purchase.RiverPurchaseManager;
import com.lanrato.riversdk.core.purchase.action.PrepareResupplyAction;
import com.lanrato.riversdk.core.purchase.action.ResupplyAction;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;

import java.util.List;

import org.json.JSONObject;

public class PurchasePresenterImpl {
    private static final String TAG = "PurchasePresenterImpl";

    /**
     * Declared volatile so that a thread seeing a non-null instance in the unlocked check also
     * sees it fully constructed.
     */
    private static volatile PurchasePresenterImpl instance;

    public static PurchasePresenterImpl getInstance() {
        if (instance == null) {
            synchronized (PurchasePresenterImpl.class) {
                if (instance == null) {
                    instance = new PurchasePresenterImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by startResupplyPurchase, cancel and release; it stays null until the first resupply
     * purchase and again after release.
     */
    private PurchaseRequest purchaseFlow;

    private PurchasePresenterImpl() {
    }

    /**
     * Builds a new request on each call, so queries are independent of the stored flow and of
     * cancel().
     */
    public void queryPurchaseRecords(Activity activity, PlatformInfo.Platform platform, int productType, List<String> productIds, PurchaseCallback<JSONObject> purchaseCallback) {
        PurchaseRequest purchaseFlow = new PurchaseRequest();
        purchaseFlow.setPlatform(platform)
                .queryProductsByType(activity, productType, productIds, purchaseCallback);
    }


    /**
     * 启动带补单的购买流程
     */
    public void startResupplyPurchase(Activity activity, PlatformInfo.Platform platform, PurchaseInfo purchaseInfo, PurchaseDelegate distributeListener, ResupplyAction.ResupplyListener resupplyListener, PurchaseCallback<Bundle> purchaseCallback) {
        // Reuses the stored request when one exists, so the same object receives this purchase's
        // settings before purchase runs again.
        if (purchaseFlow == null) {
            purchaseFlow = new PurchaseRequest();
        }
        purchaseFlow.setPlatform(platform)
                .setPurchaseInfo(purchaseInfo)
                .setCallback(purchaseCallback)
                .setListener(distributeListener)
                .setExtraActions(new PrepareResupplyAction("NewPrepareResupplyAction"),
                        new ResupplyAction("NewResupplyAction", resupplyListener))
                .purchase(activity);
    }

    /**
     * 启动带补单的购买流程
     */
    public void startPurchaseWithResupply(Activity activity, PlatformInfo.Platform platform, PurchaseInfo purchaseInfo, PurchaseDelegate distributeListener, ResupplyAction.ResupplyListener resupplyListener, PurchaseCallback<Bundle> purchaseCallback) {
        // A local request that is never stored, so cancel() cannot mark it.
        PurchaseRequest purchaseFlow = new PurchaseRequest();
        purchaseFlow.setPlatform(platform)
                .setPurchaseInfo(purchaseInfo)
                .setListener(distributeListener)
                .setCallback(purchaseCallback)
                .setExtraActions(new PrepareResupplyAction("NewPrepareResupplyAction"),
                        new ResupplyAction("NewResupplyAction", resupplyListener))
                .subscribe(activity);
    }

    public void purchaseInContext(Context activity, PlatformInfo.Platform platform, PurchaseInfo purchaseInfo, PurchaseCallback<Bundle> purchaseCallback) {
        PurchaseRequest purchaseFlow = new PurchaseRequest();
        // No listener or extra actions are set, and checkPurchase takes a Context rather than an
        // Activity.
        purchaseFlow.setPlatform(platform)
                .setPurchaseInfo(purchaseInfo)
                .setCallback(purchaseCallback)
                .checkPurchase(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int responseCode, Intent data) {
        RiverPurchaseManager.getInstance().onActivityResult(activity, requestCode, responseCode, data);
    }

    public void cancel() {
        LogHelper.e(TAG, "cancel");
        if (purchaseFlow != null) {
            purchaseFlow.setCancelled(true);
        }
    }

    public void release(Context context) {
        RiverPurchaseManager.getInstance().onDestroy(context);
        // Cleared after the manager is told about the destroy, so a later startResupplyPurchase
        // builds a new request.
        purchaseFlow = null;
    }
}
