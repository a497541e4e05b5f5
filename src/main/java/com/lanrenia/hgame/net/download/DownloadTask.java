/*
 * Describes one download: a fixed source URL, a target path and a cancel flag. setPath decides
 * whether the path names the file itself or a directory. getFile resolves the final File and
 * creates its parent directory first. Setters return this so calls can be chained.
 */
package com.lanrenia.hgame.net.download;

import java.io.File;

public class DownloadTask {

    private final String mUrl;
    private String mPath;
    private String mFilename;// 最终的文件名字.
    private boolean mPathAsDirectory;
    private boolean mCancel;

    public DownloadTask(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public DownloadTask setPath(String path) {
        return setPath(path, false);
    }

    /**
     * For example, setPath("/sdcard/a/b.apk") stores the filename "b.apk". With asDirectory true
     * the filename is cleared and must be supplied later through setFileName.
     */
    public DownloadTask setPath(String path, boolean asDirectory) {
        mPath = path;
        mPathAsDirectory = asDirectory;
        if (asDirectory) {
            mFilename = null;
        } else {
            mFilename = new File(path).getName();
        }
        return this;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Path "/d" in directory mode with filename "x.zip" resolves to "/d/x.zip", and an unset
     * filename yields "/d/null". A bare name with no parent gives a null dir, so new File(dir)
     * throws NullPointerException.
     */
    public File getFile() {
        String path = getPath();
        String dir;
        if (isPathAsDirectory()) {
            path = getPath() + File.separator + getFilename();
            dir = getPath();
        } else {
            dir = new File(getPath()).getParent();
        }
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(path);
    }

    public String getFilename() {
        return mFilename;
    }

    public DownloadTask setFileName(String filename) {
        mFilename = filename;
        return this;
    }

    public boolean isPathAsDirectory() {
        return mPathAsDirectory;
    }

    /**
     * Only sets a flag, so stopping depends on whoever runs the transfer polling isCancel.
     */
    public DownloadTask cancel() {
        mCancel = true;
        return this;
    }

    public boolean isCancel() {
        return mCancel;
    }
}
