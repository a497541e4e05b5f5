package com.lanrenia.sdk.analy.api;

/**
 * Stand-in for the analytics SDK that the game's publisher ships with the app (not served): told
 * once when the SDK has started; ret 0 means it started.
 */
public interface InitNotifier {

    void onFinish(int ret, String msg);
}
