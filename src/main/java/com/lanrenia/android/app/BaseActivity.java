package com.lanrenia.android.app;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Base of every screen: onCreate keeps the context, then reads the screen's variables before it
 * builds its views.
 */
public abstract class BaseActivity extends Activity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initVariables();
        initContentView();
    }

    /** Reads what the screen needs before its views are built. */
    protected abstract void initVariables();

    /** Sets the content view and binds the views. */
    protected abstract void initContentView();

    protected void hardwareAccelerate() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    /** True while the screen is neither finishing nor destroyed. */
    protected boolean isRuning() {
        return !isFinishing() && !isDestroyed();
    }

    protected void showDialogFragment(DialogFragment dialog, String tag) {
        dialog.show(getFragmentManager(), tag);
    }
}
