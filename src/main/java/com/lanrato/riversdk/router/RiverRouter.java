/*
 * A lazily created singleton that maps each ComponentType to a map of Platform to
 * ComponentHandler. init walks ROUTES once: it loads each class by name, builds it through its
 * no-argument constructor, initializes it with the context and registers it. Any failure on a
 * route is logged and that route is skipped. getHandlers runs init itself when it has not run yet.
 * Both methods are synchronized on the instance, so a lookup waits for an init in progress.
 */
package com.lanrato.riversdk.router;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.ComponentType;
import com.lanrato.riversdk.component.core.model.PlatformInfo.Platform;
import com.lanrato.riversdk.component.handler.ComponentHandler;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes each component type and platform to its handler. init creates the handlers whose classes
 * are in the build; a platform whose class is absent has no handler.
 */
public class RiverRouter {

    private static final String TAG = "RiverRouter";
    private static volatile RiverRouter instance;

    private static final String PKG = "com.lanrato.riversdk.functions.";
    /**
     * Each row is read by position: component type, platform, then the class name. A platform may
     * appear under several types; LINE, for example, has both an AUTH and a SOCIAL handler.
     */
    private static final Object[][] ROUTES = {
            {ComponentType.AUTH, Platform.GOOGLEPLAY, PKG + "googleplay.handler.GooglePlayAuthHandler"},
            {ComponentType.AUTH, Platform.LINE, PKG + "line.handler.LineAuthHandler"},
            {ComponentType.AUTH, Platform.FACEBOOK, PKG + "facebook.handler.FacebookAuthHandler"},
            {ComponentType.AUTH, Platform.TWITTER, PKG + "twitter.handler.TwitterAuthHandler"},
            {ComponentType.AUTH, Platform.NAVER, PKG + "naver.handler.NaverAuthHandler"},
            {ComponentType.SOCIAL, Platform.LINE, PKG + "line.handler.LineSocialHandler"},
            {ComponentType.SOCIAL, Platform.KAKAO, PKG + "kakao.handler.KaKaoSocialHandler"},
            {ComponentType.SOCIAL, Platform.TWITTER, PKG + "twitter.handler.TwitterSocialHandler"},
            {ComponentType.PURCHASE, Platform.GOOGLEPLAY, PKG + "googleplay.handler.GooglePlayPurchaseHandlerV9"},
            {ComponentType.PURCHASE, Platform.ONESTORE, PKG + "onestore.billing.handler.OneStorePurchaseHandler"},
    };

    /**
     * The constructor fills this with an empty map for every type, so a type with no working route
     * yields an empty map, not null.
     */
    private final Map<ComponentType, Map<Platform, ComponentHandler>> handlers = new EnumMap<>(ComponentType.class);
    private boolean initialized = false;

    public static RiverRouter getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (RiverRouter.class) {
                if (instance == null) {
                    instance = new RiverRouter();
                }
            }
        }
        return instance;
    }

    private RiverRouter() {
        for (ComponentType type : ComponentType.values()) {
            handlers.put(type, new HashMap<Platform, ComponentHandler>());
        }
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before the loop, so a later init call returns at once, even with another
        // context, and a route that failed is never retried.
        initialized = true;
        for (Object[] route : ROUTES) {
            try {
                ComponentHandler handler = (ComponentHandler) Class.forName((String) route[2]).getDeclaredConstructor().newInstance();
                handler.init(context);
                // Registration comes after handler.init, so a handler whose init throws stays
                // unregistered. A duplicate type and platform row would replace the earlier
                // handler.
                handlers.get(route[0]).put((Platform) route[1], handler);
            } catch (Throwable e) {
                LogHelper.w(TAG, route[2] + " is not available: " + e);
            }
        }
        LogHelper.i(TAG, "init " + handlers);
    }

    /**
     * The handlers of one component type. Before the asynchronous init has run, the first call
     * initializes with the application, when there is one.
     */
    public synchronized Map<Platform, ComponentHandler> getHandlers(ComponentType type) {
        // Without an application, this returns the empty map and leaves initialized false, so a
        // later call can still initialize.
        if (!initialized && RiverSDKApplicationProxy.getApplication() != null) {
            init(RiverSDKApplicationProxy.getApplication());
        }
        return handlers.get(type);
    }
}
