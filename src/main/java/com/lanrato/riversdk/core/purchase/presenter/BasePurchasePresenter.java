/*
 * Abstract base for purchase presenters. It owns a PurchaseDao and a processing flag, declares the
 * three purchase entry points that subclasses must supply, and implements
 * ActivityLifecycleListener with empty hooks so a subclass overrides only the events it needs.
 * notifyResult is the shared helper that turns a code and message into an SDKCallback result. Here
 * cancel only clears the flag, and subclasses extend it.
 */
package com.lanrato.riversdk.core.purchase.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.lifecycle.ActivityLifecycleListener;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.dao.PurchaseDao;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasePurchasePresenter implements ActivityLifecycleListener {
    public static final String TAG = "BasePurchasePresenter";
    /**
     * Created by the constructor, so each presenter instance gets its own.
     */
    protected PurchaseDao purchaseDao = null;
    /**
     * An AtomicBoolean gives consistent reads and writes across threads. The null checks in the
     * accessors make the flag report false, and ignore writes, if a subclass sets it to null.
     */
    protected AtomicBoolean processing = new AtomicBoolean(false);

    public BasePurchasePresenter() {
        purchaseDao = new PurchaseDao();
    }

    public boolean isProcessing() {
        if (processing != null) {
            return processing.get();
        }
        return false;
    }

    public void setProcessing(boolean processing) {
        if (this.processing != null) {
            this.processing.set(processing);
        }
    }

    /**
     * The default returns the message unchanged; PurchasePresenter overrides it to extract a
     * bracketed part.
     */
    public String parseMessage(String message) {
        return message;
    }

    public abstract void startPurchase(Activity activity, Bundle params, SDKCallback resultListener);

    public abstract void purchaseWithContext(Context context, PlatformInfo.Platform platform, PurchaseInfo purchaseInfo, PurchaseCallback<Bundle> purchaseCallback);

    public abstract void purchaseWithActivity(Activity activity, PlatformInfo.Platform platform, PurchaseInfo purchaseInfo, PurchaseCallback<Bundle> callback);

    public void cancel() {
        setProcessing(false);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    public interface PurchaseListener {
        void onSuccess(Map<String, Object> params);

        void onFailure(int code, String msg);

        void onError(int code, String msg, Map<String, Object> params);
    }

    /**
     * Builds a new extras map on each call and adds "msg" only when StringUtils.isNotEmpty accepts
     * it, so an empty message reaches the callback as an empty map. A null callback makes the call
     * do nothing.
     */
    protected static void notifyResult(int code, String msg, SDKCallback callback) {
        if (callback != null) {
            Map<String, String> extras = new HashMap<>();
            if (StringUtils.isNotEmpty(msg)) {
                extras.put("msg", msg);
            }
            callback.onResult(code, extras);
        }
    }
}
