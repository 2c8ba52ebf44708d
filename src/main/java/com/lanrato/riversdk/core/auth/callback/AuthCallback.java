package com.lanrato.riversdk.core.auth.callback;

import java.util.Map;

/**
 * Result of an asynchronous auth step of a platform handler.
 */
public interface AuthCallback<T> {

    void onSuccess(T data);

    void onFailure(int code, String msg);

    void onCancel();

    void onError(int code, String msg, Map<String, Object> extra);
}
