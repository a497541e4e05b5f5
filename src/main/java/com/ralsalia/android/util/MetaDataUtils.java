/*
 * Reads one meta-data value declared in the app manifest, at application level or on a given
 * activity, receiver or service, and returns it as a string. Each method asks the PackageManager
 * for that component's info with GET_META_DATA, looks the key up in its metaData bundle and
 * converts the result with String.valueOf.
 */
package com.ralsalia.android.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

/**
 * Meta-data utility methods 元数据实用工具方法
 */

public class MetaDataUtils {
    public static String getApplicationMD(Context context, String key) {
        PackageManager pm = context.getPackageManager();
        String pn = context.getPackageName();
        String value = null;
        try {
            ApplicationInfo ai = pm.getApplicationInfo(pn, PackageManager.GET_META_DATA);
            // When the bundle is absent or lacks the key, obj is null and String.valueOf turns it
            // into the text "null", so callers get that string rather than a Java null.
            Object obj = ai.metaData == null ? null : ai.metaData.get(key);
            value = String.valueOf(obj);
        } catch (PackageManager.NameNotFoundException e) {
            // A Java null is returned only on this path, when the package info cannot be found.
            e.printStackTrace();
        }
        return value;
    }

    public static String getActivityMD(Activity activity, String key) {
        String value = null;
        PackageManager pm = activity.getPackageManager();
        ComponentName componentName = activity.getComponentName();
        try {
            ActivityInfo info = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            Object obj = info.metaData == null ? null : info.metaData.get(key);
            value = String.valueOf(obj);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getReceiverMD(Context context, Class<?> cls, String key) {
        String value = null;
        try {
            // The receiver is addressed by this package plus the given class, so cls must be
            // declared as a receiver in the manifest or the lookup throws.
            ComponentName componentName = new ComponentName(context, cls);
            ActivityInfo info = context.getPackageManager().getReceiverInfo(componentName,
                    PackageManager.GET_META_DATA);
            Object obj = info.metaData == null ? null : info.metaData.get(key);
            value = String.valueOf(obj);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getServiceMD(Context context, Class<?> cls, String key) {
        String value = null;
        ComponentName componentName = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();
        try {
            ServiceInfo info = pm.getServiceInfo(componentName, PackageManager.GET_META_DATA);
            Object obj = info.metaData == null ? null : info.metaData.get(key);
            value = String.valueOf(obj);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
    
}
