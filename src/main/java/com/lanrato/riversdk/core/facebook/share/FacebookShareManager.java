/*
 * A lazily created singleton that chains three asynchronous steps of BaseShare. startShare passes
 * the request params to onParams, and requestShareContent passes the content JSON to onContent.
 * postToFacebook then shows the dialog and, on success, asks for the award with the same params.
 * setConfig must run before share, because appHost and secretKey are read when share starts and
 * form both request URLs.
 */
package com.lanrato.riversdk.core.facebook.share;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.share.BaseShare;
import com.lanrato.riversdk.core.share.ShareAwardInfo;
import com.lanrato.riversdk.core.share.callback.ShareCallback;

import org.json.JSONObject;

/**
 * Facebook share for award: server time, share content (the picture uploaded with it), the
 * Facebook share dialog with the content's link, then the award.
 */
public class FacebookShareManager extends BaseShare {
    private static final String TAG = "FacebookShareManager";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile FacebookShareManager instance;

    /**
     * The Facebook SDK delivers the share dialog's result through this manager's onActivityResult.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private String appHost;
    private String secretKey;

    public static FacebookShareManager getInstance() {
        if (instance == null) {
            synchronized (FacebookShareManager.class) {
                if (instance == null) {
                    instance = new FacebookShareManager();
                }
            }
        }
        return instance;
    }

    private FacebookShareManager() {
    }

    public void setConfig(Bundle config) {
        // A missing key leaves the field null, and the URLs built from it then start with the text
        // "null".
        appHost = config.getString("FBSOCIAL_APP_HOST");
        secretKey = config.getString("SECRETKEY");
    }

    public void share(final Activity activity, ShareAwardInfo shareAwardInfo, final String imagePath, final ShareCallback callback) {
        LogHelper.i(TAG, "share imagePath = " + imagePath);
        startShare(activity, appHost, secretKey, shareAwardInfo, imagePath, callback, new ParamsListener() {
            @Override
            public void onParams(final Bundle params) {
                // The URL is appHost plus a fixed path with no separator, so appHost has to end
                // with "/".
                requestShareContent(activity, appHost + "ingame/get_facebook_content", imagePath, secretKey, params, callback,
                        new ContentListener() {
                            @Override
                            public void onContent(JSONObject data) {
                                postToFacebook(activity, data, params, callback);
                            }
                        });
            }
        });
    }

    private void postToFacebook(final Activity activity, JSONObject data, final Bundle params, final ShareCallback callback) {
        // LINK becomes the shared URL and DESCRIPTION the quote. optString gives "" for a missing
        // key, and Uri.parse turns that into an empty URI.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(data.optString("LINK")))
                .setQuote(data.optString("DESCRIPTION"))
                .build();
        ShareDialog shareDialog = new ShareDialog(activity);
        // Each share builds a new dialog, but every dialog registers on the same callbackManager.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Only a completed share asks for the award, and it reuses the params from
                // startShare.
                requestAward(activity, appHost + "ingame/get_facebook_reward", secretKey, params, callback);
            }

            @Override
            public void onCancel() {
                // Cancel reports -1 and an error reports 0 with the exception's message; neither
                // asks for an award.
                callback.onFinished(-1, "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                LogHelper.w(TAG, "postToFacebook onError " + error);
                callback.onFinished(0, error.getMessage());
            }
        });
        shareDialog.show(content);
    }
}
