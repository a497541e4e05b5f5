package com.ralsalia.android.util;

import android.content.Context;

/**
 * Settings shared by the utility classes. init keeps the application context for the helpers that
 * need one and the identify that names the app in logs.
 */
public class UtilConfig {

    public static boolean DEBUG = false;

    private static Context sContext;
    private static String sIdentify;

    public static void init(Context context, String identify) {
        sContext = context.getApplicationContext();
        sIdentify = identify;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getIdentify() {
        return sIdentify;
    }
}
