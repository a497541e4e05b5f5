package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for QQ's sign-in SDK, which no registry serves. It answers as the server would from the
 * token it is given: an error for a missing or expired session, else the app id, the openid and a
 * unionid that follows from the openid.
 */
public class UnionInfo {

    private final QQToken mToken;

    public UnionInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUnionId(IUiListener listener) {
        JSONObject answer = new JSONObject();
        try {
            if (!mToken.isSessionValid()) {
                answer.put("error", 100016);
                answer.put("error_description", "access token is missing or expired");
            } else {
                answer.put("client_id", mToken.getAppId());
                answer.put("openid", mToken.getOpenId());
                answer.put("unionid", "UID_" + UUID.nameUUIDFromBytes(mToken.getOpenId().getBytes(StandardCharsets.UTF_8))
                        .toString().replace("-", "").toUpperCase());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(answer);
    }
}
