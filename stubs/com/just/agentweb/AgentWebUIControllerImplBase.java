package com.just.agentweb;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Stand-in for the AgentWeb 4.0 library, which no registry serves: only the members this app calls.
 * Shows the error layout over the page when the main frame fails to load; a tap on it (or on its
 * reload view) reloads the page.
 */
public class AgentWebUIControllerImplBase {

    protected final Activity mActivity;
    private FrameLayout mParent;
    private int mErrorLayout = -1;
    private int mReloadId = -1;
    private View mErrorView;

    public AgentWebUIControllerImplBase(Activity activity) {
        mActivity = activity;
    }

    void bind(FrameLayout parent, int errorLayout, int reloadId) {
        mParent = parent;
        mErrorLayout = errorLayout;
        mReloadId = reloadId;
    }

    public void onMainFrameError(final WebView view, int errorCode, String description, String failingUrl) {
        if (mParent == null || mErrorLayout == -1 || mErrorView != null) {
            return;
        }
        mErrorView = mActivity.getLayoutInflater().inflate(mErrorLayout, mParent, false);
        View reload = mReloadId == -1 ? mErrorView : mErrorView.findViewById(mReloadId);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowMainFrame();
                view.reload();
            }
        });
        mParent.addView(mErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onShowMainFrame() {
        if (mErrorView != null) {
            mParent.removeView(mErrorView);
            mErrorView = null;
        }
    }
}
