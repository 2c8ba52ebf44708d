/*
 * A full-size WebView that reports load progress to a given ProgressBar and page scrolls to an
 * optional ScrollCallback. Setting an SdkWebViewClient through setWebViewClient also hands that
 * client this view, so the client can reach it later.
 */
package com.lanrato.riversdk.core.webveiew;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The SDK's web view: JavaScript and DOM storage on, page progress shown on the given bar.
 */
public class SDKWebView extends WebView {

    /**
     * Told when the page scrolls.
     */
    public interface ScrollCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private final ProgressBar progressBar;
    private ScrollCallback scrollCallback;

    public SDKWebView(Activity activity, ProgressBar progressBar) {
        super(activity);
        this.progressBar = progressBar;
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The bar may be null. When it is set, it stays visible while progress is below 100 and is
        // hidden at 100; for example, 40 sets it to 40 and shows it, and 100 hides it.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (SDKWebView.this.progressBar != null) {
                    SDKWebView.this.progressBar.setProgress(newProgress);
                    SDKWebView.this.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * This replaces any earlier callback, and passing null stops the scroll reports.
     */
    public void setWebviewScroolCallback(ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the view's own scroll handling is finished before the
        // callback gets the new and old offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        if (client instanceof SdkWebViewClient) {
            ((SdkWebViewClient) client).setSDKWebView(this);
        }
    }
}
