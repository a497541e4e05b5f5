/*
 * Tests shared helpers: the crash handler that AppConfig.init installs, URLUtils' URL helpers, Md5
 * and Util.getSIGN signing, and MetaDataUtils' reading of manifest metadata. Several tests edit
 * Robolectric's package manager directly to create each case. The crash test swaps the default
 * uncaught-exception handler and restores it in finally, so later tests keep the original handler.
 */
package com.ralsalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.lanrenia.android.util.Util;
import com.lanrenia.hgame.app.SplashActivity;
import com.lanrenia.hgame.data.AppConfig;
import com.ralsalia.android.net.URLUtils;
import com.ralsalia.android.security.Md5;
import com.ralsalia.android.util.MetaDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anUncaughtExceptionIsWrittenThenHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // Installed before AppConfig.init, so the test can check that the handler set up by init
        // passes the exception on to this one.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            AppConfig.init(app);
            RuntimeException boom = new IllegalStateException("boom");
            Thread crashing = new Thread(() -> {
                throw boom;
            }, "game-thread");
            crashing.start();
            // join waits until the handler has run on the crashing thread, so the report exists
            // before the directory is listed.
            crashing.join();

            File[] files = new File(AppConfig.getCrashDirectory()).listFiles();
            // Exactly one file is expected, so the crash directory must start empty.
            assertEquals(1, files.length);
            String report = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
            // The report must name the thread, give the exception line, and include a stack frame
            // from this class (the throwing lambda).
            assertTrue(report, report.contains("game-thread") && report.contains("java.lang.IllegalStateException: boom")
                    && report.contains("at " + LibraryTest.class.getName()));
            assertEquals(List.of(boom), handedOn);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void urlHelpersFollowTheirRules() {
        // Only the last path segment is returned, without the query.
        assertEquals("page.html", URLUtils.urlPathParse("http://m.portal.example/h5/page.html?a=1"));
        Map<String, String> params = new LinkedHashMap<>();
        // An empty map yields null rather than an empty string.
        assertNull(URLUtils.map2String(params));
        params.put("a", "1");
        params.put("b", "x y");
        // Values are not encoded, so "x y" keeps its space; LinkedHashMap fixes the order a, b.
        assertEquals("?a=1&b=x y", URLUtils.map2String(params));
        assertEquals("a=1&b=2", URLUtils.stringToGET("a", "1", "b", "2"));
        // An odd count of arguments is expected to throw ClassCastException.
        assertThrows(ClassCastException.class, () -> URLUtils.stringToGET("a", "1", "b"));
        // On a repeated key the later value wins (a=3), and a key without "=" maps to "".
        assertEquals(Map.of("a", "3", "b", "2"), URLUtils.urlToMap("http://h/p?a=1&b=2&a=3"));
        assertEquals(Map.of("a", "1", "k", ""), URLUtils.urlToMap("http://h/p?a=1&k"));
        // Form encoding: a space becomes "+", "&" becomes %26, and non-ASCII text is
        // percent-encoded as its UTF-8 bytes.
        assertEquals("a+b%26%E4%B8%AD", URLUtils.urlEncode("a b&中"));
        assertEquals("a b&中", URLUtils.urlDecode("a+b%26%E4%B8%AD"));
    }

    @Test
    public void signsAreMd5OfTheValuesAndTheKey() {
        // Md5.encode returns lowercase hex; the second case checks non-ASCII input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5.encode("abc"));
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", Md5.encode("中文"));

        // getSIGN joins the values in key order a, b, c and appends the key, giving "123K". The
        // List form drops "c", giving "12K". The array form takes only the named keys in the given
        // order, giving "3"+"1"+"K" = "31K". An empty map gives null.
        Map<String, String> values = new HashMap<>(Map.of("b", "2", "a", "1", "c", "3"));
        assertEquals(Md5.encode("123K"), Util.getSIGN(values, "K"));
        assertEquals(Md5.encode("12K"), Util.getSIGN(values, "K", List.of("c")));
        assertEquals(Md5.encode("31K"), Util.getSIGN(values, "K", new String[]{"c", "a"}));
        assertNull(Util.getSIGN(new HashMap<String, String>(), "K"));
    }

    @Test
    public void metaDataIsReadFromEachKindOfComponent() {
        assertEquals("10001", MetaDataUtils.getApplicationMD(app, "YX7477_APPID"));
        // A missing key comes back as the text "null", not as null.
        assertEquals("null", MetaDataUtils.getApplicationMD(app, "absent"));

        assertEquals("null", MetaDataUtils.getActivityMD(Robolectric.buildActivity(SplashActivity.class).get(), "key"));
        Bundle metaData = new Bundle();
        metaData.putString("key", "value");
        // Gives every activity entry the same bundle, so SplashActivity's entry has it; a new
        // activity is then built to read it.
        for (ActivityInfo info : shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).activities) {
            info.metaData = metaData;
        }
        assertEquals("value", MetaDataUtils.getActivityMD(Robolectric.buildActivity(SplashActivity.class).get(), "key"));

        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = app.getPackageName();
        receiver.name = LibraryTest.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(receiver);
        // A receiver registered without metadata reads as "null"; registering it again with a
        // bundle replaces the entry.
        assertEquals("null", MetaDataUtils.getReceiverMD(app, LibraryTest.class, "key"));
        receiver.metaData = metaData;
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(receiver);
        assertEquals("value", MetaDataUtils.getReceiverMD(app, LibraryTest.class, "key"));

        // Services differ: an unregistered class gives a real null, while a registered one without
        // metadata gives "null".
        assertNull(MetaDataUtils.getServiceMD(app, LibraryTest.class, "key"));
        ServiceInfo service = new ServiceInfo();
        service.packageName = app.getPackageName();
        service.name = LibraryTest.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateService(service);
        assertEquals("null", MetaDataUtils.getServiceMD(app, LibraryTest.class, "key"));
        service.metaData = metaData;
        shadowOf(app.getPackageManager()).addOrUpdateService(service);
        assertEquals("value", MetaDataUtils.getServiceMD(app, LibraryTest.class, "key"));

        // With no application metadata bundle at all, the lookup still returns "null".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertEquals("null", MetaDataUtils.getApplicationMD(app, "YX7477_APPID"));
    }
}
