package com.lanrenia.hgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.lanrenia.hgame.jxhc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    /**
     * One application instance serves as the source of strings, the package manager and the
     * started-activity queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private WebView web;

    private void openPageAndLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = main.mAgentWeb.getWebCreator().getWebView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yxkj://oauth/wechat");
    }

    /** The state of the auth request that went to WeChat. */
    private String sentState() {
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // start, and a second call here would miss the request.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // Rebuilds the request from the intent's extras so its state can be compared later.
        return new SendAuth.Req(sent.getExtras()).state;
    }

    private WXEntryActivity answer(int errCode, String state) {
        // The entry is built with the delivered intent and taken through setup; callers then check
        // isFinishing on it.
        return Robolectric.buildActivity(WXEntryActivity.class, send(errCode, state)).setup().get();
    }

    /** WeChat's answer, sent the way WeChat sends it, reaching the app's WXEntryActivity. */
    private Intent send(int errCode, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "CODE";
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        // The wrapper reports WeChat's package name, so the message appears to come from WeChat;
        // send starts the activity, and the shadow records that start.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent delivered = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), delivered.getComponent().getClassName());
        return delivered;
    }

    private void installWechat() throws Exception {
        // Reads the SDK's private WX_APP_SIGNATURE and installs a com.tencent.mm package signed
        // with it, so the SDK's signature check passes.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    @Test
    public void theLibraryEntryReadsTheSameTexts() {
        // Both arrays are paired by index: the i-th app string must equal the i-th library string,
        // so their orders must match.
        int[] appIds = {com.lanrenia.hgame.jxhc.R.string.errcode_cancel, com.lanrenia.hgame.jxhc.R.string.errcode_deny,
                com.lanrenia.hgame.jxhc.R.string.errcode_success, com.lanrenia.hgame.jxhc.R.string.errcode_unknown,
                com.lanrenia.hgame.jxhc.R.string.errcode_unsupported};
        int[] libraryIds = {com.ralsalia.android.oauth.R.string.errcode_cancel, com.ralsalia.android.oauth.R.string.errcode_deny,
                com.ralsalia.android.oauth.R.string.errcode_success, com.ralsalia.android.oauth.R.string.errcode_unknown,
                com.ralsalia.android.oauth.R.string.errcode_unsupported};
        for (int i = 0; i < appIds.length; i++) {
            assertEquals(app.getString(appIds[i]), app.getString(libraryIds[i]));
        }
    }

    @Test
    public void withoutWechatOnlyAToast() {
        openPageAndLogin();
        // With no WeChat package the link must end in a toast, with nothing started.
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wechatAnswersEndInTheirToasts() throws Exception {
        installWechat();
        openPageAndLogin();
        String state = sentState();

        // -99 is not among the handled codes, so it must fall through to the unknown-error text at
        // the same index in texts.
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED,
                BaseResp.ErrCode.ERR_UNSUPPORT, -99};
        String[] texts = {"用户取消授权", "用户拒绝授权", "微信版本不支持", "未知错误"};
        for (int i = 0; i < codes.length; i++) {
            // Every reply, success or failure, must leave the entry activity finishing.
            assertTrue(answer(codes[i], state).isFinishing());
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
        }

        // An OK reply whose state differs from the one sent must be rejected before any code
        // exchange.
        answer(BaseResp.ErrCode.ERR_OK, "forged");
        assertEquals("state mismatch", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLibraryEntryClosesAfterAnAnswer() {
        // send still checks delivery to the app's entry; the intent is then retargeted at the
        // library's entry class, which must also close.
        Intent delivered = send(BaseResp.ErrCode.ERR_OK, "forged");
        delivered.setClass(app, com.ralsalia.android.oauth.wx.WXEntryActivity.class);
        assertTrue(Robolectric.buildActivity(com.ralsalia.android.oauth.wx.WXEntryActivity.class, delivered).setup().get().isFinishing());
    }

    @Test
    public void aFailedCodeExchangeEndsInAToast() throws Exception {
        installWechat();
        openPageAndLogin();
        int shown = ShadowToast.shownToastCount();

        answer(BaseResp.ErrCode.ERR_OK, sentState());
        // The code exchange ends off the main thread, so the loop idles the main looper every 20
        // ms for up to 10 s, until a new toast appears.
        long deadline = System.currentTimeMillis() + 10000;
        while (ShadowToast.shownToastCount() == shown && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        // The failed exchange shows one toast with empty text and leaves the page at the home URL.
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivityTest.HOME, shadowOf(web).getLastLoadedUrl());
    }
}
