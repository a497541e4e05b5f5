/*
 * Runs a blocking HTTP call from NetUtils on a new background thread and hands the result to a
 * Callback on the main (UI) thread. Each public method follows the same path: bind a Handler to
 * the main Looper, start a Thread that performs the request, then post a Runnable that picks
 * onResponse or onFailure. Calls can be made from any thread, and each call starts its own thread.
 */
package com.ralsalia.android.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

/**
 * Asynchronous network
 */
public class AsynNetUtils {

    public static final String TAG = "AsynNetUtils";

    /**
     * The Handler is bound to Looper.getMainLooper() rather than the caller's looper, so it works
     * even when called from a thread without a looper. TextUtils.isEmpty is true for both null and
     * "", so an empty body counts as a failure and onFailure receives that null or empty value,
     * not an error message.
     */
    public static void get(final String url, final AsynNetUtils.Callback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = NetUtils.get(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(response)) {
                            callback.onFailure(response);
                        } else {
                            callback.onResponse(response);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Same flow as get, with the request body passed in content; an empty reply also goes to
     * onFailure.
     */
    public static void post(final String url, final String content, final AsynNetUtils.Callback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = NetUtils.post(url, content);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(response)) {
                            callback.onFailure(response);
                        } else {
                            callback.onResponse(response);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Same flow as get; the query map is passed to NetUtils unchanged.
     */
    public static void get(final String url, final Map<String, String> params, final AsynNetUtils.Callback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = NetUtils.get(url, params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(response)) {
                            callback.onFailure(response);
                        } else {
                            callback.onResponse(response);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Both methods run on the main thread, so they may touch views directly but should not block.
     */
    public interface Callback {
        void onResponse(String response);

        void onFailure(String response);
    }
}
