/*
 * Implements SocialHandler for LINE by forwarding share requests to one LineShareClient and
 * turning its LineCallback results into SocialCallback calls. One share method takes an image file
 * path and the other takes ShareContent. Both report success with an empty Bundle because the
 * client's Boolean result is discarded, and cancel and failure pass through unchanged.
 */
package com.lanrato.riversdk.functions.line.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.social.SocialHandler;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.social.model.ShareContent;
import com.lanrato.riversdk.functions.line.LineShareClient;
import com.lanrato.riversdk.functions.line.callback.LineCallback;

public class LineSocialHandler extends SocialHandler {

    private static final String LOG_TAG = "LineSocialHandler";

    private LineShareClient shareClient = new LineShareClient();

    @Override
    public void init(Context context) {
    }

    @Override
    public void share(final Activity activity, PlatformInfo.PlatformConfig config, String filePath, final SocialCallback<Bundle> callback) {
        LogHelper.i(LOG_TAG, "share imgPath = " + filePath);
        // Without a callback no share is attempted at all.
        if (shareClient != null && callback != null) {
            shareClient.shareImage(activity, filePath, new LineCallback<Boolean>() {
                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onFailed(int code, String message) {
                    callback.onFailure(code, message);
                }

                @Override
                public void onSuccess(Boolean result) {
                    // The Boolean value is not inspected; any onSuccess counts as success.
                    callback.onSuccess(new Bundle());
                }
            });
        }
    }

    @Override
    public void share(Activity activity, PlatformInfo.PlatformConfig config, ShareContent content, final SocialCallback<Bundle> callback) {
        LogHelper.i(LOG_TAG, "share content = " + (content == null ? "null" : content.toString()));
        // A null content skips sharing silently, without calling the callback.
        if (shareClient != null && callback != null && content != null) {
            // Only the description and the link URL are sent, so the content's title and image URL
            // do not reach LINE.
            shareClient.shareContent(activity, content.description, content.linkUrl, new LineCallback<Boolean>() {
                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onFailed(int code, String message) {
                    callback.onFailure(code, message);
                }

                @Override
                public void onSuccess(Boolean result) {
                    callback.onSuccess(new Bundle());
                }
            });
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String getName() {
        return "LineSocial";
    }
}
