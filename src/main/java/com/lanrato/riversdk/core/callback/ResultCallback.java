package com.lanrato.riversdk.core.callback;

/**
 * Async result: onFailure for a failure answer from the server, onError for a request error.
 */
public interface ResultCallback<T> {

    void onSuccess(int code, T data);

    void onFailure(int code, String msg);

    void onError(int code, String msg);
}
