package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the JPush push service SDK, which no registry serves. It keeps this device's
 * registration, alias, tags and stopped state as the push server would, in the app's own
 * preferences, and sends nothing. Only the members the push plug-in calls are here.
 */
public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Registers the device once; later calls keep the registration id it was given. */
    public static void init(Context context) {
        if (getRegistrationID(context).isEmpty()) {
            prefs(context).edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static void setChannel(Context context, String channel) {
        prefs(context).edit().putString("channel", channel).apply();
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = getAllTags(context, sequence);
        all.addAll(tags);
        prefs(context).edit().putStringSet("tags", all).apply();
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = getAllTags(context, sequence);
        all.removeAll(tags);
        prefs(context).edit().putStringSet("tags", all).apply();
    }

    public static Set<String> getAllTags(Context context, int sequence) {
        return new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    /** Records the screen that came to the front, as the service's statistics do. */
    public static void onResume(Context context) {
        prefs(context).edit().putString("last_screen", context.getClass().getName()).apply();
    }

}
