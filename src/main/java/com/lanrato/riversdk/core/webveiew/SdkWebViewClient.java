/*
 * Drives an Android WebView's page lifecycle for the SDK. A page start shows an optional loading
 * dialog, and a page finish records the finish time with WebCacheManager and closes the dialog.
 * Both request-intercept overloads hand every resource request to the shared
 * WebViewCacheInterceptorInst, so cached files can answer it. Load errors are logged and reported
 * to RiverDataMonitor. A certificate error raises an alert dialog built on the activity, so the
 * activity must be a usable window context when one arrives.
 */
package com.lanrato.riversdk.core.webveiew;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.monitor.utils.RiverAutoTrackHelper;
import com.lanrato.riversdk.core.webveiew.manager.WebViewCacheInterceptorInst;
import com.lanrato.riversdk.core.webveiew.utils.WebCacheManager;

public class SdkWebViewClient extends WebViewClient {

    /**
     * The log tag is spelled with upper-case SDK and differs from the class name, so log filters
     * must match this exact string.
     */
    public static final String TAG = "SDKWebViewClient";
    protected Activity activity;
    /**
     * Optional loading dialog; when it is null, showDialog and dismissDialog do nothing and pages
     * load without one.
     */
    protected Dialog dialog;
    protected SDKWebView sdkWebView;

    /**
     * Creates a client with no loading dialog.
     */
    public SdkWebViewClient(Activity activity) {
        this(activity, null);
    }

    public SdkWebViewClient(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void setSDKWebView(SDKWebView sdkWebView) {
        this.sdkWebView = sdkWebView;
    }

    /**
     * Each page start shows the loading dialog, and onPageFinished closes it again.
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        LogHelper.i(TAG, "SDKWebViewClient onPageStarted: " + url);
        showDialog();
    }

    /**
     * Keeps WebView's default handling, so no URL is taken over here.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * On API 21 and later every request is answered by the shared interceptor; a null result lets
     * WebView fetch the resource from the network.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
    }

    /**
     * This older overload passes only the URL string to the same interceptor, so both overloads
     * share one cache lookup.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
    }

    @Override
    public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
        // The load waits on the handler; either dialog button cancels it, so an invalid
        // certificate never loads.
        LogHelper.e(TAG, "SDKWebViewClient onReceivedSslError error=" + (error == null ? "" : error.toString()));
        // Built on the activity rather than the loading-dialog field, so the error can be shown
        // even when no loading dialog was passed in.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The generic text stays for a null error or any primary error not listed below; for
        // example SSL_EXPIRED gives 'The certificate has expired. Do you want to continue
        // anyway?'.
        String message = "SSL Certificate error.";
        if (error != null) {
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
        }
        message += " Do you want to continue anyway?";

        builder.setTitle("SSL Certificate Error");
        builder.setMessage(message);
        builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reports the button press to auto-tracking before the load is cancelled.
                RiverAutoTrackHelper.trackDialogClick(dialog, which);
                handler.cancel();
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                RiverAutoTrackHelper.trackDialogClick(dialog, which);
                handler.cancel();
            }
        });
        // This local dialog hides the loading-dialog field of the same name, and showing it does
        // not touch the loading dialog.
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // On this legacy error path, the failing URL, description and code are logged and passed
        // to RiverDataMonitor for reporting.
        LogHelper.e(TAG, "SDKWebViewClient onReceivedError url: " + failingUrl + " errorCode:" + errorCode + " description:" + description);
        RiverDataMonitor.getInstance().trackWebLoadError(failingUrl, description, errorCode);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // WebResourceError's description and code exist only from API 23, so older devices skip
        // tracking here. A main-frame error is tracked by the legacy overload, which super calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !request.isForMainFrame()) {
            RiverDataMonitor.getInstance().trackWebLoadError(request.getUrl().toString(), error.getDescription().toString(), error.getErrorCode());
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        LogHelper.i(TAG, "SDKWebViewClient onPageFinished: " + url);
        // Stamps the wall-clock finish time in WebCacheManager before the loading dialog is
        // closed.
        WebCacheManager.getInstance().recordPageFinishedTime(System.currentTimeMillis());
        dismissDialog();
    }

    /**
     * Shows the dialog only when one was given and ActivityUtils reports the activity valid, so a
     * finished activity is not asked to show a window.
     */
    protected void showDialog() {
        if (dialog != null && ActivityUtils.isActivityValid(activity)) {
            dialog.show();
        }
    }

    /**
     * Uses the same guard as showDialog, so no dismiss is attempted once the activity is no longer
     * valid.
     */
    protected void dismissDialog() {
        if (dialog != null && ActivityUtils.isActivityValid(activity)) {
            dialog.dismiss();
        }
    }
}
