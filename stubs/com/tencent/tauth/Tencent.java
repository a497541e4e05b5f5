package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for QQ's sign-in SDK, which no registry serves: only the members this app calls.
 * Login starts the QQ app's login screen for a result; its answer, a JSON text in the extra
 * KEY_RESPONSE, comes back through onActivityResultData and reaches the listener once.
 */
public class Tencent {

    public static final int REQUEST_LOGIN = 0x5151;
    public static final String ACTION_LOGIN = "com.tencent.mobileqq.action.LOGIN";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String KEY_RESPONSE = "key_response";

    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE)
                .putExtra("client_id", mToken.getAppId()).putExtra("scope", scope);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            listener.onError(new UiError(-1, "QQ is not installed", ""));
            return;
        }
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    /** Takes the login screen's result; false for a result that is not its own. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        handleResultData(data, listener);
        return true;
    }

    /** Hands an answer that has not been handed on yet to the listener. */
    public static void handleResultData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (response == null) {
            return;
        }
        data.removeExtra(KEY_RESPONSE);
        try {
            JSONObject answer = new JSONObject(response);
            if (answer.optInt("ret", -1) == 0) {
                listener.onComplete(answer);
            } else {
                listener.onError(new UiError(answer.optInt("ret", -1), answer.optString("msg"), ""));
            }
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "answer is not JSON", ""));
        }
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void logout(Context context) {
        mToken.setAccessToken(null, "0");
        mToken.setOpenId(null);
    }
}
