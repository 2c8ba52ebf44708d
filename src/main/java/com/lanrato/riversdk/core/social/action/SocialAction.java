/*
 * Caller-facing handle that binds a target platform and forwards each social operation to the
 * SocialManager singleton, passing itself as the action. Set the platform first, since the manager
 * routes by getPlatform(). Each call also becomes the manager's most recent action, which later
 * decides where onActivityResult and init are sent.
 */
package com.lanrato.riversdk.core.social.action;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.social.SocialManager;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.social.model.ShareContent;

/**
 * 社交动作：记录目标平台，并把各项社交操作转交给 SocialManager。
 */
public class SocialAction {
    public static final String NAME = "SocialAction";
    /** 目标平台 */
    private PlatformInfo.Platform platform;

    public PlatformInfo.Platform getPlatform() {
        return platform;
    }

    /**
     * Returns this so the platform can be set inline, e.g. new
     * SocialAction().setPlatform(p).share(activity, text, cb).
     */
    public SocialAction setPlatform(PlatformInfo.Platform plat) {
        this.platform = plat;
        return this;
    }

    /**
     * No callback is taken; the manager itself shows toasts for cancel, error and failure.
     */
    public void showSocialCenter(Activity activity) {
        SocialManager.getInstance().showSocialCenter(activity, this);
    }

    public void share(Activity activity, ShareContent shareContent, SocialCallback<Bundle> callback) {
        SocialManager.getInstance().share(activity, this, shareContent, callback);
    }

    public void share(Activity activity, String shareText, SocialCallback<Bundle> callback) {
        SocialManager.getInstance().share(activity, this, shareText, callback);
    }

    public void share(Activity activity, String title, String shareUrl, SocialCallback<Bundle> callback) {
        SocialManager.getInstance().share(activity, this, title, shareUrl, callback);
    }

    /**
     * Arguments keep the manager's order (title, message, friend); the manager reorders them for
     * the handler.
     */
    public void sendGift(Activity activity
            , String title
            , String message
            , String friend
            , String[] gifts
            , final SocialCallback<Bundle> callback
    ) {
        SocialManager.getInstance().sendGift(activity
                , this
                , title
                , message
                , friend
                , gifts
                , callback
        );
    }

    public void inviteFriends(Activity activity
            , String title
            , String message
            , String[] validFriends
            , final SocialCallback<Bundle> callback
    ) {
        SocialManager.getInstance().inviteFriends(activity
                , this
                , title
                , message
                , validFriends
                , callback
        );
    }

    /**
     * Takes a Context rather than an Activity; the manager checks only that the action is
     * non-null.
     */
    public void getInvitableFriendsInfo(Context context, SocialCallback<Bundle[]> callback) {
        SocialManager.getInstance().getInvitableFriendsInfo(context, this, callback);
    }

    /**
     * Passes filePath before this to match the manager's parameter order.
     */
    public void uploadFile2PlatServer(Activity activity, String filePath, SocialCallback<Bundle> callback) {
        SocialManager.getInstance().uploadFile2PlatServer(activity, filePath, this, callback);
    }

    public void getInGameFriendsInfo(Context context, SocialCallback<Bundle[]> callback) {
        SocialManager.getInstance().getInGameFriendsInfo(context, this, callback);
    }

}
