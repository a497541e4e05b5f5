/*
 * Static helpers for query strings: building one from a map or from alternating key/value
 * arguments, splitting one back into a map, taking the last path segment, and URL encoding and
 * decoding with UTF-8. None of the builders encode keys or values, so callers pass already encoded
 * text where needed.
 */
package com.ralsalia.android.net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * URL tool class
 */
public class URLUtils {

    /**
     * 获取URL地址的路径
     *
     * @param url
     * @return
     */
    public static String urlPathParse(String url) {
        //得到带参数的页面路径
        String[] strs = url.split("/");
        //得到最后一个url里面的路径
        String s1 = strs[strs.length - 1];
        //得到页面路径
        return s1.split("\\?")[0];
    }

    /**
     * Map to GET string
     * 字符拼接，GET请求的参数格式
     */
    public static String map2String(Map<String, String> map) {
        StringBuffer sb = new StringBuffer();
        // A null or empty map returns null, not "", so callers appending the result must check for
        // null.
        if (map != null && map.size() > 0) {
            Set<String> sets = map.keySet();
            Iterator<String> it = sets.iterator();
            int i = 0;
            String temp;
            while (it.hasNext()) {
                temp = it.next();
                // The first key gets a "?" and the rest get "&", in the map's iteration order; for
                // example {a=1, b=2} gives "?a=1&b=2".
                if (i == 0) {
                    sb.append("?" + temp);
                    sb.append("=" + map.get(temp));
                } else {
                    sb.append("&" + temp);
                    sb.append("=" + map.get(temp));
                }
                i += 1;
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 字符拼接，GET请求的参数格式
     *
     * @param strs
     * @return
     */
    public static String stringToGET(String... strs) {
        // Arguments must come as key, value pairs, so an odd count throws.
        if (strs == null || strs.length <= 0 || strs.length % 2 != 0) {
            throw new ClassCastException("strs not complete");
        }
        StringBuffer sb = new StringBuffer();
        sb.append(strs[0]);
        // For ("a","1","b","2"): start with "a"; i=1 is even-indexed-plus-one and not last, so
        // "=1&"; i=2 appends "b"; i=3 is last, so "=2"; result "a=1&b=2", with no leading "?".
        for (int i = 1; i < strs.length; i++) {
            if (((i + 1) % 2 == 0) && (i != strs.length - 1)) {
                sb.append("=" + strs[i] + "&");
            } else if (i == strs.length - 1) {
                sb.append("=" + strs[i]);
            } else {
                sb.append(strs[i]);
            }
        }
        return sb.toString();
    }

    /**
     * url to Map
     *
     * @param url
     * @return
     */
    public static Map<String, String> urlToMap(String url) {
        // Null or empty input throws instead of returning an empty map.
        if (url == null || url.length() <= 0) {
            throw new ClassCastException("url not complete");
        }
        Map<String, String> params = new HashMap<>();
        // query string after the "?"
        String str = url.substring(url.indexOf("?") + 1, url.length());
        String[] pars = str.split("&");
        String[] to;
        for (int i = 0; i < pars.length; i++) {
            // A pair with no value, such as "k" or "k=", maps to "". For duplicate keys the last
            // value wins.
            to = pars[i].split("=");
            // For "k=v=w" only "v" is kept, because split breaks at every "=".
            params.put(to[0], to.length > 1 ? to[1] : "");
        }
        return params;
    }

    public static String urlEncode(String value) {
        try {
            // On failure a fixed marker string is returned instead of an exception.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "URLEncoder Fail";
        }
    }

    public static String urlDecode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "URLDecoder Fail";
        }
    }
}
