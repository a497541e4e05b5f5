/*
 * Checks that SplashActivity's lifecycle reaches both analytics SDKs and that the splash hands
 * over to MainActivity. AnalyAgent's journal persists across tests, so the first test reads only
 * the entries added after its starting size. Umeng writes its session values into
 * SharedPreferences from its own thread, so those are polled with within5s. The second test
 * removes a metadata key and clears the app's mWebGame before building the splash. It then
 * advances the main looper to watch the delayed handover.
 */
package com.lanrenia.hgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.lanrenia.hgame.GlobalApplication;
import com.lanrenia.hgame.R;
import com.lanrenia.sdk.analy.api.AnalyAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Slices the shared journal from index from, so entries left by earlier tests are ignored.
     */
    private static List<String> journalSince(int from) {
        List<String> journal = AnalyAgent.getJournal();
        return journal.subList(from, journal.size());
    }

    /** Umeng records sessions on its own thread. */
    private static boolean within5s(BooleanSupplier condition) {
        // Yields until the condition holds or 5 s pass, then checks once more so a result arriving
        // at the deadline still counts.
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.yield();
        }
        return condition.getAsBoolean();
    }

    @Test
    public void sessionsReachBothAnalyticsSdks() {
        int from = AnalyAgent.getJournal().size();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SharedPreferences umeng = RuntimeEnvironment.getApplication()
                .getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);

        assertEquals("AnalyConfig{appId=10001, tgKey=sample_tg_key, 103, 5, true}", AnalyAgent.getConfig().toString());
        // Setup alone must have written exactly the launch and resume entries, in that order.
        assertEquals(List.of("launch SplashActivity", "resume SplashActivity"), journalSince(from));
        assertTrue(within5s(() -> umeng.getString("session_id", null) != null));

        // Feeds a permission result by hand (request 5, grant 0); the journal must render it as
        // "permissions 5 [android.permission.CAMERA] [0]".
        controller.get().onRequestPermissionsResult(5, new String[]{"android.permission.CAMERA"}, new int[]{0});
        controller.pause();
        // Pausing must close the Umeng session, whose end time is written asynchronously, so it is
        // polled as well.
        assertTrue(within5s(() -> umeng.getLong("session_end_time", 0) > 0));
        controller.stop().destroy();

        // After stop and destroy the journal holds five entries; stop adds none of its own.
        assertEquals(List.of("launch SplashActivity", "resume SplashActivity",
                "permissions 5 [android.permission.CAMERA] [0]", "pause SplashActivity", "destroy SplashActivity"),
                journalSince(from));
    }

    @Test
    public void splashMovesOnWhenAnalyticsReportsMissingKeys() {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        // Deletes YX7477_TGKEY from the app's manifest metadata, which is the missing-key case
        // this test covers.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("YX7477_TGKEY");
        app.mWebGame = null;

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Running only the tasks already due must leave the splash open, because the handover is
        // posted with a delay.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isFinishing());
        // Moving the clock 2 s ahead releases the delayed handover.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The extra is read with default true, so false proves the splash put it explicitly as
        // false.
        assertFalse(next.getBooleanExtra(MainActivity.SHOW_TOOLBAR, true));
        assertEquals(R.anim.fade_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fade_out, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
        assertTrue(splash.isFinishing());
    }
}
