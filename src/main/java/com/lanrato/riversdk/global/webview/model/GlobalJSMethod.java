package com.lanrato.riversdk.global.webview.model;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;

/**
 * The object the SDK's pages call as "sdkCtrl".
 */
public class GlobalJSMethod {

    private final Activity activity;
    private PurchaseInfo purchaseInfo;

    public GlobalJSMethod(Activity activity) {
        this.activity = activity;
    }

    public void setPurchaseInfo(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    /**
     * @return the purchase the store page is opened for, as JSON ("" when none)
     */
    @JavascriptInterface
    public String getPurchaseInfo() {
        return purchaseInfo == null ? "" : GsonUtils.getGson().toJson(purchaseInfo);
    }

    /**
     * Closes the page.
     */
    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
