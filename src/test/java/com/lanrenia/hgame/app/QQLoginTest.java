package com.lanrenia.hgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QQLoginTest {

    private MainActivity main;
    private WebView web;

    /**
     * Registers a resolve entry for the login intent, limited to the QQ package, so the app sees
     * QQ as installed; without it login() returns null.
     */
    private void installQQ() {
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = Tencent.QQ_PACKAGE;
        qq.activityInfo.name = "LoginActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Tencent.ACTION_LOGIN).setPackage(Tencent.QQ_PACKAGE), qq);
    }

    /** Opens the game page and follows its QQ login link; the login screen started, if any. */
    private ShadowActivity.IntentForResult login() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = main.mAgentWeb.getWebCreator().getWebView();
        // Hands the custom-scheme URL straight to the client, as if the page had navigated to it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yxkj://oauth/qq");
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * Returns the login screen's result to main, with the JSON under the response key; json may be
     * null, as in the cancel case.
     */
    private void answer(ShadowActivity.IntentForResult login, int resultCode, String json) {
        shadowOf(main).receiveResult(login.intent, resultCode, new Intent().putExtra(Tencent.KEY_RESPONSE, json));
    }

    /**
     * token is pasted in as-is, so it must carry its own trailing comma; passing "" gives an
     * answer with no access_token at all.
     */
    private static String loginAnswer(String token) {
        return "{\"ret\":0,\"openid\":\"OPENID7\"," + token + "\"pay_token\":\"PAY\",\"expires_in\":\"7776000\",\"msg\":\"pf\"}";
    }

    @Test
    public void unionIdReachesThePage() {
        installQQ();
        ShadowActivity.IntentForResult login = login();
        assertEquals(Tencent.REQUEST_LOGIN, login.requestCode);
        assertEquals("get_simple_userinfo", login.intent.getStringExtra("scope"));

        answer(login, Activity.RESULT_OK, loginAnswer("\"access_token\":\"TOKEN\","));

        // The page must get a UID_ id of exactly 32 uppercase hex digits and "qq" as the second
        // argument; the loaded URL is the failure message.
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().matches("javascript:nativeLoginCallback\\(\"UID_[0-9A-F]{32}\", \"qq\"\\)"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void eachFailureEndsInOneToast() {
        // Before installQQ no login screen can start, so only a toast is expected.
        assertNull(login());
        assertEquals("QQ is not installed", ShadowToast.getTextOfLatestToast());

        installQQ();
        // Each row holds the expected toast text and the answer; a null answer is sent as
        // RESULT_CANCELED, the others as RESULT_OK; row two lacks access_token and row three has a
        // nonzero ret.
        String[][] cases = {{"cancel", null}, {"please login frist", loginAnswer("")},
                {"denied", "{\"ret\":100030,\"msg\":\"denied\"}"}};
        for (String[] c : cases) {
            // Counting toasts before and after proves that each failure shows exactly one toast,
            // not merely that the latest toast matches.
            int shown = ShadowToast.shownToastCount();
            answer(login(), c[1] == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, c[1]);
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals(c[0], ShadowToast.getTextOfLatestToast());
        }
    }
}
