package com.tencent.tauth;

/**
 * Stand-in for QQ's sign-in SDK, which no registry serves: how an answer comes back.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
