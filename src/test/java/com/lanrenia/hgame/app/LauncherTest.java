/*
 * Finds the launcher screen from the package's launch intent, runs it, and lets two seconds pass
 * on the main looper so the splash hands over. It then starts the next screen with the intent the
 * splash sent and checks that the splash finished, the web view loaded the game URL, and the title
 * bar is hidden.
 */
package com.lanrenia.hgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.lanrenia.hgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as the launcher does: the manifest's application first, then its launcher screen;
 * lets the splash hand over and prints what the game page holds.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void splashHandsOverToTheGamePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest, so the test follows whichever screen is marked as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // Runs the work already posted during setup before time is moved forward.
        shadowOf(Looper.getMainLooper()).idle();
        // Moves the clock on two seconds so the splash's delayed handover runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Started with the splash's own intent, so its extras, including whether to show the title
        // bar, reach the game page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        WebView webView = main.mAgentWeb.getWebCreator().getWebView();
        boolean titleBarShown = main.findViewById(R.id.fl_actionbar).getVisibility() == View.VISIBLE;

        // Printed for a reader of the test output; the assertions below do the checking.
        System.out.println("application: " + app.getClass().getName());
        System.out.println("screen:      " + main.getClass().getName());
        System.out.println("web view:    " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("title bar:   " + (titleBarShown ? "shown" : "hidden"));

        // The splash must close itself once it hands over.
        assertTrue(splash.isFinishing());
        assertEquals("http://m.portal.example/h5/index?gid=10001&cid=7477", shadowOf(webView).getLastLoadedUrl());
        assertEquals(false, titleBarShown);
    }
}
