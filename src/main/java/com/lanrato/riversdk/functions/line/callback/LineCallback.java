package com.lanrato.riversdk.functions.line.callback;

/**
 * Result of a LINE login or share: the data, a cancel by the user, or a failure with its code.
 */
public interface LineCallback<T> {

    void onSuccess(T data);

    void onCancel();

    void onFailed(int code, String msg);
}
