package com.lanrato.riversdk.core.callback;

/**
 * Answer of the privacy dialogs.
 */
public interface ConfirmCallback {

    void onConfirm();

    void onCancel();
}
