/*
 * Receives WeChat SDK requests and auth responses, then forwards the outcome to the WechatOAuth
 * singleton. onCreate initializes that singleton and hands the launching intent to its IWXAPI,
 * which calls back onReq or onResp. onResp maps the SDK error code to a status and a localized
 * message, passes them with the response to callbackResult, and then closes the activity.
 */
package com.ralsalia.android.oauth.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ralsalia.android.oauth.OAuthConfig;
import com.ralsalia.android.oauth.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 接收微信请求与授权结果的回调页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String TAG = "WXEntryActivity";

    private IWXAPI mIWXAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling the singleton's onCreate here builds and registers IWXAPI, so the next line gets
        // an API object even when this activity is the first code to use the singleton.
        WechatOAuth.getInstance().onCreate(this);
        mIWXAPI = WechatOAuth.getInstance().getIWXAPI();
        mIWXAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        mIWXAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (baseReq instanceof SendAuth.Req) {
            Toast.makeText(this, "请求微信登录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Only ERR_OK leads callbackResult into the token exchange; a code not listed is forwarded
        // unchanged as the status.
        switch (baseResp.errCode) {
            //用户同意
            case BaseResp.ErrCode.ERR_OK:
                // Each branch casts to SendAuth.Resp, so a response of another type throws
                // ClassCastException here.
                WechatOAuth.getInstance().callbackResult(OAuthConfig.OK, getString(R.string.errcode_success), (SendAuth.Resp) baseResp);
                break;
            //用户取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                WechatOAuth.getInstance().callbackResult(OAuthConfig.CANCEL, getString(R.string.errcode_cancel), (SendAuth.Resp) baseResp);
                break;
            //用户拒绝授权
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                WechatOAuth.getInstance().callbackResult(OAuthConfig.ERROR, getString(R.string.errcode_deny), (SendAuth.Resp) baseResp);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                WechatOAuth.getInstance().callbackResult(OAuthConfig.ERROR, getString(R.string.errcode_unsupported), (SendAuth.Resp) baseResp);
                break;
            default:
                WechatOAuth.getInstance().callbackResult(baseResp.errCode, getString(R.string.errcode_unknown), (SendAuth.Resp) baseResp);
                break;
        }
        // Finishing after every response closes this activity whatever the outcome.
        finish();
    }

}
