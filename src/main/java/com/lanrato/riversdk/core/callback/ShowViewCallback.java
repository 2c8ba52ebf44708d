package com.lanrato.riversdk.core.callback;

/**
 * Told when an SDK view (web view, user center, FAQ) is shown or dismissed.
 */
public interface ShowViewCallback extends Callback {

    void onViewShow();

    void onViewDismiss();
}
