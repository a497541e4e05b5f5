/*
 * A single shared instance catches uncaught exceptions. init stores the debug flag and the crash
 * directory, then puts itself in as the default handler and remembers the one it replaced. On a
 * crash it logs in debug mode, writes the thread name and stack trace to a new timestamped file,
 * and then calls the remembered handler.
 */
package com.ralsalia.android.crash;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to a file in the crash directory, then hands it on to the handler
 * that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private boolean mDebug;
    private String mCrashDir;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    private CrashHandler() {
    }

    public void init(boolean debug, String crashDir) {
        mDebug = debug;
        mCrashDir = crashDir;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init call would store this handler as its own predecessor,
        // and uncaughtException would then call itself without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (mDebug) {
            Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        }
        // Milliseconds keep two crashes in the same second from sharing a file; Locale.US keeps
        // the digits ASCII.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date()) + ".log";
        File dir = new File(mCrashDir);
        // The result is not checked; if the directory cannot be made, the FileWriter throws an
        // IOException, which is logged below.
        dir.mkdirs();
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, name)))) {
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e(TAG, "crash file not written", e);
        }
        // Handing the exception on lets the earlier handler run as usual, which normally ends the
        // process; it is null when no handler was installed before.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
