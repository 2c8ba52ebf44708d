package com.lanrato.riversdk.core.purchase.callback;

import java.util.Map;

/**
 * Result channel of the store handlers, the purchase chain and the presenters.
 */
public interface PurchaseCallback<T> {

    void onSuccess(T data);

    void onFailure(int code, String msg);

    void onError(int code, String msg, Map<String, Object> extra);

    void onCancel();
}
