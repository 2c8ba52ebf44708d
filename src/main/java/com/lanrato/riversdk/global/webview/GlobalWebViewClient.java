/*
 * Extends the SDK web view client so that each finished page load also reports its URL to the web
 * operation tracker.
 */
package com.lanrato.riversdk.global.webview;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.lanrato.riversdk.core.monitor.WebOperationTrackManager;
import com.lanrato.riversdk.core.webveiew.SdkWebViewClient;

public class GlobalWebViewClient extends SdkWebViewClient {
    
    public GlobalWebViewClient(Activity activity) {
        super(activity);
    }

    public GlobalWebViewClient(Activity activity, Dialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Base handling runs first, then the URL is passed on.
        super.onPageFinished(view, url);
        WebOperationTrackManager.getInstance().interceptUrl(url);
    }
}
