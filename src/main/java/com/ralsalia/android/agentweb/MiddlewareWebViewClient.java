package com.ralsalia.android.agentweb;

import com.just.agentweb.MiddlewareWebClientBase;

/**
 * The app's link in AgentWeb's web view client chain; it passes every callback on.
 */
public class MiddlewareWebViewClient extends MiddlewareWebClientBase {
}
