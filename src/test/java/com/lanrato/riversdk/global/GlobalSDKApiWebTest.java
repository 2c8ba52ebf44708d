package com.lanrato.riversdk.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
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

    private GameRun run;
    private SdkServer server;
    private RiverSDKApi api;
    private Activity game;
    /**
     * Collects "show" and "dismiss" in call order, so comparing with a list checks both that each
     * callback fired and their order; JUnit makes a new test instance per method, so the list
     * starts empty every time.
     */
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
        run = new GameRun();
        // Shortcuts to the parts GameRun set up, all shared with the run object.
        server = run.server;
        api = run.api;
        game = run.game;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in as a user does: accepts the consent and taps the guest button on the login screen. */
    private void guestLogin() throws InterruptedException {
        run.autoLogin();
        run.tapInLatestDialog("btn_accept");
        ViewGroup buttons = (ViewGroup) run.view(run.openLoginScreen(), "ll_authorized_login");
        run.tap(buttons.getChildAt(0).findViewById(ResourceUtils.getResourceId(game, "rl_login")));
        // The guest login answers after the tap returns, so this polls until the login callback
        // has set run.code.
        GameRun.await(() -> run.code != null);
        assertEquals(Integer.valueOf(1), run.code);
    }

    /**
     * Asserts the intent targets WebViewActivity, then drives it through create, start and resume
     * with setup() and idles the main looper, so work posted during start-up has run before the
     * test reads the WebView.
     */
    private ActivityController<WebViewActivity> showPage(Intent intent) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static WebView webView(Activity page) {
        return findWebView(page.getWindow().getDecorView());
    }

    /**
     * Depth-first walk of the view tree that returns the first WebView met, or null if the tree
     * holds none.
     */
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
    public void userCenterOpensOnlyAfterLoginAndReportsShowAndClose() throws Exception {
        api.sqSDKPresentUserCenterView(game, callback);
        // Before any login the user center starts no activity at all.
        assertNull(shadowOf(game).getNextStartedActivity());

        guestLogin();
        api.sqSDKPresentUserCenterView(game, callback);
        ActivityController<WebViewActivity> page = showPage(shadowOf(game).getNextStartedActivity());
        String url = shadowOf(webView(page.get())).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "platform/passport.html#/home?"));
        // The query sits after the "#/home" fragment, which Uri would not read as a query, so
        // removing "#/home" turns "passport.html#/home?userId=…" into "passport.html?userId=…"
        // before the parameter is read.
        assertEquals(run.result.get("userId"), Uri.parse(url.replace("#/home", "")).getQueryParameter("userId"));
        assertEquals(List.of("show"), events);

        page.get().findViewById(ResourceUtils.getResourceId(page.get(), "iv_close")).performClick();
        assertTrue(page.get().isFinishing());
        // The dismiss event is checked only after the page has gone through pause, stop and
        // destroy.
        page.pause().stop().destroy();
        assertEquals(List.of("show", "dismiss"), events);
    }

    @Test
    public void faqOpensTheSupportListThroughDirectLoginAndReportsToItsOwnCallback() throws Exception {
        guestLogin();
        List<String> userCenterEvents = new ArrayList<>();
        api.sqSDKPresentUserCenterView(game, new ShowViewCallback() {
            @Override
            public void onViewShow() {
                userCenterEvents.add("show");
            }

            @Override
            public void onViewDismiss() {
                userCenterEvents.add("dismiss");
            }
        });
        // Takes the user center's intent off the queue, so the next started activity is the FAQ's;
        // that page is never built, which is why its callback must stay empty.
        shadowOf(game).getNextStartedActivity();
        api.sqSDKPresentFAQView(game, callback);
        ActivityController<WebViewActivity> page = showPage(shadowOf(game).getNextStartedActivity());
        Uri url = Uri.parse(shadowOf(webView(page.get())).getLastLoadedUrl());
        // With the query cleared only the direct-login endpoint remains; the support list the FAQ
        // leads to travels in the forward parameter.
        assertEquals(server.baseUrl() + "login/dirLogin", url.buildUpon().clearQuery().build().toString());
        assertEquals(run.result.get("userId"), url.getQueryParameter("uid"));
        assertTrue(url.getQueryParameter("forward"), url.getQueryParameter("forward").startsWith(server.baseUrl() + "platform/support.html#/mylist?"));

        page.get().findViewById(ResourceUtils.getResourceId(page.get(), "iv_close")).performClick();
        page.pause().stop().destroy();
        assertEquals(List.of("show", "dismiss"), events);
        assertEquals(List.of(), userCenterEvents);
    }

    @Test
    public void localFaqWithoutTheGameFileOpensNothingAndSaysSo() {
        // Debug logging on, so the SDK's log line reaches ShadowLog where the test looks for
        // "local FAQ" under GlobalSDKApi.TAG.
        LogHelper.setDebugable(true);
        api.sqSDKPresentLocalFAQView(game, callback);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag(GlobalSDKApi.TAG).stream().anyMatch(l -> l.msg.contains("local FAQ")));
    }

    @Test
    public void openLinkInjectsSdkCtrlWhoseCloseEndsThePage() throws Exception {
        guestLogin();
        String link = server.baseUrl() + "news.html";
        api.sqSDKOpenLink(game, link, callback);
        ActivityController<WebViewActivity> page = showPage(shadowOf(game).getNextStartedActivity());
        WebView webView = webView(page.get());
        assertEquals(link, Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("forward"));

        // Calls the JavaScript interface the page registered as "sdkCtrl" directly, as page script
        // would, then idles the main looper so anything close posts there runs before the
        // finishing check.
        GlobalJSMethod sdkCtrl = (GlobalJSMethod) shadowOf(webView).getJavascriptInterface("sdkCtrl");
        sdkCtrl.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertEquals(List.of("show", "dismiss"), events);
    }
}
