/*
 * Takes a share request from any thread, moves it to the UI thread and dispatches it by social
 * type: to the Facebook, Kakao or Twitter share manager, or to a LINE SocialAction. Every path
 * ends in one ShareCallback. That callback records the outcome with the data monitor and hands the
 * code and a "msg" map to the game's callback. Each path's config bundle carries the signing key,
 * and the Facebook, Kakao and Twitter paths also carry the social app host.
 */
package com.lanrato.riversdk.global.share;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.facebook.share.FacebookShareManager;
import com.lanrato.riversdk.core.kakao.KakaoShareManager;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.share.BaseShare;
import com.lanrato.riversdk.core.share.ShareAwardInfo;
import com.lanrato.riversdk.core.share.SocialType;
import com.lanrato.riversdk.core.share.callback.ShareCallback;
import com.lanrato.riversdk.core.social.action.SocialAction;
import com.lanrato.riversdk.core.twitter.TwitterShare;
import com.lanrato.riversdk.global.config.ServerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares a picture for award to the social app of the type (Facebook, Kakao, Twitter), or the
 * picture alone to LINE (through its social handler). The game gets the share's code (1 success)
 * with "msg". It may be called from any thread; the share runs on the UI thread.
 */
public class SocialAppShare {
    private static final String TAG = "SocialAppShare";

    private final Activity activity;
    private final SocialType type;
    private final SDKCallback callback;

    public SocialAppShare(Activity activity, SocialType type, SDKCallback callback) {
        this.activity = activity;
        this.type = type;
        this.callback = callback;
    }

    /**
     * runOnUiThread runs the share at once when the caller is already on the UI thread and queues
     * it otherwise, so the share has not always started when this returns.
     */
    public void shareImageWithAward(final ShareAwardInfo shareAwardInfo, final String imagePath) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                share(shareAwardInfo, imagePath);
            }
        });
    }

    private void share(ShareAwardInfo shareAwardInfo, String imagePath) {
        LogHelper.i(TAG, "share type = " + type + " imagePath = " + imagePath);
        // The single exit of every path: only code 1 is tracked as "success" and any other code as
        // "fail". For example, an unsupported type ends with code 0, is tracked as "fail" and
        // reaches the game with its message.
        ShareCallback finished = new ShareCallback() {
            @Override
            public void onFinished(int code, String msg) {
                RiverDataMonitor.getInstance().trackShare(type, code == 1 ? "success" : "fail");
                Map<String, String> data = new HashMap<String, String>();
                data.put("msg", msg);
                callback.onResult(code, data);
            }
        };
        Bundle config = new Bundle();
        // A fresh bundle is built on each call, and setConfig or init runs before share each time,
        // so the manager always holds this call's values.
        config.putString("SECRETKEY", ActivityUtils.getSignKey());
        if (type == SocialType.FACEBOOK_TYPE) {
            // Facebook gets the host under "FBSOCIAL_APP_HOST", while Kakao and Twitter get it
            // under "SOCIAL_APP_HOST".
            config.putString("FBSOCIAL_APP_HOST", ServerConfig.getSocialAppHost());
            FacebookShareManager.getInstance().setConfig(config);
            FacebookShareManager.getInstance().share(activity, shareAwardInfo, imagePath, finished);
        } else if (type == SocialType.KAKAO_TYPE) {
            config.putString("SOCIAL_APP_HOST", ServerConfig.getSocialAppHost());
            KakaoShareManager.getInstance().setConfig(config);
            KakaoShareManager.getInstance().share(activity, shareAwardInfo, imagePath, finished);
        } else if (type == SocialType.TWITTER_TYPE) {
            config.putString("SOCIAL_APP_HOST", ServerConfig.getSocialAppHost());
            TwitterShare.getInstance().init(activity, config);
            TwitterShare.getInstance().share(activity, shareAwardInfo, imagePath, finished);
        } else if (type == SocialType.LINE_TYPE) {
            // The LINE path passes only the image path, so shareAwardInfo is not used here. Only
            // success is overridden to report code 1; other outcomes are left to SocialStep, which
            // is given the same callback.
            new SocialAction().setPlatform(PlatformInfo.Platform.LINE).share(activity, imagePath, new BaseShare.SocialStep(finished) {
                @Override
                public void onSuccess(Bundle data) {
                    finished.onFinished(1, "success");
                }
            });
        } else {
            // Any other type, including null, finishes at once with code 0 and the type in the
            // message.
            finished.onFinished(0, "unsupported social app: " + type);
        }
    }
}
