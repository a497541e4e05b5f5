package com.ralsalia.android.agentweb;

import com.just.agentweb.MiddlewareWebChromeBase;

/**
 * The app's link in AgentWeb's chrome client chain; it passes every callback on.
 */
public class MiddlewareChromeClient extends MiddlewareWebChromeBase {
}
