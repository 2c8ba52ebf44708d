/*
 * Base class for per-platform social handlers: SocialManager looks up one instance per platform,
 * casts it to this type and calls the method that matches the requested operation. Every operation
 * here only logs a warning naming the platform from the passed config and never invokes the
 * callback. A subclass must therefore override each operation its platform offers and report
 * through the callback itself. The two lifecycle hooks are empty, and isSupported reports false
 * unless overridden.
 */
package com.lanrato.riversdk.core.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.component.handler.ComponentHandler;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.social.model.ShareContent;

/**
 * Desc: 社交组件基类，默认实现只输出不支持的日志，由各平台子类覆盖。
 */
@SuppressWarnings("unused")
public abstract class SocialHandler implements ComponentHandler {
    /**
     * Log tag shared by every unsupported-operation warning below.
     */
    private static final String TAG = "SocialHandler";

    public void showSocialCenter(Activity activity, PlatformInfo.PlatformConfig platConf,
                                 SocialCallback<Bundle> callback) {
        // The callback is left uncalled, so a caller waiting on it gets no success, cancel or
        // error signal from a platform that lacks this override.
        LogHelper.w(TAG, "the platform[" + platConf.getName() + "] not support showSocialCenter!!");
    }

    /**
     * The three share overloads differ only in payload: a ShareContent object, plain text, or a
     * title with a URL. SocialManager routes each of its own share overloads to the matching one
     * here.
     */
    public void share(Activity activity, PlatformInfo.PlatformConfig platForm, ShareContent shareContent
            , SocialCallback<Bundle> callback) {
        LogHelper.w(TAG, "the platform[" + platForm.getName() + "] not support share!!");
    }

    public void share(Activity activity, PlatformInfo.PlatformConfig platConf,
                      String shareText, SocialCallback<Bundle> callback) {
        LogHelper.w(TAG, "the platform[" + platConf.getName() + "] not support share!!");
    }

    public void share(Activity activity, PlatformInfo.PlatformConfig platForm, String title, String shareUrl,
                      SocialCallback<Bundle> callback) {
        LogHelper.w(TAG, "the platform[" + platForm.getName() + "] not support share!!");
    }

    /**
     * SocialManager passes its friend argument into giftTo, ahead of title and message, so an
     * override must read the recipient from this position.
     */
    public void sendGift(Activity activity, PlatformInfo.PlatformConfig platConf, String giftTo,
                         String title, String message, String[] gifts, SocialCallback<Bundle> callback) {
        LogHelper.w(TAG, "the platform[" + platConf.getName() + "] not support sendGift!!");
    }

    public void inviteFriends(Activity activity, PlatformInfo.PlatformConfig platConf, String title,
                              String message, String[] invitableFriendsIds, SocialCallback<Bundle> callback) {
        LogHelper.w(TAG, "the platform[" + platConf.getName() + "] not support inviteFriends!!");
    }

    /**
     * Friend queries take a Context instead of an Activity and report through a callback typed for
     * a Bundle array.
     */
    public void getInvitableFriendsInfo(Context context, PlatformInfo.PlatformConfig platConf,
                                        SocialCallback<Bundle[]> callback) {
        LogHelper.w(TAG, "the platform[" + platConf.getName() + "] not support getInvitableFriendsInfo!!");
    }

    public void getInGameFriendsInfo(Context context, PlatformInfo.PlatformConfig platConf,
                                     SocialCallback<Bundle[]> callback) {
        LogHelper.w(TAG, "the platform[" + platConf.getName() + "] not support getInGameFriendsInfo!!");
    }

    public void uploadFile2PlatServer(Activity activity, PlatformInfo.PlatformConfig platConf, String filePath,
                                      SocialCallback<Bundle> callback) {
        LogHelper.w(TAG, "the platform[" + platConf.getName() + "] not support uploadFile2PlatServer!!");
    }

    /**
     * SocialManager forwards this only to the handler of the most recent action's platform; empty
     * by default.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Called from SocialManager.init, again only for the most recent action's platform; empty by
     * default.
     */
    public void init3(Context context) {

    }

    /** 默认不支持，由平台子类决定 */
    public boolean isSupported() {
        return false;
    }
}
