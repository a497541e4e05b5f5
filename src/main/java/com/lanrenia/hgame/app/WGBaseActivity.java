/*
 * Base activity that, at creation, sets a translucent window format, turns on hardware
 * acceleration and hooks in the push plugin. It forwards resume and pause to both AnalyAgent and
 * UMGameAgent, while only AnalyAgent is told about destruction.
 */
package com.lanrenia.hgame.app;

import android.graphics.PixelFormat;
import android.os.Bundle;

import com.ralsalia.android.push.PushPlugin;
import com.umeng.analytics.game.UMGameAgent;
import com.lanrenia.android.app.BaseActivity;
import com.lanrenia.sdk.analy.api.AnalyAgent;

/**
 * <p>
 * Activity基础类 <b> 具有Activity相关的功能都写到这里 </b>
 * 
 * @see BaseActivity
 */
public class WGBaseActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window format and hardware acceleration are set before super.onCreate, while the
        // window is still being configured; PushPlugin is notified only after creation has
        // completed.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        hardwareAccelerate();
        super.onCreate(savedInstanceState);
        PushPlugin.getInstance().onActivityCreate(this);
    }
    
    /** 初始化变量 */
    @Override
    protected void initVariables() {
    }
    
    @Override
    protected void initContentView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyAgent.onResume(this);
		UMGameAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        AnalyAgent.onPause(this);
		UMGameAgent.onPause(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyAgent.onDestroy(this);
    }
    
}
