/*
 * Checks what application start leaves in place: crash and download directories, the preference
 * file name, the crash handler, the HTTP client's timeout and host checks, push registration, and
 * the game read from the shipped data with its channel. The second test sets the channel metadata
 * by hand and restarts the application.
 */
package com.lanrenia.hgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrenia.hgame.data.AppConfig;
import com.lanrenia.hgame.data.model.WebGame;
import com.ralsalia.android.crash.CrashHandler;
import com.ralsalia.android.util.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startPreparesStorageNetworkPushAndTheGame() throws Exception {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();

        // Both directories must already exist after start, not just be named.
        assertTrue(new File(AppConfig.getCrashDirectory()).isDirectory());
        assertTrue(new File(AppConfig.getDownDirectory()).isDirectory());
        assertTrue(AppConfig.getCrashDirectory().endsWith("/7477WebGame/crash"));
        assertEquals("PREFS_7477", SPUtil.PREFSNAME);
        // Start must have made CrashHandler the process-wide default handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // The shared HTTP client uses the same nine-second connect timeout as NetUtils.
        assertEquals(9000, client.connectTimeoutMillis());
        // A certificate that names the host passes.
        assertEquals("ok", httpsAnswer(client, "localhost"));
        // The same server under its IP address fails because the certificate does not name it,
        // which shows the client still checks host names.
        assertThrows(SSLPeerUnverifiedException.class, () -> httpsAnswer(client, "127.0.0.1"));

        // The push library's preferences, where the test reads the registration id, channel and
        // tags.
        SharedPreferences push = app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        assertFalse(push.getString("registration_id", "").isEmpty());
        assertEquals("7477", push.getString("channel", null));
        // The channel is also registered as the only push tag.
        assertEquals(Collections.singleton("7477"), push.getStringSet("tags", null));

        WebGame game = app.mWebGame;
        assertEquals("10001", game.getAppId());
        assertEquals("sample_app_key", game.getAppKey());
        assertEquals("sample_tg_key", game.getTgKey());
        assertEquals("7477", game.getChannelID());
        // The shipped URL ends at '?'; start appends the game and channel parameters after it.
        assertEquals("http://m.portal.example/h5/index?gid=10001&cid=7477", game.getUrl());
    }

    /** Fetches over HTTPS from a local server whose certificate names localhost alone. */
    private static String httpsAnswer(OkHttpClient client, String host) throws Exception {
        // A self-signed certificate whose only subject alternative name is localhost.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        HandshakeCertificates server = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        // The client trusts just this certificate, so the only failure left is the host-name
        // check.
        HandshakeCertificates trust = new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build();
        try (MockWebServer web = new MockWebServer()) {
            // The false argument serves HTTPS directly, with no proxy tunnel.
            web.useHttps(server.sslSocketFactory(), false);
            web.enqueue(new MockResponse().setBody("ok"));
            // Copies the app's client and changes only its trust, so its other settings, host-name
            // checking included, carry over.
            OkHttpClient trusting = client.newBuilder().sslSocketFactory(trust.sslSocketFactory(), trust.trustManager()).build();
            Request request = new Request.Builder().url(web.url("/").newBuilder().host(host).build()).build();
            try (Response response = trusting.newCall(request).execute()) {
                return response.body().string();
            }
        }
    }

    @Test
    public void aChannelWithoutPairsIsTakenWhole() {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        // Changes the manifest metadata the application reads for its channel, before onCreate
        // runs again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("yxchannel", "solo");
        // Clearing the game makes onCreate build it again instead of keeping the one from startup.
        app.mWebGame = null;

        app.onCreate();

        assertEquals("solo", app.mWebGame.getChannelID());
        // A channel value without pairs goes into the URL as it is, right after the '?'.
        assertEquals("http://m.portal.example/h5/index?solo", app.mWebGame.getUrl());
    }
}
