/*
 * Singleton entry point for store operations, driven by PurchaseRequest. Each public call stores
 * the request in currentRequest and checks, through the inherited PURCHASE checker, that the
 * request's platform is available. It then looks up that platform's PurchaseHandler and
 * PlatformConfig. Most calls then run an ActionChain of steps, while product queries call the
 * handler directly. Chains start at index 0 and run the request's own actions first and its extra
 * actions last, around the built-in steps. onActivityResult and onDestroy reach the handler of
 * whichever request was stored last.
 */
package com.lanrato.riversdk.core.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.component.core.ComponentManager;
import com.lanrato.riversdk.component.core.model.ComponentType;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.component.core.model.PlatformInfo.PlatformConfig;
import com.lanrato.riversdk.core.purchase.action.ActionChain;
import com.lanrato.riversdk.core.purchase.action.Action;
import com.lanrato.riversdk.core.purchase.action.CheckSpecificPurchaseAction;
import com.lanrato.riversdk.core.purchase.action.ConsumeAction;
import com.lanrato.riversdk.core.purchase.action.ConsumeSpecificPurchasesAction;
import com.lanrato.riversdk.core.purchase.action.DeliverAction;
import com.lanrato.riversdk.core.purchase.action.GetOrderIdAction;
import com.lanrato.riversdk.core.purchase.action.InAppPurchaseAction;
import com.lanrato.riversdk.core.purchase.action.InitAction;
import com.lanrato.riversdk.core.purchase.action.QueryPurchasesForConsumeStep;
import com.lanrato.riversdk.core.purchase.action.QueryPurchasesStep;
import com.lanrato.riversdk.core.purchase.action.QueryStep;
import com.lanrato.riversdk.core.purchase.action.SubsInitStep;
import com.lanrato.riversdk.core.purchase.action.SubsPurchaseStep;
import com.lanrato.riversdk.core.purchase.action.SubsQueryStep;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RiverPurchaseManager extends ComponentManager
{
    private static final String TAG = "RiverPurchaseHandler";
    /**
     * volatile so that under double-checked locking, a thread that sees a non-null instance also
     * sees the fully constructed object.
     */
    private static volatile RiverPurchaseManager instance;

    /**
     * Overwritten by every public entry point, even when validation then fails, and never cleared.
     * Only the platform of the most recent request receives activity results and destroy calls.
     */
    private PurchaseRequest currentRequest;


    public static RiverPurchaseManager getInstance() {
        // using DCL for the singleton
        if (instance == null) {
            synchronized (RiverPurchaseManager.class) {
                if (instance == null) {
                    instance = new RiverPurchaseManager();
                }
            }
        }
        return instance;
    }


    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private RiverPurchaseManager(){}


    public void purchase(Activity activity, PurchaseRequest request) {
        ComponentChecker checker = getChecker(ComponentType.PURCHASE);

        currentRequest = request;

        // A platform that fails the checker and an activity that ActivityUtils reports as invalid
        // both fail with code 0 and the same message. The failure goes to the request's own
        // callback before any chain starts.
        if(!checker.checked(request.getPlatform()) || !ActivityUtils.isActivityValid(activity)) {
            String message = "params is empty or the " + request.getPlatform().name() + " jar is not found!";
            request.getCallback().onFailure(0, message);
            return;
        }

        // get() is read at once while this method still holds activity, so the chain receives the
        // same activity.
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        PlatformConfig platformConfig = PlatformInfo.configMap.get(request.getPlatform());
        PurchaseHandler handler = (PurchaseHandler)handlers.get(request.getPlatform());

        // Purchase type 1 runs the one-time purchase chain and type 2 the subscription chain. Any
        // other value returns without invoking any callback.
        if(request.getPurchaseInfo().getPurchaseType() == 1) {
            runPurchaseChain(activityWeakReference.get(), platformConfig, handler, request);
        } else if(request.getPurchaseInfo().getPurchaseType() == 2) {
            runSubscribeChain(activityWeakReference.get(), platformConfig, handler, request);
        }
    }


    /**
     * Steps run in list order: init, query existing purchases, query the product, obtain an order
     * id, buy, consume, deliver. The request's actions go in front of InitAction and its extra
     * actions after DeliverAction.
     */
    private void runPurchaseChain(Activity activity, PlatformConfig platformConfig, PurchaseHandler handler, PurchaseRequest request) {
        List<Action> actions = new ArrayList<>();

        actions.add(new InitAction("InitAction"));
        actions.add(new QueryPurchasesStep("QueryPurchasesAction"));
        actions.add(new QueryStep("QueryAction"));
        actions.add(new GetOrderIdAction("GetOrderIdAction"));
        actions.add(new InAppPurchaseAction("InAppPurchaseAction"));
        actions.add(new ConsumeAction("ConsumeAction"));
        actions.add(new DeliverAction("DeliverAction"));

        ActionChain actionChain = new ActionChain(
                activity,
                actions,
                0,
                handler,
                request);

        actionChain.prependActions(request.getActions());
        actionChain.appendActions(request.getExtraActions());
        actionChain.proceed(platformConfig);
    }


    /**
     * Same shape as the purchase chain, with subscription-specific init, query and purchase steps
     * and no consume step.
     */
    private void runSubscribeChain(Activity activity, PlatformConfig platformConfig, PurchaseHandler handler, PurchaseRequest request) {
        List<Action> actions = new ArrayList<>();

        actions.add(new InitAction("InitAction"));
        actions.add(new SubsInitStep("SubsInitAction"));
        actions.add(new SubsQueryStep("SubsQueryAction"));
        actions.add(new GetOrderIdAction("GetOrderIdAction"));
        actions.add(new SubsPurchaseStep("SubsPurchaseAction"));
        actions.add(new DeliverAction("DeliverAction"));

        ActionChain actionChain = new ActionChain(
                activity,
                actions,
                0,
                handler,
                request);

        actionChain.prependActions(request.getActions());
        actionChain.appendActions(request.getExtraActions());
        actionChain.proceed(platformConfig);
    }


    /**
     * Validates in the same way as purchase, then runs runConsumeChain. The subscription chain is
     * reached only through purchase with purchase type 2.
     */
    public void subscribe(Activity activity, PurchaseRequest request) {
        ComponentChecker checker = getChecker(ComponentType.PURCHASE);

        currentRequest = request;

        if(!checker.checked(request.getPlatform()) || !ActivityUtils.isActivityValid(activity)) {
            String message = "params is empty or the " +  request.getPlatform().name() + " jar is not found!";
            request.getCallback().onFailure(0, message);
            return;
        }

        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        PlatformConfig platformConfig = PlatformInfo.configMap.get(request.getPlatform());
        PurchaseHandler handler = (PurchaseHandler)handlers.get(request.getPlatform());

        runConsumeChain(activityWeakReference.get(), platformConfig, handler, request);
    }


    /**
     * Queries purchases for consumption, consumes only purchases of the request's product id, then
     * delivers. The id list has exactly one entry, taken from purchaseInfo.
     */
    private void runConsumeChain(Activity activity, PlatformConfig platformConfig, PurchaseHandler handler, PurchaseRequest request) {
        List<Action> actions = new ArrayList<>();

        actions.add(new InitAction("InitAction"));
        actions.add(new QueryPurchasesForConsumeStep("QueryPurchasesForConsumeAction"));

        List<String> needConsumeIds = new ArrayList<>();
        needConsumeIds.add(request.getPurchaseInfo().getProductId());
        actions.add(new ConsumeSpecificPurchasesAction("ConsumeAction", needConsumeIds));
        actions.add(new DeliverAction("DeliverAction"));

        ActionChain actionChain = new ActionChain(
                activity,
                actions,
                0,
                handler,
                request);

        actionChain.prependActions(request.getActions());
        actionChain.appendActions(request.getExtraActions());
        actionChain.proceed(platformConfig);
    }


    /**
     * Needs no activity: it skips the activity check and passes on the application context, so the
     * chain holds no activity.
     */
    public void checkPurchase(Context context, PurchaseRequest request) {
        ComponentChecker checker = getChecker(ComponentType.PURCHASE);

        currentRequest = request;

        if(!checker.checked(request.getPlatform())) {
            String message = "params is empty or the " + request.getPlatform().name() + " jar is not found!";
            request.getCallback().onFailure(0, message);
            return;
        }

        PlatformConfig platformConfig = PlatformInfo.configMap.get(request.getPlatform());
        PurchaseHandler handler = (PurchaseHandler) handlers.get(request.getPlatform());

        Context applicationContext = context.getApplicationContext();

        runCheckChain(applicationContext, platformConfig, handler, request);
    }


    /**
     * Only init and a check for the request's product id run. Unlike the other chains, the
     * request's actions and extra actions are not added.
     */
    private void runCheckChain(Context context, PlatformConfig platformConfig, PurchaseHandler handler, PurchaseRequest request) {
        List<Action> actions = new ArrayList<>();

        actions.add(new InitAction("InitAction"));
        String productId = request.getPurchaseInfo().getProductId();
        actions.add(new CheckSpecificPurchaseAction("CheckSpectificPurchaseAction", productId));

        ActionChain actionChain = new ActionChain(
                context,
                actions,
                0,
                handler,
                request);

        actionChain.proceed(platformConfig);
    }

    /**
     * Failures here go to the callback argument, not to the request's callback, although the
     * request is still stored as current.
     */
    public void queryProductsByType(Context context, int purchaseType, List<String> productIds, PurchaseRequest request, PurchaseCallback<JSONObject> callback) {
        ComponentChecker checker = getChecker(ComponentType.PURCHASE);

        currentRequest = request;

        if(!checker.checked(request.getPlatform())) {
            callback.onFailure(0, "params is empty or the " + request.getPlatform().name() + " jar is not found!");
            return;
        }

        Context applicationContext = context.getApplicationContext();
        PurchaseHandler handler = (PurchaseHandler)handlers.get(request.getPlatform());

        // The steps are chained through the callback: the product query starts only from
        // onSuccess, and every other outcome is forwarded to the caller unchanged.
        handler.checkAvailability(applicationContext, PlatformInfo.configMap.get(request.getPlatform()), new PurchaseCallback<Integer>() {
            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(int errorCode, String errorMsg, Map<String, Object> additionInfo) {
                callback.onError(errorCode, errorMsg, additionInfo);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(Integer data) {
                handler.queryProductsByType(applicationContext, purchaseType, productIds, callback);
            }
        });
    }


    /**
     * Does nothing when no request has been made yet or when the last request's platform does not
     * pass the checker. Otherwise it forwards the result unchanged to the handler for that
     * platform.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        if(currentRequest == null || !getChecker(ComponentType.PURCHASE).checked(currentRequest.getPlatform())) return;

        PurchaseHandler handler = (PurchaseHandler)handlers.get(currentRequest.getPlatform());
        handler.onActivityResult(activity, requestCode, resultCode, data);
    }


    /**
     * Uses the same guard as onActivityResult. currentRequest is kept after forwarding, so later
     * calls still reach the same handler.
     */
    public void onDestroy(Context context) {

        if(currentRequest == null || !getChecker(ComponentType.PURCHASE).checked(currentRequest.getPlatform())) return;

        PurchaseHandler handler = (PurchaseHandler)handlers.get(currentRequest.getPlatform());
        handler.onDestroy(context);
    }

}
