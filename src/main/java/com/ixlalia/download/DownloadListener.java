/*
 * Download calls these on its own thread; a true isBreak cancels the transfer, then onFail
 * follows.
 */
package com.ixlalia.download;

public interface DownloadListener {
    void onProgress(int size, int curSize, int totalSize);
    void onFinish();
    void onFail();
    boolean isBreak();
}
