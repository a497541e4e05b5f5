/*
 * Drives the game page through Robolectric: the web view setup and title, the error page,
 * lifecycle forwarding to the web view, analytics and pending HTTP calls, back-key handling and
 * the exit question, the JavaScript bridge, and which links stay in the page. Each test opens the
 * page through open, choosing whether the title bar is asked for.
 */
package com.lanrenia.hgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrenia.hgame.R;
import com.lanrenia.hgame.web.WebViewJavaScriptFunction;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String HOME = "http://m.portal.example/h5/index?gid=10001&cid=7477";

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private WebView web;

    /**
     * setup runs create, start and resume, so the page has already loaded its URL when a test
     * starts.
     */
    private void open(boolean showToolbar) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.SHOW_TOOLBAR, showToolbar);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        web = main.mAgentWeb.getWebCreator().getWebView();
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    /**
     * A minimal request: only the URL and the main-frame flag change between calls.
     */
    static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void gamePageShowsTheHomeUrlWithTitleAndBackButton() {
        open(false);
        FrameLayout page = (FrameLayout) web.getParent();
        // The web view sits in a frame inside fl_container; that frame is where the error page is
        // added.
        assertEquals(view(R.id.fl_container), page.getParent());
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(View.GONE, view(R.id.fl_actionbar).getVisibility());

        // The title the page reports goes into the title bar text.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Game");
        assertEquals("Game", ((TextView) view(R.id.tv_title)).getText().toString());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Any page other than home shows the back button; returning home hides it again.
        client.onPageFinished(web, HOME + "&page=2");
        assertEquals(View.VISIBLE, view(R.id.ib_back).getVisibility());
        client.onPageFinished(web, HOME);
        assertEquals(View.GONE, view(R.id.ib_back).getVisibility());
    }

    @Test
    public void titleBarShowsWhenAsked() {
        open(true);
        assertEquals(View.VISIBLE, view(R.id.fl_actionbar).getVisibility());
    }

    @Test
    public void mainFrameErrorShowsTheErrorPageAndATapReloads() {
        open(false);
        FrameLayout page = (FrameLayout) web.getParent();
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // An error on a request that is not the main frame adds nothing, so the frame keeps its
        // two children.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(HOME + "&img=1", false), error);
        assertEquals(2, page.getChildCount());

        shadowOf(web).getWebViewClient().onReceivedError(web, request(HOME, true), error);
        // A main-frame error adds the error page as the third child, index 2, with the page_error
        // text in its first child.
        View errorPage = page.getChildAt(2);
        assertEquals(main.getString(R.string.page_error),
                ((TextView) ((ViewGroup) errorPage).getChildAt(0)).getText().toString());

        // Tapping it reloads once and removes the error page, so two children remain.
        errorPage.performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(2, page.getChildCount());
    }

    @Test
    public void lifeCycleReachesTheWebViewAnalyticsAndHttpCalls() throws Exception {
        // The journal is shared across tests, so only entries added after this point are compared.
        int from = AnalyAgent.getJournal().size();
        open(false);
        // A local socket that never accepts keeps the call in flight, so only cancellation can end
        // it.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder()
                    .url("http://127.0.0.1:" + silent.getLocalPort() + "/slow").tag(main).build());
            call.enqueue(new Callback() {
                public void onFailure(Call c, IOException e) { }
                public void onResponse(Call c, Response r) { }
            });
            controller.pause();
            assertTrue(shadowOf(web).wasOnPauseCalled());
            controller.resume();
            assertTrue(shadowOf(web).wasOnResumeCalled());
            controller.pause().stop().destroy();
            // Destroy must cancel the calls tagged with the screen.
            assertTrue(call.isCanceled());
        }
        assertTrue(shadowOf(web).wasDestroyCalled());
        // The web view is destroyed and the container left empty.
        assertEquals(0, ((ViewGroup) view(R.id.fl_container)).getChildCount());
        // The first resume comes from setup; each lifecycle step is then reported once, in order.
        assertEquals(List.of("resume MainActivity", "pause MainActivity", "resume MainActivity",
                "pause MainActivity", "destroy MainActivity"),
                AnalyAgent.getJournal().subList(from, AnalyAgent.getJournal().size()));
    }

    @Test
    public void backGoesBackInHistoryElseAsksToExit() {
        open(true);
        shadowOf(web).pushEntryToHistory(HOME);
        shadowOf(web).pushEntryToHistory(HOME + "&page=2");
        // With history to go back to, back goes back one page, returns true and asks nothing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowDialog.getLatestDialog());
        // Other keys are not handled.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

        view(R.id.ib_back).setVisibility(View.VISIBLE);
        // The title bar's back button hides itself and asks the exit question.
        view(R.id.ib_back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, view(R.id.ib_back).getVisibility());
        assertEquals("退出游戏?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dismissal that the button posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancel only closes the dialog; the process keeps running.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // With no history left after the earlier goBack, back asks the exit question.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming kills the app's own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pageBridgeTogglesTheTitleBarAndSetsThePushAlias() {
        open(true);
        // The page reaches the bridge under the name Android.
        WebViewJavaScriptFunction bridge = (WebViewJavaScriptFunction) shadowOf(web).getJavascriptInterface("Android");

        bridge.onJsFunctionCalled("fullScreen");
        // Bridge calls are posted to the main thread, so the looper must run before the views
        // change.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view(R.id.fl_actionbar).getVisibility());
        // In full screen the web view fills its parent's height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, web.getLayoutParams().height);

        bridge.onJsFunctionCalled("showActionBar");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.fl_actionbar).getVisibility());

        // JSON with a user id and login type sets the push alias to loginType_userID, here qq_42.
        bridge.onJsFunctionCalled("{\"userID\":\"42\",\"loginType\":\"qq\"}");
        assertEquals("qq_42", main.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("alias", null));
    }

    @Test
    public void linksStayInThePageOrOpenAnApp() {
        open(false);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // http and https links, as strings or requests, stay in the web view: false lets it load
        // them.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://m.portal.example/next"));
        assertFalse(client.shouldOverrideUrlLoading(web, request("http://m.portal.example/next", true)));

        // Any other scheme is handled by the page: it starts a browsable ACTION_VIEW intent for
        // the link.
        assertTrue(client.shouldOverrideUrlLoading(web, request("mailto:help@portal.example", true)));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("mailto:help@portal.example", intent.getDataString());

        // From here, starting a screen that no installed app handles fails, as when the app is
        // missing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Three app schemes each show their own install prompt when no app takes the link.
        String[][] cases = {{"weixin://dl/business", "请先安装微信"}, {"alipays://platformapi", "请先安装支付宝"},
                {"qq://card", "请先安装QQ"}};
        for (String[] c : cases) {
            assertTrue(client.shouldOverrideUrlLoading(web, c[0]));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        int shown = ShadowToast.shownToastCount();
        // An unlisted scheme with no app is still consumed, but shows no toast.
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details"));
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
