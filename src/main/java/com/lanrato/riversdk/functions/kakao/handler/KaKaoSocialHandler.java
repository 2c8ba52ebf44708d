/*
 * Connects a Kakao sharing wrapper to the SDK's SocialHandler contract. Each request goes to one
 * KakaoShareWrapper instance along with the activity's application context. The wrapper's
 * asynchronous result is turned into a Bundle for the caller's SocialCallback, while failures pass
 * through with the wrapper's code and message unchanged.
 */
package com.lanrato.riversdk.functions.kakao.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.social.SocialHandler;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.social.model.ShareContent;
import com.lanrato.riversdk.functions.kakao.KakaoShareWrapper;

import org.json.JSONObject;

public class KaKaoSocialHandler extends SocialHandler {

    private static final String LOG_TAG = "KaKaoSocialHandler";

    /**
     * One wrapper instance serves both the upload and the share calls for the life of the handler.
     */
    private KakaoShareWrapper apiClient = new KakaoShareWrapper();

    @Override
    public void init(Context context) {
    }

    @Override
    public void uploadFile2PlatServer(final Activity activity,
                                      final PlatformInfo.PlatformConfig config,
                                      String filePath, final SocialCallback<Bundle> callback) {
        LogHelper.i(LOG_TAG, "uploadFile2PlatServer path = " + filePath);
        // A null callback skips the upload entirely, so callers must supply one to get any work
        // done at all.
        if (apiClient != null && callback != null) {
            apiClient.uploadImage(activity.getApplicationContext(), filePath, new KakaoShareWrapper.ShareCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Bundle bundle = new Bundle();
                    // The uploaded resource's URL string is returned under the key "RESOURCE_URL",
                    // and callers read it back by that exact key.
                    bundle.putString("RESOURCE_URL", result);
                    callback.onSuccess(bundle);
                }

                @Override
                public void onFailed(int code, String message) {
                    callback.onFailure(code, message);
                }
            });
        }
    }

    @Override
    public void share(Activity activity, PlatformInfo.PlatformConfig config, ShareContent content, final SocialCallback<Bundle> callback) {
        LogHelper.i(LOG_TAG, "share content = " + (content == null ? "null" : content.toString()));
        // A null content skips sharing without calling the callback, so the caller gets no result
        // in that case.
        if (apiClient != null && callback != null && content != null) {
            // Only the title, description, image URL and link URL of the content are used to build
            // the feed template.
            apiClient.shareFeedTemplate(activity.getApplicationContext(),
                    content.title,
                    content.description,
                    content.imageUrl,
                    content.linkUrl,
                    new KakaoShareWrapper.ShareCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            Bundle bundle = new Bundle();
                            // A null result still counts as success and yields an empty Bundle;
                            // otherwise the whole JSON object is flattened to its string form
                            // under "ARGUMENTMSG".
                            if (result != null) {
                                bundle.putString("ARGUMENTMSG", result.toString());
                            }
                            callback.onSuccess(bundle);
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            callback.onFailure(code, message);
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
        // The name returned here is the identifier this handler reports as its own.
        return "KaKaoSocial";
    }
}
