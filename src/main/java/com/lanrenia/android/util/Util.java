/*
 * Builds request signatures by joining map values in a chosen key order, appending an app key and
 * passing the string to Md5.encode. It also turns a Unix time in seconds into a yyyy-MM-dd date.
 */
package com.lanrenia.android.util;

import android.content.Context;

import com.ralsalia.android.security.Md5;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 工具类，用于放一些常用方法。
 */
public class Util {

    private final String TAG = Util.class.getSimpleName();

    /**
     * 获取安全码，按key排序拼接，跳过exceptColumn中的key
     */
	public static String getSIGN(Map<String, String> inMap, String appKey, List<String> exceptColumn) {
        // Stays null when the map is null or empty, so the app key is ignored in that case.
        String SIGN = null;
		StringBuffer sb = new StringBuffer();
		if (inMap != null && inMap.size() > 0) {
			Collection<String> keyset = inMap.keySet();
			List<String> list = new ArrayList<String>(keyset);
			// Sorting the keys makes the result independent of map order, e.g. {b:"2", a:"1"} with
			// key "k" joins to "12k".
			Collections.sort(list);
			int size = list.size();
			for (int i = 0; i < size; i++) {
				// exceptColumn must be non-null. A null value is appended as the text "null".
				if (!exceptColumn.contains(list.get(i))) {
					sb.append(inMap.get(list.get(i)));
				}
			}
			sb.append(appKey);
			SIGN = Md5.encode(sb.toString());
		}
		return SIGN;
	}
	
	public static String getSIGN(Map<String, String> values, String appKey) {
		return getSIGN(values, appKey, new ArrayList<String>());
	}

	public static String getSIGN(Map<String, String> values, String appKey,
			String[] order) {
        String SIGN = null;
		StringBuffer sb = new StringBuffer();
		if (values != null && values.size() > 0) {
				// Only the listed keys count, in the given order. A key absent from the map adds
				// "null", and a repeated key adds its value twice.
				for (int i = 0; i < order.length; i++) {
					sb.append(values.get(order[i]));
				}
			sb.append(appKey);
			SIGN = Md5.encode(sb.toString());
		}
		return SIGN;
	}

    public static void exitApplication(Context context) {
    }

    public static void logout(Context context) {
    }

    public static String Unix2Date(String time) {
        // Input is seconds, so it is multiplied by 1000. The date uses the default time zone, e.g.
        // "86400" is 1970-01-02 in UTC.
        long t = Long.parseLong(time);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(t * 1000);
        SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        return FORMAT_DATE.format(cal.getTime());
    }
}
