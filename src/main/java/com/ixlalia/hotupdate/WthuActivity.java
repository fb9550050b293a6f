/*
 * Runs an update screen that asks a version server which app, client, config and remote resource
 * versions are current. It compares them with the last recorded set, downloads what differs and
 * then opens the game activity. The static fields set by init and the setters must be filled
 * before launch. Control goes onCreate, startCheckVer, reqRemoteVer, two redirect lookups counted
 * by checkCacheVer(int), checkCacheVer, then checkVerJson or updateNewVer, startUpdateVer and
 * runDownloadList, whose worker thread downloads entries in order and saves the version record
 * after each one. Partial-file paths are kept in a text file so leftovers are deleted when the
 * game opens.
 */
package com.ixlalia.hotupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlalia.base.Unzip;
import com.ixlalia.base.WtFile;
import com.ixlalia.base.WtLog;
import com.ixlalia.base.WtUtil;
import com.ixlalia.download.Download;
import com.ixlalia.download.DownloadConfig;
import com.ixlalia.download.DownloadListener;
import com.ixlalia.http.OKHttp;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that acts as the update screen. Everything is per-instance except the static
 * configuration and listeners, which outlive any one instance. mCfg must be set through init
 * before this activity starts, because checkVer, showUpdateNotification, the download list
 * builders and unzip read its fields directly.
 */
public class WthuActivity extends Activity {


    /**
     * Used as the prefix of every log line and as the suffix of the notification channel id, so
     * renaming it changes the channel the system sees.
     */
    String TAG = "WthuActivity";

    /**
     * Activity class that gotoGameActivity launches once updating ends or is skipped; null here
     * would make that Intent point at no class.
     */
    static Class<?> mMainClass;
    static WthuConfig mCfg;
    static WthuVersionListener mVersionListener;
    static WthuProgressListener mProgressListener;
    static WthuRealTimeListener mRealTimeListener;
    static WthuFirstLaunchListener mFirstLaunchListener;

    /**
     * The four real-time flags are filled by checkRealTime from each key's "realtime" field. A
     * true flag keeps that key's files out of the download totals and the download list, and those
     * files are only reported to the real-time listener.
     */
    boolean mIsClientRemoteRealTime = false;//客户端远程是否支持实时更新
    boolean mIsClientRealTime = false;//客户端是否支持实时更新
    boolean mIsConfigRealTime = false;//配置是否支持实时更新
    boolean mIsRemoteRealTime = false;//远程资源端是否支持实时更新
    /**
     * Set by startGame when the screen is paused, so the launch waits until restartGame sees it on
     * resume; while set it also keeps showNetLowTips from showing its dialog.
     */
    boolean mIsStartGame = false;//是否開始游戏
    boolean mIsOnPause = false;//是否界面暂停了
    /**
     * Set to the number of redirect keys before any lookup starts. Each lookup, whether it
     * succeeded, failed or had no url, calls checkCacheVer(int) exactly once, and the full check
     * runs only when mRemoteDoneNum reaches this count.
     */
    int mRemoteKeysNum = 0;//远程资源列表数量
    int mRemoteDoneNum = 0;//已请求完毕的远程资源数量

    Notification.Builder mNotificationBuilder = null;
    NotificationManager mNotificationManager = null;
    LinearLayout mProgressView = null;
    ProgressBar mWthuFileBar = null;
    ProgressBar mWthuSizeBar = null;
    TextView mProgressTips = null;
    TextView mWthuFileNum = null;
    TextView mWthuSizeNum = null;
    TextView mWthuSpeed = null;
    TextView mWthuTips = null;
    /**
     * Mirrored to the file at mTempPathFilePath after every change, so the list survives a crash
     * and the next launch can delete what was left behind.
     */
    ArrayList<String> mTempPathList = null;//临时文件路径，中途需要待更新的文件
    String mTempPathFilePath = null;//临时文件路径列表的文件路径
    String mNewClientVer = null;//客户端更新版本号
    String mRemotePath = null;//个人目录远程资源路径
    String mVerPath = null;//版本描述文件路径
    String mResDir = null;//当前的进行的资源更新路径
    String mVerUrl = null;//版本描述文件网络路径

    /**
     * Both stay null while no speed display runs; stopNetSpeed nulls them so a later showNetSpeed
     * can start a fresh timer.
     */
    Timer mTimer = null;//定时器
    TimerTask mTimerTask = null;//定时器
    /**
     * Baseline version record. It is the object that download entries write finished items into
     * and that saveVerJson writes to ver.json, so the saved file grows one entry at a time.
     */
    JSONObject mOldVerJson = null;//旧版本号Json数据
    JSONObject mNewVerJson = null;//新版本号Json数据
    /**
     * Holds only what must be fetched, under the keys client, config, remote and clientremote; the
     * startDownload helpers read it to build the flat download list.
     */
    JSONObject mDownloadJson = null;//需更新的版本Json数据
    JSONObject mNewClientJson = null;//客户端的新版本Json数据

    /**
     * Written from the worker thread by setWthuFileProgress and setWthuSizeProgress and read on
     * the UI thread by the listener and notification code.
     */
    int mProgressFileMaxNum = 0;//更新文件总数
    int mProgressFileCurNum = 0;//更新文件当前进度数量
    int mProgressSizeMaxNum = 0;//更新文件大小总数
    int mProgressSizeCurNum = 0;//更新文件大小当前进度数量
    /**
     * mCurSize collects bytes read across all files. Each timer tick subtracts mOldSize from it to
     * get the bytes moved since the last tick, then stores the current value in mOldSize.
     */
    int mOldSize = 0;//旧的更新文件大小
    int mCurSize = 0;//当前更新文件大小
    int mNetState = 0;//0：无网络，1：移动网络，2：无线网络
    /**
     * Totals over queued entries that are not real-time. A count above zero starts downloading,
     * and the size is what the mobile-data prompt shows.
     */
    int mDownloadSize = 0;
    int mDownloadCount = 0;
    /**
     * Becomes true the first time the network dialog is requested; afterwards checkNetLow stops
     * counting and showNetLowTips does nothing.
     */
    boolean mIsNetLow = false;//网速释放太慢

    long mStartGameDelay = 2000;//开始游戏的延时
    long mNetSpeedDelay = 1000;//网速刷新的延时
    long mNetTimeCount = 0;//网络断线的时间
    long mNetTimeOutSecond = 60;//网络连接超时的时间（秒）
    /**
     * 60 seconds times 1000 gives 60000 ms. It is both the stretch of zero-speed ticks that raises
     * the network dialog and the timeout given to every Download.
     */
    long mNetTimeOutMilliSecond = mNetTimeOutSecond * 1000;//网络连接超时的时间（毫秒）
    /**
     * A final one-element array so the anonymous DownloadListener can read the current value;
     * onDestroy sets it to true and isBreak reports it to the running download.
     */
    final boolean[] mIsBreak = {false};//是否中断更新


    /**
     * 初始化游戏主类和更新配置，需在启动更新界面前调用
     * @param mainClass     游戏的主activity类
     * @param cfg           更新配置,{@link WthuConfig}
     */
    public static void init(Class<?> mainClass, WthuConfig cfg) {
        // Only stores the references. They are static, so every later instance of this activity
        // reads them, and calling init again replaces them for all instances.
        mMainClass = mainClass;
        mCfg = cfg;
    }


    /**
     * 设置更新版本的监听器
     * @param listener  版本更新监听器
     */
    public static void setVersionListener(WthuVersionListener listener) {
        mVersionListener = listener;
    }


    /**
     * 设置更新进度的监听器
     * @param listener  进度更新监听器
     */
    public static void setProgressListener(WthuProgressListener listener) {
        mProgressListener = listener;
    }


    /**
     * 设置各资源实时更新的监听器
     * @param listener  各资源实时更新的监听器
     */
    public static void setRealTimeListener(WthuRealTimeListener listener) {
        mRealTimeListener = listener;
    }


    /**
     * 设置第一次更新开启的监听器，用来判断是不是首次更新
     * @param listener  首次更新开启的监听器
     */
    public static void setFirstLaunchListener(WthuFirstLaunchListener listener) {
        mFirstLaunchListener = listener;
    }


    /**
     * Progress OPEN is reported first, then the temp-path list is loaded. It is loaded before the
     * branch because both branches can end in gotoGameActivity, which deletes the listed files and
     * the list file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //通知开始更新
        callProgress(WthuProgressType.OPEN);
        //初始化临时文件列表数据
        initTempPathList();

        //判断首次更新状态，已经更新过一次就直接开始游戏
        if(mFirstLaunchListener == null || mFirstLaunchListener.isFirstLaunch()) {
            //获取系统资源的id
            WthuRes.init(this);
            //隐藏手机的状态栏和标题栏
            WtUtil.hideBar(this);
            //保证屏幕长亮
            WtUtil.setLightNormallyOn(this);
            //加载布局文件
            setContentView(WthuRes.layout.ixlalia_wthu_activity);
            //开始检测版本
            startCheckVer();
        } else {
            // Not a first launch: no layout or version check, and the game opens right away unless
            // the screen is already paused.
            startGame();
        }

    }


    /**
     * onRestart and onResume both clear the pause flag and call restartGame. The first call resets
     * mIsStartGame, so the second call cannot launch the game twice.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        WtUtil.hideBar(this);
        mIsOnPause = false;
        restartGame();
    }


    @Override
    protected void onResume() {
        super.onResume();
        WtUtil.hideBar(this);
        mIsOnPause = false;
        restartGame();
    }


    /**
     * Setting the break flag after cleanup lets a Download running on the worker thread stop
     * through its isBreak callback once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //停止网速监听
        stopNetSpeed();
        //通知结束更新
        callProgress(WthuProgressType.CLOSE);
        //隐藏通知
        hideUpdateNotification();
        //中断线程
        mIsBreak[0] = true;

    }


    /**
     * onPause and onStop both mark the screen as paused, so a startGame arriving in the background
     * is deferred rather than opening an activity behind the user's back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsOnPause = true;
    }


    @Override
    protected void onStop() {
        super.onStop();
        mIsOnPause = true;
    }


    /**
     * Both back paths lead to the confirmation dialog of endGame rather than a plain return to the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        endGame();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it always routes to endGame; every other key returns
        // false without passing through the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            endGame();
            return true;
        }
        return false;
    }


    /**
     * 做最终退出游戏的询问弹框
     */
    public void endGame() {
        // Confirming calls end, which finishes and exits the whole process; the cancel button has
        // no listener and only closes the dialog. A failure to show the dialog is only logged.
        try {
            new AlertDialog.Builder(this)
                    .setMessage(WthuRes.string.ixlalia_wthu_exit_tips)
                    .setPositiveButton(WthuRes.string.ixlalia_wthu_sure, (dialog, which) -> end())
                    .setNegativeButton(WthuRes.string.ixlalia_wthu_cancel, null)
                    .show();
        } catch (Exception e) {
            loge("endGame error: ", e);
        }
    }


    /**
     * 初始化更新数据
     */
    void initData() {
        // Resets every counter of one check pass so a repeated startCheckVer starts from zero. It
        // also hides the progress panel, which needs the layout from onCreate to be set already.
        mOldSize = 0;
        mCurSize = 0;
        mNetState = 0;
        mIsNetLow = false;
        mNetTimeCount = 0;
        mDownloadSize = 0;
        mDownloadCount = 0;
        mNewVerJson = null;
        mDownloadJson = null;
        showProgressView(false);
    }


    /**
     * 开始检测版本
     */
    void startCheckVer() {
        // Without a connection no request is sent and the network dialog appears, whose buttons
        // exit the app.
        initData();

        if(checkNet()) {
            checkVer();
        } else {
            showNetLowTips();
        }
    }


    /**
     * 延迟开始游戏
     */
    void delayStart(long delay) {
        //延迟开始游戏
        if(delay > 0) {
            // The Handler is built on the calling thread's looper. downloadEnd runs on the UI
            // thread, so startGame fires there, for example two seconds after the end tip with
            // mStartGameDelay at 2000.
            new Handler().postDelayed(this::startGame, delay);
        } else {
            startGame();
        }
    }


    /**
     * 开始游戏，游戏页面没有暂停就直接开始游戏，如果有暂停就开始等待恢复重开游戏
     */
    void startGame() {
        //游戏在前台
        if(!mIsOnPause) {
            // On the foreground path the game opens now; otherwise the flag defers it to
            // restartGame.
            gotoGameActivity();
        } else {
            mIsStartGame = true;
        }
    }


    /**
     * 界面恢复时，如果在等待开始游戏就进入游戏
     */
    void restartGame() {
        //恢复游戏页面，重开游戏模块
        if(mIsStartGame) {
            mIsStartGame = false;
            gotoGameActivity();
        }
    }


    /**
     * 跳到游戏界面
     */
    void gotoGameActivity() {
        // Leftover partial files are deleted before leaving, because this activity finishes right
        // after and nothing else clears them.
        clearTempPathList();
        //前往原来的应用
        startActivity(new Intent(this, mMainClass));
        //覆盖动画
        overridePendingTransition(0,0);
        //结束自身
        finish();
    }


    /**
     * 初始化临时文件列表数据
     */
    void initTempPathList() {
        //读取上次需要更新的临时文件路径列表
        String str = "";
        // The list file lives in the internal storage root, separate from the remote directory
        // that checkOldApp may delete.
        mTempPathFilePath = WtFile.getInteriorPath("") + "/oldText.txt";
        if(WtFile.exists(mTempPathFilePath)) {
            String tempStr = WtFile.readText(mTempPathFilePath);
            if(tempStr != null) {
                str = tempStr;
            }
        }

        //分割临时文件的路径，并生成数组列表数据
        String[] arr = str.split("\n");
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and add
        // and remove are needed later.
        mTempPathList = new ArrayList<>(Arrays.asList(arr));
    }


    /**
     * 保存临时文件列表数据
     */
    void saveTempPathList() {
        // The whole file is rewritten on each change. An empty list deletes the file, so the next
        // launch reads nothing. A null list, before initTempPathList has run, changes nothing.
        if(mTempPathList != null) {
            //保存临时文件列表数据到文件，路径用换行分割
            if(mTempPathList.size() > 0) {
                String[] arr = new String[mTempPathList.size()];
                mTempPathList.toArray(arr);
                String text = WtUtil.jointStrArr(arr, "\n");
                WtFile.saveText(text, mTempPathFilePath);
            } else {
                WtFile.delete(mTempPathFilePath);
            }
        }
    }


    /**
     * 添加临时文件到列表数据
     * @param path 添加临时文件路径
     */
    void addTempPath(String path) {
        // The contains check keeps each path in the list only once. The list is saved before the
        // download starts, so a crash mid-file still leaves the path recorded for cleanup.
        if(mTempPathList != null && !mTempPathList.contains(path)) {
            mTempPathList.add(path);
            //保存临时文件列表数据
            saveTempPathList();
        }
    }


    /**
     * 从列表数据中删除临时文件
     * @param path 删除临时文件路径
     */
    void delTempPath(String path) {
        if(mTempPathList != null) {
            // remove(Object) drops the first equal entry; an absent path changes nothing, but the
            // file is still rewritten.
            mTempPathList.remove(path);
            //保存临时文件列表数据
            saveTempPathList();
        }
    }


    /**
     * 清空列表数据
     */
    void clearTempPathList() {
        // Deletes every listed leftover file, then the list file itself, so no stale paths carry
        // over to a later launch.
        if(mTempPathList != null) {
            //从列表保存的路径删除历史遗留的临时文件
            if(mTempPathList.size() > 0) {
                for (String tempPath : mTempPathList) {
                    WtFile.delete(tempPath);
                }
                mTempPathList.clear();
            }
            //删除保存也列表数据的文件
            WtFile.delete(mTempPathFilePath);
        }
    }


    /**
     *  更新原生安卓的加载列表进度条
     * @param curNum    当前进度
     * @param maxNum    最大进度
     */
    void setWthuFileBar(int curNum, int maxNum) {
        // Each view is looked up once and cached, and these setters are only called from UI-thread
        // runnables.
        if(mWthuFileBar == null) {
            mWthuFileBar = findViewById(WthuRes.id.ixlalia_wthu_file_bar);
        }
        // Percent of maxNum, truncated toward zero; for example 3 of 8 gives 0.375 times 100 =
        // 37.5, shown as 37.
        int progress = (int) (((float)curNum / (float)maxNum) * 100);
        mWthuFileBar.setProgress(progress);
    }


    /**
     *  更新原生安卓的加载列表文字
     * @param curNum    当前进度
     * @param maxNum    最大进度
     */
    void setWthuFileNum(int curNum, int maxNum) {
        if(mWthuFileNum == null) {
            mWthuFileNum = findViewById(WthuRes.id.ixlalia_wthu_file_num);
        }
        // Shows raw counts such as "3 / 8".
        String str = curNum + " / " + maxNum;
        mWthuFileNum.setText(str);
    }


    /**
     *  更新原生安卓的加载进度条
     * @param curNum    当前进度
     * @param maxNum    最大进度
     */
    void setWthuSizeBar(int curNum, int maxNum) {
        if(mWthuSizeBar == null) {
            mWthuSizeBar = findViewById(WthuRes.id.ixlalia_wthu_size_bar);
        }
        int progress = (int) (((float)curNum / (float)maxNum) * 100);
        mWthuSizeBar.setProgress(progress);
    }


    /**
     *  更新原生安卓的加载文字
     * @param curNum    当前进度
     * @param maxNum    最大进度
     */
    void setWthuSizeNum(int curNum, int maxNum) {
        if(mWthuSizeNum == null) {
            mWthuSizeNum = findViewById(WthuRes.id.ixlalia_wthu_size_num);
        }
        // Both numbers go through changeLoadSizeNum; for example 2048 and 512 show as "2kb / 512".
        String str = changeLoadSizeNum(curNum) + " / " + changeLoadSizeNum(maxNum);
        mWthuSizeNum.setText(str);
    }


    /**
     *  更新原生安卓的网速文字显示
     * @param text  网速显示文字
     */
    void setWthuSpeed(String text) {
        if(mWthuSpeed == null) {
            mWthuSpeed = findViewById(WthuRes.id.ixlalia_wthu_speed);
        }
        mWthuSpeed.setText(text);
    }


    /**
     * 更新原生安卓的更新提示文字显示
     * @param res   资源Id，提示文字
     */
    void setWthuTips(int res) {
        if(mWthuTips == null) {
            mWthuTips = findViewById(WthuRes.id.ixlalia_wthu_tips);
        }
        mWthuTips.setText(res);
    }


    /**
     * 更新原生安卓的加载列表进度条和文字
     * @param curNum    当前进度
     * @param maxNum    最大进度
     */
    void setWthuFileProgress(final int curNum, final int maxNum) {
        // The fields are set on the calling thread, often the worker, and the view work is posted
        // to the UI thread. The listener and the notification read the fields when the runnable
        // runs, so they may see newer values than curNum and maxNum.
        mProgressFileCurNum = curNum;
        mProgressFileMaxNum = maxNum;
        runOnUiThread(() -> {
            setWthuFileBar(curNum, maxNum);
            setWthuFileNum(curNum, maxNum);
            callProgressNum();
            setNotificationProgress();
        });
    }


    /**
     * 更新原生安卓的加载进度条和文字
     * @param curNum    当前进度
     * @param maxNum    最大进度
     */
    void setWthuSizeProgress(final int curNum, final int maxNum) {
        // Same pattern as the file progress, fed by Download byte counts; the notification shares
        // both pairs of fields.
        mProgressSizeCurNum = curNum;
        mProgressSizeMaxNum = maxNum;
        runOnUiThread(() -> {
            setWthuSizeBar(curNum, maxNum);
            setWthuSizeNum(curNum, maxNum);
            callProgressNum();
            setNotificationProgress();
        });
    }


    /**
     * 显示加载控件
     */
    void showProgressView(boolean isShow) {
        // Hiding uses INVISIBLE, so the panel keeps its place in the layout. Only showing creates
        // the notification; hiding leaves an existing one in place.
        if(mProgressView == null) {
            //获取加载试图
            mProgressView = findViewById(WthuRes.id.ixlalia_wthu_progress_view);
        }
        //设置加载试图显示或者不显示
        int visibility = isShow ? View.VISIBLE : View.INVISIBLE;
        mProgressView.setVisibility(visibility);
        //显示通知
        if(isShow) {
            showUpdateNotification();
        }
    }


    /**
     * 设置更新提示
     */
    void setProgressTips(int res) {
        // Takes a string resource id. The String overload below takes literal text such as the
        // server's "tips" value; both share the cached view.
        if(mProgressTips == null) {
            //获取提示控件
            mProgressTips = findViewById(WthuRes.id.ixlalia_wthu_progress_tips);
        }
        //设置提示文字
        mProgressTips.setText(res);
    }


    /**
     * 设置更新提示
     */
    void setProgressTips(String text) {
        if(mProgressTips == null) {
            //获取提示控件
            mProgressTips = findViewById(WthuRes.id.ixlalia_wthu_progress_tips);
        }
        //设置提示文字
        mProgressTips.setText(text);
    }


    /**
     * 设置更新通知进度
     */
    void setNotificationProgress() {
        // Does nothing until showUpdateNotification has built the builder and manager, which needs
        // a positive NotificationId.
        if(mNotificationBuilder != null && mNotificationManager != null) {

            //设置通知标题
            if(mProgressFileCurNum >= mProgressFileMaxNum && mProgressSizeCurNum >= mProgressSizeMaxNum) {
                String title = getString(WthuRes.string.ixlalia_wthu_update_notification_finish);
                mNotificationBuilder.setContentTitle(title);
                String content = getString(WthuRes.string.ixlalia_wthu_update_notification_touch_start);
                mNotificationBuilder.setContentText(content);
            } else {
                String count = mProgressFileCurNum + " / " + mProgressFileMaxNum;
                String title = getString(WthuRes.string.ixlalia_wthu_update_notification_file_num);
                mNotificationBuilder.setContentTitle(title + "(" + count + ")");

                String size = changeLoadSizeNum(mProgressSizeCurNum) + " / " + changeLoadSizeNum(mProgressSizeMaxNum);
                String content = getString(WthuRes.string.ixlalia_wthu_update_notification_size_num);
                mNotificationBuilder.setContentText(content + "(" + size + ")");
            }

            //设置通知进度
            mNotificationBuilder.setProgress(mProgressFileMaxNum, mProgressFileCurNum, false);

            //更新通知
            mNotificationManager.notify(mCfg.NotificationId, mNotificationBuilder.build());
        }
    }


    /**
     * 显示更新通知
     */
    void showUpdateNotification() {
        // A NotificationId of zero or less turns the notification off: the builder stays null and
        // every later progress update skips it.
        if(mCfg.NotificationId > 0) {
            if(mNotificationManager == null) {
                mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            }
            if(mNotificationBuilder == null) {
                // The id is the package name plus ".WthuActivity", so it is stable across launches
                // and a repeat createNotificationChannel finds the same channel.
                String channelId = this.getPackageName() + "." + TAG;
                String channelName = getString(WthuRes.string.ixlalia_wthu_update_notification_channel_name);
                // From Android 8 onward a notification needs a channel, so one is created with
                // high importance and the builder is bound to it; older releases use the
                // channel-less constructor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                    mNotificationManager.createNotificationChannel(channel);
                    mNotificationBuilder = new Notification.Builder(this, channelId);
                } else {
                    mNotificationBuilder = new Notification.Builder(this);
                }
                if(mCfg.IconId > 0) {
                    mNotificationBuilder.setSmallIcon(mCfg.IconId);
                }
                //禁止滑动删除
                mNotificationBuilder.setOngoing(true);
                //点击后不自动清除
                mNotificationBuilder.setAutoCancel(false);
                //设置通知被创建的时间
                mNotificationBuilder.setWhen(System.currentTimeMillis());

                //设置点击行为
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setClass(this, WthuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_IMMUTABLE is required for PendingIntents on recent Android releases, and
                // UPDATE_CURRENT refreshes any earlier PendingIntent for request code 0.
                PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                mNotificationBuilder.setContentIntent(pIntent);
                mNotificationManager.notify(mCfg.NotificationId, mNotificationBuilder.build());
            }
        }
    }


    /**
     * 隐藏更新通知
     */
    void hideUpdateNotification() {
        // Both references are nulled, so a later showUpdateNotification builds everything again
        // instead of updating a cancelled notification.
        if(mNotificationManager != null) {
            mNotificationManager.cancel(mCfg.NotificationId);
            mNotificationManager = null;
        }
        mNotificationBuilder = null;
    }


    /**
     * 通知更新进度状态
     * @param code     进度状态类型
     */
    void callProgress(int code) {
        // Each call builds a new info object carrying only the type; the counters stay at their
        // defaults.
        if(mProgressListener != null) {
            WthuProgressInfo info = new WthuProgressInfo();
            info.type = code;
            mProgressListener.onProgress(info);
        }
    }


    /**
     * 通知进度数量
     */
    void callProgressNum() {
        // Sends a snapshot of all four progress fields at the moment of the call.
        if(mProgressListener != null) {
            WthuProgressInfo info = new WthuProgressInfo();
            info.type = WthuProgressType.PROGRESS;
            info.maxFile = mProgressFileMaxNum;
            info.curFile = mProgressFileCurNum;
            info.maxSize = mProgressSizeMaxNum;
            info.curSize = mProgressSizeCurNum;
            mProgressListener.onProgress(info);
        }
    }


    /**
     * 检测网络是否连接
     */
    boolean checkNet() {
        //获取系统网络连接结果
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        // Mobile data is checked before Wi-Fi, so when both report connected mNetState becomes 1
        // and the mobile-data prompt in startUpdateVer can still appear.
        if(manager != null) {
            //获取移动网络信息
            NetworkInfo mNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(mNetworkInfo != null && mNetworkInfo.isConnected()) {
                mNetState = 1;
                return true;
            }

            //获取无线网络信息
            mNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(mNetworkInfo != null && mNetworkInfo.isConnected()) {
                mNetState = 2;
                return true;
            }
        }

        // A null manager or no connected network gives state 0 and false.
        mNetState = 0;
        return false;
    }


    /**
     * 展示网速
     */
    void showNetSpeed() {
        // The guard prevents a second timer. The task runs at once, then every mNetSpeedDelay ms,
        // on the Timer's own thread.
        if(mTimer == null) {
            //设置定时器
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so updateNetSpeed posts its view change through
                    // runOnUiThread.
                    updateNetSpeed();
                }
            };
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 0, mNetSpeedDelay);
        }
    }


    /**
     * 更新网络速度
     */
    void updateNetSpeed() {

        //计算出更新速度
        int curSize = mCurSize;
        // Bytes since the previous tick, divided by the tick length in seconds. For example a rise
        // from 0 to 307200 with a 1000 ms tick gives 307200.0, which getFlowSize turns into "300
        // kb/s".
        int tempSize = curSize - mOldSize;
        double second = mNetSpeedDelay / 1000.0;
        double result = tempSize / second;
        mOldSize = curSize;

        //返回最大速度的文件大小
        String flowSize = getFlowSize(result, new String[]{"kb/s", "mb/s", "gb/s"}, "kb/s");

        //设置更新显示结果
        loge("updateNetSpeed: bigSize = " + flowSize);

        // The label always has the form number, space, unit. Values under 1024 keep the unchanged
        // number with the default unit, such as "512.0 kb/s".
        String[] arr = flowSize.split(" ");

        double doubleSize = Double.parseDouble(arr[0]);
        String unit = arr[1];

        // Locale.US fixes the decimal separator as a dot, which checkNetLow splits on; "300"
        // becomes "300.00".
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String flowSizeStr = format.format(doubleSize);

        //检测网络连接状态
        checkNetLow(flowSizeStr);

        // The label is padded with spaces and brackets and set on the UI thread.
        String speed = " (" + flowSizeStr + " " + unit + ") ";
        runOnUiThread(() -> setWthuSpeed(speed));
    }


    /**
     * 得到文件流量大小转成更好理解的大小
     * @param flowSize  文件流量大小
     * @param flowUnits 文件流量大小各个等级的单位
     * @return 最接近流量大小的文件大小单位
     */
    String getFlowSize(double flowSize, String[] flowUnits) {
        // Without a default unit, a value under 1024 comes back as the bare number text.
        return getFlowSize(flowSize, flowUnits, null);
    }


    /**
     * 得到文件流量大小转成更好理解的大小
     * @param flowSize  文件流量大小
     * @param flowUnits  文件流量大小各个等级的单位
     * @param defaultUnit 默认单位
     * @return 最接近流量大小的文件大小单位
     */
    String getFlowSize(double flowSize, String[] flowUnits, String defaultUnit) {

        //返回最大速度的文件大小
        String str = flowSize + (defaultUnit != null ? " " + defaultUnit : "");
        if (flowSize >= 1024) {
            for (String unit : flowUnits) {
                flowSize /= 1024;
                // The long cast truncates, so 4.77 becomes 4; the returned text is never rounded
                // up.
                str = (long) flowSize + " " + unit;
                //寻找出最大速度的大小级别
                if (flowSize < 1024) {
                    break;
                }
            }
        }

        return str;
    }


    /**
     * 转换加载网络速度数量变成更小的单位
     * @param num   下载文件速度的数量
     * @return  转换成更好理解转换后的数量
     */
    String changeLoadSizeNum(int num) {
        // Only values strictly above 1024 are converted, so 1024 stays "1024". For example 1536
        // goes through "1 kb/s", the "/s" is cut and the result is "1kb".
        String str = String.valueOf(num);

        //转成流量大小
        if (num > 1024) {
            String flowSizeStr = getFlowSize(num, new String[] {"kb/s", "mb/s", "gb/s"}, "kb/s");
            String[] arr = flowSizeStr.split(" ");
            int tempNum = (int) Double.parseDouble(arr[0]);
            String tempUnit = arr[1].split("/")[0];
            str = tempNum + tempUnit;
        }

        return str;
    }


    /**
     * 关闭网速显示
     */
    void stopNetSpeed() {
        // The Timer and the task are both cancelled and nulled, so no tick runs after this and
        // showNetSpeed can restart cleanly.
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if(mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }


    /**
     * 检测网络连接状态
     * @param curSpeed 当前网速
     */
    void checkNetLow(String curSpeed) {
        //网速持续为0达到超时时间就显示网络提示
        if(!mIsNetLow) {
            // The input is the two-decimal text from updateNetSpeed, such as "0.00". Zero in both
            // parts means the speed rounded to 0.00 for that tick.
            String[] curArr = curSpeed.split("\\.");
            int first = Integer.parseInt(curArr[0]);
            int second = Integer.parseInt(curArr[1]);
            if (first == 0 && second == 0) {
                // Each zero tick adds 1000 ms, so 60 ticks in a row reach 60000 and raise the
                // dialog; any tick with movement resets the count.
                mNetTimeCount += mNetSpeedDelay;
                if (mNetTimeCount >= mNetTimeOutMilliSecond) {
                    // The dialog is raised on the UI thread because this runs on the Timer thread.
                    runOnUiThread(this::showNetLowTips);
                }
            } else {
                mNetTimeCount = 0;
            }
        }
    }


    /**
     * 打印log
     * @param str
     */
    void loge(String str) {
        // Goes through WtLog with the config tag, or "IxlaLia" before init has set mCfg.
        loge(str, null);
    }


    /**
     * 打印log
     * @param str
     */
    void loge(String str, Exception e) {
        String tag = mCfg != null ? mCfg.TAG : "IxlaLia";
        WtLog.e(tag, TAG + ": " + str, e);
    }


    /**
     * 打印log
     * @param str
     */
    void error(String str) {
        // Unlike loge, error writes straight to android.util.Log.e; it is used for version and
        // download failures.
        error(str, null);
    }


    /**
     * 打印log
     * @param str
     */
    void error(String str, Exception e) {
        String tag = mCfg != null ? mCfg.TAG : "IxlaLia";
        Log.e(tag, TAG + ": " + str, e);
    }


    /***
     * ============================================================
     * 更新版本的核心方法
     * 检测版本：app->client->config->remote
     * 当app版本较新则让用户去google play上去下载对应地名称下载安装包
     * 当client版本较新需要下载并解压更新安装包地资源的文件
     * 当remot版本较新需要直接去下载最新的资源放入指定的目录
     * 本地有可能之前已经有资源了，只需要通过比较版本号来决定是否需要重新更新资源
     *
     */


    /**
     * 验证当前的版本
     */
    void checkVer() {

        //应用私有目录下的远程资源目录
        mRemotePath = WtFile.createInteriorPath(this, "remote");
        // The remote folder in internal storage holds the cached ver.json, the res tree, the web
        // tree and the downloaded archives, and checkOldApp deletes all of them together.
        loge("checkVer: mRemotePath = " + mRemotePath);

        //最后版本json文件的文件路径
        mVerPath = mRemotePath + "/ver.json";
        loge("checkVer: mVerPath = " + mVerPath);

        //资源目录路径
        mResDir = mRemotePath + "/res/" + mCfg.Res;
        loge("checkVer: mResDir = " + mResDir);

        //当前的版本
        Activity act = mCfg.RealVer ? this : null;
        // RealVer true reads the installed version name with this activity. RealVer false with
        // PackVer set uses PackVer. RealVer false with PackVer null calls getVersionName with
        // null.
        String verName = (mCfg.RealVer || mCfg.PackVer == null) ? WtUtil.getVersionName(act) : mCfg.PackVer;
        loge("checkVer: verName = " + verName);

        //得到当前时间，防止请求被缓存
        String time = String.valueOf(new Date().getTime());

        //生成版本的完整url
        mVerUrl = mCfg.VerHost + "/login/?appver=android" + mCfg.Test + verName + "&module=Notice&func=appversion&gid=" + mCfg.Gid + "&v=" + time;
        loge("checkVer: verUrl = " + mVerUrl);

        // The URL stays in mVerUrl for this pass; nothing else in this class reads it later.
        reqRemoteVer();
    }


    /**
     * 请求服务器版本描述文本
     */
    void reqRemoteVer() {

        //发送请求服务器上面的文本
        OKHttp.getText(mVerUrl, mNetTimeOutSecond, res -> runOnUiThread(() -> reqRemoteVerRes(res)));
    }


    /**
     * 返回请求服务器版本描述文本的结果
     */
    void reqRemoteVerRes(String res) {

        try {

            //处理返回的请求结果
            res = res.replace("\\/", "/");
            loge("reqRemoteVerRes res =  " + res);
            mNewVerJson = new JSONObject(res);
            // Only a "result" that reads as false stops here. A missing or non-boolean result
            // still goes on to the redirect lookups.
            try {
                boolean result = mNewVerJson.getBoolean("result");
                loge("reqRemoteVerRes result =  " + result);

                //如果返回内容里面带有  "result": false 就显示网络提示
                if(!result) {
                    showNetLowTips();
                } else {
                    checkRemoteVerUrl();
                }
            } catch (Exception e) {
                checkRemoteVerUrl();
            }
        } catch (Exception e) {
            loge("reqRemoteVerRes error: ", e);
            showNetLowTips();
        }
    }


    /***
     * 检测远程资源端的配置url
     */
    void checkRemoteVerUrl() {

        //依次解析远程资源端的配置url
        final String[] REMOTE_KEYS = {"clientremote", "remote"};
        // The total is set before the loop because a key without a url counts as done inside
        // checkRemoteUrl, during this same loop.
        mRemoteKeysNum = REMOTE_KEYS.length;
        mRemoteDoneNum = 0;
        for(int i=0;i<mRemoteKeysNum;i++) {
            checkRemoteUrl(i, REMOTE_KEYS[i]);
        }
    }


    /***
     * 检测远程资源端的配置url，从json里解析url，然后再请求解析的url内容
     */
    void checkRemoteUrl(int index, String redirectKey) {

        // A missing key and a key without "url" both count as done at once, with no request.
        try {
            JSONObject redirectJson = mNewVerJson.getJSONObject(redirectKey);
            try {
                String redirectUrl = redirectJson.getString("url");
                reqRemoteJson(index, redirectKey, redirectUrl);
            } catch (Exception e) {
                checkCacheVer(index);
            }
        } catch (Exception e) {
            loge("checkRemoteUrl error: ", e);
            checkCacheVer(index);
        }
    }


    /***
     * 请求远程资源端的配置内容
     */
    void reqRemoteJson(int index, String redirectKey, String redirectUrl) {

        // The response is handled on the UI thread, as for the version request.
        OKHttp.getText(redirectUrl, mNetTimeOutSecond, res -> runOnUiThread(() -> reqRemoteJsonRes(index, redirectKey, res)));
    }


    /**
     * 请求远程资源端的配置内容的结果
     */
    void reqRemoteJsonRes(int index, String redirectKey, String res) {

        //处理请求远程资源段的url的具体配置内容，并替换原来的远程资源json里面的url
        try {
            // The fetched object replaces the {url: ...} redirect under the same key. On failure
            // the redirect object stays and the key still counts as done.
            JSONObject redirectJson = new JSONObject(res);
            mNewVerJson.put(redirectKey, redirectJson);
        } catch (Exception e) {
            loge("reqRemoteJson " + redirectKey + " error: ", e);
        }
        checkCacheVer(index);
    }


    /**
     * 解析远程资源端的配置的配置内容
     * @param index     资源端解析编号
     */
    void checkCacheVer(int index) {

        //所有远程端请求完毕
        if (++mRemoteDoneNum == mRemoteKeysNum) {
            checkCacheVer();
        }
    }


    /**
     * 执行一遍配置文件，并开始更新
     */
    void checkCacheVer() {

        //上一版本游戏所记录的版本
        JSONObject localVerJson = WtFile.readJson("ver.json", this);
        if(localVerJson != null && WtLog.mIsLog) {
            loge("checkCacheVer localVerJson = " + localVerJson.toString().replace("\\/", "/"));
        }

        //游戏缓存的版本
        JSONObject cacheVerJson = WtFile.readJson(mVerPath);
        if(cacheVerJson != null && WtLog.mIsLog) {
            loge("checkCacheVer cacheVerJson = " + cacheVerJson.toString().replace("\\/", "/"));
        }

        // The new client record and version are read before any branch because callVerInfo and the
        // clientremote download URL use them.
        mNewClientJson = getVerJson("client", mNewVerJson, "mNewVerJson");
        mNewClientVer = getVer("client", mNewClientJson, "mNewClientJson");

        //检测缓存的app版本是否比本地安装包旧，旧的话删除缓存目录重新检测
        if(checkOldApp(cacheVerJson, localVerJson)) {
            callVerInfo();
            checkRealTime();

            //有缓存版本就以缓存版本作比较
            if(cacheVerJson != null) {
                //把本地版本和缓存版本作比较
                checkVerJson(cacheVerJson);
            } else {
                //当前如果没有版本文件的记录就直接更新新的版本
                if(localVerJson != null) {
                    checkVerJson(localVerJson);
                } else {
                    loge("checkCacheVer updateNewVer");
                    updateNewVer();
                }
            }
        }
    }


    /**
     * 比较之前本地版本配置app版本和最后一次缓存的app版本
     * 本地的版本高于或等于缓存内的版本，说明本地的安装包是高于或等于缓存里面的资源，直接开始更新，否则删除目录资源，从头下载新的资源内容
     */
    boolean checkOldApp(JSONObject cacheVerJson, JSONObject localVerJson) {

        // Both records must exist and both app versions must be readable; otherwise the cache is
        // kept. When compareVersion(cacheAppVer, localAppVer) returns neither 0 nor 1, the remote
        // directory is deleted.
        if(cacheVerJson != null && localVerJson != null) {
            //获取本地保存的app旧版本号
            JSONObject localAppJson = getVerJson("app", localVerJson, "localVerJson");
            String localAppVer = getVer("app", localAppJson, "localAppJson");
            loge("checkOldApp localAppVer: " + localAppVer);

            //获取指定的app旧版本号
            JSONObject cacheAppJson = getVerJson("app", cacheVerJson, "cacheVerJson");
            String cacheAppVer = getVer("app", cacheAppJson, "cacheAppJson");
            loge("checkOldApp cacheAppVer: " + cacheAppVer);

            //比较本地和指定的app版本号，本地高就覆盖更新
            if(cacheAppVer != null && localAppVer != null) {
                int result = WtUtil.compareVersion(cacheAppVer, localAppVer);
                if(result != 0 && result != 1) {
                    //这个版本号比当前版本号低，删除远程目录，甚至所有内容从头更新
                    if(WtFile.delete(mRemotePath)) {
                        // The cache ver.json lives under mRemotePath, so once the delete succeeds
                        // the rerun finds no cache and does not recurse again. A failed delete
                        // falls through to true and keeps the cache.
                        checkCacheVer();
                        return false;
                    }
                }
            }
        }

        return true;
    }


    /**
     * 检测资源是否是实时更新
     */
    void checkRealTime() {
        // Each key's flag is read from the server record, and the listener hears about every key,
        // including false ones.
        mIsClientRealTime = checkRealTime("client");
        mIsConfigRealTime = checkRealTime("config");
        mIsRemoteRealTime = checkRealTime("remote");
        mIsClientRemoteRealTime = checkRealTime("clientremote");
    }


    /**
     * 检测资源是否是实时更新
     * @param key   资源的key
     */
    boolean checkRealTime(String key) {
        boolean isClient = false;
        try {
            // A missing key, a missing "realtime" field or a null mNewVerJson leaves the flag
            // false.
            isClient = mNewVerJson.getJSONObject(key).getBoolean("realtime");
        } catch (Exception ignored) {}

        if(mRealTimeListener != null) {
            mRealTimeListener.onRealTime(key, isClient);
        }
        return isClient;
    }


    /**
     * 把client和config最新的版本号通知给外部
     */
    void callVerInfo() {

        //通知client的版本更新
        setUpdateVersion("client", mNewClientVer);

        //通知config的版本更新
        JSONObject newConfigJson = getVerJson("config", mNewVerJson, "mNewVerJson");
        String newConfigVer = getVer("config", newConfigJson, "newConfigJson");
        setUpdateVersion("config", newConfigVer);
    }


    /**
     * 通知外部资源的新版本号
     */
    void setUpdateVersion(String key, String newVer) {
        // Each key and version pair goes to the listener if one is set.
        if(mVersionListener != null) {
            mVersionListener.onVersion(key, newVer);
        }
    }


    /**
     * 直接比较两个的json版本创建一个最新的下载json
     * 之前游戏本地配置用的版本用mOldVerJson表示
     * @param cacheVerJson
     */
    void checkVerJson(JSONObject cacheVerJson) {
        try {
            // From here mOldVerJson is the record that downloads update and saveVerJson writes
            // out.
            mOldVerJson = cacheVerJson;

            //检测app是否需要更新，
            //需要更新就跳转google play商店去下载安装
            //不需要更新就开始更新
            if(!checkAppVer()) {
                mDownloadJson = new JSONObject();
                //检测client是否需要更新
                checkClientVer();
                //检测config是否需要更新
                checkConfigVer();
                //检测remote是否需要更新
                checkRemoteVer();
                startUpdateVer();
            }

        } catch (Exception e) {
            error("checkVerJson error: ", e);
            // Any JSON failure while planning exits the whole process.
            System.exit(0);
        }
    }


    /**
     * 弹框让用户跳到google play下载更新安装包
     */
    boolean checkAppVer() {

        //原有的版本
        JSONObject oldAppJson = getVerJson("app", mOldVerJson, "mOldVerJson");
        String oldVer = getVer("app", oldAppJson, "oldAppJson");

        //最新的版本
        JSONObject newAppJson = getVerJson("app", mNewVerJson, "mNewVerJson");
        String newVer = getVer("app", newAppJson, "newAppJson");

        loge("checkAppVer newVer = " + newVer + " oldVer = " + oldVer);
        if(newAppJson != null) {
            try {
                // Versions are compared for plain equality, not order, so any difference,
                // including a missing old version, opens the store prompt. A null new version or a
                // missing url throws, is logged and returns false.
                if(!newVer.equals(oldVer)) {
                    String newUrl = newAppJson.getString("url");
                    loge("checkAppVer newUrl = " + newUrl);
                    showNewVerTips(newUrl);
                    return true;
                }
            } catch (Exception e) {
                error("checkAppVer error: ", e);
            }
        }

        return false;
    }


    /**
     * 检测client是否需要更新
     * 有远程客户端配置就从远程客户端更新
     */
    void checkClientVer() {

        // When the server has clientremote, the client record is copied straight into the
        // baseline, so the client archive is never queued in this branch. The clientremote files
        // are then diffed against the old set, or all queued if the old set lacks them.
        if(getVerJson("clientremote", mNewVerJson, "mNewVerJson") != null) {
            //从远程客户端重定向更新
            if(mNewClientJson != null) {
                try {
                    // Marking the new client as current means it is saved with the record without
                    // any download.
                    mOldVerJson.put("client", mNewClientJson);
                } catch (Exception e) {
                    error("checkClientVer: replace client ver error: ", e);
                }
            }

            if(getVerJson("clientremote", mOldVerJson, "mOldVerJson") != null) {
                checkClientRemoteVer();
            } else {
                setClientRemoteUpdateVer();
            }
        } else {
            //检测历史更新的client版本
            if (mNewClientJson != null) {
                // Without clientremote, the client archive is queued only when its version
                // differs.
                checkNewVer("client", mIsClientRealTime);
            }
        }
    }


    /**
     * 检测config是否需要更新
     */
    void checkConfigVer() {
        // Config uses the same version-string rule as client.
        checkNewVer("config", mIsConfigRealTime);
    }


    /**
     * 在远程资源端资源比较新，直接解析对比版本号，下载最新的版本比较文件
     * 注：从远程资源端请求返回来的远程资源内容默认是最新的版本
     */
    void checkRemoteVer() {
        checkRemoteVer("remote", mIsRemoteRealTime);
    }


    /**
     * 检测远程客户端资源更新
     */
    void checkClientRemoteVer() {
        checkRemoteVer("clientremote", mIsClientRemoteRealTime);
    }


    /**
     * 在远程资源端资源比较新，直接解析对比版本号，下载最新的版本比较文件
     * 注：从远程资源端请求返回来的远程资源内容默认是最新的版本
     */
    void checkRemoteVer(String key, boolean isRealTime) {
        // Each child maps a file path to an array [name, size], and a file is queued when its name
        // differs from the old one or the old entry is missing. For example new ["h2", 300]
        // against old ["h1", 300] queues the file and adds 300 to the size unless the key is
        // real-time.
        JSONObject newRemoteJson = getVerJson(key, mNewVerJson, "mNewVerJson");
        if(newRemoteJson != null) {
            try {
                JSONObject downloadJson = new JSONObject();

                Iterator<String> iterator = newRemoteJson.keys();
                JSONArray oldData;
                String oldName;

                JSONObject oldRemoteJson = getVerJson(key, mOldVerJson, "mOldVerJson");

                while (iterator.hasNext()) {

                    //获取子值
                    String childKey = iterator.next();
                    // "realtime" is a flag, not a file, so it is skipped.
                    if(!childKey.equals("realtime")) {
                        JSONArray childVal = newRemoteJson.getJSONArray(childKey);
                        String newName = childVal.getString(0);
                        int size = childVal.getInt(1);
                        try {
                            //获取旧值
                            oldData = null;
                            oldName = null;
                            if (oldRemoteJson != null) {
                                // getJSONArray throws when the old set has no such file, and the
                                // outer catch below then queues the file as new.
                                oldData = oldRemoteJson.getJSONArray(childKey);
                            }
                            if (oldData != null) {
                                oldName = oldData.getString(0);
                            }
                            //比较response的子值是否与原来的子值相同，不同制定为完成的下载内容
                            if (!newName.equals(oldName)) {
                                downloadJson.put(childKey, childVal);
                                if(!isRealTime) {
                                    mDownloadSize += size;
                                    mDownloadCount++;
                                }
                            }
                        } catch (Exception e) {
                            //原来的子值不存在的时候
                            downloadJson.put(childKey, childVal);
                            if(!isRealTime) {
                                mDownloadSize += size;
                                mDownloadCount++;
                            }
                        }
                    }
                }

                // The result is stored even when empty, so setDownloadRemoteList finds the key and
                // still reports versions.
                mDownloadJson.put(key, downloadJson);

            } catch (Exception e) {
                error("checkRemoteVer " + key + " error: ", e);
            }
        }
    }


    /**
     * 直接把最新的版本号作为当前的版本号保存，并开始更新
     */
    void updateNewVer() {
        try {
            // With no prior record, the baseline starts empty and every section on the server is
            // queued in full.
            mOldVerJson = new JSONObject();
            //设置app更新后的新版本
            setAppUpdateVer();
            mDownloadJson = new JSONObject();
            //设置client新的版本
            setClientUpdateVer();
            //设置config新的版本
            setConfigUpdateVer();
            //设置remote新的版本
            setRemoteUpdateVer();
            startUpdateVer();
        } catch (Exception e) {
            error("updateNewVer error: ", e);
            System.exit(0);
        }
    }


    /***
     * 设置client新的版本
     */
    void setClientUpdateVer() {

        // Mirrors checkClientVer for a first run: all clientremote files are queued and the client
        // record is marked current without downloading its archive.
        if(getVerJson("clientremote", mNewVerJson, "mNewVerJson") != null) {
            //从远程客户端重定向更新
            setClientRemoteUpdateVer();

            if(mNewClientJson != null) {
                try {
                    mOldVerJson.put("client", mNewClientJson);
                } catch (Exception e) {
                    error("checkClientVer: replace client ver error: ", e);
                }
            }
        } else {
            //直接更新历史的client版本
            setUpdateNewVer("client", mIsClientRealTime);
        }
    }


    /***
     * 设置config新的版本
     */
    void setConfigUpdateVer() {
        setUpdateNewVer("config", mIsConfigRealTime);
    }


    /***
     * 设置remote新的版本
     */
    void setRemoteUpdateVer() {
        setRemoteUpdateVer("remote", mIsRemoteRealTime);
    }


    /**
     * 设置远程客户端资源更新
     */
    void setClientRemoteUpdateVer() {
        setRemoteUpdateVer("clientremote", mIsClientRemoteRealTime);
    }


    /***
     * 设置remote新的版本
     */
    void setRemoteUpdateVer(String key, boolean realtime) {

        // Every file under the key is queued. A missing key is caught and logged, and then
        // mDownloadJson has no entry for it.
        try {
            JSONObject downloadJson = new JSONObject();

            JSONObject newRemoteJson = mNewVerJson.getJSONObject(key);
            Iterator<String> iterator = newRemoteJson.keys();
            while (iterator.hasNext()) {

                //获取子值
                String childKey = iterator.next();
                if (!childKey.equals("realtime")) {
                    JSONArray childVal = newRemoteJson.getJSONArray(childKey);
                    int size = childVal.getInt(1);
                    downloadJson.put(childKey, childVal);
                    if(!realtime) {
                        mDownloadSize += size;
                        mDownloadCount++;
                    }
                }
            }
            mDownloadJson.put(key, downloadJson);
        } catch (Exception e) {
            error("setRemoteUpdateVer error: ", e);
        }
    }


    /***
     * 设置历史的版本更新
     */
    void checkNewVer(String key, boolean isRealTime) {
        //原有的版本
        JSONObject oldJson = getVerJson(key, mOldVerJson, "mOldVerJson");
        String oldVer = getVer(key, oldJson, "oldJson");

        //最新的版本
        JSONObject newJson = getVerJson(key, mNewVerJson, "mNewVerJson");
        String newVer = getVer(key, newJson, "newJson");

        //把下载区间放到下载列表里
        if(newJson != null) {
            try {
                // Queued when no old version exists, or when both exist and differ. A new record
                // without "ver" is queued only if the old one also lacks it.
                if(oldVer == null || (newVer != null && !newVer.equals(oldVer))) {
                    mDownloadJson.put(key, newJson);
                    String sizeStr = newJson.getString("size");
                    // A JSON null or the text "null" counts as size 0; for example "2048" adds
                    // 2048.
                    int size = sizeStr.equals("null") ? 0 : Integer.parseInt(sizeStr);
                    if(!isRealTime) {
                        mDownloadSize += size;
                        mDownloadCount++;
                    }
                }
            } catch (Exception e) {
                error("checkNewVer error: key = " + key, e);
            }
        }
    }


    /**
     * 直接设置历史的版本更新
     */
    void setUpdateNewVer(String key, boolean isRealTime) {
        try {
            JSONObject childVal = mNewVerJson.getJSONObject(key);
            // Queued without comparison; size is parsed as in checkNewVer.
            mDownloadJson.put(key, childVal);
            String sizeStr = childVal.getString("size");
            int size = sizeStr.equals("null") ? 0 : Integer.parseInt(sizeStr);
            if(!isRealTime) {
                mDownloadSize += size;
                mDownloadCount++;
            }
        } catch (Exception e) {
            error("setUpdateVer error: key = " + key, e);
        }
    }


    /**
     * 直接设置最新的app版本更新
     */
    void setAppUpdateVer() {
        try {
            JSONObject newAppJson = mNewVerJson.getJSONObject("app");
            // A missing app record is only logged and the baseline keeps no app entry.
            mOldVerJson.put("app", newAppJson);
        } catch (Exception e) {
            error("setAppUpdateVer get newAppJson error: ", e);
        }
    }


    /**
     * 获取json节点数据
     * @param key
     * @param verJson
     * @return
     */
    JSONObject getVerJson(String key, JSONObject verJson, String jsonName) {
        JSONObject json = null;
        try {
            // Returns null on a missing key, a non-object value or a null verJson; callers test
            // for null rather than catch.
            json = verJson.getJSONObject(key);
        } catch (Exception e) {
            loge(jsonName + " getVerJson error: key = " + key, e);
        }
        return json;
    }


    /**
     * 获取json版本的值
     * @param key
     * @param verJson
     * @return
     */
    String getVer(String key, JSONObject verJson, String jsonName) {
        String ver = null;
        try {
            // Returns null when the record is null or has no "ver"; the error is logged under
            // jsonName.
            ver = verJson.getString("ver");
        } catch (Exception e) {
            error(jsonName + " getVer error: key = " + key, e);
        }
        return ver;
    }


    /**
     * 有需要更新的资源就开始更新，否则直接开始游戏
     */
    void startUpdateVer() {

        //需要更新
        if(mDownloadCount > 0) {
            //如果是通过移动网络的，需要用户做出提示允许下载
            if(mNetState == 1 && mDownloadSize > 0) {
                // The count covers only non-real-time entries, so when every change is real-time
                // the game starts at once and startDownload never runs. The size prompt appears
                // only on mobile data with a nonzero size.
                showDownloadTips(mDownloadSize);
            } else {
                startDownload();
            }
        } else {
            startGame();
        }
    }


    /**
     * 开始下载更新
     */
    void startDownload() {
        // Client and config archives are skipped when real-time. The two file lists are always
        // walked, because they report each version to the real-time listener and filter real-time
        // files themselves; onFinish follows that reporting and comes before any download.
        callProgress(WthuProgressType.START);
        JSONArray downloadList = new JSONArray();
        if(!mIsClientRealTime) {
            setDownloadClientList(downloadList);
        }
        if(!mIsConfigRealTime) {
            setDownloadConfigList(downloadList);
        }
        setDownloadRemoteList(downloadList);
        setDownloadClientRemoteList(downloadList);
        if(mRealTimeListener != null) {
            mRealTimeListener.onFinish();
        }
        runDownloadList(downloadList);
    }


    /**
     * 设置客户端更新列表
     * @param downloadList  更新列表数据
     */
    void setDownloadClientList(JSONArray downloadList) {
        setDownloadList(downloadList, "client");
    }


    /**
     * 设置配置更新列表
     * @param downloadList  更新列表数据
     */
    void setDownloadConfigList(JSONArray downloadList) {
        setDownloadList(downloadList, "config");
    }


    /**
     * 设置压缩包更新列表
     * @param downloadList  更新列表数据
     */
    void setDownloadList(JSONArray downloadList, String key) {
        // The archive URL is ResHost + "/Download/" + key + "/" + ver + ".zip" and it is saved
        // under the same path in mRemotePath. For example config version 12 gives
        // "/Download/config/12.zip" and "<remote>/config/12.zip".
        try {
            JSONObject childVal = mDownloadJson.getJSONObject(key);
            String ver = childVal.getString("ver");

            String tempStr = "/" + key + "/" + ver + ".zip";
            String tempDir = mRemotePath + tempStr;
            String tempUrl = mCfg.ResHost + "/Download" + tempStr;

            JSONObject jb = new JSONObject();
            downloadList.put(jb);
            jb.put("url", tempUrl);
            jb.put("dir", tempDir);
            // The parent is the whole baseline, so a finished archive stores its record under key
            // in mOldVerJson.
            jb.put("parentJson", mOldVerJson);
            jb.put("childKey", key);
            jb.put("childVal", childVal);
            String sizeStr = childVal.getString("size");
            int size = sizeStr.equals("null") ? 0 : Integer.parseInt(sizeStr);
            jb.put("size", size);
        } catch (Exception e) {

        }
    }


    /**
     * 设置远程资源端资源更新列表
     * @param downloadList  更新列表数据
     */
    void setDownloadRemoteList(JSONArray downloadList) {

        try {
            // Files come from ResHost + "/jx_res/" + ResDir + "/" + path and go to mRemotePath +
            // "/res/" + Res + "/" + path.
            String tempStr = "/res";
            String tempDir = mRemotePath + tempStr;
            String tempUrl = mCfg.ResHost + "/jx_res/" + mCfg.ResDir;


            JSONObject childVal = mDownloadJson.getJSONObject("remote");
            Iterator<String> iterator = childVal.keys();
            JSONObject parentJson = null;
            try {
                parentJson = mOldVerJson.getJSONObject("remote");
            } catch (Exception ignored) {}
            // A "remote" object is created in the baseline if missing, so each finished file can
            // be recorded in it one by one.
            if(parentJson == null) {
                parentJson = new JSONObject();
                mOldVerJson.put("remote", parentJson);
            }
            while (iterator.hasNext()) {

                //获取子值
                String childKey = iterator.next();
                JSONArray childValTemp = childVal.getJSONArray(childKey);
                // The listener hears every queued file, even a real-time one; only non-real-time
                // files become download entries.
                if(mRealTimeListener != null) {
                    mRealTimeListener.onVersion("remote", childKey, childValTemp);
                }
                if(!mIsRemoteRealTime) {
                    String resUrl = tempUrl + "/" + childKey;
                    String resDir = tempDir + "/" + mCfg.Res + "/" + childKey;

                    JSONObject file = new JSONObject();
                    downloadList.put(file);
                    file.put("url", resUrl);
                    file.put("dir", resDir);
                    file.put("parentJson", parentJson);
                    file.put("childKey", childKey);
                    file.put("childVal", childValTemp);
                    // The name from the array becomes the temp file name that Download and the
                    // temp-path list use.
                    file.put("tempName", childValTemp.getString(0));
                    file.put("size", childValTemp.getInt(1));
                }
            }
        } catch (Exception e) {
            error("setDownloadRemoteList error: ", e);
        }
    }


    /**
     * 设置远程客户端更新列表
     * @param downloadList  更新列表数据
     */
    void setDownloadClientRemoteList(JSONArray downloadList) {

        try {
            String tempStr = "/web";
            String tempDir = mRemotePath + tempStr;
            // Files come from ResHost + "/H5Res/" + new client version + "/web/" + path and go to
            // mRemotePath + "/web/" + path.
            String tempUrl = mCfg.ResHost + "/H5Res/" + mNewClientVer + "/web";


            JSONObject childVal = mDownloadJson.getJSONObject("clientremote");
            Iterator<String> iterator = childVal.keys();
            JSONObject parentJson = null;
            try {
                parentJson = mOldVerJson.getJSONObject("clientremote");
            } catch (Exception ignored) {}
            if(parentJson == null) {
                parentJson = new JSONObject();
                mOldVerJson.put("clientremote", parentJson);
            }
            while (iterator.hasNext()) {

                //获取子值
                String childKey = iterator.next();

                // Ignored names are skipped before the listener call, so they are neither reported
                // nor downloaded.
                if(isClientIgnoreFiles(childKey)) {
                    continue;
                }

                JSONArray childValTemp = childVal.getJSONArray(childKey);
                if(mRealTimeListener != null) {
                    mRealTimeListener.onVersion("clientremote", childKey, childValTemp);
                }
                if(!mIsClientRemoteRealTime) {
                    String resUrl = tempUrl + "/" + childKey;
                    String resDir = tempDir + "/" + childKey;

                    JSONObject file = new JSONObject();
                    downloadList.put(file);
                    file.put("url", resUrl);
                    file.put("dir", resDir);
                    file.put("parentJson", parentJson);
                    file.put("childKey", childKey);
                    file.put("childVal", childValTemp);
                    file.put("tempName", childValTemp.getString(0));
                    file.put("size", childValTemp.getInt(1));
                }
            }
        } catch (Exception e) {
            error("setDownloadClientRemoteList error: ", e);
        }
    }


    /**
     * 判断文件名是否在客户端忽略文件列表中
     */
    boolean isClientIgnoreFiles(String childKey) {
        // Only the last path segment is matched against ClientIgnoreFiles; for example
        // "js/lib/a.js" is tested as "a.js".
        String lastName = childKey;
        if(childKey.contains(File.separator)) {
            String[] arr = childKey.split(File.separator);
            lastName = arr[arr.length - 1];
        }
        String ignoreName;
        for(int index=0;index<mCfg.ClientIgnoreFiles.size();index++) {
            ignoreName = mCfg.ClientIgnoreFiles.get(index);
            if(lastName.equals(ignoreName)) {
                loge("path = " + childKey + "      lastName = " + lastName + "     ignoreName = " + ignoreName);
                return true;
            }
        }
        return false;
    }


    /**
     * 启动更新列表
     */
    void runDownloadList(JSONArray downloadList) {
        // The tips, file progress, speed timer and panel are set on the UI thread before the
        // worker starts; an empty list opens the game directly.
        int maxNum = downloadList.length();
        if(maxNum > 0) {

            setWthuTips(WthuRes.string.ixlalia_wthu_update_tips);
            setWthuFileProgress(0, maxNum);
            showNetSpeed();
            setShowProgressView();

            // All downloads run on one background thread, one after another.
            new Thread(() -> download(downloadList)).start();
        } else {
            startGame();
        }
    }


    /**
     * 设置是否显示UI
     */
    void setShowProgressView() {
        try {
            // The server's progress.hide can hide the panel, and then no notification is shown
            // either. Only the tip text is set, from "tips" or the default. A missing progress
            // block shows the panel.
            JSONObject progressJson = mNewVerJson.getJSONObject("progress");
            boolean hide = progressJson.getBoolean("hide");
            showProgressView(!hide);
            if(hide) {
                try {
                    String tips = progressJson.getString("tips");
                    setProgressTips(tips);
                } catch (Exception e) {
                    setProgressTips(WthuRes.string.ixlalia_wthu_update_progress_tips);
                }
            }
        } catch (Exception e) {
            showProgressView(true);
            error("setAppUpdateVer get newAppJson error: ", e);
        }
    }


    /**
     * 保存版本json
     */
    void saveVerJson() {
        // Writes the whole baseline each time; a failed save is only logged.
        if(!WtFile.saveJson(mOldVerJson, mVerPath)) {
            loge("saveVerJson fail");
        }
    }


    /***
     * 在子线程中依次下载列表里的所有文件
    **/
    void download(JSONArray downloadList) {
        try {

            int length = downloadList.length();
            for(int index=0;index<length;index++) {
                JSONObject jb = downloadList.getJSONObject(index);
                String url = jb.getString("url");
                String dir = jb.getString("dir");
                // The parent folder of the target is created first; a failed mkdirs is only logged
                // and the download still goes ahead.
                String dirPath = dir.substring(0, dir.lastIndexOf(File.separator));
                File file = new File(dirPath);
                if(!file.exists()) {
                    if(!file.mkdirs()) {
                        loge("download mkdirs error: dirPath = " + dirPath);
                    }
                }

                //远程文件下载失败标示
                final boolean[] isSucc = {true};

                String tempName = null;
                try {
                    tempName = jb.getString("tempName");
                } catch (Exception ignored ) {}
                // File entries use the parent folder, tempName, the format OKHttp.getUrlInfo gives
                // for dir, and ".wttemp". Archive entries have no tempName, and then the path
                // becomes dir + ".wttemp".
                String tempPath = dirPath + "/" + tempName + "."
                        + OKHttp.getUrlInfo(dir).get("info").get("format")
                        + ".wttemp";
                if(tempName == null) {
                    tempPath = dir + ".wttemp";
                }
                // The temp path is saved before the transfer, so an interrupted download leaves a
                // record for the next cleanup.
                addTempPath(tempPath);

                DownloadConfig config = new DownloadConfig();
                config.url = url;
                config.dir = dir;
                config.temp = tempName;
                config.size = jb.getInt("size");
                // Download gets the timeout in milliseconds, 60000 here.
                config.timeout = (int) mNetTimeOutMilliSecond;

                new Download(config, new DownloadListener() {
                    @Override
                    public boolean isBreak() {
                        // Reports the break flag that onDestroy sets, so the transfer can stop
                        // when the screen closes.
                        if(mIsBreak != null) {
                            return mIsBreak[0];
                        } else {
                            return true;
                        }
                    }
                    @Override
                    public void onProgress(int readSize, int nowSize, int downloadSize) {
                        // readSize feeds the speed timer through mCurSize, while nowSize and
                        // downloadSize drive the size bar for the current file.
                        mCurSize += readSize;
                        setWthuSizeProgress(nowSize, downloadSize);
                    }
                    @Override
                    public void onFinish() {
                        isSucc[0] = true;
                    }

                    @Override
                    public void onFail() {
                        isSucc[0] = false;
                    }
                });

                // On failure the network dialog shows and the loop ends. Entries finished so far
                // are already saved in ver.json, so the next run's diff skips them.
                if(!isSucc[0]) {
                    runOnUiThread(this::showNetLowTips);
                    return;
                }

                // A completed file's temp path leaves the list, so the next cleanup will not
                // delete it.
                delTempPath(tempPath);

                //client和config的压缩包需要解压至目录
                if(url.contains("/Download/client/")) {
                    unzip(dir, mRemotePath);
                }
                if(url.contains("/Download/config/")) {
                    unzip(dir, mResDir);
                }

                setWthuFileProgress(index + 1, length);


                //下载成功就把下载的内容设置到旧版本里
                JSONObject parentJson = jb.getJSONObject("parentJson");
                String childKey = jb.getString("childKey");
                // Archive entries carry an object and file entries carry an [name, size] array, so
                // the object form is tried first and the array form on failure.
                try {
                    parentJson.put(childKey, jb.getJSONObject("childVal"));
                } catch (Exception e) {
                    parentJson.put(childKey, jb.getJSONArray("childVal"));
                }

                //每下载完成一个保存一次，以记录下载进度
                saveVerJson();
            }

            //完成所有下载下载
            runOnUiThread(this::downloadEnd);
        } catch (Exception e) {
            error("download error: ", e);
            runOnUiThread(this::showNetLowTips);
        }
    }


    /**
     * @param path      解压文件目录
     * @param targetDir 解压至目标目录
     */
    void unzip(String path, String targetDir) throws Exception {
        try {

            // Entries named comp.tif and import.tif are sent to mResDir instead of targetDir, and
            // names in ClientIgnoreFiles are passed to Unzip. The archive is deleted after
            // extraction.
            Map<String, String> redirectDirs = new HashMap<>();
            redirectDirs.put("comp.tif", mResDir);
            redirectDirs.put("import.tif", mResDir);
            new Unzip(path, targetDir, mCfg.ClientIgnoreFiles, redirectDirs);
            WtFile.delete(path);
        } catch (Exception e) {
            error("unzip error: ", e);
            // The error is logged and rethrown so download stops on a bad archive.
            throw e;
        }
    }


    /**
     * 下载更新成功
     */
    void downloadEnd() {
        // Shows the end tip, schedules the game and reports ENDED, which happens before the
        // delayed start runs.
        setWthuTips(WthuRes.string.ixlalia_wthu_update_end_tips);

        //設置開始遊戲的延時
        delayStart(mStartGameDelay);
        callProgress(WthuProgressType.ENDED);
    }


    /**
     * 结束activity
     */
    void end() {
        // finish comes before System.exit, which ends the whole process, including any worker
        // thread.
        finish();
        System.exit(0);
    }


    /**
     * 检测到网络不好弹提示再退出
     */
    void showNetLowTips() {
        // The dialog shows at most once per activity because of mIsNetLow, and not while a game
        // start is pending. It stops the speed timer, and both OK and cancel exit the app.
        if(!mIsNetLow && !mIsStartGame) {
            mIsNetLow = true;
            stopNetSpeed();
            try {
                new AlertDialog.Builder(this)
                        .setMessage(WthuRes.string.ixlalia_wthu_net_tips)
                        .setPositiveButton(WthuRes.string.ixlalia_wthu_sure, (dialog, which) -> end())
                        .setOnCancelListener(dialog -> end())
                        .show();
            } catch (Exception e) {
                loge("showNetLowTips error: ", e);
            }
        }
    }


    /**
     * 跳转到google play引导玩家更新最新安装包
     * @param verUrl    版本地址
     */
    void toGooglePlay(String verUrl) {
        if(verUrl == null) {
            return;
        }

        Intent intent;
        if(verUrl.contains("https://play.google.com/store/apps/details/?id=")) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details/?id=" + verUrl.split("=")[1]));

            //查看谷歌商店是否安装
            if (intent.resolveActivity(getPackageManager()) != null) {
                // The market intent is pinned to the com.android.vending package; if starting it
                // throws, the plain URL opens in a browser.
                intent.setPackage("com.android.vending");
                try {
                    this.startActivity(intent);
                } catch (Exception ignored) {
                    toBrowser(verUrl);
                }
            } else {
                toBrowser(verUrl);
            }
        } else {
            // Any other URL goes straight to the browser.
            toBrowser(verUrl);
        }
    }


    /**
     * 跳转到浏览器
     * @param url   版本地址
     */
    void toBrowser(String url) {
        if(url == null) {
            return;
        }

        //没有安装google play商店就跳转写道打开url的网址
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // With no app to open the URL, a short toast shows instead.
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            this.startActivity(intent);
        } else {
            Toast.makeText(this, "You don't have an app market installed, not even a browser!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 提示需要下载的大小，由用户确认是否下载
     */
    void showDownloadTips(int downloadSize) {
        // Only sizes above 1024 ask the user. For example 5000000 fills ${num} with "4 MB". Cancel
        // and back exit, and a dialog failure starts the download anyway.
        if(downloadSize > 1024) {
            //返回最大速度的文件大小
            try {
                String str = getFlowSize(downloadSize, new String[]{"KB","MB","GB"});
                String text = getString(WthuRes.string.ixlalia_wthu_update_describe).replace("${num}", str);
                new AlertDialog.Builder(this)
                        .setMessage(text)
                        .setPositiveButton(WthuRes.string.ixlalia_wthu_sure, (dialog, which) -> startDownload())
                        .setNegativeButton(WthuRes.string.ixlalia_wthu_cancel, (dialog, which) -> end())
                        .setOnCancelListener(dialog -> end())
                        .show();
            } catch (Exception e) {
                loge("showDownloadTips error: ", e);
                startDownload();
            }
        } else {
            startDownload();
        }
    }


    /**
     * 本地保存的app版本号和最新版本的app版本号有差异，弹框让用户跳到google play下载更新安装包
     */
    void showNewVerTips(String verUrl) {
        loge("showNewVerTips verUrl = " + verUrl);
        try {
            // OK, cancel and a dialog failure all lead to the store and then exit, so there is no
            // path back into the update.
            new AlertDialog.Builder(this)
                    .setMessage(WthuRes.string.ixlalia_wthu_ver_tips)
                    .setPositiveButton(WthuRes.string.ixlalia_wthu_sure, (dialog, which) -> endToGooglePlay(verUrl))
                    .setOnCancelListener(dialog -> endToGooglePlay(verUrl))
                    .show();
        } catch (Exception e) {
            loge("showNewVerTips error: ", e);
            endToGooglePlay(verUrl);
        }
    }


    /**
     * 去google play商店，并关闭自身
     */
    void endToGooglePlay(String verUrl) {
        // The store or browser activity is started before end kills this process.
        toGooglePlay(verUrl);
        end();
    }

}
