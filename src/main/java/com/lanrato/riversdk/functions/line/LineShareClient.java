package com.lanrato.riversdk.functions.line;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.FileUtils;
import com.lanrato.riversdk.functions.line.callback.LineCallback;

/**
 * Shares to LINE through the LINE app's share links (line://msg/image/&lt;path&gt; and
 * line://msg/text/&lt;text&gt;). Success means LINE has opened with the share; LINE tells no more.
 */
public class LineShareClient {
    private static final String TAG = "LineShareClient";
    private static final String SHARE_IMAGE = "line://msg/image/";
    private static final String SHARE_TEXT = "line://msg/text/";
    /** The picture to share is missing or empty. */
    public static final int ERROR_FILE = -1001;
    /** No LINE app takes the share. */
    public static final int ERROR_NOT_INSTALLED = -1002;

    public void shareImage(Activity activity, String filePath, LineCallback<Boolean> callback) {
        if (!FileUtils.checkFile(filePath)) {
            callback.onFailed(ERROR_FILE, "picture not found: " + filePath);
            return;
        }
        open(activity, SHARE_IMAGE + filePath, callback);
    }

    public void shareContent(Activity activity, String text, String linkUrl, LineCallback<Boolean> callback) {
        String message = TextUtils.isEmpty(linkUrl) ? String.valueOf(text) : text + "\n" + linkUrl;
        open(activity, SHARE_TEXT + Uri.encode(message), callback);
    }

    private void open(Activity activity, String link, LineCallback<Boolean> callback) {
        LogHelper.i(TAG, "open " + link);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            callback.onFailed(ERROR_NOT_INSTALLED, "LINE is not installed");
            return;
        }
        callback.onSuccess(true);
    }
}
