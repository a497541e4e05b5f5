/*
 * Builds a frame holding a web view, with a thin horizontal progress bar pinned to its top, and
 * adds that frame to the parent given to the builder. ready then applies the settings, adds the
 * JavaScript interfaces and links the client chains. Any client middleware runs before
 * DefaultWebClient, and any chrome middleware runs before the progress-bar chrome client, which
 * then calls the app's own client.
 */
package com.just.agentweb;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AgentWeb 4.0 library, which no registry serves: only the members this app calls.
 * It puts a web view, with a thin progress bar over its top, into the given parent; callbacks run
 * through the middleware clients to the app's clients; back goes back in the web history.
 */
public class AgentWeb implements WebCreator, WebLifeCycle {

    public static final String TAG = "AgentWeb";

    /** STRICT_CHECK adds only interfaces whose methods are marked for JavaScript. */
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final AgentBuilder mBuilder;
    private final FrameLayout mFrame;
    private final WebView mWebView;
    private final ProgressBar mIndicator;

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    private AgentWeb(AgentBuilder builder) {
        mBuilder = builder;
        Activity activity = builder.mActivity;
        mFrame = new FrameLayout(activity);
        mWebView = new WebView(activity);
        mFrame.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        mIndicator.setMax(100);
        if (builder.mIndicatorColor != -1) {
            mIndicator.setProgressTintList(ColorStateList.valueOf(builder.mIndicatorColor));
        }
        int height = (int) (builder.mIndicatorHeightDp * activity.getResources().getDisplayMetrics().density);
        mFrame.addView(mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        builder.mParent.addView(mFrame, builder.mIndex, builder.mLayoutParams);
        if (builder.mUIController != null) {
            builder.mUIController.bind(mFrame, builder.mErrorLayout, builder.mReloadId);
        }
    }

    /** Applies the settings, adds the JavaScript interfaces and links the client chains. */
    public AgentWeb ready() {
        AgentBuilder b = mBuilder;
        if (b.mSettings != null) {
            if (b.mSettings instanceof AbsAgentWebSettings) {
                ((AbsAgentWebSettings) b.mSettings).bindAgentWebSupport(this);
            }
            b.mSettings.toSetting(mWebView);
        }
        for (Map.Entry<String, Object> entry : b.mJsInterfaces.entrySet()) {
            if (b.mSecurityType == SecurityType.STRICT_CHECK && !hasJavascriptMethod(entry.getValue())) {
                Log.w(TAG, "not added, no @JavascriptInterface method: " + entry.getKey());
                continue;
            }
            mWebView.addJavascriptInterface(entry.getValue(), entry.getKey());
        }
        WebViewClient client = new DefaultWebClient(b.mActivity, b.mWebViewClient, b.mUIController,
                b.mOpenWays, b.mInterceptUnknownUrl);
        if (b.mClientMiddleware != null) {
            b.mClientMiddleware.setDelegate(client);
            client = b.mClientMiddleware;
        }
        mWebView.setWebViewClient(client);
        WebChromeClient chrome = new IndicatorChromeClient(b.mWebChromeClient);
        if (b.mChromeMiddleware != null) {
            b.mChromeMiddleware.setDelegate(chrome);
            chrome = b.mChromeMiddleware;
        }
        mWebView.setWebChromeClient(chrome);
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    private static boolean hasJavascriptMethod(Object object) {
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }

    /** Back goes one page back in the web history; false when there is none, or for other keys. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public WebCreator getWebCreator() {
        return this;
    }

    public WebLifeCycle getWebLifeCycle() {
        return this;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void onResume() {
        mWebView.onResume();
        mWebView.resumeTimers();
    }

    @Override
    public void onPause() {
        mWebView.onPause();
        mWebView.pauseTimers();
    }

    @Override
    public void onDestroy() {
        ((ViewGroup) mFrame.getParent()).removeView(mFrame);
        mWebView.destroy();
    }

    /** The last chrome client: moves the progress bar, asks the interceptor, then asks the app's client. */
    private final class IndicatorChromeClient extends WebChromeClient {
        private final WebChromeClient mClient;

        IndicatorChromeClient(WebChromeClient client) {
            mClient = client != null ? client : new WebChromeClient();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mIndicator.setProgress(newProgress);
            mIndicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            mClient.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            mClient.onReceivedTitle(view, title);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return mClient.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            PermissionInterceptor interceptor = mBuilder.mPermissionInterceptor;
            boolean allow = (interceptor == null || !interceptor.intercept(mWebView.getUrl(), permissions, "location"))
                    && mBuilder.mActivity.checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED;
            callback.invoke(origin, allow, false);
        }
    }

    /** Collects what the app asks for; createAgentWeb builds the views. */
    public static final class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private int mIndex;
        private ViewGroup.LayoutParams mLayoutParams;
        private int mIndicatorColor = -1;
        private int mIndicatorHeightDp = 3;
        private IAgentWebSettings mSettings;
        private final Map<String, Object> mJsInterfaces = new LinkedHashMap<>();
        private WebViewClient mWebViewClient;
        private WebChromeClient mWebChromeClient;
        private PermissionInterceptor mPermissionInterceptor;
        private SecurityType mSecurityType = SecurityType.DEFAULT_CHECK;
        private AgentWebUIControllerImplBase mUIController;
        private int mErrorLayout = -1;
        private int mReloadId = -1;
        private MiddlewareWebChromeBase mChromeMiddleware;
        private MiddlewareWebClientBase mClientMiddleware;
        private DefaultWebClient.OpenOtherPageWays mOpenWays = DefaultWebClient.OpenOtherPageWays.DIRECT;
        private boolean mInterceptUnknownUrl;

        private AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        /** index -1 adds the web view after the parent's other children. */
        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mIndex = index;
            mLayoutParams = layoutParams;
            return this;
        }

        /** color -1 keeps the default colour; height is in dp. */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            mIndicatorColor = color;
            mIndicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            mSettings = settings;
            return this;
        }

        public AgentBuilder addJavascriptInterface(String name, Object object) {
            mJsInterfaces.put(name, object);
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            mWebViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            mWebChromeClient = client;
            return this;
        }

        public AgentBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            mPermissionInterceptor = interceptor;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            mSecurityType = type;
            return this;
        }

        public AgentBuilder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            mUIController = controller;
            return this;
        }

        /** reloadId -1 makes the whole error layout reload the page when tapped. */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int reloadId) {
            mErrorLayout = layoutRes;
            mReloadId = reloadId;
            return this;
        }

        public AgentBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            mChromeMiddleware = middleware;
            return this;
        }

        public AgentBuilder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            mClientMiddleware = middleware;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            mOpenWays = ways;
            return this;
        }

        /** Links to schemes that nothing handles are kept from the web view. */
        public AgentBuilder interceptUnkownUrl() {
            mInterceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
