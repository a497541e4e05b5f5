/*
 * Checks that each screen records itself as last_screen and that PushPlugin calls show up in push
 * state: channel, tags, alias, the stopped flag and a card dialog. The asserts read that state
 * from the device preferences file and from JPushInterface getters.
 */
package com.ralsalia.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanrenia.hgame.app.MainActivity;
import com.lanrenia.hgame.app.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushPluginTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Preferences where the channel, alias and last screen are read back.
     */
    private final SharedPreferences device = app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);

    @Test
    public void everyScreenReportsToPush() {
        // Setup alone of each activity must write its class name as last_screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(SplashActivity.class.getName(), device.getString("last_screen", null));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(MainActivity.class.getName(), device.getString("last_screen", null));
    }

    @Test
    public void registrationAliasTagsAndStopFollowTheCalls() {
        PushPlugin push = PushPlugin.getInstance();
        // The registration id read before init must stay the same after a re-init with another
        // channel.
        String registration = JPushInterface.getRegistrationID(app);
        push.init("other");
        assertEquals("other", device.getString("channel", null));
        assertEquals(registration, JPushInterface.getRegistrationID(app));

        push.addTag("vip", "new");
        push.deleteTag("new", "absent");
        // Deleting a tag that is absent is ignored; "7477" is expected even though this test never
        // adds it.
        assertEquals(Set.of("7477", "vip"), JPushInterface.getAllTags(app, 0));

        push.addAlias("42", "wechat");
        // The alias is stored as type, underscore, id.
        assertEquals("wechat_42", device.getString("alias", null));
        push.deleteAlias("42", "wechat");
        // Deleting with the same id and type clears the stored alias.
        assertNull(device.getString("alias", null));

        push.disable();
        assertTrue(JPushInterface.isPushStopped(app));
        push.enable();
        assertFalse(JPushInterface.isPushStopped(app));

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The card JSON appears unchanged as the message of the latest alert dialog.
        push.showCardMessage(screen, "{\"title\":\"gift\"}");
        assertEquals("{\"title\":\"gift\"}", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
