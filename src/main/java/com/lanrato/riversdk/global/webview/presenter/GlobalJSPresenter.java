package com.lanrato.riversdk.global.webview.presenter;

import com.lanrato.riversdk.core.callback.SDKCallbackInstance;
import com.lanrato.riversdk.core.callback.ShowViewCallback;

/**
 * Activity presenter of the global web pages: reports the page's show and close to the game's
 * registered WEBVIEW callback.
 */
public class GlobalJSPresenter implements ShowViewCallback {

    @Override
    public void onViewShow() {
        webViewCallback().onViewShow();
    }

    @Override
    public void onViewDismiss() {
        webViewCallback().onViewDismiss();
    }

    private ShowViewCallback webViewCallback() {
        return (ShowViewCallback) SDKCallbackInstance.getInstance().getCallback(SDKCallbackInstance.SDKCallbackType.WEBVIEW);
    }
}
