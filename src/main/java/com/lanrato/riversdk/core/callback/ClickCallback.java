package com.lanrato.riversdk.core.callback;

/**
 * Answer of a two- or three-button dialog.
 */
public interface ClickCallback {

    void onConfirm();

    void onCancel();

    default void onNeverShow() {
    }
}
