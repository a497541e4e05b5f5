package com.lanrenia.hgame.web;

/**
 * What the page may call on the object added to the web view as its JavaScript interface.
 */
public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String data);
}
