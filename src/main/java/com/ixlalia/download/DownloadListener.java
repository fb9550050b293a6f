package com.ixlalia.download;

public interface DownloadListener {
    void onProgress(int size, int cur_size, int total_size);
    void onFinish();
    void onFail();
    boolean isBreak();
}
