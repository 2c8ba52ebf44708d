package com.lanrato.riversdk.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.model.SdkConfigKeys;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.webveiew.WebViewActivity;
import com.lanrato.riversdk.global.webview.model.GlobalJSMethod;
import com.lanrato.standin.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The web pages the game opens through the SDK: user center, FAQ, local FAQ and links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.peltetra.framework.BuglyApplication.class)
public class GlobalSDKApiWebTest {

    private SdkServer server;
    private RiverSDKApi api;
    private Activity game;
    private final List<String> events = new ArrayList<>();
    private final ShowViewCallback callback = new ShowViewCallback() {
        @Override
        public void onViewShow() {
            events.add("show");
        }

        @Override
        public void onViewDismiss() {
            events.add("dismiss");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        String[] host = server.host().split("\\.", 4); // 127 . 0 . 0 . 1:port
        SdkInformation.getInstance().getDataBundle().putStringData(SdkConfigKeys.SLD, host[0] + "." + host[1] + "." + host[2]);
        SdkInformation.getInstance().getDataBundle().putStringData(SdkConfigKeys.TLD, host[3]);
        SdkInformation.getInstance().getDataBundle().putStringData("RiverSDK.Scheme", "http");
        UserInformation.getInstance().setLoggedIn(false);
        api = RiverSDKApi.getInstance("global");
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What a login leaves behind for the web pages. */
    private static void loggedIn() {
        UserInformation.getInstance().setLoggedIn(true);
        UserInformation.getInstance().setAccountName("10001");
        UserInformation.getInstance().setGameToken("player1");
        UserInformation.getInstance().setAutoLogonAccount("token1");
    }

    private ActivityController<WebViewActivity> showPage(Intent intent) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static WebView webView(Activity page) {
        return findWebView(page.getWindow().getDecorView());
    }

    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void userCenterOpensOnlyAfterLoginAndReportsShowAndClose() {
        api.sqSDKPresentUserCenterView(game, callback);
        assertNull(shadowOf(game).getNextStartedActivity());

        loggedIn();
        api.sqSDKPresentUserCenterView(game, callback);
        ActivityController<WebViewActivity> page = showPage(shadowOf(game).getNextStartedActivity());
        String url = shadowOf(webView(page.get())).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "platform/passport.html#/home?"));
        assertEquals("player1", Uri.parse(url.replace("#/home", "")).getQueryParameter("userName"));
        assertEquals(List.of("show"), events);

        page.get().findViewById(ResourceUtils.getResourceId(page.get(), "iv_close")).performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertEquals(List.of("show", "dismiss"), events);
    }

    @Test
    public void faqOpensTheSupportListThroughDirectLogin() {
        loggedIn();
        api.sqSDKPresentFAQView(game, callback);
        ActivityController<WebViewActivity> page = showPage(shadowOf(game).getNextStartedActivity());
        Uri url = Uri.parse(shadowOf(webView(page.get())).getLastLoadedUrl());
        assertEquals(server.baseUrl() + "login/dirLogin", url.buildUpon().clearQuery().build().toString());
        assertEquals("10001", url.getQueryParameter("uid"));
        assertTrue(url.getQueryParameter("forward"), url.getQueryParameter("forward").startsWith(server.baseUrl() + "platform/support.html#/mylist?"));
    }

    @Test
    public void localFaqWithoutTheGameFileOpensNothingAndSaysSo() {
        LogHelper.setDebugable(true);
        api.sqSDKPresentLocalFAQView(game, callback);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag(GlobalSDKApi.TAG).stream().anyMatch(l -> l.msg.contains("local FAQ")));
    }

    @Test
    public void openLinkInjectsSdkCtrlWhoseCloseEndsThePage() {
        loggedIn();
        String link = server.baseUrl() + "news.html";
        api.sqSDKOpenLink(game, link, callback);
        ActivityController<WebViewActivity> page = showPage(shadowOf(game).getNextStartedActivity());
        WebView webView = webView(page.get());
        assertEquals(link, Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("forward"));

        GlobalJSMethod sdkCtrl = (GlobalJSMethod) shadowOf(webView).getJavascriptInterface("sdkCtrl");
        sdkCtrl.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertEquals(List.of("show", "dismiss"), events);
    }
}
