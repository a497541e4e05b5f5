package com.just.agentweb;

import android.webkit.WebView;

/**
 * Stand-in for the AgentWeb 4.0 library, which no registry serves: only the members this app calls.
 */
public class AgentWebConfig {

    /** Lets a desktop browser's tools inspect the pages of this app's web views. */
    public static void debug() {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
