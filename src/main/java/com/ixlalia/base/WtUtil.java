/*
 * Static Android helpers grouped by concern: logging through WtLog, joining strings, checking for
 * the main thread, reading the app's version name, signing hash and manifest meta-data from
 * PackageManager, comparing dotted versions, setting window flags, gzip round trips, dp/px
 * conversion, centered toasts, opening a URL in another app and switching the resource locale. The
 * class holds no state, so each method works only on its arguments. browser falls back to showTips
 * when no app can handle the URL. Both manifest readers pass their Bundle to getMetaData, which
 * turns an entry into text.
 */
package com.ixlalia.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class WtUtil {
    // ==========================================================================================
    // 日志
    // ==========================================================================================
    static void loge(String msg) {
        loge(msg, null);
    }

    static void loge(String msg, Exception e) {
        // Every message gets the "WtUtil: " prefix so lines from this helper can be told apart
        // under the shared tag.
        WtLog.e("IxlaLia", "WtUtil: " + msg, e);
    }

    // ==========================================================================================
    // 字符串
    // ==========================================================================================
    public static String jointStrArr(String[] strs) {
        // With an empty separator the elements are simply concatenated.
        return jointStrArr(strs, "");
    }

    /**
     * Puts joint between elements but not before the first, so {"a","b","c"} with "-" gives
     * "a-b-c" and an empty array gives "". The code checks sb.length() rather than an index, so
     * leading empty strings get no separator: {"","b"} with "-" gives "b". A null element is
     * appended as "null".
     */
    public static String jointStrArr(String[] strs, String joint) {
        StringBuilder sb = new StringBuilder();
        for (String str : strs) {
            if (sb.length() > 0) {
                sb.append(joint);
            }
            sb.append(str);
        }
        return sb.toString();
    }

    // ==========================================================================================
    // 线程
    // ==========================================================================================
    public static boolean checkMainThread(String label) {
        // Logs the label, both threads and the result at error level, then compares identity with
        // the thread that owns the main Looper. The result is true only on the UI thread.
        loge("tag = " + label);
        Thread curThread = Thread.currentThread();
        Thread mainThread = Looper.getMainLooper().getThread();
        loge("curThread = " + curThread);
        loge("mainThread = " + mainThread);
        boolean isMainThread = curThread == mainThread;
        loge("isMainThread = " + isMainThread);
        return isMainThread;
    }

    // ==========================================================================================
    // 应用
    // ==========================================================================================
    public static String getVersionName(Context context) {
        // This default is returned when context is null or the package lookup throws, and the
        // exception is swallowed. A package with no declared versionName yields null instead.
        String versionName = "1.0.0";
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionName = packInfo.versionName;
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Compares dot-separated parts as integers from left to right and returns 1, -1 or 0. The
     * shorter version is padded with "0", so "1.2" equals "1.2.0", and "1.10" is greater than
     * "1.9" because 10 > 9. A non-numeric part such as "1.0-beta" makes Integer.parseInt throw
     * NumberFormatException, and a null argument throws NullPointerException.
     */
    public static int compareVersion(String version1 ,String version2){
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int len1 = versionArr1.length;
        int len2 = versionArr2.length;
        int maxLen = Math.max(len1, len2);
        String[] version1ArrCp = new String[maxLen];
        // Copies the parts into arrays of the common length so both can be indexed up to maxLen.
        // For example "2.1" against "2.1.3" becomes {"2","1","0"} against {"2","1","3"} and
        // returns -1 at the third part.
        System.arraycopy(versionArr1, 0, version1ArrCp, 0, len1);
        for(int i=len1; i<maxLen; i++) {
            version1ArrCp[i] = "0";
        }
        String[] version2ArrCp = new String[maxLen];
        System.arraycopy(versionArr2, 0, version2ArrCp, 0, len2);
        for(int i=len2; i<maxLen; i++) {
            version2ArrCp[i] = "0";
        }
        // The first part that differs decides the result, and equal parts move on to the next.
        for(int i=0; i<maxLen; i++) {
            int v1 = Integer.parseInt(version1ArrCp[i]);
            int v2 = Integer.parseInt(version2ArrCp[i]);
            if(v1 > v2) {
                return 1;
            } else if(v1 < v2) {
                return -1;
            }
        }
        return 0;
    }

    // ==========================================================================================
    // 窗口
    // ==========================================================================================
    public static void hideBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Hides the status and navigation bars. With IMMERSIVE_STICKY a swipe shows them only
        // briefly and the system hides them again, without the app resetting the flags.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    public static void setLightNormallyOn(Activity activity) {
        // The flag keeps the screen on only while this activity's window is visible, and nothing
        // here clears it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // With both flags the content draws behind translucent status and navigation bars, so
        // layouts may need to leave room for them.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    // ==========================================================================================
    // 压缩
    // ==========================================================================================
    public static byte[] gzip(String str) {
        // Compresses the string's bytes in the platform default charset and returns the gzip data.
        // If any step throws, the result is null.
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;
        byte[] retArr = null;
        try {
            bos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(bos);
            gzip.write(str.getBytes());
            // The gzip stream must be closed before toByteArray so that its remaining compressed
            // data and trailer reach bos. Reading earlier would give a truncated archive.
            gzip.close();
            bos.close();
            retArr = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // These streams were already closed on success, and closing them a second time has no
            // further effect.
            if(bos != null){
                try{
                    bos.close();
                } catch (IOException e){
                    e.printStackTrace();
                }
            }
            if(gzip != null){
                try{
                    gzip.close();
                } catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return retArr;
    }

    /**
     * Reads the decompressed stream in 1024-byte blocks into a growing buffer and decodes the
     * whole result as UTF-8. Returns null when inArr is null or not valid gzip data, or when a
     * read fails.
     */
    public static String ungzip(byte[] inArr) {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(inArr);
            GZIPInputStream gzip = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            int num = -1;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // read returns -1 only at the end of the stream, and each pass copies exactly num
            // bytes, so a short last block is not padded.
            while ((num = gzip.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, num);
            }
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ==========================================================================================
    // 签名
    // ==========================================================================================
    public static String getSignKeyHash(Context context) {
        // This initial value is returned when the package lookup throws or no signature can be
        // hashed.
        String keySha1 = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Each signature overwrites keySha1, so with several signatures the hash of the last
            // one is returned.
            for (Signature signature : signatures) {
                try {
                    // "SHA" selects SHA-1, a 20-byte digest. Base64.DEFAULT ends the encoded text
                    // with a line feed, so callers comparing it may need to trim.
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    keySha1 = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keySha1;
    }

    // ==========================================================================================
    // 尺寸
    // ==========================================================================================
    public static int dp2px(Context context, float dp) {
        // density is the dp-to-pixel scale. Adding 0.5 before the int cast rounds positive values
        // to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The inverse of dp2px with the same rounding: 28 px at density 2.75 gives 10.18 + 0.5,
        // which is cast to 10 dp.
        return (int) (px / scale + 0.5f);
    }

    // ==========================================================================================
    // 提示
    // ==========================================================================================
    public static void showTips(Activity activity, String msg) {
        // A Toast has to be created and shown on a thread with a Looper, normally the main thread.
        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // ==========================================================================================
    // 浏览器
    // ==========================================================================================
    public static void browser(Activity activity, String url) {
        // A null URL is ignored and nothing is shown.
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // resolveActivity checks that some installed app can handle the VIEW intent, because
        // startActivity would otherwise throw ActivityNotFoundException. When no app can handle
        // it, the user sees a toast instead.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            showTips(activity, "You don't have an app market installed, not even a browser!");
        }
    }

    // ==========================================================================================
    // 元数据
    // ==========================================================================================
    public static String getMetaData(Bundle bundle, String key) {
        // Manifest meta-data values are typed, so a number is read with getInt and turned into
        // text: a value of 123 gives "123". An absent key, or a value of another type such as a
        // float, makes getInt return 0, so the result is "0" rather than null. A null bundle makes
        // both calls throw, and the exception from the catch block reaches the caller.
        String data = null;
        try {
            data = bundle.get(key) instanceof String ? bundle.getString(key) : String.valueOf(bundle.getInt(key));
        } catch (Exception ex) {
            data = bundle.getString(key);
        }
        return data;
    }

    public static String getMetaDataFromActivity(Activity activity, String key) {
        String data = null;
        try {
            // GET_META_DATA is needed for metaData to be filled. An activity with no meta-data has
            // a null metaData, so getMetaData throws, and this method logs the error and returns
            // null.
            ActivityInfo ai = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            data = getMetaData(ai.metaData, key);
        } catch (Exception e) {
            loge("getMetaDataFromActivity error: ", e);
        }
        return data;
    }

    public static String getMetaDataFromAppication(Context context, String key) {
        String data = null;
        try {
            // The same lookup at application level: a missing package or absent meta-data is
            // logged and yields null.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            data = getMetaData(ai.metaData, key);
        } catch (Exception e) {
            loge("getMetaDataFromAppication error: ", e);
        }
        return data;
    }

    // ==========================================================================================
    // 语言
    // ==========================================================================================
    public static void setLanguage(Context context, String lang) {
        // Changes both the JVM default Locale and this Resources configuration, so strings loaded
        // afterwards through res use the new language. Views already inflated keep their text.
        // Passing null metrics to updateConfiguration keeps the current display metrics, and new
        // Locale(lang) does not validate lang.
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        config.locale = locale;
        res.updateConfiguration(config, null);
    }
}
