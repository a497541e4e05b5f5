/*
 * Keeps a registry of screens by class and starts screens, with a transition when the starter is
 * an activity.
 */
package com.ralsalia.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the newest instance of each started screen and starts screens with transition animations.
 */
public class ActivityUtil {

    /**
     * The weak references let finished screens be garbage collected; one key per class means a
     * newer instance replaces the older entry.
     */
    private static final Map<Class<?>, WeakReference<Activity>> ACTIVITIES = new HashMap<>();

    public static void add(Activity activity, Class<?> cls) {
        ACTIVITIES.put(cls, new WeakReference<>(activity));
    }

    public static void startActivity(Context context, Intent intent, int enterAnim, int exitAnim) {
        context.startActivity(intent);
        // Only an activity can override its transition; a non-activity context starts the screen
        // without the animations.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
