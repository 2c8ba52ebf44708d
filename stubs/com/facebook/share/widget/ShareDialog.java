/*
 * Stand-in for the Facebook SDK's ShareDialog: show() shares the content at once; a content
 * without a link is an error.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        if (callback == null) {
            return;
        }
        Uri url = content.getContentUrl();
        if (url == null || url.toString().isEmpty()) {
            callback.onError(new FacebookException("the share has no link"));
        } else {
            callback.onSuccess(new Sharer.Result());
        }
    }
}
