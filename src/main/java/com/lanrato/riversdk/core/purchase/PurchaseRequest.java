/*
 * Hands itself to the RiverPurchaseManager singleton, which stores it as the current request and
 * builds an action chain from it. The platform selects the handler and its config, and
 * purchaseInfo's purchase type and product id decide which steps run. actions and extraActions are
 * placed before and after the built-in steps, and callback receives validation failures reported
 * before any chain starts.
 */
package com.lanrato.riversdk.core.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.action.Action;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * Holds the inputs of one purchase flow. Setters return this for chaining, except setCancelled.
 */
public class PurchaseRequest
{
    public static final String TAG = "PurchaseAction";

    private PlatformInfo.Platform platform;
    private PurchaseInfo purchaseInfo;
    private PurchaseDelegate listener;
    private PurchaseCallback<Bundle> callback;

    private boolean cancelled = false;
    /**
     * Placed ahead of the manager's built-in steps in the purchase and subscribe flows;
     * checkPurchase does not use them.
     */
    private Action[] actions;
    /**
     * Appended after the built-in steps in those same flows.
     */
    private Action[] extraActions;



    public PurchaseRequest setPlatform(PlatformInfo.Platform platform) {
        this.platform = platform;

        return this;
    }

    public PurchaseRequest setCallback(PurchaseCallback<Bundle> callback) {
        this.callback = callback;

        return this;
    }

    public PurchaseRequest setListener(PurchaseDelegate listener) {
        this.listener = listener;

        return this;
    }

    public PurchaseRequest setPurchaseInfo(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;

        return this;
    }

    public PurchaseRequest setActions(Action... actions) {
        this.actions = actions;

        return this;
    }


    /**
     * Purchase type 1 runs the one-time purchase chain and type 2 the subscription chain. Any
     * other type runs nothing.
     */
    public void purchase(Activity activity) {
        RiverPurchaseManager.getInstance().purchase(activity, this);
    }

    public void checkPurchase(Context context) {
        RiverPurchaseManager.getInstance().checkPurchase(context, this);
    }

    public void queryProductsByType(Context context, int purchaseType, List<String> productIds, PurchaseCallback<JSONObject> callback) {
        RiverPurchaseManager.getInstance().queryProductsByType(context, purchaseType, productIds, this, callback);
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public PurchaseRequest setExtraActions(Action... extraActions) {
        this.extraActions = extraActions;

        return this;
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    /**
     * Routes to the manager's subscribe, which runs the query-and-consume chain for purchaseInfo's
     * product id.
     */
    public void subscribe(Activity activity) {
        RiverPurchaseManager.getInstance().subscribe(activity, this);
    }

    public PlatformInfo.Platform getPlatform() {
        return platform;
    }

    public PurchaseDelegate getListener() {
        return listener;
    }

    /**
     * Returned as a raw PurchaseCallback, so callers lose the Bundle type parameter.
     */
    public PurchaseCallback getCallback() {
        return callback;
    }

    public Action[] getActions() {
        return actions;
    }

    public Action[] getExtraActions() {
        return extraActions;
    }


    public boolean isCancelled() {
        return cancelled;
    }
}
