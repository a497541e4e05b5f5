/*
 * Hosts the game page in an AgentWeb-managed WebView. initVariables fetches the WebGame cached by
 * the application, and initContentView loads its URL as the home page. Each navigation goes
 * through handleOverrideUrlLoading. There, OAuth schemes start a native login whose result is
 * returned to the page through JavaScript, http(s) loads in place, and other schemes are handed to
 * external apps. The page calls back through the "Android" JavaScript object to switch the toolbar
 * or register a push alias. The back key walks web history first, and once nothing is left it
 * offers an exit dialog.
 */
package com.lanrenia.hgame.app;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsalia.android.agentweb.MiddlewareChromeClient;
import com.ralsalia.android.agentweb.MiddlewareWebViewClient;
import com.ralsalia.android.agentweb.UIController;
import com.ralsalia.android.oauth.Callback;
import com.ralsalia.android.oauth.OAuthConfig;
import com.ralsalia.android.oauth.OAuthHelper;
import com.ralsalia.android.push.PushPlugin;
import com.ralsalia.android.util.ActivityUtil;
import com.ralsalia.android.util.Logger;
import com.ralsalia.android.util.SPUtil;
import com.ralsalia.android.util.ViewUtil;
import com.google.gson.Gson;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.lanrenia.android.util.ToastUtil;
import com.lanrenia.hgame.GlobalApplication;
import com.lanrenia.hgame.R;
import com.lanrenia.hgame.data.AppConfig;
import com.lanrenia.hgame.data.model.UserInfo;
import com.lanrenia.hgame.data.model.WebGame;
import com.lanrenia.hgame.dialog.BulletinDialog;
import com.lanrenia.hgame.web.WebViewJavaScriptFunction;
import com.zhy.http.okhttp.OkHttpUtils;

public class MainActivity extends WGBaseActivity {

    /**
     * Boolean intent extra. When it is absent the toolbar starts hidden.
     */
    public static final String SHOW_TOOLBAR = "KEY_SHOW_TOOLBAR";
    public static final String TAG = MainActivity.class.getSimpleName();

    private FrameLayout mWVContainer;//FrameLayout,继承自ViewGroup
    private FrameLayout mFLActionbar;
    private TextView mTVTitle;
    private String mCurrentUrl;
    /**
     * Set once from the WebGame URL and compared by exact string in onPageFinished to decide
     * whether the back button shows.
     */
    private String mHomeUrl;
    protected AgentWeb mAgentWeb;
    private MiddlewareWebClientBase mMiddleWareWebClient;
    private MiddlewareWebChromeBase mMiddleWareWebChrome;
    private ImageButton mIBBack;
    private WebGame mWebGame;
    /**
     * Returning false lets every permission request through unchanged.
     */
    protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {
        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            //返回 false 表示不拦截
            return false;
        }
    };
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleOverrideUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // An empty URL falls back to the default handling. Otherwise both overloads share
            // handleOverrideUrlLoading.
            return TextUtils.isEmpty(url) ? super.shouldOverrideUrlLoading(view, request) : handleOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mCurrentUrl = url;
            // Exact equality, so a redirected or slightly different home URL still shows the back
            // button.
            if (mCurrentUrl.equals(mHomeUrl)) {
                mIBBack.setVisibility(View.GONE);
            } else {
                mIBBack.setVisibility(View.VISIBLE);
            }
        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.d(title);
            // setTitle leads to onTitleChanged, which copies the text into mTVTitle.
            setTitle(title);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Logger.d(consoleMessage.message() + " From line " +
                    consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
            return super.onConsoleMessage(consoleMessage);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration and window flags are applied before super.onCreate.
        ActivityUtil.add(this, MainActivity.class);
        // 隐藏软键盘，弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hardwareAccelerate();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        OAuthHelper.getInstance().onCreate(mContext);
        // initContentView reads mWebGame.getUrl(), so this must have run before it.
        mWebGame = ((GlobalApplication)getApplication()).getWebGame();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_main);
        mWVContainer = findViewById(R.id.fl_container);
        mFLActionbar = findViewById(R.id.fl_actionbar);

        mIBBack = findViewById(R.id.ib_back);
        mIBBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // handleKeyEvent returns false when the WebView has no history left. Only then is
                // the exit dialog offered, matching the hardware back key in onKeyDown.
                if (!mAgentWeb.handleKeyEvent(KeyEvent.KEYCODE_BACK, null)) {
                    mIBBack.setVisibility(View.GONE);
                    showExitDialog();
                }
            }
        });
        mTVTitle = findViewById(R.id.tv_title);
        Intent intent = getIntent();
        boolean showToolbar = intent.getBooleanExtra(SHOW_TOOLBAR, false);
        if (showToolbar) {
            mFLActionbar.setVisibility(View.VISIBLE);
        } else {
            mFLActionbar.setVisibility(View.GONE);
        }
        mHomeUrl = mWebGame.getUrl();
        Logger.d(mHomeUrl);
        // JavaScriptCallback is exposed as "Android", so page script calls
        // Android.onJsFunctionCalled(data). The custom clients above receive page events, and
        // go(mHomeUrl) starts the first load.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mWVContainer, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 3)//设置进度条颜色与高度，-1为默认值，高度为3，单位为dp。
                .setAgentWebWebSettings(getSettings())//设置 IAgentWebSettings。
                .addJavascriptInterface("Android", new JavaScriptCallback())
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setPermissionInterceptor(mPermissionInterceptor) //权限拦截
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式

                .setAgentWebUIController(new UIController(this)) //自定义UI
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1) //参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
                .useMiddlewareWebChrome(getMiddlewareWebChrome())

                .useMiddlewareWebClient(getMiddlewareWebClient())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)//禁止打开其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme。
                .createAgentWeb()
                .ready()
                .go(mHomeUrl)
        ;


        // WebView debugging is enabled only in debug configuration.
        if (AppConfig.DEBUG) {
            AgentWebConfig.debug();
        }
    }

    private void showActionBar() {
        // Stuff that updates the UI
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFLActionbar.getVisibility() != View.VISIBLE) {
                    mFLActionbar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void goneActionBar() {
        // Stuff that updates the UI
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Works only on a real change: it hides the bar, stretches the WebView back to
                // MATCH_PARENT height and hides the system navigation bar.
                if (mFLActionbar.getVisibility() != View.GONE) {
                    mFLActionbar.setVisibility(View.GONE);
                    ViewGroup.LayoutParams vlp = mAgentWeb.getWebCreator().getWebView().getLayoutParams();
                    vlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mAgentWeb.getWebCreator().getWebView().setLayoutParams(vlp);
                    ViewUtil.hideSystemNavigationBar(MainActivity.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding lifecycle events lets AgentWeb pause, resume and release the WebView together
        // with the activity.
        mAgentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAgentWeb.getWebLifeCycle().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAgentWeb.getWebLifeCycle().onDestroy();
        // Cancels pending OkHttp requests tagged with this activity's context.
        OkHttpUtils.getInstance().cancelTag(mContext);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the navigation bar again each time the window regains focus, e.g. after a dialog
        // closes.
        if (hasFocus) {
            ViewUtil.hideSystemNavigationBar(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets OAuthHelper finish logins that returned through another activity.
        OAuthHelper.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        //同步标题栏文字
        mTVTitle.setText(title);
    }

    /**
     * 监听 action item .
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private IAgentWebSettings getSettings() {

        return new AbsAgentWebSettings() {
            private AgentWeb mAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb webSupport) {
                // Stores the bound instance in its own field, separate from the activity's
                // mAgentWeb.
                mAgentWeb = webSupport;
            }
        };
    }

    protected MiddlewareWebClientBase getMiddlewareWebClient() {
        // Keeps the created middleware on the activity while handing it to the AgentWeb builder.
        return mMiddleWareWebClient = new MiddlewareWebViewClient() {
        };
    }

    protected MiddlewareWebChromeBase getMiddlewareWebChrome() {
        return mMiddleWareWebChrome = new MiddlewareChromeClient() {
        };
    }

    /**
     * 处理 OAuth 登录、http(s) 以外的 scheme；返回 false 表示交给 WebView 加载。
     */
    private boolean handleOverrideUrlLoading(final WebView view, String url) {
        Logger.d("OverrideUrl:" + url);
        // Matched by prefix. On success msg is quoted into a javascript: URL, e.g. msg "abc" loads
        // javascript:nativeLoginCallback("abc", "wechat"). On failure it is logged and toasted.
        // The method still returns true, so the WebView never loads the yxkj URL itself.
        if (url.startsWith("yxkj://oauth/wechat")) {
            OAuthHelper.getInstance().wechat(new Callback() {
                @Override
                public void onResult(int code, String msg) {
                    if (code == OAuthConfig.OK) {
                        String js = String.format("javascript:nativeLoginCallback(%s, %s)", '"' + msg + '"', '"' + "wechat" + '"');
                        view.loadUrl(js);
                    } else {
                        Logger.e(code + "," + msg);
                        ToastUtil.showShort(mContext, msg);
                    }
                }
            });
        } else if (url.startsWith("yxkj://oauth/qq")) {
            // This login takes the activity, and its result arrives through onActivityResult.
            OAuthHelper.getInstance().qq(this, new Callback() {
                @Override
                public void onResult(int code, String msg) {
                    if (code == OAuthConfig.OK) {
                        String js = String.format("javascript:nativeLoginCallback(%s, %s)", '"' + msg + '"', '"' + "qq" + '"');
                        view.loadUrl(js);
                    } else {
                        Logger.e(code + "," + msg);
                        ToastUtil.showShort(mContext, msg);
                    }
                }
            });
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            // False tells the WebView to load http(s) pages itself.
            return false;
        } else {
            try {
                // Any other scheme is offered to installed apps as a browsable VIEW intent with
                // the component cleared. If none can handle it, three known prefixes show an
                // install hint and the rest are only printed. All these paths return true.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                if (url.startsWith("alipays:")) {
                    Toast.makeText(view.getContext(), R.string.please_install_alipay_first, Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("weixin:")) {
                    Toast.makeText(view.getContext(), R.string.please_install_wechat_first, Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("qq:")) {
                    Toast.makeText(view.getContext(), R.string.please_install_qq_first, Toast.LENGTH_SHORT).show();
                }
            }
        }
        return true;
    }

    private void showBulletinDialog() {
        // The stored count sits in a one-element array so the delayed Runnable can increment it.
        // Nothing is scheduled once the count equals the threshold.
        final int[] count = {(int) SPUtil.get(mContext, "7477_showBulletinCount", 0)};
        if (count[0] == AppConfig.SHOW_BULLETIN_THRESHOLD) return;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Shows only if the activity is still running after the delay, and the count grows
                // only when the dialog really appears.
                if (isRuning()) {
                    BulletinDialog dialog = new BulletinDialog(mContext);
                    showDialogFragment(dialog, "BulletinDialog");
                    count[0]++;
                    SPUtil.save(mContext, "7477_showBulletinCount", count[0]);
                }
            }
        }, AppConfig.SHOW_BULLETIN_DELAY);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets each key first. An unhandled back key opens the exit dialog and is
        // consumed, and other keys go to the default handling.
        if (!mAgentWeb.handleKeyEvent(keyCode, event)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mIBBack.setVisibility(View.GONE);
                showExitDialog();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Ends the whole process immediately rather than just finishing the activity.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.setMessage("退出游戏?");
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    final class JavaScriptCallback implements WebViewJavaScriptFunction {
        @Override
        @JavascriptInterface
        public void onJsFunctionCalled(String data) {
            Logger.i(data);
            // Only the exact strings "fullScreen" and "showActionBar" switch the toolbar. Any
            // other data is parsed by Gson as UserInfo JSON, and its user id and login type become
            // the push alias.
            if ("fullScreen".equals(data)) {
                goneActionBar();
            } else if ("showActionBar".equals(data)){
                showActionBar();
            } else {
                Gson gson = new Gson();
                UserInfo model = gson.fromJson(data, UserInfo.class);
                Logger.d(model.toString());
                PushPlugin.getInstance().addAlias(model.getUserID(), model.getLoginType());
            }
        }
    }
}
