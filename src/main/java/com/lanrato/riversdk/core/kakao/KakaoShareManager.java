/*
 * Runs a share-for-award flow as a chain of callbacks, with each step started in the success
 * callback of the one before. startShare supplies the request params, an optional image is
 * uploaded to Kakao, and the server returns share content that is posted to Kakao. After the share
 * succeeds, the award is requested with the same params. appHost and secretKey come from setConfig
 * and are read each time a request is built.
 */
package com.lanrato.riversdk.core.kakao;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.share.BaseShare;
import com.lanrato.riversdk.core.share.ShareAwardInfo;
import com.lanrato.riversdk.core.share.callback.ShareCallback;
import com.lanrato.riversdk.core.social.action.SocialAction;
import com.lanrato.riversdk.core.social.model.ShareContent;

import org.json.JSONObject;

/**
 * Kakao share for award: server time, the picture uploaded to Kakao, share content for that
 * image, the Kakao feed share, then the award.
 */
public class KakaoShareManager extends BaseShare {
    private static final String TAG = "KakaoShareManager";

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully built instance.
     */
    private static volatile KakaoShareManager instance;

    private String appHost;
    private String secretKey;

    public static KakaoShareManager getInstance() {
        if (instance == null) {
            synchronized (KakaoShareManager.class) {
                if (instance == null) {
                    instance = new KakaoShareManager();
                }
            }
        }
        return instance;
    }

    private KakaoShareManager() {
    }

    /**
     * Must run before share, because the request URLs and the key are built from these fields.
     */
    public void setConfig(Bundle config) {
        appHost = config.getString("SOCIAL_APP_HOST");
        secretKey = config.getString("SECRETKEY");
    }

    public void share(final Activity activity, ShareAwardInfo shareAwardInfo, final String imagePath, final ShareCallback callback) {
        LogHelper.i(TAG, "share imagePath = " + imagePath);
        startShare(activity, appHost, secretKey, shareAwardInfo, imagePath, callback, new ParamsListener() {
            @Override
            public void onParams(final Bundle params) {
                // Without an image path the upload is skipped and params carry no imageUrl.
                if (TextUtils.isEmpty(imagePath)) {
                    requestContent(activity, params, callback);
                    return;
                }
                kakao().uploadFile2PlatServer(activity, imagePath, new SocialStep(callback) {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // The uploaded URL goes into the same params Bundle, which is later sent
                        // with both the content and award requests.
                        params.putString("imageUrl", bundle.getString("RESOURCE_URL"));
                        requestContent(activity, params, callback);
                    }
                });
            }
        });
    }

    private void requestContent(final Activity activity, final Bundle params, final ShareCallback callback) {
        requestShareContent(activity, appHost + "ingame/get_kakao_content", null, secretKey, params, callback, new ContentListener() {
            @Override
            public void onContent(JSONObject data) {
                // optString gives "" for any key missing from the reply, so absent fields become
                // empty strings, never null.
                ShareContent content = new ShareContent();
                content.title = data.optString("TITLE");
                content.description = data.optString("DESCRIPTION");
                content.imageUrl = data.optString("THUMB");
                content.linkUrl = data.optString("LINK");
                kakao().share(activity, content, new SocialStep(callback) {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // Reached only after the Kakao share step succeeds.
                        requestAward(activity, appHost + "ingame/get_kakao_reward", secretKey, params, callback);
                    }
                });
            }
        });
    }

    /**
     * Builds a fresh SocialAction bound to Kakao on every call; nothing is cached.
     */
    private static SocialAction kakao() {
        return new SocialAction().setPlatform(PlatformInfo.Platform.KAKAO);
    }
}
