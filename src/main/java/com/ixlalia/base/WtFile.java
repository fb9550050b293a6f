package com.ixlalia.base;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 文件操作
 */
public class WtFile {
    /**
     * Shared context used by every overload that takes no Context and by exists for its asset
     * fallback; it is null until init and again after clear.
     */
    static Context mContext;
    
    /**
     * Routes through WtLog, so this output appears only when WtLog logging is switched on, unlike
     * error, which always logs.
     */
    static void loge(String msg) {
        WtLog.e("IxlaLia", "WtFile " + msg, null);
    }
    
    static void loge(String msg, Exception e) {
        WtLog.e("IxlaLia", "WtFile " + msg, e);
    }
    
    static void error(String msg) {
        error(msg, null);
    }
    
    /**
     * Writes straight to the platform log regardless of WtLog settings.
     */
    static void error(String msg, Exception e) {
        Log.e("IxlaLia", "WtFile " + msg, e);
    }
    
    public static void init(Context context) {
        mContext = context;
    }
    
    public static void clear() {
        mContext = null;
    }
    
    /**
     * 读取文件
     *
     * @param path 文件路径
     * @return 文件字节
     */
    static byte[] readBytes(String path) {
        // Returns null when the path is absent or unreadable. It also returns null when the file
        // is empty, because read(InputStream) maps zero bytes to null.
        byte[] bytes = null;
        if (exists(path)) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(path);
                bytes = read(fis);
            } catch (Exception e) {
                error("readBytes " + path + " error: ", e);
            }
            // The stream is closed outside the try so it is released after both success and
            // failure; close errors are ignored.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        } else {
            loge("readBytes " + path + " error: file does not exist!");
        }
        return bytes;
    }
    
    /**
     * 写入文件
     *
     * @param bytes 数据
     * @param path  文件路径
     * @return 是否写入成功
     */
    public static boolean write(byte[] bytes, String path) {
        // Overwrites any existing file at path. Parent directories must already exist, which save
        // ensures. A null array throws inside the try and is reported as a false result.
        boolean success = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            fos.write(bytes, 0, bytes.length);
            success = true;
        } catch (Exception e) {
            error("write " + path + " error: ", e);
        }
        if (fos != null) {
            try {
                fos.close();
            } catch (Exception ignored) {
            }
        }
        return success;
    }
    
    /**
     * 保存文件
     *
     * @param bytes 数据
     * @param path  文件路径
     * @return 是否保存成功
     */
    public static boolean save(byte[] bytes, String path) {
        // Only missing files get their parent directories created. The parent is everything before
        // the last separator, so "/data/x/a.bin" creates "/data/x" first. A bare name such as
        // "a.bin" has no separator, so it returns false without writing.
        if (bytes != null && path != null) {
            if (exists(path)) {
                return write(bytes, path);
            } else {
                int lastIdx = path.lastIndexOf(File.separator);
                if (lastIdx > -1) {
                    boolean success = mkdirs(path.substring(0, lastIdx));
                    if (success) {
                        return write(bytes, path);
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * 保存文本
     *
     * @param text 数据
     * @param path 文件路径
     * @return 是否保存成功
     */
    public static boolean saveText(String text, String path) {
        if (text != null && path != null) {
            // Encodes with the platform default charset, the same one readText decodes with.
            return save(text.getBytes(), path);
        }
        return false;
    }
    
    /**
     * 保存JSON
     *
     * @param json json数据
     * @param path 文件路径
     * @return 是否保存成功
     */
    public static boolean saveJson(JSONObject json, String path) {
        if (json != null && path != null) {
            return saveText(json.toString(), path);
        }
        return false;
    }
    
    /**
     * 读取文件
     *
     * @param path 文件路径
     * @return 文件字节
     */
    public static byte[] read(String path) {
        // Without a context, the asset lookup uses the shared mContext.
        return read(path, null);
    }
    
    /**
     * 读取文件
     *
     * @param path    文件路径
     * @param context 上下文
     * @return 文件字节
     */
    public static byte[] read(String path, Context context) {
        byte[] bytes = null;
        if (path != null && path.contains("assets:///")) {
            path = path.replace("assets:///", "");
        }
        if (context != null) {
            bytes = readAssets(context, path);
        } else {
            bytes = readAssets(path);
        }
        if (bytes == null) {
            bytes = readBytes(path);
        }
        return bytes;
    }
    
    /**
     * 读取输入流
     *
     * @param inputStream 输入流
     * @return 输入流字节
     */
    public static byte[] read(InputStream inputStream) throws IOException {
        // Reads to the end of the stream in 4 KB chunks without closing it; the caller keeps
        // ownership of the stream. An empty stream yields null rather than a zero-length array, so
        // callers treat empty content like a missing file.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        byte[] bytes = out.toByteArray();
        if (bytes.length <= 0) {
            bytes = null;
        }
        return bytes;
    }
    
    /**
     * 读取文本文件
     *
     * @param path 文件路径
     * @return 文件文本
     */
    public static String readText(String path) {
        return readText(path, null);
    }
    
    /**
     * 读取JSON文件
     *
     * @param path 文件路径
     * @return JSON对象
     */
    public static JSONObject readJson(String path) {
        return readJson(path, null);
    }
    
    /**
     * 读取Assets文件
     *
     * @param path 文件路径
     * @return 文件字节
     */
    public static byte[] readAssets(String path) {
        if (mContext != null) {
            return readAssets(mContext, path);
        }
        // Logs and returns null when init has not been called; the same guard appears in every
        // context-free wrapper below.
        error("readAssets error: uninitialized");
        return null;
    }
    
    /**
     * 读取Assets文本文件
     *
     * @param path 文件路径
     * @return 文件文本
     */
    public static String readAssetsText(String path) {
        if (mContext != null) {
            return readAssetsText(path, mContext);
        }
        error("readAssetsText error: uninitialized");
        return null;
    }
    
    /**
     * 读取Assets-JSON文件
     *
     * @param path 文件路径
     * @return JSON对象
     */
    public static JSONObject readAssetsJson(String path) {
        if (mContext != null) {
            return readAssetsJson(path, mContext);
        }
        error("readAssetsJson error: uninitialized");
        return null;
    }
    
    /**
     * 读取文本文件
     *
     * @param path    文件路径
     * @param context 上下文
     * @return 文件文本
     */
    public static String readText(String path, Context context) {
        String text = null;
        byte[] bytes = read(path, context);
        if (bytes != null) {
            // Decodes with the platform default charset.
            text = new String(bytes);
        }
        return text;
    }
    
    /**
     * 读取JSON文件
     *
     * @param path    文件路径
     * @param context 上下文
     * @return JSON对象
     */
    public static JSONObject readJson(String path, Context context) {
        JSONObject json = null;
        String text = readText(path, context);
        if (text != null) {
            try {
                // Text that is not a valid JSON object is dropped silently and null is returned,
                // whereas readAssetsJson logs the parse error.
                json = new JSONObject(text);
            } catch (Exception ignored) {
            }
        }
        return json;
    }
    
    /**
     * 读取Assets文件
     *
     * @param path    文件路径
     * @param context 上下文
     * @return 文件字节
     */
    public static byte[] readAssets(Context context, String path) {
        byte[] bytes = null;
        // The context must be non-null, since its package name is read before anything else. Paths
        // containing the app's package name are rejected as non-assets and logged, so absolute
        // paths into the app's own storage skip the asset manager.
        if (path != null && !path.contains(context.getPackageName())) {
            InputStream is = null;
            try {
                is = context.getAssets().open(path);
                bytes = read(is);
            } catch (Exception e) {
                loge("readAssets " + path + " error: ", e);
            }
            // The stream is closed after both success and failure; a close failure is only logged
            // and does not discard bytes already read.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    loge("readAssets " + path + " close InputStream error: ", e);
                }
            }
        } else {
            loge("readAssets " + path + " error: not assets!");
        }
        return bytes;
    }
    
    /**
     * 读取Assets文本文件
     *
     * @param path    文件路径
     * @param context 上下文
     * @return 文件文本
     */
    public static String readAssetsText(String path, Context context) {
        String text = null;
        byte[] bytes = readAssets(context, path);
        if (bytes != null) {
            text = new String(bytes);
        }
        return text;
    }
    
    /**
     * 读取Assets-JSON文件
     *
     * @param path    文件路径
     * @param context 上下文
     * @return JSON对象
     */
    public static JSONObject readAssetsJson(String path, Context context) {
        JSONObject json = null;
        String text = readAssetsText(path, context);
        if (text != null) {
            try {
                json = new JSONObject(text);
            } catch (Exception e) {
                loge("readAssetsJson " + path + " error: ", e);
            }
        }
        return json;
    }
    
    /**
     * 是否是文件夹
     *
     * @param path 文件路径
     * @return 是否是文件夹
     */
    public static boolean isDir(String path) {
        boolean isDir = false;
        if (path != null) {
            File file = new File(path);
            isDir = file.exists() && file.isDirectory();
        }
        return isDir;
    }
    
    /**
     * 是否是文件
     *
     * @param path 文件路径
     * @return 是否是文件
     */
    public static boolean isFile(String path) {
        boolean isFile = false;
        if (path != null) {
            File file = new File(path);
            isFile = file.exists() && file.isFile();
        }
        return isFile;
    }
    
    /**
     * 是否存在
     *
     * @param path 文件路径
     * @return 是否存在
     */
    public static boolean exists(String path) {
        boolean exists = false;
        if (path != null) {
            if (path.contains("assets:///")) {
                path = path.replace("assets:///", "");
                exists = existsAssets(path, mContext);
            } else {
                File file = new File(path);
                exists = file.exists();
                if (!exists) {
                    exists = existsAssets(path, mContext);
                }
            }
        }
        return exists;
    }
    
    /**
     * 是否存在 Assets 文件
     *
     * @param path    文件路径
     * @param context 上下文
     * @return 是否存在
     */
    public static boolean existsAssets(String path, Context context) {
        boolean exists = false;
        // Tests presence by opening the asset and closing it straight away; any open failure
        // counts as absent. A null path or context, or a path containing the package name, always
        // gives false.
        if (path != null && context != null && !path.contains(context.getPackageName())) {
            InputStream is = null;
            try {
                is = context.getAssets().open(path);
            } catch (Exception ignored) {
            }
            exists = is != null;
            if (exists) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
        return exists;
    }
    
    /**
     * 创建文件夹
     *
     * @param path 路径
     * @return 是否创建成功
     */
    public static boolean mkdir(String path) {
        if (path != null) {
            File file = new File(path);
            // Returns true for an existing directory without touching it. When the path exists as
            // a regular file, it logs and returns false. Only the last path segment is created, so
            // a missing parent makes this fail.
            if (!file.exists()) {
                return file.mkdir();
            } else if (file.isDirectory()) {
                return true;
            } else {
                error("mkdir error: " + path + " is not a directory!");
            }
        }
        return false;
    }
    
    /**
     * 创建多级文件夹
     *
     * @param path 路径
     * @return 是否创建成功
     */
    public static boolean mkdirs(String path) {
        if (path != null) {
            File file = new File(path);
            // Any existing path counts as success, whether it is a directory or a file, so save
            // goes on to write when the parent already exists.
            if (!file.exists()) {
                return file.mkdirs();
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
    
    /**
     * 删除文件/文件夹
     *
     * @param path 路径
     * @return 是否删除成功
     */
    public static boolean delete(String path) {
        if (path != null) {
            return delete(new File(path));
        }
        return false;
    }
    
    /**
     * 删除文件/文件夹
     *
     * @param file 文件
     * @return 是否删除成功
     */
    public static boolean delete(File file) {
        // Deletes depth-first, removing each child recursively before the directory itself. The
        // first child that cannot be deleted stops the walk and returns false, leaving earlier
        // siblings already removed. A path that does not exist counts as deleted and returns true.
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (!delete(f)) {
                            return false;
                        }
                    }
                }
            }
            return file.delete();
        }
        return true;
    }
    
    /**
     * 重命名文件
     */
    public static boolean rename(String path, String newPath) {
        // Both checks go through exists, so asset names count as present. Renaming fails with a
        // log when the source is missing or the destination already exists; otherwise it returns
        // the result of File.renameTo.
        if (exists(path)) {
            if (!exists(newPath)) {
                File file = new File(path);
                return file.renameTo(new File(newPath));
            } else {
                error("rename error: " + newPath + " is exists!");
                return false;
            }
        } else {
            error("rename error: " + path + " not exists!");
            return false;
        }
    }
    
    // 获取 [外部] 存储目录
    public static String getExternalPath(String type) {
        // The context-free storage wrappers delegate to the Context overloads with mContext, and
        // log and return null when it is unset.
        if (mContext != null) {
            return getExternalPath(mContext, type);
        }
        error("getExternalPath error: uninitialized");
        return null;
    }
    
    // 获取 [内部] 存储目录
    public static String getInteriorPath(String type) {
        if (mContext != null) {
            return getInteriorPath(mContext, type);
        }
        error("getInteriorPath error: uninitialized");
        return null;
    }
    
    // 获取 [优先返回外部] 存储目录
    public static String getStoragePath(String type) {
        if (mContext != null) {
            return getStoragePath(mContext, type);
        }
        error("getStoragePath error: uninitialized");
        return null;
    }
    
    // 创建 [外部] 存储目录文件夹
    public static String createExternalPath(String type) {
        if (mContext != null) {
            return createExternalPath(mContext, type);
        }
        error("createExternalPath error: uninitialized");
        return null;
    }
    
    // 创建 [内部] 存储目录文件夹
    public static String createInteriorPath(String type) {
        if (mContext != null) {
            return createInteriorPath(mContext, type);
        }
        error("createInteriorPath error: uninitialized");
        return null;
    }
    
    // 创建 [优先返回外部] 存储目录文件夹
    public static String createStoragePath(String type) {
        if (mContext != null) {
            return createStoragePath(mContext, type);
        }
        error("createStoragePath error: uninitialized");
        return null;
    }
    
    
    // 获取 [外部] 存储目录
    public static String getExternalPath(Context context, String type) {
        // Returns null unless external storage is mounted. When it is mounted, a null result from
        // getExternalFilesDir makes requireNonNull throw NullPointerException.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Objects.requireNonNull(context.getExternalFilesDir(type)).getAbsolutePath();
        }
        return null;
    }
    
    // 获取 [内部] 存储目录
    public static String getInteriorPath(Context context, String type) {
        String storagePath = context.getFilesDir().getPath();
        // A null or empty type yields the files directory itself; type "cache" yields the files
        // directory plus "/cache".
        if (type != null && type.length() > 0) {
            storagePath += File.separator + type;
        }
        return storagePath;
    }
    
    // 获取 [优先返回外部] 存储目录
    public static String getStoragePath(Context context, String type) {
        String storagePath = getExternalPath(context, type);
        // Falls back to internal storage only when getExternalPath returns null, that is, when
        // external storage is not mounted.
        if (storagePath == null) {
            storagePath = getInteriorPath(context, type);
        }
        return storagePath;
    }
    
    // 创建 [外部] 存储目录文件夹
    public static String createExternalPath(Context context, String type) {
        String storagePath = getExternalPath(context, type);
        // The mkdirs result is not checked, so the path is returned even if creation failed; a
        // null external path passes through as null.
        mkdirs(storagePath);
        return storagePath;
    }
    
    // 创建 [内部] 存储目录文件夹
    public static String createInteriorPath(Context context, String type) {
        String storagePath = getInteriorPath(context, type);
        mkdirs(storagePath);
        return storagePath;
    }
    
    // 创建 [优先返回外部] 存储目录文件夹
    public static String createStoragePath(Context context, String type) {
        String storagePath = getStoragePath(context, type);
        mkdirs(storagePath);
        return storagePath;
    }
}
