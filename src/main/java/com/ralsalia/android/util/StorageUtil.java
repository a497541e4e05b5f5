package com.ralsalia.android.util;

import android.os.Environment;

public class StorageUtil {

    /**
     * The external storage root when it is mounted, else the app's own files directory.
     */
    public static String getAvaliableStorage() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return UtilConfig.getContext().getFilesDir().getAbsolutePath();
    }
}
