/*
 * Bridge between the game's script layer and native Android code. Script calls the public static
 * methods: SDK actions are posted to the UI thread and forwarded to SdkInterface, while queries
 * return strings straight away on the calling thread. Native events travel the other way through
 * callJs, which builds a window.<func>('<info>') call and evaluates it on the GL thread. Unforced
 * calls are dropped until jsLoadFinish sets JS_LOAD_FINISH. mActivity must be assigned before any
 * method that uses it; the remote server and version strings and the last detected orientation are
 * shared static state.
 */
package org.cocos2dx.javascript;

import android.graphics.Point;
import android.view.OrientationEventListener;

import com.ixlalia.base.WtFile;
import com.ixlalia.base.WtLog;
import com.ixlalia.base.WtScreen;
import com.ixlalia.base.WtUtil;

import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class JsInterface {

    static String TAG = "JsInterface";
    static String CONFIG_VER = "";
    static String CONFIG_SERVER = "";
    static String REMOTE_VER = "";
    static String REMOTE_SERVER = "";
    /**
     * Stays empty until the orientation listener sees a rotation inside one of its four windows;
     * after that it keeps the last matched value.
     */
    static String ORIENTATION = "";
    /**
     * The UI-posting and screen methods dereference this without a check, so it must be set first;
     * only callJs guards against null.
     */
    static AppActivity mActivity = null;
    /**
     * While false, unforced callJs calls are thrown away rather than queued, so events sent before
     * script finishes loading are lost.
     */
    static boolean JS_LOAD_FINISH = false;
    static OrientationEventListener mOrientationListener;

    static void loge(String log)
    {
        loge(log, null);
    }

    static void loge(String log, Exception e)
    {
        WtLog.e(Config.TAG, TAG + ": " + log, e);
    }


    /**
     * Each SDK action runs on the UI thread instead of the calling thread; the call returns before
     * the action has run.
     */
    public static void end()
    {
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SdkInterface.end();
            }
        });
    }

    public static void exit()
    {
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SdkInterface.exit();
            }
        });
    }

    public static void login()
    {
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SdkInterface.login();
            }
        });
    }

    public static void logout()
    {
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SdkInterface.logout();
            }
        });
    }

    public static void shortcut()
    {
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SdkInterface.shortcut();
            }
        });
    }

    public static void attention() {
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SdkInterface.attention();
            }
        });
    }

    public static void shareMenu(){
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SdkInterface.shareMenu();
            }
        });
    }

    public static void switchAccount()
    {
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SdkInterface.switchAccount();
            }
        });
    }

    /**
     * final lets the Runnable capture the parameter, which reaches SdkInterface unchanged.
     */
    public static void pay(final String parameter)
    {
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SdkInterface.pay(parameter);
            }
        });
    }

    public static void report(final String parameter)
    {
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SdkInterface.report(parameter);
            }
        });
    }

    public static void asynConfig(final String parameter)
    {
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SdkInterface.asynConfig(parameter);
            }
        });
    }

    public static void asynServerQQ(final String parameter) {
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SdkInterface.asynServerQQ(parameter);
            }
        });
    }

    public static void jsLoadFinish()
    {
        JS_LOAD_FINISH = true;
    }

    /**
     * Unlike the action methods, this runs on the caller's thread and returns its result directly.
     */
    public static String getSdkChannel() {
        return SdkInterface.getSdkChannel();
    }

    public static String getDeviceOrientation() {
    	return ORIENTATION;
    }

    public static boolean isNotchScreen()
    {
        loge("JS CALL JAVA: isNotchScreen");
        return WtScreen.hasNotchScreen(mActivity);
    }

    /**
     * Reports the status bar height as the notch height, as a decimal string.
     */
    public static String getNotchHeight() {
        loge("JS CALL JAVA: getNotchHeight");
        return String.valueOf(WtScreen.getStatusBarHeight(mActivity));
    }

    /**
     * Always returns "0"; no bottom inset is measured.
     */
    public static String getNotchBottom() {
        loge("JS CALL JAVA: getNotchBottom");
        return "0";
    }

    /**
     * For a 1080 by 2340 window this returns {"screenWidth":1080,"screenHeight":2340}; if the JSON
     * cannot be built it returns the empty string.
     */
    public static String getScreenInfo()
    {
        loge("JS CALL JAVA: getScreenInfo");
        Point point = WtScreen.getWindowSize(mActivity);
        JSONObject jsonObject = new JSONObject();
        String ret = "";
        try
        {
            jsonObject.put("screenWidth", point.x);
            jsonObject.put("screenHeight", point.y);
            ret = jsonObject.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String getGameVersion()
    {
        return WtUtil.getVersionName(mActivity);
    }

    /**
     * An unknown key returns "", the same as a known key that was never set, so callers cannot
     * tell them apart; a null key throws from the String switch.
     */
    public static String getRemoteServer(String key)
    {
        switch (key) {
            case "CONFIG_SERVER":
                return CONFIG_SERVER;
            case "CONFIG_VER":
                return CONFIG_VER;
            case "REMOTE_SERVER":
                return REMOTE_SERVER;
            case "REMOTE_VER":
                return REMOTE_VER;
        }

        return "";
    }

    /**
     * Unknown keys are ignored without any error.
     */
    public static void setRemoteServer(String key, String value) {
        switch (key) {
            case "CONFIG_SERVER":
                CONFIG_SERVER = value;
                break;
            case "CONFIG_VER":
                CONFIG_VER = value;
                break;
            case "REMOTE_SERVER":
                REMOTE_SERVER = value;
                break;
            case "REMOTE_VER":
                REMOTE_VER = value;
                break;
        }
    }

    // 开放SDK
    public static boolean isOpenSdk()
    {
        return Config.OpenSdk;
    }

    // 远程配置文件有更新
    public static boolean isNewFile(String localUrl)
    {
        loge("isNewFile localUrl = " + localUrl);
        return RealTimeVer.isNewFile(localUrl);
    }

    // 远程配置文件Url，本地路径，配置版本，更新
    public static void downloadFile(String loadParam)
    {
        loge("downloadFile loadParam = " + loadParam);
        RealTimeVer.downloadFile(loadParam);
    }

    // 停止下载
    public static void stopDownload(String localUrl)
    {
        loge("stopDownload localUrl = " + localUrl);
        RealTimeVer.stopDownload(localUrl);
    }

    public static void deleteLog()
    {
        String path = WtFile.getExternalPath(mActivity, "");
        if (path != null) {
            String file = path + "/log.txt";
            WtFile.delete(file);
        }
    }

    /**
     * Each entry is written after a newline, so a new file begins with an empty line; the string
     * is encoded with the platform default charset.
     */
    public static void saveLog(String log)
    {
        loge("saveLog: log = " + log);
        String path = WtFile.getExternalPath(mActivity, "");
        if (path != null) {
            String file = path + "/log.txt";
            // Opening in append mode keeps earlier entries; the stream is closed even when the
            // write fails.
            try (FileOutputStream fos = new FileOutputStream(file, true)) {
                String newlog = "\n" + log;
                byte[] bytes = newlog.getBytes();
                fos.write(bytes ,0 ,bytes.length);
            } catch (Exception e) {
                loge("saveLog: error ", e);
            }
        } else {
            loge("saveLog: error path is null");
        }
    }

    public static void openUrl(final String url) {
        WtUtil.browser(mActivity, url);
    }

    /**
     * Returns name unchanged; no path is resolved.
     */
    public static String getFilePath(String name) {
        return name;
    }

    static void callJs(String parameter)
    {
        callJs(parameter, false);
    }

    /**
     * Runs a complete script string. It returns silently when mActivity is null, or when script
     * has not finished loading and force is false. Otherwise the script is evaluated on the GL
     * thread, where the script engine runs.
     */
    static void callJs(final String parameter, boolean force)
    {
        // JS回调
        if (mActivity == null) {
            return;
        }

        if (!force) {
            if (!JS_LOAD_FINISH) {
                return;
            }
        }

        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(parameter);
            }
        });
    }

    static void callJs(String func, String info)
    {
        callJs(func, info, false);
    }

    static void callJs(String func, String info, boolean force)
    {
        loge("callJs: func = " + func + " info = " + info);
        if (mActivity != null) {
            // escape the argument so it stays inside the single-quoted JS string literal
            String escaped = info == null ? null : info.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // Backslashes are escaped first, so the backslashes added for quotes are not doubled.
            // For example, func wtPaySuccess with info it's produces window.wtPaySuccess('it\'s').
            // A null info is formatted as the text null, giving window.wtPaySuccess('null').
            String script = String.format("window." + func + "('%s')", escaped);
            callJs(script, force);
        } else {
            loge("callJs error: mActivity is not set.");
        }
    }

    /**
     * None of the wt callbacks pass force, so any that fire before jsLoadFinish are dropped.
     */
    static void wtLogout(String info)
    {
        callJs("wtLogout", info);
    }
    static void wtLoginFailed(String info)
    {
        callJs("wtLoginFailed", info);
    }
    static void wtLoginSuccess(String info)
    {
        callJs("wtLoginSuccess", info);
    }
    static void wtSwitchAccountFailed(String info)
    {
        callJs("wtSwitchAccountFailed", info);
    }
    static void wtSwitchAccountSuccess(String info)
    {
        callJs("wtSwitchAccountSuccess", info);
    }
    static void wtPayFailed(String info)
    {
        callJs("wtPayFailed", info);
    }
    static void wtPaySuccess(String info)
    {
        callJs("wtPaySuccess", info);
    }
    static void wtReportInfoFinish(String info)
    {
        callJs("wtReportInfoFinish", info);
    }
    static void wtShareFinish(String info) {
        callJs("wtShareFinish", info);
    }
    static void wtShowAlert(String info) {
        callJs("wtShowAlert", info);
    }
    static void wtStop(String info)
    {
        callJs("wtStop", info);
    }
    static void wtPause(String info)
    {
        callJs("wtPause", info);
    }
    static void wtStart(String info)
    {
        callJs("wtStart", info);
    }
    static void wtResume(String info)
    {
        callJs("wtResume", info);
    }
    static void wtRestart(String info)
    {
        callJs("wtRestart", info);
    }

    /**
     * The listener is created only once, and a second call does nothing while it exists. Rotations
     * within 10 degrees of 0, 180, 90 or 270 map to portrait, portrait_reverse, landscape_right
     * and landscape_left. Angles in between, such as 45, leave ORIENTATION unchanged, while 95
     * gives landscape_right. The -1 reported when the device lies flat satisfies rotation < 10 and
     * so counts as portrait.
     */
    static void startOrientationChangeListener() {
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(mActivity) {
                @Override
                public void onOrientationChanged(int rotation) {
                    if ((rotation < 10) || (rotation > 350)) {
                        ORIENTATION = "portrait";
                    } else if ((rotation < 190) && (rotation > 170)) {
                        ORIENTATION = "portrait_reverse";
                    } else if ((rotation < 100) && (rotation > 80)) {
                        ORIENTATION = "landscape_right";
                    } else if ((rotation < 280) && (rotation > 260)) {
                        ORIENTATION = "landscape_left";
                    }
                }
            };
            mOrientationListener.enable();
        }
    }

    /**
     * Clearing the field lets a later start create a fresh listener; ORIENTATION keeps its last
     * value after stopping.
     */
    static void stopOrientationChangeListener() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        mOrientationListener = null;
    }

}
