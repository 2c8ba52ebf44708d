/*
 * Extends the generic trackEvent overloads with one method per SDK event, such as init, login,
 * binding, purchase, share, UI display and load time. RiverActivityLifecycleCallback calls
 * trackUIShow with each resumed Activity.
 */
package com.lanrato.riversdk.core.monitor.handler;

import android.view.View;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.LoginInfo;
import com.lanrato.riversdk.core.monitor.analytics.IRiverDataAnalytics;
import com.lanrato.riversdk.core.monitor.listener.ITrackEventListener;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.share.SocialType;

import java.util.Map;

/**
 * The SDK's event API behind RiverDataMonitor.
 */
public interface IEventHandler extends IBaseEventHandler {

    void trackSDKInit();

    void trackShowPrivacy();

    void trackNetErrorEvent(String category, String key, String json, String stackTrace);

    void trackCallLogin(String type);

    void trackLoginCallback(String status);

    void trackCallBind(String type);

    void trackBindCallback(String type);

    void trackCallPurchase(PurchaseInfo purchaseInfo);

    void trackConcretePurchase(PurchaseInfo purchaseInfo, String type);

    void trackAddServer(LoginInfo loginInfo);

    void trackShare(SocialType socialType, String status);

    void trackInvite(SocialType socialType, String status);

    void trackUserCenter(String actionType);

    void trackPlayTime();

    void trackNetWorkLoadTime(Map<String, Object> eventData);

    void trackWebLoadTime(Map<String, Object> eventData);

    /**
     * Takes an Object; RiverActivityLifecycleCallback passes the resumed Activity.
     */
    void trackUIShow(Object ui);

    void trackSDKRegister(UserType userType);

    void trackUserActiveDays(int days);

    void trackFirstPurchase(PurchaseInfo purchaseInfo);

    void trackNDollars(float amount);

    void trackLoginFailed(UserType userType, int status, String msg);

    void trackRegisterFailed(int status, String msg);

    void trackPurchaseFailed(PurchaseInfo purchaseInfo, PlatformInfo.Platform platform, int errorCode, String errMsg);

    void trackGameEvent(String eventName, String eventType, String eventValue);

    void trackWebLoadError(String url, String msg, int errorCode);

    void trackAddServerFailed(LoginInfo loginInfo, int errorCode, String msg);

    /**
     * Returns whether the named event has already been reported.
     */
    boolean hasReportedEvent(String eventName);

    /**
     * Returns the generic event API bound to the given analytics backend.
     */
    IBaseEventHandler withAnylytics(IRiverDataAnalytics analytics);

    /**
     * Registered listeners implement ITrackEventListener; FirebaseConditionEventListener is one of
     * them and only logs each event name.
     */
    void registerTrackEventListener(ITrackEventListener listener);

    void trackViewClick(Object ui, View view);
}
