/*
 * Runs a rewarded Twitter share as a chain of asynchronous steps. It reads the server clock, asks
 * appHost for share content (uploading a picture when a file is given), posts that content through
 * SocialAction, then claims the reward with the returned post id. Each request carries a timestamp
 * corrected by the server-to-local clock difference and a sign built with secretKey. Outcomes
 * reach ShareCallback.onFinished as 1 for a granted reward, 0 for request errors or a refused
 * reward, -1 for cancel, and the passed-through code for other share failures. init must run
 * first, because appHost and secretKey come from it.
 */
package com.lanrato.riversdk.core.twitter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.FileUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.alert.AlertGate;
import com.lanrato.riversdk.core.callback.JsonCallback;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.http.HttpClient;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.share.BaseShare;
import com.lanrato.riversdk.core.share.ShareAwardInfo;
import com.lanrato.riversdk.core.share.callback.ShareCallback;
import com.lanrato.riversdk.core.social.action.SocialAction;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.social.model.ShareContent;

import java.util.Map;

import org.json.JSONObject;

public class TwitterShare extends BaseShare {
    public static final String TAG = "TwitterShare";

    private String appHost;
    private String secretKey;
    /**
     * Read only when the server time arrives, so it holds whatever the most recent share call set.
     */
    private String imagePath;

    private static volatile TwitterShare INSTANCE;
    private TwitterShare() {}

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two threads that both saw null from each
     * creating one.
     */
    public static TwitterShare getInstance() {
        if (INSTANCE == null) {
            synchronized (TwitterShare.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TwitterShare();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Reads SOCIAL_APP_HOST and SECRETKEY from the bundle and passes the Twitter consumer key and
     * secret string resources to PlatformInfo. The empty check comes after setTwitterConfig, so
     * that config is set even when this throws IllegalArgumentException.
     */
    public void init(Activity activity, Bundle bundle) {
        appHost = bundle.getString("SOCIAL_APP_HOST");
        secretKey = bundle.getString("SECRETKEY");

        PlatformInfo.setTwitterConfig(ResourceUtils.getString(activity, "com.twitter.sdk.android.CONSUMER_KEY"),
                ResourceUtils.getString(activity, "com.twitter.sdk.android.CONSUMER_SECRET"),
                AlertGate.isEnabled());

        if (StringUtils.isEmpty(appHost) || StringUtils.isEmpty(secretKey)) {
            throw new IllegalArgumentException("params is null!");
        }
    }

    public void share(Activity activity, ShareAwardInfo shareAwardInfo, String picFile, ShareCallback callback) {
        // Without a picture, checkPicFile is skipped and imagePath is cleared, so the content
        // request goes without an upload; with one, the share proceeds only when checkPicFile
        // returns true.
        if (TextUtils.isEmpty(picFile)) {
            imagePath = null;
            requestServerTime(activity, buildShareParams(shareAwardInfo), callback);
        } else if (checkPicFile(activity, picFile, callback)) {
            prepareShareInfo(shareAwardInfo);

            imagePath = picFile;
            requestServerTime(activity, buildShareParams(shareAwardInfo), callback);
        }
    }

    /**
     * get the server's timestamp
     */
    private void requestServerTime(final Activity activity, final Bundle bundle, final ShareCallback callback) {
        fetchServerTime(activity, appHost + "common/time", secretKey, bundle, new ResultCallback<Long>() {

            @Override
            public void onSuccess(int code, Long serverTime) {
                // difference is server seconds minus local seconds. For example, server 1000 and
                // local 990 give 10, and a later request at local 995 then sends timestamp 1005.
                long localTime = System.currentTimeMillis()/1000;
                long difference = serverTime - localTime;
                LogHelper.i(TAG,  "requestServerTimestamp callbackSuccess serverTimeMillis:" + serverTime + " difference:" + difference );

                //服务器时间和玩家手机时间的差值
                bundle.putLong("difference", difference );

                // The picture choice is read from imagePath now, not captured when share was
                // called.
                if (!TextUtils.isEmpty(imagePath)) {
                    requestShareWithPicture(activity, imagePath, bundle, callback);
                } else {
                    requestShareContent(activity, bundle, callback);
                }
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFinished(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFinished(code, msg);
            }
        });
    }

    private void requestShareContent(final Activity activity, final Bundle bundle, final ShareCallback callback) {
        RequestEntity requestEntity = new RequestEntity(bundle);
        String url = appHost + "ingame/get_twitter_content";
        // timestamp is put before buildSign, so the entity handed to buildSign already holds it;
        // requestShareWithPicture and requestReward follow the same order.
        requestEntity.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000 + bundle.getLong("difference")));
        requestEntity.put("sign", buildSign(requestEntity, secretKey));
        HttpClient.getInstance().postRequest(activity, url, requestEntity, true, new JsonCallback<JSONObject>() {

            @Override
            public void callbackSuccess(JSONObject jsonData) {
                handleShareContent(activity, jsonData, bundle, callback);
            }

            @Override
            public void callbackError(String msg) {
                callback.onFinished(0, msg);
            }
        });
    }

    private void requestShareWithPicture(final Activity activity, String filePath, final Bundle bundle, final ShareCallback callback) {
        RequestEntity requestEntity = new RequestEntity(bundle);
        String url = appHost + "ingame/get_twitter_content";
        requestEntity.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000 + bundle.getLong("difference")));
        requestEntity.put("sign", buildSign(requestEntity, secretKey));
        FileUtils.checkFile(filePath);
        // Sends the file as part "pic" to the same endpoint as requestShareContent, with the same
        // signed fields.
        HttpClient.getInstance().uploadFile(activity, url, "pic", filePath, requestEntity, true, new JsonCallback<JSONObject>() {

            @Override
            public void callbackSuccess(JSONObject jsonData) {
                handleShareContent(activity, jsonData, bundle, callback);
            }

            @Override
            public void callbackError(String msg) {
                callback.onFinished(0, msg);
            }
        });
    }

    private void handleShareContent(final Activity activity, JSONObject dataObject, final Bundle bundle, final ShareCallback callback) {
        // isResponseSuccess is given the callback. The only onFinished in this method is for a
        // successful response without a data object, which reports 0 with the server msg; other
        // failures return here without calling it.
        boolean success = isResponseSuccess(dataObject, callback);

        final JSONObject object = dataObject.optJSONObject("data");
        if (success && object == null) {
            callback.onFinished(0, dataObject.optString("msg"));
        }
        if (!success || object == null) {
            return;
        }

        LogHelper.i(TAG, "requestServerForShareContent onSocialSuccess");

        String title = object.optString("TITLE");
        String linkUrl = object.optString("LINK");
        String imgUrl = object.optString("THUMB");
        String content = object.optString("DESCRIPTION");

        //把token也获取到,在分享之后需要上报服务器
        String token = object.optString("TOKEN");
        bundle.putString("token", token);

        postToTwitter(activity, title, content, imgUrl, linkUrl, bundle, callback);
    }

    private void postToTwitter(Activity activity, String title, String content, String imgUrl, String linkUrl,
                               final Bundle bundle, final ShareCallback callback) {

        ShareContent shareContent = new ShareContent();
        shareContent.title = title;
        shareContent.description = content;
        shareContent.thumbUrl = imgUrl;
        shareContent.linkUrl = linkUrl;

        SocialAction socialAction = new SocialAction();
        socialAction.setPlatform(PlatformInfo.Platform.TWITTER).share(activity, shareContent, new SocialCallback<Bundle>() {

            @Override
            public void onFailure(int code, String msg) {
                LogHelper.w(TAG, "requestTwitterShare onFailed code = " + code + " msg = " + msg);
                callback.onFinished(code, msg);
            }

            @Override
            public void onCancel() {
                LogHelper.w(TAG, "requestTwitterShare onCancel");
                // Cancel maps to -1 with the fixed message "cancel".
                callback.onFinished(-1, "cancel");
            }

            @Override
            public void onError(int code, String msg, Map<String, Object> responseMap) {
                LogHelper.w(TAG, "requestTwitterShare onError code = " + code + " msg = " + msg);
                callback.onFinished(code, msg);
            }

            @Override
            public void onSuccess(Bundle result) {
                // getString returns null when postId is absent, and requestReward then leaves the
                // field out.
                requestReward(activity, result.getString("postId"), bundle, callback);
            }
        });
    }

    private void requestReward(Activity activity, String postId, final Bundle bundle, final ShareCallback callback) {

        String url = appHost + "ingame/get_twitter_reward";
        RequestEntity requestEntity = new RequestEntity(bundle);
        requestEntity.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000 + bundle.getLong("difference")));
        requestEntity.put("sign", buildSign(requestEntity, secretKey));

        //post的帖子ID
        if (!StringUtils.isEmpty(postId)) {
            // postId is put after the sign is built, so the entity buildSign saw does not hold it;
            // moving this line earlier would change the signed fields.
            requestEntity.put("postId", postId);
        }

        HttpClient.getInstance().postRequest(activity, url, requestEntity, true, new JsonCallback<JSONObject>() {

            @Override
            public void callbackSuccess(JSONObject jsonData) {
                String msg = jsonData.optString("msg");
                int result = jsonData.optInt("result");
                // Only result 1 counts as rewarded; any other value, including a missing one read
                // as 0, reports 0 with the server msg.
                if (result == 1) {
                    callback.onFinished(1, msg);
                } else {
                    callback.onFinished(0, msg);
                }
            }

            @Override
            public void callbackError(String msg) {
                callback.onFinished(0, msg);
            }
        });
    }
}
