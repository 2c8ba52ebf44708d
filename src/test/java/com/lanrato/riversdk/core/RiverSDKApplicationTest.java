package com.lanrato.riversdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanrato.riversdk.component.core.model.ComponentType;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.proxy.ApplicationProxyFactory;
import com.lanrato.riversdk.global.GlobalSDKApplication;
import com.lanrato.riversdk.router.RiverRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = RiverSDKApplication.class)
public class RiverSDKApplicationTest {

    /**
     * Starting the app runs the proxy: it publishes the application, applies the configured
     * language (SDKConfig.LANGUAGE "6" is Vietnamese) and the router has loaded the handlers.
     * The host re-applies its own configuration to the application's resources after attach, so
     * the language shows in the default locale (SDK screens wrap their context with it).
     */
    @Test
    public void appStartReachesProxyLanguageAndRouter() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof RiverSDKApplication);
        assertSame(app, RiverSDKApplicationProxy.getApplication());
        assertEquals("vi", Locale.getDefault().getLanguage());
        assertTrue(RiverRouter.getInstance().getHandlers(ComponentType.PURCHASE)
                .containsKey(PlatformInfo.Platform.GOOGLEPLAY));
        assertTrue(ApplicationProxyFactory.create("global") instanceof GlobalSDKApplication);
    }
}
