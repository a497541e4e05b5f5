/*
 * Shared constants: a debug switch, three distinct result codes, and the names of manifest
 * meta-data entries holding WeChat and QQ app credentials.
 */
package com.ralsalia.android.oauth;

/**
 * OAuth configurations
 */
public class OAuthConfig {

    public static final boolean DEBUG = false;

    public static final int OK = 0;
    public static final int CANCEL = 1;
    public static final int ERROR = 2;

    // 在微信开放平台申请应用得到
    // meta-data
    public static final String WECHAT_APP_ID = "com.tencent.mm.opensdk.AppId";
    public static final String WECHAT_APP_SECRET = "com.tencent.mm.opensdk.AppSecret";

    // meta-data
    public static final String QQ_APP_ID = "com.tencent.open.AppId";
    public static final String QQ_APP_KEY = "com.tencent.open.AppKey";
}
