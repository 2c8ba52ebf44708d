package com.lanrato.riversdk.component.core;

import com.lanrato.riversdk.component.core.model.ComponentType;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.component.handler.ComponentHandler;
import com.lanrato.riversdk.router.RiverRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the per-component dispatchers. The handlers come from RiverRouter, which loads the ones
 * whose classes are present.
 */
public class ComponentManager {

    protected final Map<PlatformInfo.Platform, ComponentHandler> handlers = new HashMap<>();

    /**
     * Tells whether a platform has a handler of the given component type.
     */
    public interface ComponentChecker {
        boolean checked(PlatformInfo.Platform platform);
    }

    protected ComponentManager() {
    }

    /**
     * Refreshes the handlers from the router, so handlers loaded after an earlier call are seen.
     */
    protected ComponentChecker getChecker(ComponentType type) {
        handlers.putAll(RiverRouter.getInstance().getHandlers(type));
        return new ComponentChecker() {
            @Override
            public boolean checked(PlatformInfo.Platform platform) {
                return platform != null && handlers.get(platform) != null;
            }
        };
    }
}
