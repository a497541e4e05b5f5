/*
 * Runs once when the process starts. It loads AppConfig, then sets up the shared OkHttp client
 * with a logging hostname verifier, certificates and the configured timeout. Next it derives a
 * channel id and registers it with PushPlugin. Last it builds the WebGame from manifest meta-data
 * and caches it in mWebGame, where activities read it through getWebGame. AppConfig.init must come
 * first, because the timeout and isH5Game depend on it.
 */
package com.lanrenia.hgame;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.ralsalia.android.push.PushPlugin;
import com.ralsalia.android.util.Logger;
import com.lanrenia.hgame.data.AppConfig;
import com.lanrenia.hgame.data.model.WebGame;
import com.lanrenia.hgame.data.xml.WebGameParser;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

/**
 * 应用入口，初始化网络、推送，并读取游戏配置。
 */
public class GlobalApplication extends Application {

    public static final String TAG = GlobalApplication.class.getSimpleName();
    /**
     * Built lazily and kept for the whole process. Both getters only build it while it is null, so
     * whichever runs first decides its contents.
     */
    public WebGame mWebGame;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init(this); // 保证在后面获取的数据可用
        //_______________Network
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Only logs, so the result is the platform default verifier's decision.
                Logger.i(hostname + session);
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
        OkHttpUtils.getInstance().setHostNameVerifier(hostnameVerifier);
        OkHttpUtils.getInstance().setCertificates();
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        OkHttpUtils.getInstance(okHttpClient);
        OkHttpUtils.getInstance().debug("testDebug").setConnectTimeout(AppConfig.TIME_OUT, TimeUnit.MILLISECONDS);
        String channelID = AnalyAgent.getChannelID(this);
        // Extracts the value after "=" in the second "&" segment, e.g. "abc&id=42" splits to
        // ["abc", "id=42"], indexOf gives 2 and substring(3) yields "42". Without "=", indexOf is
        // -1 and the whole segment is kept. Without "&", the id is used unchanged.
        if (channelID.contains("&")) {
            String[] identifies = channelID.split("&");
            if (identifies.length > 1) {
                int pos = identifies[1].indexOf("=");
                channelID = identifies[1].substring(pos + 1);
            }
        }
        PushPlugin.getInstance().onApplicationCreate(channelID);
        PushPlugin.getInstance().addTag(channelID);
        // getWebGame returns a non-null object even when the meta-data lookup fails, so
        // setChannelID here does not depend on that lookup.
        mWebGame = getWebGame();
        mWebGame.setChannelID(channelID);
        String homeUrl = mWebGame.getUrl();
        if (AppConfig.isH5Game()) {
            // Appends the raw channel id, not the parsed one, e.g. "abc&id=42" rather than "42".
            homeUrl = homeUrl + AnalyAgent.getChannelID(this);
        }
        mWebGame.setUrl(homeUrl);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 使用xml文件配置 Demo1.
     */
    @Deprecated
    public WebGame getWebGameFromXML() {
        if (mWebGame == null) {
            // Takes only the first parsed entry. Any failure is printed and leaves mWebGame null.
            try (InputStream is = getResources().getAssets().open("webgame_target.xml")) {
                WebGameParser parser = new WebGameParser();
                mWebGame = parser.parse(is).get(0);
                Logger.d(mWebGame.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mWebGame;
    }

    /**
     * 使用 meta-data 配置 Demo2.
     */
    public WebGame getWebGame() {
        if (mWebGame == null) {
            try {
                mWebGame = new WebGame();
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                // Bundle.getInt yields 0 for a missing key. The + "" turns the number into a
                // string.
                mWebGame.setAppId(appInfo.metaData.getInt("YX7477_APPID") + "");
                mWebGame.setAppKey(appInfo.metaData.getString("YX7477_APPKEY"));
                mWebGame.setTgKey(appInfo.metaData.getString("YX7477_TGKEY"));
                mWebGame.setUrl(appInfo.metaData.getString("YX7477_WEBGAMEURL"));
                Logger.d(mWebGame.toString());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return mWebGame;
    }
}
