package com.lanrenia.sdk.analy.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the analytics SDK that the game's publisher ships with the app (not served): only
 * the members this app calls. The channel comes from the application meta-data "yxchannel"; what
 * the app reports is kept in a journal that a run can read; nothing is sent.
 */
public class AnalyAgent {

    public static final String CHANNEL_KEY = "yxchannel";

    private static boolean sDebug;
    private static AnalyConfig sConfig;
    private static final List<String> JOURNAL = new ArrayList<>();

    /** The whole channel string of the install, such as "gid=1&cid=2"; "" when there is none. */
    public static String getChannelID(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            String channel = metaData == null ? null : metaData.getString(CHANNEL_KEY);
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void setDeubg(boolean debug) {
        sDebug = debug;
    }

    public static void onLauncherCreate(Activity activity) {
        record("launch", activity);
    }

    /**
     * Keeps the configuration and answers once on the main thread: 0 when appId and tgKey are
     * given, else 1 with what is missing.
     */
    public static void startWithConfigure(AnalyConfig config, final InitNotifier notifier) {
        sConfig = config;
        final boolean complete = !TextUtils.isEmpty(config.appId) && !"0".equals(config.appId)
                && !TextUtils.isEmpty(config.tgKey);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifier.onFinish(complete ? 0 : 1, complete ? "ok" : "appId or tgKey missing");
            }
        });
    }

    public static void onResume(Activity activity) {
        record("resume", activity);
    }

    public static void onPause(Activity activity) {
        record("pause", activity);
    }

    public static void onDestroy(Activity activity) {
        record("destroy", activity);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("permissions " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    private static void record(String event, Activity activity) {
        record(event + " " + activity.getClass().getSimpleName());
    }

    private static void record(String entry) {
        if (sDebug) {
            Log.d("AnalyAgent", entry);
        }
        synchronized (JOURNAL) {
            JOURNAL.add(entry);
        }
    }

    /** What the app has reported so far, oldest first. */
    public static List<String> getJournal() {
        synchronized (JOURNAL) {
            return new ArrayList<>(JOURNAL);
        }
    }

    public static AnalyConfig getConfig() {
        return sConfig;
    }

    /** The game's ids and the values the SDK passes on with every report. */
    public static class AnalyConfig {
        final String appId;
        final String tgKey;
        final int category;
        final int version;
        final boolean enabled;

        public AnalyConfig(Activity activity, String appId, String tgKey, int category, int version, boolean enabled) {
            this.appId = appId;
            this.tgKey = tgKey;
            this.category = category;
            this.version = version;
            this.enabled = enabled;
        }

        @Override
        public String toString() {
            return "AnalyConfig{appId=" + appId + ", tgKey=" + tgKey + ", " + category + ", " + version + ", " + enabled + "}";
        }
    }
}
