/*
 * Singleton facade that passes host lifecycle events and login requests to the WechatOAuth and
 * QQOAuth singletons. Only onCreate and onActivityResult forward anything, always to both
 * providers; the other lifecycle hooks are empty. wechat and qq each start one provider's login
 * and pass the caller's Callback through to it.
 */
package com.ralsalia.android.oauth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ralsalia.android.oauth.qq.QQOAuth;
import com.ralsalia.android.oauth.wx.WechatOAuth;

public class OAuthHelper {

    public static final String TAG = "OAuthHelper";

    /**
     * volatile makes sure a thread that reads a non-null INSTANCE also sees it fully constructed.
     */
    private static volatile OAuthHelper INSTANCE;

    public static OAuthHelper getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two racing
        // threads from each creating one.
        if (INSTANCE == null) {
            synchronized (OAuthHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OAuthHelper();
                }
            }
        }
        return INSTANCE;
    }

    private OAuthHelper() {
    }

    public void onApplicationCreate(Application application) {

    }

    public void onCreateLauncherActivity(Context cxt) {

    }

    public void onCreate(Context cxt) {
        WechatOAuth.getInstance().onCreate(cxt);
        QQOAuth.getInstance().onCreate(cxt);
    }

    public void onResume(Context cxt) {

    }

    public void onPause(Context cxt) {

    }

    public void onDestroy(Context cxt) {

    }

    /**
     * Every result is handed to both providers, whatever the requestCode.
     */
    public void onActivityResult(Context cxt, int requestCode, int resultCode, Intent data) {
        WechatOAuth.getInstance().onActivityResult(cxt, requestCode, resultCode, data);
        QQOAuth.getInstance().onActivityResult(cxt, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Context cxt, int requestCode, String[] permissions, int[] grantResults) {

    }

    public void wechat(Callback callback) {
        WechatOAuth.getInstance().oauth(callback);
    }

    /**
     * QQ login needs an Activity, while the WeChat path takes only the callback.
     */
    public void qq(Activity activity, Callback callback) {
        QQOAuth.getInstance().login(activity, callback);
    }
}
