/*
 * Receives callbacks from the WeChat open SDK and passes login results to the shared WechatOAuth
 * singleton. onCreate first gives the singleton this activity, then reads its IWXAPI and hands it
 * the launching intent. onNewIntent does the same for intents that reach an already running
 * instance. The SDK then calls onReq or onResp. onResp maps the response code to an OAuthConfig
 * status plus a localized message, reports it and closes the activity.
 */
package com.lanrenia.hgame.jxhc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ralsalia.android.oauth.OAuthConfig;
import com.ralsalia.android.oauth.wx.WechatOAuth;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.lanrenia.hgame.jxhc.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String TAG = "WXEntryActivity";

    private IWXAPI mIWXAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The singleton is given this activity before its IWXAPI is read on the next line.
        WechatOAuth.getInstance().onCreate(this);
        mIWXAPI = WechatOAuth.getInstance().getIWXAPI();
        mIWXAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the one that first
        // started the activity.
        setIntent(intent);
        mIWXAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Only login requests show a toast; every other request type is ignored.
        if (req instanceof SendAuth.Req) {
            Toast.makeText(this, "请求微信登录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every branch casts resp to SendAuth.Resp, so this handler expects only login responses;
        // any other response type throws ClassCastException before finish runs.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                WechatOAuth.getInstance().callbackResult(OAuthConfig.OK, getString(R.string.errcode_success),(SendAuth.Resp) resp);
                break;
            //用户取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                WechatOAuth.getInstance().callbackResult(OAuthConfig.CANCEL, getString(R.string.errcode_cancel), (SendAuth.Resp) resp);
                break;
            //用户拒绝授权
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                WechatOAuth.getInstance().callbackResult(OAuthConfig.ERROR, getString(R.string.errcode_deny), (SendAuth.Resp) resp);
                break;
            //不支持
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                // Shares ERROR with denial; only the message tells them apart.
                WechatOAuth.getInstance().callbackResult(OAuthConfig.ERROR, getString(R.string.errcode_unsupported), (SendAuth.Resp) resp);
                break;
            //未知错误
            default:
                // Passes the raw SDK code through, so callers may see other codes.
                WechatOAuth.getInstance().callbackResult(resp.errCode, getString(R.string.errcode_unknown), (SendAuth.Resp) resp);
                break;
        }
        // Runs after any result code, so the activity closes once a single response has been
        // reported.
        finish();
    }
}
