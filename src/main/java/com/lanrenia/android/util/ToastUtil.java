package com.lanrenia.android.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** A short toast; a null message, as a failed request gives, shows an empty one. */
    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }
}
