package com.just.agentweb;

import android.webkit.WebView;

/**
 * Stand-in for the AgentWeb 4.0 library, which no registry serves: only the members this app calls.
 * Settings that AgentWeb applies to the web view it creates.
 */
public interface IAgentWebSettings {

    IAgentWebSettings toSetting(WebView webView);
}
