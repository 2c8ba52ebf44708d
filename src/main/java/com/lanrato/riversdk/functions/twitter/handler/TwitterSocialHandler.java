/*
 * Shares text and an optional picture by sending an ACTION_SEND intent straight to the Twitter app
 * and waiting for its activity result. share builds the intent, starts it and, only when that
 * start succeeds, keeps the callback. onActivityResult later matches the request code, consumes
 * the kept callback and reports success or cancel. At most one share is pending: a new share
 * replaces the kept callback.
 */
package com.lanrato.riversdk.functions.twitter.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.social.SocialHandler;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.social.model.ShareContent;

/**
 * Posts a share through the Twitter app's composer, with its picture (thumbUrl) as the stream.
 * The composer's answer comes back through onActivityResult: OK is a posted tweet (its extras,
 * e.g. "postId", go to onSuccess), anything else a cancel.
 */
public class TwitterSocialHandler extends SocialHandler {

    private static final String LOG_TAG = "TwitterSocialHandler";
    private static final String TWITTER_PACKAGE = "com.twitter.android";
    /**
     * Tags the composer launch so onActivityResult can tell its result from other activities'
     * results.
     */
    public static final int SHARE_REQUEST_CODE = 0x7177;
    /** The Twitter app is not installed. */
    public static final int ERROR_NOT_INSTALLED = -1002;

    private SocialCallback<Bundle> shareCallback;

    @Override
    public void init(Context context) {
    }

    @Override
    public void share(Activity activity, PlatformInfo.PlatformConfig config, ShareContent content, SocialCallback<Bundle> callback) {
        LogHelper.i(LOG_TAG, "share content = " + content);
        StringBuilder text = new StringBuilder();
        // Non-empty title, description and link are joined with newlines, skipping empty ones;
        // e.g. title "Hi", empty description, link "u" gives "Hi\nu", and all three empty gives
        // "".
        for (String part : new String[]{content.title, content.description, content.linkUrl}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(TWITTER_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!TextUtils.isEmpty(content.thumbUrl)) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(content.thumbUrl));
        }
        try {
            activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
            // Stored only after the launch succeeds, so a missing app reports a failure and leaves
            // no callback pending.
            shareCallback = callback;
        } catch (ActivityNotFoundException e) {
            callback.onFailure(ERROR_NOT_INSTALLED, "Twitter is not installed");
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Read into a local and cleared before reporting, so a repeated result with the same code
        // finds nothing and cannot report twice.
        SocialCallback<Bundle> callback = shareCallback;
        if (requestCode != SHARE_REQUEST_CODE || callback == null) {
            return;
        }
        shareCallback = null;
        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = data == null ? null : data.getExtras();
            // A success with no result data or extras still reports a non-null, empty Bundle.
            callback.onSuccess(extras == null ? new Bundle() : extras);
        } else {
            // Every result code other than RESULT_OK, including RESULT_CANCELED, is reported as a
            // cancel.
            callback.onCancel();
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String getName() {
        return "TwitterSocial";
    }
}
