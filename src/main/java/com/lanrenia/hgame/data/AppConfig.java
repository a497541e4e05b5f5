/*
 * Holds app-wide constants and the start-up routine init. init passes DEBUG and IDENTIFY to
 * UtilConfig, creates the crash and download directories under the main directory, names the
 * shared preferences file and installs the crash handler. Directory paths are rebuilt from
 * StorageUtil on every call and are not cached.
 */
package com.lanrenia.hgame.data;

import android.content.Context;

import com.ralsalia.android.crash.CrashHandler;
import com.ralsalia.android.util.SPUtil;
import com.ralsalia.android.util.StorageUtil;
import com.ralsalia.android.util.UtilConfig;
import com.lanrenia.hgame.BuildConfig;

import java.io.File;

public class AppConfig {

    public static final String PREFS_NAME          = "PREFS_7477";

    public static final int    NEWEST              = 26;
    public static final int    ILLEGAL_VERSION     = 27;
    public static final int    UPGRADE_DISABLE     = 35;
    public static final int    OK                  = 0;
    
    public static final int    TIME_OUT            = 9 * 1000;
    
    public static final String H5GameIndex          = "http://m.portal.example/h5/index?";
    private static final String CHANNEL_KEY        = "yxchannel";
    private static final String CHANNEL_VERSION_KEY = "yxchannel_version";
    
    private static final String mPortalProtocol = "http://";
    private static final String mPortalHost    = "";
    private static final String mPortalPort     = "";
    private static final String mDirectory      = "";
    /**
     * The port is joined with a leading colon only when it is non-empty; otherwise nothing goes
     * between the host and the directory.
     */
    public static final String BASE_URL        = mPortalProtocol + mPortalHost + (mPortalPort.equals("") ? mPortalPort : (":" + mPortalPort)) + mDirectory;

    /** app name */
    public static String IDENTIFY              = "7477WebGame";
    /** 网络请求地址更新app */
    public static final String updateApp        = BASE_URL + "";

    /** 调试模式 */
    public static boolean DEBUG                 = false;

    /** 提示通告延时显示 */
    public static final long SHOW_BULLETIN_DELAY      = 10 * 60 * 1000;

    /** 通告次数 */
    public final static int SHOW_BULLETIN_THRESHOLD   = 3;

    /**
     * 初始化
     * 
     * @param context
     */
    public static void init(Context context) {
        // 初始化工具类
        UtilConfig.DEBUG = DEBUG;
        // UtilConfig.DEBUG is assigned just before this call so the utility layer gets the current
        // flag. DEBUG is a mutable primitive, so changing it after init reaches neither UtilConfig
        // nor CrashHandler.
        UtilConfig.init(context, IDENTIFY);

        //初始化底层目录
        initDirectory();

        //初始化shared_preference
        SPUtil.PREFSNAME = PREFS_NAME;

        /** 捕获全局异常信息 */
        CrashHandler.getInstance().init(DEBUG, getCrashDirectory());       
    }
    
    public static boolean isH5Game() {
        // This build's APP_TYPE is "7477WebGame", so the result is true and SplashActivity passes
        // KEY_SHOW_TOOLBAR as false.
        return BuildConfig.APP_TYPE.equals("7477WebGame");
    }

    private static void initDirectory() {
        String[] dirs = {
                getCrashDirectory(),
                getDownDirectory()
        };

        // Creates each listed directory along with any missing parents; directories that already
        // exist are skipped.
        for (int i = 0; i < dirs.length; i++) {
            File file = new File(dirs[i]);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static String getMainDirectory() {
        String rootPath = StorageUtil.getAvaliableStorage();
        // Example: a storage root of /sdcard gives /sdcard/7477WebGame, and getCrashDirectory then
        // gives /sdcard/7477WebGame/crash.
        return rootPath + File.separator + IDENTIFY;
    }

    public static String getCrashDirectory() {
        return getMainDirectory() + "/crash";
    }

    public static String getDownDirectory() {
        return getMainDirectory() + "/download";
    }
}
