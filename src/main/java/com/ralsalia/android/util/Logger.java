package com.ralsalia.android.util;

import android.util.Log;

/**
 * Log helper; debug and info lines are written only while UtilConfig.DEBUG is on.
 */
public class Logger {

    private static String tag() {
        return UtilConfig.getIdentify() == null ? "Logger" : UtilConfig.getIdentify();
    }

    public static void d(String msg) {
        if (UtilConfig.DEBUG) {
            Log.d(tag(), String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (UtilConfig.DEBUG) {
            Log.i(tag(), String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(tag(), String.valueOf(msg));
    }
}
