package com.just.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the AgentWeb 4.0 library, which no registry serves: only the members this app calls.
 * The last link of the client chain: the app's own client is asked first; a main-frame error shows
 * the error page through the UI controller; a link that neither takes follows the open-other-page
 * rule.
 */
public class DefaultWebClient extends WebViewClient {

    /** What to do with a link to another app. */
    public enum OpenOtherPageWays {
        DIRECT, DISALLOW
    }

    private final Activity mActivity;
    private final WebViewClient mClient;
    private final AgentWebUIControllerImplBase mUIController;
    private final OpenOtherPageWays mOpenWays;
    private final boolean mInterceptUnknownUrl;

    DefaultWebClient(Activity activity, WebViewClient client, AgentWebUIControllerImplBase uiController,
                     OpenOtherPageWays openWays, boolean interceptUnknownUrl) {
        mActivity = activity;
        mClient = client != null ? client : new WebViewClient();
        mUIController = uiController;
        mOpenWays = openWays;
        mInterceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mClient.shouldOverrideUrlLoading(view, url) || handleUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return mClient.shouldOverrideUrlLoading(view, request) || handleUrl(request.getUrl().toString());
    }

    private boolean handleUrl(String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        if (mOpenWays == OpenOtherPageWays.DIRECT) {
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } catch (ActivityNotFoundException e) {
                // no app takes it: fall through to the unknown-url rule
            }
        }
        return mInterceptUnknownUrl;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mClient.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mClient.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mUIController != null) {
            mUIController.onMainFrameError(view, errorCode, description, failingUrl);
        }
        mClient.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame() && mUIController != null) {
            mUIController.onMainFrameError(view, error.getErrorCode(), String.valueOf(error.getDescription()),
                    request.getUrl().toString());
        }
        mClient.onReceivedError(view, request, error);
    }
}
