package com.lanrato.riversdk.core.resupply.callback;

import com.lanrato.riversdk.core.resupply.listener.ResupplyListener;

/**
 * Outcome of a purchase-time resupply, plus the "contact service" choice of its dialog.
 */
public interface ResupplyCallback<T> extends ResupplyListener<T> {

    void onContactService();
}
