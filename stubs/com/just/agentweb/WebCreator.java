package com.just.agentweb;

import android.webkit.WebView;

/**
 * Stand-in for the AgentWeb 4.0 library, which no registry serves: only the members this app calls.
 */
public interface WebCreator {

    WebView getWebView();
}
