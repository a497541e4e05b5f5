/*
 * Wraps the Tencent QQ SDK in a lazily created, process-wide singleton that logs a user in and
 * reports their union id through a Callback. onCreate must run before login, because it builds the
 * Tencent instance from the app id in application meta-data; the other lifecycle methods only
 * refresh the stored application context. login stores its listener in shared state, and the host
 * activity must forward onActivityResult so the SDK result reaches that listener. On success the
 * listener copies openid and token into the Tencent instance, then getUnionId queries the union id
 * and passes it, or an error code and message, to the callback.
 */
package com.ralsalia.android.oauth.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralsalia.android.oauth.Callback;
import com.ralsalia.android.oauth.OAuthConfig;
import com.ralsalia.android.util.MetaDataUtils;
import com.tencent.connect.UnionInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQOAuth {
    public static final String TAG = "QQOAuth";

    /**
     * volatile pairs with the double-checked locking in getInstance so another thread never sees a
     * partly constructed instance.
     */
    private volatile static QQOAuth INSTANCE;

    private Context mContext;
    private Tencent mTencent;
    private IUiListener mIUiListener;

    public static QQOAuth getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both passed the first test from each creating one.
        if (INSTANCE == null) {
            synchronized (QQOAuth.class) {
                if (INSTANCE == null) {
                    INSTANCE = new QQOAuth();
                }
            }
        }
        return INSTANCE;
    }

    private QQOAuth() {
    }

    /**
     * 获取appid
     */
    private String getAppId() {
        return MetaDataUtils.getApplicationMD(mContext, OAuthConfig.QQ_APP_ID);
    }

    /**
     * 获取appkey
     */
    private String getAppKey() {
        return MetaDataUtils.getApplicationMD(mContext, OAuthConfig.QQ_APP_KEY);
    }

    private void onCreateLauncherActivity(Context cxt) {
        mContext = cxt.getApplicationContext();
    }

    public void onCreate(Context cxt) {
        mContext = cxt.getApplicationContext();
        // getAppId reads meta-data through mContext, so the context has to be assigned on the line
        // before createInstance.
        mTencent = Tencent.createInstance(getAppId(), mContext);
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
        // Before onCreate or before any login call, the result is dropped without reaching a
        // callback.
        if (mTencent != null && mIUiListener != null) {
            // Both SDK entry points get the same listener, so the login outcome arrives through
            // whatever login last stored in mIUiListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
            Tencent.handleResultData(data, mIUiListener);
        }
    }

    /**
     * 登录
     */
    public void login(final Activity act, final Callback callback) {

        //回调
        mIUiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    // String.valueOf turns a null response into the text "null", which is not a
                    // JSON object, so it lands in the catch below and is reported as ERROR.
                    JSONObject jo = new JSONObject(String.valueOf(response));
                    // 成功登录后设置openid和token，再获取unionid
                    initOpenidAndToken(jo);
                    // This runs after initOpenidAndToken because getUnionId proceeds only while
                    // the Tencent session is valid.
                    getUnionId(act, callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResult(OAuthConfig.ERROR, e.getMessage());
                }
            }

            @Override
            public void onError(UiError uiError) {
                // The message is errorMessage and errorDetail joined with no separator.
                callback.onResult(uiError.errorCode, uiError.errorMessage + uiError.errorDetail);
            }

            @Override
            public void onCancel() {
                callback.onResult(OAuthConfig.CANCEL, "cancel");
            }
        };

        // The listener is kept in a field so onActivityResult can reach it; each login call
        // replaces the previous one.
        mTencent.login(act, "get_simple_userinfo", mIUiListener);
    }

    // 将token和openid设置到Tencent实例
    private void initOpenidAndToken(JSONObject jo) {
        // All six keys (ret, openid, access_token, pay_token, expires_in, msg) must be present,
        // because a missing one throws here, is only printed, and leaves the Tencent instance
        // unchanged.
        try {
            //返回信息
            int ret = jo.getInt("ret");
            //用户在腾讯的id
            String openId = jo.getString("openid");
            //只有此access_token用户才能用来从腾讯获取用户资料
            String accessToken = jo.getString("access_token");
            //pay token
            String pay_token = jo.getString("pay_token");
            //access_token过期时间
            String expires = jo.getString("expires_in");
            String pf = jo.getString("msg");
            // Token and openid are applied only when access token, expiry and openid are all
            // non-empty; expiry is passed on as a string.
            if (!(TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(openId))) {
                // 动态设置access token存活时间
                mTencent.setAccessToken(accessToken, expires);
                // 动态设置用户身份标识id
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getUnionId(final Context cxt, final Callback callback) {
        if (null != mTencent && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    callback.onResult(e.errorCode, e.errorMessage + e.errorDetail);
                }

                @Override
                public void onComplete(final Object response) {
                    if (response != null) {
                        try {
                            JSONObject jo = new JSONObject(String.valueOf(response));
                            // The branch is chosen by a substring search over the whole serialized
                            // object, so any key or value containing "error" selects it, and that
                            // branch then needs both error and error_description.
                            if (jo.toString().contains("error")) {
                                int ret = jo.getInt("error");
                                String errorDescription = jo.getString("error_description");
                                callback.onResult(ret, errorDescription);
                            } else {
                                // client_id and openid must be present even though only the union
                                // id is passed on; a missing key is reported as ERROR by the
                                // catch.
                                String clientId = jo.getString("client_id");
                                String openId = jo.getString("openid");
                                String unionid = jo.getString("unionid");
                                callback.onResult(OAuthConfig.OK, unionid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(OAuthConfig.ERROR, e.getMessage());
                        }
                    } else {
                        callback.onResult(OAuthConfig.ERROR, "no unionid");
                    }
                }

                @Override
                public void onCancel() {
                    callback.onResult(OAuthConfig.CANCEL, "no unionid");
                }
            };
            // The query uses the session token that initOpenidAndToken set on mTencent.
            UnionInfo unionInfo = new UnionInfo(cxt, mTencent.getQQToken());
            unionInfo.getUnionId(listener);
        } else {
            // Reached when onCreate never ran or no valid session exists.
            callback.onResult(OAuthConfig.ERROR, "please login frist");
        }
    }

    public void logout() {
        // Depends on onCreate having created mTencent.
        mTencent.logout(mContext);
    }
}
