package com.ralsalia.android.agentweb;

import android.app.Activity;

import com.just.agentweb.AgentWebUIControllerImplBase;

/**
 * The game page's AgentWeb UI: the error page over the web view, as the base shows it.
 */
public class UIController extends AgentWebUIControllerImplBase {

    public UIController(Activity activity) {
        super(activity);
    }
}
