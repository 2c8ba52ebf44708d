package com.lanrato.riversdk.core.callback;

/**
 * Result of an HTTP request: the parsed response body, or the transport/request error.
 */
public interface JsonCallback<T> {

    void callbackSuccess(T data);

    void callbackError(String errorMsg);
}
