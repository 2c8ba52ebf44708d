package com.lanrato.riversdk.core.resupply.listener;

/**
 * Outcome of one resupply task.
 */
public interface ResupplyListener<T> {

    void onResupplySuccess(T data);

    void onResupplyCancel();

    void onResupplyFailure(String msg);
}
