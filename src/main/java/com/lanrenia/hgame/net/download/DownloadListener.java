/*
 * Callback contract for a download: integer progress, the finished File, or an error message.
 */
package com.lanrenia.hgame.net.download;

import java.io.File;

public abstract class DownloadListener {

    public abstract void onProgress(int progress);

    public abstract void onComplete(File file);

    public abstract void onFailure(String error);

}
