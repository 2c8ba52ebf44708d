/*
 * Singleton that routes each social request to the SocialHandler registered for the request's
 * platform. Every request method follows the same steps: reject a null action (and, where an
 * Activity is taken, an invalid activity), remember the action, and ask the SOCIAL checker whether
 * the platform passes. It then fetches the handler from the inherited handlers map and the config
 * from PlatformInfo.configMap and hands both to the handler. The remembered action is the only
 * state shared between calls: onActivityResult and init reach a handler only through it, so they
 * do nothing until some request has run, and they follow whichever platform was used last.
 */
package com.lanrato.riversdk.core.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.utils.ToastUtil;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.component.core.ComponentManager;
import com.lanrato.riversdk.component.core.model.ComponentType;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.social.action.SocialAction;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.social.model.ShareContent;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Desc: 社交组件管理类，将社交操作分发给对应平台的 SocialHandler。
 */
public class SocialManager extends ComponentManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static SocialManager instance;
    /** 最近一次社交操作所使用的动作(平台) */
    private SocialAction action;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            synchronized (SocialManager.class) {
                if (instance == null) {
                    instance = new SocialManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain the manager.
     */
    private SocialManager() {
    }

    /**
     * Handles the outcome here instead of through a caller callback: success is ignored, cancel
     * shows a fixed toast, and error or failure toasts the message given by the handler.
     */
    public void showSocialCenter(Activity activity, SocialAction action) {
        if (action == null || !ActivityUtils.isActivityValid(activity)) {
            return;
        }
        // The callback holds only a weak reference, so a pending result does not keep the activity
        // alive; if the activity has been collected by the time the toast runs, activityRef.get()
        // yields null.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        // Recorded before the checker runs, so even a rejected request changes where later
        // onActivityResult and init calls are routed.
        this.action = action;
        // When the checker rejects the platform, no handler is called and no callback fires.
        if (getChecker(ComponentType.SOCIAL).checked(action.getPlatform())) {
            SocialHandler handler = (SocialHandler) handlers.get(action.getPlatform());
            PlatformInfo.PlatformConfig platformConfig = PlatformInfo.configMap.get(action.getPlatform());
            handler.showSocialCenter(activityRef.get(), platformConfig, new SocialCallback<Bundle>() {
                @Override
                public void onSuccess(Bundle bundle) {

                }

                @Override
                public void onCancel() {
                    ToastUtil.toastByData(activityRef.get(), "user cancel!");
                }

                @Override
                public void onError(int code, String errorMsg, Map<String, Object> extMap) {
                    ToastUtil.toastByData(activityRef.get(), errorMsg);
                }

                @Override
                public void onFailure(int code, String errMsg) {
                    ToastUtil.toastByData(activityRef.get(), errMsg);
                }
            });
        }
    }

    /**
     * The share overloads differ only in payload and pass the caller's callback straight through;
     * the handler decides when, or whether, it is called.
     */
    public void share(Activity activity, SocialAction action, ShareContent shareContent, SocialCallback<Bundle> callback) {
        if (action == null || !ActivityUtils.isActivityValid(activity)) {
            return;
        }
        this.action = action;
        if (getChecker(ComponentType.SOCIAL).checked(action.getPlatform())) {
            SocialHandler handler = (SocialHandler) handlers.get(action.getPlatform());
            PlatformInfo.PlatformConfig platformConfig = PlatformInfo.configMap.get(action.getPlatform());
            handler.share(activity,
                    platformConfig,
                    shareContent,
                    callback
            );
        }
    }


    public void share(Activity activity,
                      SocialAction action,
                      String title,
                      String link,
                      SocialCallback<Bundle> callback
    ) {
        if (action == null || !ActivityUtils.isActivityValid(activity)) {
            return;
        }
        this.action = action;
        if (getChecker(ComponentType.SOCIAL).checked(action.getPlatform())) {
            SocialHandler handler = (SocialHandler) handlers.get(action.getPlatform());
            PlatformInfo.PlatformConfig platformConfig = PlatformInfo.configMap.get(action.getPlatform());
            handler.share(activity,
                    platformConfig,
                    title,
                    link,
                    callback
            );
        }
    }

    public void share(Activity activity,
                      SocialAction action,
                      String shareText,
                      SocialCallback<Bundle> callback
    ) {
        if (action == null || !ActivityUtils.isActivityValid(activity)) {
            return;
        }
        this.action = action;
        if (getChecker(ComponentType.SOCIAL).checked(action.getPlatform())) {
            SocialHandler handler = (SocialHandler) handlers.get(action.getPlatform());
            PlatformInfo.PlatformConfig platformConfig = PlatformInfo.configMap.get(action.getPlatform());
            handler.share(activity,
                    platformConfig,
                    shareText,
                    callback
            );
        }
    }

    public void sendGift(Activity activity,
                         SocialAction action,
                         String title,
                         String message,
                         String friend,
                         String[] gifts,
                         SocialCallback<Bundle> callback
    ) {
        if (action == null || !ActivityUtils.isActivityValid(activity)) {
            return;
        }
        this.action = action;
        if (getChecker(ComponentType.SOCIAL).checked(action.getPlatform())) {
            SocialHandler handler = (SocialHandler) handlers.get(action.getPlatform());
            PlatformInfo.PlatformConfig platformConfig = PlatformInfo.configMap.get(action.getPlatform());
            // The argument order changes here: this method takes title, message, friend, but the
            // handler's sendGift takes the recipient first, so friend goes into its giftTo slot.
            handler.sendGift(activity,
                    platformConfig,
                    friend,
                    title,
                    message,
                    gifts,
                    callback
            );
        }
    }

    public void inviteFriends(Activity activity,
                              SocialAction action,
                              String title,
                              String message,
                              String[] invitableFriendsIds,
                              SocialCallback<Bundle> callback
    ) {
        if (action == null || !ActivityUtils.isActivityValid(activity)) {
            return;
        }
        this.action = action;
        if (getChecker(ComponentType.SOCIAL).checked(action.getPlatform())) {
            SocialHandler handler = (SocialHandler) handlers.get(action.getPlatform());
            PlatformInfo.PlatformConfig platformConfig = PlatformInfo.configMap.get(action.getPlatform());
            handler.inviteFriends(activity,
                    platformConfig,
                    title,
                    message,
                    invitableFriendsIds,
                    callback
            );
        }
    }

    /**
     * Takes a Context, so only the null-action check applies. No activity validity check is made
     * here or in getInGameFriendsInfo.
     */
    public void getInvitableFriendsInfo(Context context,
                                        SocialAction action,
                                        SocialCallback<Bundle[]> callback
    ) {
        if (action == null) {
            return;
        }
        this.action = action;
        if (getChecker(ComponentType.SOCIAL).checked(action.getPlatform())) {
            SocialHandler handler = (SocialHandler) handlers.get(action.getPlatform());
            PlatformInfo.PlatformConfig platformConfig = PlatformInfo.configMap.get(action.getPlatform());
            handler.getInvitableFriendsInfo(context,
                    platformConfig,
                    callback
            );
        }
    }

    public void getInGameFriendsInfo(Context context,
                                     SocialAction action,
                                     SocialCallback<Bundle[]> callback
    ) {
        if (action == null) {
            return;
        }
        this.action = action;
        if (getChecker(ComponentType.SOCIAL).checked(action.getPlatform())) {
            SocialHandler handler = (SocialHandler) handlers.get(action.getPlatform());
            PlatformInfo.PlatformConfig platformConfig = PlatformInfo.configMap.get(action.getPlatform());
            handler.getInGameFriendsInfo(context,
                    platformConfig,
                    callback
            );
        }
    }

    /**
     * filePath comes before action here, unlike the other request methods;
     * SocialAction.uploadFile2PlatServer passes them in this order.
     */
    public void uploadFile2PlatServer(Activity activity,
                                      String filePath,
                                      SocialAction action,
                                      SocialCallback<Bundle> callback
    ) {
        if (action == null || !ActivityUtils.isActivityValid(activity)) {
            return;
        }
        // The activity parameter still holds a strong reference, so activityRef.get() below
        // returns that same activity.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        this.action = action;
        if (getChecker(ComponentType.SOCIAL).checked(action.getPlatform())) {
            SocialHandler handler = (SocialHandler) handlers.get(action.getPlatform());
            PlatformInfo.PlatformConfig platformConfig = PlatformInfo.configMap.get(action.getPlatform());
            handler.uploadFile2PlatServer(activityRef.get(),
                    platformConfig,
                    filePath,
                    callback
            );
        }
    }

    /**
     * Delivers the result only to the handler of the last recorded action. If a request for
     * another platform was made in between, that later platform's handler receives it.
     */
    public void onActivityResult(Activity activity,
                                 int requestCode,
                                 int resultCode,
                                 Intent data
    ) {
        if (action != null && getChecker(ComponentType.SOCIAL).checked(action.getPlatform())) {
            SocialHandler handler = (SocialHandler) handlers.get(action.getPlatform());
            handler.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Initializes only the handler of the last recorded action, via init3. If no request has run
     * yet, action is null and nothing happens.
     */
    public void init(Context context) {
        if (action != null && getChecker(ComponentType.SOCIAL).checked(action.getPlatform())) {
            SocialHandler handler = (SocialHandler) handlers.get(action.getPlatform());
            handler.init3(context);
        }
    }
}
