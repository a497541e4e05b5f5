/*
 * Runs WeChat login as a singleton. onCreate creates and registers IWXAPI from the meta-data app
 * id. oauth sends an auth request carrying a random state and stores the caller's callback, and
 * WXEntryActivity later hands the response to callbackResult. callbackResult checks the state and,
 * on agreement, exchanges the code over HTTP through AsynNetUtils, reporting the union id or an
 * error to the stored callback. Only one login can be pending, since each oauth call overwrites
 * the stored state and callback.
 */
package com.ralsalia.android.oauth.wx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ralsalia.android.net.AsynNetUtils;
import com.ralsalia.android.oauth.Callback;
import com.ralsalia.android.oauth.OAuthConfig;
import com.ralsalia.android.util.MetaDataUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;

public class WechatOAuth {
    public static final String TAG = "WechatOAuth";

    /**
     * The lint warning concerns the stored Context; every assignment here stores the application
     * context.
     */
    @SuppressLint("StaticFieldLeak")
    private volatile static WechatOAuth INSTANCE;

    private Context mContext;
    private IWXAPI mIWXAPI;
    private Callback mOAuthCallback;
    private String mOAuthState;

    private static final SecureRandom RANDOM = new SecureRandom();

    public static WechatOAuth getInstance() {
        if (INSTANCE == null) {
            synchronized (WechatOAuth.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WechatOAuth();
                }
            }
        }
        return INSTANCE;
    }

    private WechatOAuth() {
    }

    /**
     * 获取appid
     */
    private String getAppId() {
        return MetaDataUtils.getApplicationMD(mContext, OAuthConfig.WECHAT_APP_ID);
    }

    /**
     * 获取appsecret
     */
    private String getAppSecret() {
        return MetaDataUtils.getApplicationMD(mContext, OAuthConfig.WECHAT_APP_SECRET);
    }

    public IWXAPI getIWXAPI() {
        return mIWXAPI;
    }

    private void onCreateLauncherActivity(Context cxt) {
        mContext = cxt.getApplicationContext();
    }

    public void onCreate(Context cxt) {
        mContext = cxt.getApplicationContext();
        // The third argument enables the SDK's signature check, and registerApp needs the same app
        // id.
        mIWXAPI = WXAPIFactory.createWXAPI(mContext, getAppId(), true);
        mIWXAPI.registerApp(getAppId());
    }

    public void onResume(Context cxt) {
        mContext = cxt.getApplicationContext();
    }

    public void onPause(Context cxt) {
        mContext = cxt.getApplicationContext();
    }

    public void onDestroy(Context cxt) {
        mContext = cxt.getApplicationContext();
    }

    public void onActivityResult(Context cxt, int requestCode, int resultCode, Intent data) {
        mContext = cxt.getApplicationContext();
    }

    /**
     * 登录
     */
    public void oauth(Callback callback) {
        // mIWXAPI exists only after onCreate; when WeChat is missing, a toast is shown and the
        // callback is never called.
        if (!mIWXAPI.isWXAppInstalled()) {
            Toast.makeText(mContext, "没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
//        要向微信平台询问用户信息
        req.scope = "snsapi_userinfo";
        // 130 random bits written in base 32 need at most 26 characters, since each digit holds 5
        // bits and 130 / 5 = 26.
        mOAuthState = new BigInteger(130, RANDOM).toString(32);
        req.state = mOAuthState;
        // The callback is stored before sendReq so the response path can find it.
        mOAuthCallback = callback;
        mIWXAPI.sendReq(req);
    }

    public void callbackResult(int status, String message, SendAuth.Resp resp) {
        if (status == BaseResp.ErrCode.ERR_OK) {
            //用户同意
            String code = resp.code;
            String state = resp.state;
            String expectedState = mOAuthState;
            // Clearing the state before comparing means each state is accepted once, and a
            // response arriving with nothing pending fails as a mismatch.
            mOAuthState = null;
            if (expectedState == null || !expectedState.equals(state)) {
                if (mOAuthCallback != null) {
                    mOAuthCallback.onResult(OAuthConfig.ERROR, "state mismatch");
                }
                return;
            }
            // The authorization code is exchanged only after the state matched.
            getAccessToken(code);

        } else if (mOAuthCallback != null) {
            // Non-OK outcomes pass their status and message straight through and are dropped when
            // no callback is stored.
            mOAuthCallback.onResult(status, message);
        }


    }

    /**
     * 获取TokenAccess
     */
    private void getAccessToken(String code) {
        // App id, secret and code are concatenated into the query as they are.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?"
                + "appid=" + getAppId() + "&secret=" + getAppSecret() + "&code=" + code + "&grant_type=authorization_code";

        AsynNetUtils.get(url, new AsynNetUtils.Callback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    // The error branch is chosen by a substring test on the raw response text, not
                    // by checking a parsed key.
                    if (response.contains("errcode")) {
                        int errcode = jo.getInt("errcode");
                        String errmsg = jo.getString("errmsg");
                        mOAuthCallback.onResult(errcode, errmsg);
                    } else {
                        // All six fields must be present or the catch reports ERROR, though only
                        // the union id reaches the callback.
                        String access_token = jo.getString("access_token");
                        String expires_in = jo.getString("expires_in");
                        String refresh_token = jo.getString("refresh_token");
                        String openid = jo.getString("openid");
                        String scope = jo.getString("scope");
                        String unionid = jo.getString("unionid");

                        mOAuthCallback.onResult(OAuthConfig.OK, unionid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mOAuthCallback.onResult(OAuthConfig.ERROR, e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    mOAuthCallback.onResult(OAuthConfig.ERROR, e.getMessage());
                }
            }

            @Override
            public void onFailure(String response) {
                // Transport failures reach the callback as ERROR with the text AsynNetUtils
                // supplies.
                mOAuthCallback.onResult(OAuthConfig.ERROR, response);
            }
        });
    }


}
