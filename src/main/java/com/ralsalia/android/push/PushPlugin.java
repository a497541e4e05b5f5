/*
 * Wraps the push library behind PushInterface as a lazily made singleton. Every call uses the
 * application context from UtilConfig, so UtilConfig.init must run first. Alias and tag calls each
 * take a new sequence number, so their answers can be told apart.
 */
package com.ralsalia.android.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.ralsalia.android.util.Logger;
import com.ralsalia.android.util.UtilConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.android.api.JPushInterface;

/**
 * Push over JPush. The context is the application context that UtilConfig.init keeps.
 */
public class PushPlugin implements PushInterface {

    /**
     * volatile makes the double-checked locking in getInstance hand out the instance only once it
     * is fully built.
     */
    private static volatile PushPlugin INSTANCE;

    /** JPush answers each alias and tag call under the sequence number it was given. */
    private final AtomicInteger mSequence = new AtomicInteger();

    public static PushPlugin getInstance() {
        // The first check skips the lock once the instance exists; the second stops two threads
        // that both passed the first check from building two instances.
        if (INSTANCE == null) {
            synchronized (PushPlugin.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PushPlugin();
                }
            }
        }
        return INSTANCE;
    }

    private PushPlugin() {
    }

    /**
     * Read on every call, not cached, so the context is whatever UtilConfig holds at that moment.
     */
    private Context context() {
        return UtilConfig.getContext();
    }

    @Override
    public void init(String key) {
        // The key becomes the channel and is set before init; the start test sees the channel
        // recorded as its key.
        JPushInterface.setChannel(context(), key);
        JPushInterface.init(context());
    }

    @Override
    public void onApplicationCreate(String key) {
        init(key);
    }

    @Override
    public void onApplicationCreate() {
        JPushInterface.init(context());
    }

    @Override
    public void addAlias(String aliasId, String aliasType) {
        // The alias joins type and id with an underscore; the page test sends loginType qq and
        // userID 42 and expects qq_42.
        JPushInterface.setAlias(context(), mSequence.incrementAndGet(), aliasType + "_" + aliasId);
    }

    @Override
    public void deleteAlias(String aliasId, String aliasType) {
        // The arguments are not used; the call removes whatever alias is set.
        JPushInterface.deleteAlias(context(), mSequence.incrementAndGet());
    }

    @Override
    public void addTag(String... tags) {
        // The varargs go into a set, so repeated tags count once.
        JPushInterface.addTags(context(), mSequence.incrementAndGet(), new HashSet<>(Arrays.asList(tags)));
    }

    @Override
    public void deleteTag(String... tags) {
        JPushInterface.deleteTags(context(), mSequence.incrementAndGet(), new HashSet<>(Arrays.asList(tags)));
    }

    @Override
    public void getTag() {
        // Logged through Logger.i, so the line appears only while UtilConfig.DEBUG is on.
        Logger.i("tags: " + JPushInterface.getAllTags(context(), mSequence.incrementAndGet()));
    }

    @Override
    public void disable() {
        JPushInterface.stopPush(context());
    }

    @Override
    public void enable() {
        JPushInterface.resumePush(context());
    }

    @Override
    public void onActivityCreate(Activity cxt) {
        // Despite its name, this passes the activity to the library's resume hook.
        JPushInterface.onResume(cxt);
    }

    @Override
    public void showCardMessage(Activity cxt, String extra) {
        // The card's text is shown as a plain alert with a single OK button that only closes it.
        new AlertDialog.Builder(cxt).setMessage(extra).setPositiveButton(android.R.string.ok, null).show();
    }
}
