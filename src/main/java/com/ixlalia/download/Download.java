/*
 * Downloads one URL to a file and resumes from a partly written temp file when the server honors a
 * byte range. Each constructor validates url and dir through setConfig and then runs downloadTask
 * at once, so the whole transfer happens inside the constructor and blocks the calling thread.
 * downloadTask derives the temp and final paths from OKHttp.getUrlInfo and compares the temp
 * file's length with the server's Content-Length or the configured size. It then either reports
 * completion or calls download to stream the rest. downloadFinish moves the temp file onto the
 * final path on success and calls onFinish or onFail.
 */
package com.ixlalia.download;

import android.util.Log;

import com.ixlalia.base.WtFile;
import com.ixlalia.http.OKHttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class Download {
    String TAG = "Download";
    /**
     * An extra extension for the temp file, whose name becomes the file name plus "." plus mFormat
     * in the save directory.
     */
    String mFormat = "wttemp";
    /**
     * The expected byte length from DownloadConfig, used only when the server gives no positive
     * Content-Length; -1 means unknown.
     */
    int mSize = -1;
    /**
     * Connect and read timeout in milliseconds. setConfig keeps this default when it is given zero
     * or a negative value.
     */
    int mTimeout = 10000;
    String mUrl = null;
    String mDir = null;
    /**
     * An optional base name for the temp file. When set, the temp name becomes mTemp plus "." plus
     * the URL's format instead of the URL's own file name.
     */
    String mTemp = null;
    /**
     * May be null, and every callback is guarded by a null check.
     */
    DownloadListener mOnProgress = null;

    String mTempPath = null;
    String mSavePath = null;

    public Download(String url, String dir) {
        this(url, dir, null, 0, null);
    }

    public Download(String url, String dir, int timeout) {
        this(url, dir, null, timeout, null);
    }

    public Download(String url, String dir, String temp) {
        this(url, dir, temp, 0, null);
    }

    public Download(String url, String dir, DownloadListener onProgress) {
        this(url, dir, null, 0, onProgress);
    }

    public Download(String url, String dir, int timeout, DownloadListener onProgress) {
        this(url, dir, null, timeout, onProgress);
    }

    public Download(String url, String dir, String temp, DownloadListener onProgress) {
        this(url, dir, temp, 0, onProgress);
    }

    public Download(String url, String dir, String temp, int timeout, DownloadListener onProgress) {
        // When url or dir is null the error is only logged and the listener is never called, so
        // the caller gets no onFail.
        if (setConfig(url, dir, temp, timeout, onProgress)) {
            downloadTask();
        }
    }

    public Download(DownloadConfig config, DownloadListener onProgress) {
        if (setConfig(config.url, config.dir, config.temp, config.timeout, onProgress)) {
            mSize = config.size;
            downloadTask();
        }
    }

    boolean setConfig(String url, String dir, String temp, int timeout, DownloadListener onProgress) {
        if (url == null) {
            error("url cannot be empty!");
            return false;
        }
        if (dir == null) {
            error("dir cannot be empty!");
            return false;
        }
        mUrl = url;
        mDir = dir;
        mTemp = temp;
        mOnProgress = onProgress;
        mTimeout = timeout <= 0 ? mTimeout : timeout;
        return true;
    }

    void error(String msg) {
        error(msg, null);
    }

    void error(String msg, Exception e) {
        Log.e("IxlaLia", TAG + ": " + msg, e);
    }

    String getTempPath() {
        String retPath = null;
        String path = null;
        String format = null;
        String fullname = null;
        // With mTemp null, fullname "a.apk" and save directory "/x/" give "/x/a.apk.wttemp". With
        // mTemp "t" and format "apk" they give "/x/t.apk.wttemp".
        Map<String, String> info = OKHttp.getUrlInfo(mUrl).get("info");
        if(info != null) {
            fullname = info.get("fullname");
            if (mTemp != null) {
                format = info.get("format");
                if (format == null) {
                    error("getTempPath error: get url format fail!");
                    return retPath;
                }
                fullname = mTemp + "." + format;
            }
            if (fullname != null) {
                path = getSaveDir();
                if (path != null) {
                    return path + fullname + "." + mFormat;
                } else {
                    error("getTempPath error: get saveDir fail!");
                }
            } else {
                error("getTempPath error: get url fullname fail!");
            }
        }
        error("getTempPath error: get url info fail!");
        return retPath;
    }

    String getSavePath() {
        String retPath = null;
        String path = null;
        String fullname = null;
        // The final path always uses the URL's own fullname, even when mTemp renames the temp
        // file, so "/x/t.apk.wttemp" is later moved to "/x/a.apk".
        Map<String, String> info = OKHttp.getUrlInfo(mUrl).get("info");
        if(info != null) {
            fullname = info.get("fullname");
            if (fullname != null) {
                path = getSaveDir();
                if (path != null) {
                    return path + fullname;
                } else {
                    error("getSavePath error: get saveDir fail!");
                }
            } else {
                error("getSavePath error: get url fullname fail!");
            }
        }
        error("getSavePath error: get url info fail!");
        return retPath;
    }

    String getSaveDir() {
        String retPath = null;
        // The directory is the "path" entry that getUrlInfo returns for mDir. A trailing separator
        // is added when missing so a file name can be appended directly, and the result is null
        // when either lookup gives nothing.
        Map<String, String> info = OKHttp.getUrlInfo(mDir).get("info");
        if(info != null) {
            String dir = info.get("path");
            if (dir != null) {
                retPath = dir.endsWith(File.separator) ? dir : dir + File.separator;
            }
        }
        return retPath;
    }

    /**
     * Returns 0 when the file is missing or cannot be opened, so the download then starts from
     * byte 0. available() on the open file stands for its length.
     */
    int getFileSize(String path) {
        int retSize = 0;
        if (WtFile.exists(path)) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(path);
                retSize = fis.available();
            } catch (Exception e) {
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    error("downloadTask fis error: ", e);
                }
            }
        }
        return retSize;
    }

    /**
     * Opens a separate connection only to read Content-Length. The result is -1 when the server
     * sends no length and 0 when connecting throws, and downloadTask treats either as unknown.
     */
    int getUrlFileSize() {
        int retSize = 0;
        URLConnection conn = null;
        try {
            URL url = new URL(mUrl);
            conn = url.openConnection();
            conn.setConnectTimeout(mTimeout);
            conn.setReadTimeout(mTimeout);
            conn.setUseCaches(false);
            conn.connect();
            retSize = conn.getContentLength();
        } catch (Exception e) {
        }
        if (conn instanceof HttpURLConnection) {
            ((HttpURLConnection) conn).disconnect();
        }
        return retSize;
    }

    /**
     * Makes sure the parent directory exists. A path without a separator returns false and stops
     * downloadTask.
     */
    boolean mkFileDir(String path) {
        boolean status = false;
        int index = path.lastIndexOf(File.separator);
        if (index > -1) {
            String pathDir = path.substring(0, index);
            if (WtFile.exists(pathDir) || WtFile.mkdirs(pathDir)) {
                status = true;
            }
        }
        return status;
    }

    /**
     * Any failure before the transfer reports onFail through downloadFinish(false).
     */
    void downloadTask() {
        boolean status = false;
        mTempPath = getTempPath();
        if (mTempPath == null || !mkFileDir(mTempPath)) {
            downloadFinish(status);
            return;
        }
        mSavePath = getSavePath();
        if(mSavePath == null) {
            downloadFinish(status);
            return;
        }
        int startSize = getFileSize(mTempPath);
        int fileSize = getUrlFileSize();
        // If mSize is also -1, fileSize stays non-positive and download asks for the whole file
        // without a Range header.
        if (fileSize <= 0) {
            fileSize = mSize;
        }
        // 文件已下载完，则通知下载完成
        if (startSize > 0 && startSize == fileSize) {
            status = true;
            downloadFinish(status);
            return;
        }

        // For example, 4000 bytes already in the temp file out of 10000 requests the rest and
        // appends only if the server answers 206.
        status = download(startSize, fileSize, mTempPath);
        downloadFinish(status);
    }

    /**
     * On success any existing final file is deleted before the rename. On failure the temp file
     * stays, so the next run can resume from its length.
     */
    void downloadFinish(boolean status) {
        if (status) {
            WtFile.delete(mSavePath);
            WtFile.rename(mTempPath, mSavePath);
        }
        if (mOnProgress != null) {
            if (status) {
                mOnProgress.onFinish();
            } else {
                mOnProgress.onFail();
            }
        }
    }

    /**
     * Streams the body into path in 1024-byte chunks and reports progress. Returns false if
     * anything throws or isBreak returns true, and the partial temp file is kept.
     */
    boolean download(int startSize, int fileSize, String path) {
        boolean status = true;
        URL url = null;
        URLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            url = new URL(mUrl);
            conn = url.openConnection();
            if (fileSize > 0) {
                // The server may ignore this header and send the whole body with status 200, which
                // the append check below handles.
                conn.setRequestProperty("Range", "bytes=" + startSize + "-" + fileSize);
            }
            conn.setConnectTimeout(mTimeout);
            conn.setReadTimeout(mTimeout);
            conn.setUseCaches(false);
            conn.connect();

            int size = 0;
            // With no known size, progress uses 500 as the total, and the Math.max below raises it
            // once more bytes than that arrive.
            int totalSize = fileSize > 0 ? fileSize : 500;
            // 只有服务器按Range返回了部分内容才接着已下载的临时文件写
            boolean append = fileSize > 0 && conn instanceof HttpURLConnection
                    && ((HttpURLConnection) conn).getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            // Counting starts from startSize only when appending, so progress covers the whole
            // file. Otherwise the file is overwritten from byte 0.
            int haveSize = append ? startSize : 0;
            if (mOnProgress != null) {
                mOnProgress.onProgress(size, haveSize, totalSize);
            }
            is = conn.getInputStream();
            fos = new FileOutputStream(path, append);
            if (is != null) {
                byte[] buffer = new byte[1024];
                while ((size = is.read(buffer)) != -1) {
                    if (mOnProgress != null) {
                        // isBreak is checked before each write, so a cancel drops the chunk just
                        // read.
                        if (mOnProgress.isBreak()) {
                            status = false;
                            break;
                        }
                    }
                    haveSize += size;
                    fos.write(buffer, 0, size);

                    if (mOnProgress != null) {
                        // With 500 as the total and 1024 bytes received, the callback reports 1024
                        // as the total.
                        mOnProgress.onProgress(size, haveSize, Math.max(haveSize, totalSize));
                    }
                }
            }
        } catch (Exception e) {
            status = false;
            error("download error: ", e);
        }
        // The streams are closed on both success and failure, and close errors are only logged
        // without changing status.
        if (fos != null) {
            try {
                fos.close();
            } catch (Exception e) {
                error("download fos error: ", e);
            }
        }
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                error("download is error: ", e);
            }
        }
        return status;
    }
}
