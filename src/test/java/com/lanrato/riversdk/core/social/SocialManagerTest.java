/*
 * Checks that SocialAction.sendGift hands a handler the friend, title and message in their right
 * places, although the call takes them as title, message, friend. A fake SOCIAL handler for
 * GOOGLEPLAY is put into RiverRouter's shared handler map. The finally block removes it from there
 * and, by reflection, from SocialManager's own handlers map, so later tests in the same process
 * cannot reach it.
 */
package com.lanrato.riversdk.core.social;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.component.core.ComponentManager;
import com.lanrato.riversdk.component.core.model.ComponentType;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.social.action.SocialAction;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.router.RiverRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

    /** A gift goes to the friend named, with the title and message as given. */
    @Test
    public void giftGoesToTheFriend() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] got = new String[3];
        PlatformInfo.Platform platform = PlatformInfo.Platform.GOOGLEPLAY;
        // The test relies on the returned map being the one the router looks handlers up in, so
        // putting the fake here is what lets the action find it.
        RiverRouter.getInstance().getHandlers(ComponentType.SOCIAL).put(platform, new SocialHandler() {
            @Override
            public void init(Context context) {
            }

            @Override
            public String getName() {
                return "gifts";
            }

            @Override
            public void sendGift(Activity activity, PlatformInfo.PlatformConfig platConf, String giftTo,
                                 String title, String message, String[] gifts, SocialCallback<Bundle> callback) {
                got[0] = giftTo;
                got[1] = title;
                got[2] = message;
            }
        });
        try {
            // Arguments run title, message, friend; the callback is null because the fake handler
            // never answers.
            new SocialAction().setPlatform(platform).sendGift(activity, "A gift", "For you", "bob", new String[]{"gem"}, null);
        } finally {
            RiverRouter.getInstance().getHandlers(ComponentType.SOCIAL).remove(platform);
            // SocialManager, a ComponentManager, keeps a private handlers map that may hold the
            // fake after the call, so it is cleared through reflection as well.
            Field handlers = ComponentManager.class.getDeclaredField("handlers");
            handlers.setAccessible(true);
            ((Map<?, ?>) handlers.get(SocialManager.getInstance())).remove(platform);
        }
        // got is filled inside sendGift itself, before these checks run.
        assertEquals("bob", got[0]);
        assertEquals("A gift", got[1]);
        assertEquals("For you", got[2]);
    }
}
