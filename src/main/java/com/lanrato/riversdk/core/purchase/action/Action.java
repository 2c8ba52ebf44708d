package com.lanrato.riversdk.core.purchase.action;

import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One step of a purchase run. A step either proceeds on its chain or ends the run through the
 * chain's callback.
 */
public abstract class Action<T> {

    public final String name;

    public Action(String name) {
        this.name = name;
    }

    public abstract void execute(Chain chain, T params);

    public interface Chain {
        void proceed(Object requiredData);

        void proceed(Object requiredData, int index);
    }

    /**
     * Store callback of a step: failure, error and cancel end the run through the chain's
     * callback; subclasses decide what success does.
     */
    abstract static class StepCallback<R> implements PurchaseCallback<R> {
        final ActionChain actionChain;

        StepCallback(ActionChain actionChain) {
            this.actionChain = actionChain;
        }

        @Override
        public void onFailure(int code, String msg) {
            actionChain.callback.onFailure(code, msg);
        }

        @Override
        public void onError(int code, String msg, Map<String, Object> extra) {
            actionChain.callback.onError(code, msg, extra);
        }

        @Override
        public void onCancel() {
            actionChain.callback.onCancel();
        }
    }

    /**
     * Reports a map result as a success Bundle, so the end consumer gets the same type as from a
     * Bundle result.
     */
    static void notifyResult(Context ctx, Map<String, Object> result, PurchaseCallback callback) {
        if (callback == null) {
            return;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : result.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof List) {
                bundle.putSerializable(entry.getKey(), new ArrayList((List) value));
            } else if (value instanceof Serializable) {
                bundle.putSerializable(entry.getKey(), (Serializable) value);
            }
        }
        callback.onSuccess(bundle);
    }

    static void notifyCode(int code, PurchaseCallback callback) {
        if (callback != null) {
            callback.onFailure(code, "");
        }
    }

    static void notifyEmpty(Context ctx, PurchaseCallback callback) {
        notifyCode(0, callback);
    }
}
