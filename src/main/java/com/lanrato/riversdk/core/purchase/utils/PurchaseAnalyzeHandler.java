/*
 * A component handler for per-store purchase failure reports. The three methods take the same
 * type, result code, event name and platform, and differ only in where the reported data comes
 * from: a PurchaseInfo, a store purchase record, or a plain string map.
 */
package com.lanrato.riversdk.core.purchase.utils;

import android.content.Context;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.component.handler.ComponentHandler;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.Map;

/**
 * Reports purchase failures per store.
 */
public interface PurchaseAnalyzeHandler extends ComponentHandler {

    void reportPurchase(Context context, int type, int resultCode, String eventName,
                        PlatformInfo.Platform platform, PurchaseInfo purchaseInfo);

    void reportStorePurchase(Context context, int type, int resultCode, String eventName,
                             PlatformInfo.Platform platform, StorePurchaseData storePurchaseData);

    void reportPurchaseMap(Context context, int type, int resultCode, String eventName,
                           PlatformInfo.Platform platform, Map<String, String> data);
}
