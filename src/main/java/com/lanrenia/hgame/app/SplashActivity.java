/*
 * Shows the full-screen splash layout and starts two analytics agents with the game config held by
 * the application. Once AnalyAgent reports that its start-up has finished, it waits two seconds
 * and switches to MainActivity. initVariables fetches the WebGame that initContentView then reads
 * for the app id, tg key and channel, so initVariables has to run first. The pending switch is
 * posted on mHandler and dropped in onDestroy, so a splash that closes early does not launch
 * MainActivity later.
 */
package com.lanrenia.hgame.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.ralsalia.android.util.ActivityUtil;
import com.ralsalia.android.util.MetaDataUtils;
import com.ralsalia.android.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.lanrenia.hgame.GlobalApplication;
import com.lanrenia.hgame.R;
import com.lanrenia.hgame.data.AppConfig;
import com.lanrenia.hgame.data.model.WebGame;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.InitNotifier;

public class SplashActivity extends WGBaseActivity {
    
    public static final String TAG = SplashActivity.class.getSimpleName();
    public final static int REQUESTCODE_CPS = 5;
    private WebGame mWebGame;
    private final Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityUtil.add(this, SplashActivity.class);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // mContext is assigned before super.onCreate so it is already set while the base class's
        // creation runs; delayed() later uses it to start MainActivity.
        this.mContext = this;
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initVariables() {
        this.mWebGame = ((GlobalApplication) this.getApplication()).getWebGame();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_splash);
        // The AnalyAgent start comes first and its completion callback is what moves the app on,
        // so the UMGameAgent setup below has no effect on when the splash ends.
        initYxkjAnalytics(this);
        initUmengMobclick(this.mContext,
        		MetaDataUtils.getApplicationMD(this.mContext, "UMENG_APPKEY"), mWebGame.getChannelID());
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops the MainActivity launch that delayed() may still have pending, so it cannot run
        // after this activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // This runs on every focus gain, not just the first, so the navigation bar is hidden
            // again each time the window regains focus.
            ViewUtil.hideSystemNavigationBar(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AnalyAgent.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    private void initYxkjAnalytics(Activity act) {
        AnalyAgent.setDeubg(AppConfig.DEBUG);
        AnalyAgent.onLauncherCreate(act);
        AnalyAgent.AnalyConfig config = new AnalyAgent.AnalyConfig(act, mWebGame.getAppId(),
                mWebGame.getTgKey(), 103, 5, true);
        // onFinish calls delayed() whatever ret and msg hold, so a failed start still leads on to
        // MainActivity.
        AnalyAgent.startWithConfigure(config, new InitNotifier() {
            @Override
            public void onFinish(int ret, String msg) {
                delayed();
            }
        });
    }
    
	/**
	 * Sets debug mode and initialises UMGameAgent before building its config. It then starts the
	 * agent with the given app key and channel in the game scenario. Uncaught-exception capture
	 * and encryption are switched on only after the start.
	 */
	public void initUmengMobclick(Context context, String appkey, String channelID) {
		UMGameAgent.setDebugMode(AppConfig.DEBUG);
		UMGameAgent.init(context);
		UMGameAgent.openActivityDurationTrack(false);//关闭自动页面统计。
		MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(context, appkey, channelID,
				MobclickAgent.EScenarioType.E_UM_GAME);
		UMGameAgent.startWithConfigure(config);
		UMGameAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_GAME);
		UMGameAgent.setCatchUncaughtExceptions(true);
		UMGameAgent.enableEncrypt(true);
	}

    private void delayed() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // The toolbar is shown only when AppConfig.isH5Game() returns false.
                intent.putExtra(MainActivity.SHOW_TOOLBAR, !AppConfig.isH5Game());
                ActivityUtil.startActivity(mContext, intent, R.anim.fade_in, R.anim.fade_out);
                // finish() takes the splash off the back stack, so going back from MainActivity
                // does not return here.
                finish();
            }
        }, 2 * 1000); // 2s
    }

}
