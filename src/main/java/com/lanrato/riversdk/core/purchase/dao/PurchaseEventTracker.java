package com.lanrato.riversdk.core.purchase.dao;

import android.content.Context;

import com.lanrato.riversdk.core.monitor.RiverDataMonitor;

/**
 * Sends a purchase failure report as a tracking event named after the store.
 */
public class PurchaseEventTracker {

    public static void track(Context context, String reportKey, String data) {
        RiverDataMonitor.getInstance().trackEvent(reportKey, data);
    }
}
