/*
 * Stores and reads values in one private preferences file named by PREFSNAME. save picks the put
 * method from the value's runtime type, and get picks the getter from the default value's type, so
 * both calls for a key must use the same type.
 */
package com.ralsalia.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper; the stored type follows the value's type, and get reads by the type
 * of the default value.
 */
public class SPUtil {

    /**
     * Public and mutable; the start test expects the application to set it to PREFS_7477, and
     * values saved under an earlier name are not read after it changes.
     */
    public static String PREFSNAME = "PREFS";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFSNAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Types other than these four, such as Double, fall through to the String branch; a null
        // value is saved as the string "null".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, but a get right after already sees the new
        // value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        // If the stored value has a different type than the default, SharedPreferences throws
        // ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default also lands here, so null acts as a String default.
        return sp.getString(key, (String) defaultValue);
    }
}
