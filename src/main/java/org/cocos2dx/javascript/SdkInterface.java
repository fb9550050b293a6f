/*
 * Connects the Cocos JS game layer to the ShBSDK login and payment SDK, a hot-update module and
 * the game's HTTP login host, with every method sharing static state. appInit runs from the
 * Application and sets up logging, resources and hot-update listeners. init runs later from the
 * activity: it warms the config and QQ caches and initializes the SDK. Login, pay and report
 * requests from JS are gated by Config.OpenSdk and mIsInit and forwarded to the SDK; results reach
 * JS through loginCall, payCall, logoutCall or a callback name passed by the caller. Login goes
 * SDK listener, then checkLogin against the server, then loginCall; pay goes requestOrder for a
 * server order, then sdkPay on the UI thread, then payCall.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.talvavia.rhsdk.ShBSDK;
import com.talvavia.rhsdk.ShunbSdkListener;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.RoleData;
import com.talvavia.rhsdk.utils.LogHelper;
import com.ixlalia.base.WtFile;
import com.ixlalia.base.WtLog;
import com.ixlalia.base.WtUtil;
import com.ixlalia.hotupdate.WthuActivity;
import com.ixlalia.hotupdate.WthuConfig;
import com.ixlalia.hotupdate.WthuRealTimeListener;
import com.ixlalia.http.OKHttp;
import com.ixlalia.permission.Permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkInterface {

    static String TAG = "SdkInterface";

    /**
     * Set by appInit; getSdkChannel reads manifest meta-data through it.
     */
    static WtApplication mApplication;
    /**
     * Set in init; end and the runOnUiThread calls use it without a null check, so init must have
     * run before them.
     */
    static AppActivity mActivity;

    /**
     * Written only by the SDK init callback, under the SdkInterface.class lock; while false, login
     * is deferred and the other SDK features are skipped.
     */
    static boolean mIsInit = false;
    /**
     * Holds the outcome of the last loginCall and is cleared by logoutCall; loginCall uses it to
     * tell a fresh login from an account switch.
     */
    static boolean mIsLogin = false;
    /**
     * Set by pay before an order is requested and cleared by every payCall, so a second pay while
     * one is in flight is only logged.
     */
    static boolean mIsPaying = false;
    /**
     * True during the delay after an SDK logout; a login requested in that window is parked in
     * mIsReqLogin and replayed by the timer.
     */
    static boolean mIsCallLogout = false;

    /**
     * Token and uid come from the SDK login result in checkLogin; the token is reused for the
     * order request and for PayParams.
     */
    static String mToken;
    static String mUid;
    /**
     * Raw requestConfig response; once set, asynConfig answers from it without a new request.
     */
    static String mStrCfg;

    /**
     * Created on each logoutDelayLogin call and torn down by its own task after the first run.
     */
    static Timer mTimer;
    static TimerTask mTimerTask;

    /**
     * Count returned by Permission.requestPermission in sdkLogin; when positive, the login screen
     * waits for onRequestPermissionsResult with mPermissionCode.
     */
    static int mPermissionSize = 0;
    static int mPermissionCode = 10000;

    /**
     * Last role info parsed by sdkReport, read by sdkReportInfo.
     */
    static JSONObject mRoleJson;

    // ======================= 需要自行配置的参数 =========================== //

    static long mNetTimeOutSecond = 3 * 20;
    /**
     * Filled from "exparam" in the checkLogin response and sent as platform by requestServerQQ, so
     * a QQ request before a successful login adds it while it is still null.
     */
    static String mPlatform;

    // =========================================================== //

    static boolean mIsReqLogin;
    /**
     * Filled once by getSdkChannel.
     */
    static String mSdkChannel;
    /**
     * Cached QQ from requestServerQQ; set only when the server says to show it.
     */
    static String mServerQQ;

    static void loge(String msg) {
        loge(msg, null);
    }

    static void loge(String msg, Exception e) {
        WtLog.e(Config.TAG, TAG + ": " + msg, e);
    }

    static void error(String msg) {
        error(msg, null);
    }

    /**
     * Goes straight to android.util.Log, independent of WtLog settings.
     */
    static void error(String msg, Exception e) {
        Log.e(Config.TAG, TAG + ": " + msg, e);
    }

    /**
     * Runs from WtApplication.onCreate before any activity exists, so it touches only the
     * Application; WtLog.mIsLog is assigned before the first WtLog call.
     */
    static void appInit(WtApplication app) {
        mApplication = app;

        WtLog.mIsLog = Config.OpenLog;
        WtLog.e("WtApplication initGame");
        WtRes.init(mApplication);
        WtFile.init(mApplication);
        RealTimeVer.initLocalVerJson();

        // ============================================== //

        // 热更源配置
        WthuConfig config = new WthuConfig();
        config.TAG              = Config.TAG;
        config.Gid              = Config.Gid;
        config.Res              = Config.Res;
        config.Test             = Config.Test;
        config.ResDir           = Config.ResDir;
        config.ResHost          = Config.ResHost;
        config.VerHost          = Config.VerHost;
        config.PackVer          = Config.PackVer;
        config.RealVer          = Config.RealVer;
        config.IconId           = WtRes.mipmap.ixlalia_ic_launcher;
        // 100 when Config.OpenNotify is on, otherwise 0.
        config.NotificationId   = Config.OpenNotify ? 100 : 0;

        // remote 目录下的文件被 client 更新时需要被忽略的客户端文件们
        List<String> ignoreFiles = new ArrayList<>();
        ignoreFiles.add("com.png");
        ignoreFiles.add("config.js");
        ignoreFiles.add("settings.js");
        ignoreFiles.add("cocos2d-js-min.js");
        ignoreFiles.add("style-desktop.css");
        ignoreFiles.add("style-mobile.css");
        ignoreFiles.add("favicon.ico");
        ignoreFiles.add("splash.png");
        ignoreFiles.add("index.html");
        ignoreFiles.add("main.js");
        config.ClientIgnoreFiles = ignoreFiles;

        // ============================================== //

        WthuActivity.setVersionListener((key, ver) -> {
            if (key.equals("client")) {
                Config.ClientVer = ver;
                JsInterface.setRemoteServer("REMOTE_VER", ver);
            } else if (key.equals("config")) {
                Config.ConfigVer = ver;
                JsInterface.setRemoteServer("CONFIG_VER", ver);
            }
        });
        // onVersion records per-file versions for "remote" and "clientremote", onRealTime records
        // the real-time flag per key, and onFinish persists everything with saveNewVerJson.
        WthuActivity.setRealTimeListener(new WthuRealTimeListener() {
            @Override
            public void onVersion(String key, String path, JSONArray fileVer) {
                if (key.equals("remote")) {
                    RealTimeVer.setNewRemote(path, fileVer);
                } else if (key.equals("clientremote")) {
                    RealTimeVer.setNewClientRemote(path, fileVer);
                }
            }

            @Override
            public void onRealTime(String key, boolean isRealTime) {
                // Clearing before setNewRealTime means a key switched off keeps no stale file
                // versions.
                if (!isRealTime) {
                    if (key.equals("remote")) {
                        RealTimeVer.clearNewRemote();
                    } else if (key.equals("clientremote")) {
                        RealTimeVer.clearNewClientRemote();
                    }
                }
                RealTimeVer.setNewRealTime(key, isRealTime);
            }

            @Override
            public void onFinish() {
                RealTimeVer.saveNewVerJson();
            }
        });
        // Counts as a first launch only while AppActivity has no context, that is, before the game
        // activity is up.
        WthuActivity.setFirstLaunchListener(() -> AppActivity.getContext() == null);
        // Called last so the config and all three listeners are in place before the hot-update
        // module starts.
        WthuActivity.init(AppActivity.class, config);
    }

    static void init(AppActivity activity, Bundle bundle) {
        loge("init");
        // mActivity must be set before initGame and initSdk, because both use it.
        mActivity = activity;
        initGame();
        initSdk();
    }

    static void initGame() {
        // Called without a callback, these only fill mStrCfg and mServerQQ; JS gets the values
        // later by calling again with a callback name.
        asynConfig();// 异步从服务器获取配置信息
        asynServerQQ();// 异步从服务器获取游戏服务器QQ
        WtUtil.hideBar(mActivity);
        WtUtil.setLightNormallyOn(mActivity);// 激活屏幕常亮
        WtUtil.setTranslucentStatus(mActivity);// 沉浸式状态栏

        // Assigned before the JsInterface calls below.
        JsInterface.mActivity = mActivity;
        JsInterface.deleteLog();// JS日志文件
        JsInterface.startOrientationChangeListener();// 屏幕旋转事件监听
    }

    static void initSdk() {
        // With the SDK off, mIsInit stays false; login then does nothing, and pay reports "pay sdk
        // is close!".
        if (!Config.OpenSdk) {
            return ;
        }
        loge("initSdk");
        LogHelper.debug = Config.SdkLog;
        ShBSDK.getInstance().onCreate(mActivity);
        // On success the SDK token is verified by the server in checkLogin before JS is told; on
        // failure JS gets the SDK message directly.
        ShBSDK.getInstance().setLoginListener(result -> {
            error("login setLoginListener: result = " + result.toString());
            if (result.isSeccuss()) {
                checkLogin(result.getToken(), result.getUid());
            } else {
                String msg = result.getErrorMsg();
                loginCall(false, msg);
                error("login error: msg = " + msg);
            }
        });
        // On a successful logout this blocks logins for 2000 ms through mIsCallLogout, schedules
        // the replay and notifies JS.
        ShBSDK.getInstance().setLogoutListener(new ShunbSdkListener.LogoutListener() {
            @Override
            public void onLogoutCallback(LogoutResult result) {
                if (result.isSeccuss()) {
                    mIsCallLogout = true;
                    logoutDelayLogin(2 * 1000);// 2秒后重新执行登录流程
                    logoutCall("");
                } else {
                    loge("logout error: " + result.getErrorMsg());
                }
            }

            @Override
            public void showCustomDialog(View.OnClickListener onClickListener) {
                // useCustomDialog returns true, so the SDK defers to the game's own exit
                // confirmation.
                endGame();
            }

            @Override
            public boolean useCustomDialog() {
                return true;
            }
        });
        ShBSDK.getInstance().initSdk(mActivity, result -> {
            // Uses the same lock as the synchronized login(), so a request cannot slip between
            // login's mIsInit check and this update. Example: JS calls login before init finishes,
            // so mIsReqLogin is true; here it is cleared and sdkLogin runs on the UI thread.
            synchronized (SdkInterface.class) {
                mIsInit = result.isSeccuss();
                if (mIsInit) {
                    if (mIsReqLogin) {
                        mIsReqLogin = false;
                        mActivity.runOnUiThread(SdkInterface::sdkLogin);
                    }
                } else {
                    error("initSdk: msg = " + result.toString());
                }
            }
        });
    }

    /**
     * Delay and period are both delay, but the task cancels its timer on its first run, so it
     * fires once. Example: delay 2000 means that after 2 s mIsCallLogout turns false, and a login
     * parked meanwhile is replayed.
     */
    static void logoutDelayLogin(long delay) {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Same lock as login(), so a request arriving at the same moment is either
                // replayed here or sees mIsCallLogout false and runs itself.
                synchronized (SdkInterface.class) {
                    mIsCallLogout = false;
                    if (mIsReqLogin) {
                        mIsReqLogin = false;
                        mActivity.runOnUiThread(SdkInterface::sdkLogin);
                    }
                }
                mTimer.cancel();
                mTimer = null;

                mTimerTask.cancel();
                mTimerTask = null;
            }
        };
        mTimer.schedule(mTimerTask, delay, delay);
    }

    static void onRestart(AppActivity activity) {
        loge("onRestart");
        // Each lifecycle hook tells JS first, then forwards to the SDK.
        JsInterface.wtRestart("");
        ShBSDK.getInstance().onRestart(activity);
    }

    static void onStart(AppActivity activity) {
        loge("onStart");
        JsInterface.wtStart("");
        ShBSDK.getInstance().onStart(activity);
    }

    static void onResume(AppActivity activity) {
        loge("onResume");
        JsInterface.wtResume("");
        ShBSDK.getInstance().onResume(activity);
    }

    static void onPause(AppActivity activity) {
        loge("onPause");
        JsInterface.wtPause("");
        ShBSDK.getInstance().onPause(activity);
    }

    static void onStop(AppActivity activity) {
        loge("onStop");
        JsInterface.wtStop("");
        ShBSDK.getInstance().onStop(activity);
    }

    static void onDestroy(AppActivity activity) {
        loge("onDestroy");
        // Stops the listener started in initGame.
        JsInterface.stopOrientationChangeListener();// 停止屏幕旋转事件监听
        ShBSDK.getInstance().onDestroy(activity);
    }

    static void onNewIntent(AppActivity activity, Intent intent) {
        // The intent is logged only when logging is on; the SDK receives it either way.
        if (intent != null && WtLog.mIsLog) {
            loge("onNewIntent intent = " + intent.toString());
        }
        ShBSDK.getInstance().onNewIntent(intent);
    }

    static void onWindowFocusChanged(AppActivity activity, boolean hasFocus) {
        loge("onWindowFocusChanged: hasFocus = " + hasFocus);
    }

    // 屏幕旋转事件
    static void onConfigurationChanged(AppActivity activity, Configuration newConfig) {
        if (newConfig != null && WtLog.mIsLog) {
            loge("onConfigurationChanged " + newConfig.toString());
        }
    }

    static void onRequestPermissionsResult(AppActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        loge("onRequestPermissionsResult requestCode  = " + requestCode);
        if (permissions != null && WtLog.mIsLog) {
            loge("onRequestPermissionsResult permissions  = " + Arrays.toString(permissions));
        }
        if (grantResults != null && WtLog.mIsLog) {
            loge("onRequestPermissionsResult grantResults = " + Arrays.toString(grantResults));
        }

        // Reacts only to the request sdkLogin made with mPermissionCode (10000), and only when it
        // reported pending permissions. Zeroing mPermissionSize stops a repeated result for the
        // same code from reopening login.
        if (Config.OpenPermit && (mPermissionCode == requestCode &&
                mPermissionSize > 0)) {
            // 处理无论用户是否给予权限，都直接打开登录界面
            loge("onRequestPermissionsResult mPermissionSize  = " + mPermissionSize);
            mPermissionSize = 0;
            loge("onRequestPermissionsResult mPermissionSize  = " + mPermissionSize);
            ShBSDK.getInstance().showLogin(mActivity);
        }
    }

    static void onActivityResult(AppActivity activity, int requestCode, int resultCode, Intent resultData) {
        // The SDK gets the result before any logging.
        ShBSDK.getInstance().onActivityResult(requestCode, resultCode, resultData);
        loge("onActivityResult requestCode  = " + requestCode);
        loge("onActivityResult resultCode  = " + resultCode);
        if (resultData != null && WtLog.mIsLog) {
            loge("onActivityResult resultData  = " + resultData.toString());
        }
    }

    static void onSaveInstanceState(Bundle outState) {
        if (outState != null && WtLog.mIsLog) {
            loge("onSaveInstanceState outState  = " + outState.toString());
        }
    }

    static void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && WtLog.mIsLog) {
            loge("onRestoreInstanceState savedInstanceState  = " + savedInstanceState.toString());
        }
    }

    /**
     * Returns true on every call; the back-key handling is in the overload without arguments.
     */
    static boolean onBackPressed(AppActivity activity) {
        return true;
    }

    // 捕捉返回事件按钮
    static void onBackPressed() {
        loge("onBackPressed");

        // 优先使用SDK
        if (Config.OpenSdk && mIsLogin && sdkExit()) {
            return;
        }

        endGame();
    }

    static void endGame() {
        loge("endGame");

        // Does nothing before init sets mActivity; WtRes is re-initialized with the activity
        // before its string ids are read.
        if (mActivity != null) {
            WtRes.init(mActivity);
            new AlertDialog.Builder(mActivity)
                    .setMessage(WtRes.string.ixlalia_exit_tips)
                    .setPositiveButton(WtRes.string.ixlalia_sure, (dialog, which) -> end())
                    .setNegativeButton(WtRes.string.ixlalia_cancel, null)
                    .show();
        }
    }

    static void end() {
        loge("end");

        mActivity.finish();
        // Ends the whole process after finishing the activity.
        System.exit(0);
    }

    static void exit() {
        loge("exit");
        // A JS exit request takes the same path as the back key.
        onBackPressed();
    }

    static synchronized void login() {
        loge("login");

        if (Config.OpenSdk) {
            // Example: once init is done and no logout delay is running, both terms are false, so
            // sdkLogin runs now. While init is pending or mIsCallLogout is true, the request is
            // parked for the init callback or the timer. With the SDK off, JS gets no reply.
            mIsReqLogin = !mIsInit || mIsCallLogout;
            if (!mIsReqLogin) {
                sdkLogin();
            }
        }
    }

    static void logout() {
        loge("logout");

        // JS gets a logout event in every case: through the SDK listener when a session exists,
        // otherwise at once.
        if (Config.OpenSdk && mIsInit && mIsLogin) {
            sdkLogout();
        } else {
            logoutCall();
        }
    }

    static void switchAccount() {
        loge("switchAccount");

        if (Config.OpenSdk && mIsInit && mIsLogin) {
            // An SDK switch is a logout; logoutCall then clears mIsLogin, so the next login
            // success reaches JS as a login, not a switch.
            sdkSwitchAccount();
        } else {
            logoutCall();
        }
    }

    static void shortcut() {
        loge("shortcut");

        // These three act only after SDK init.
        if (Config.OpenSdk && mIsInit) {
            sdkShortcut();
        }
    }

    static void attention() {
        loge("attention");

        if (Config.OpenSdk && mIsInit) {
            sdkAttention();
        }
    }

    static void shareMenu() {
        loge("shareMenu");

        if (Config.OpenSdk && mIsInit) {
            sdkShareMenu();
        }
    }

    static void pay(String payInfo) {
        loge("pay: info = " + payInfo);

        if (Config.OpenSdk) {
            if (mIsInit) {
                // The flag is cleared by payCall on every failure path and by the SDK pay result.
                if (!mIsPaying) {
                    mIsPaying = true;
                    requestOrder(payInfo);// 请求服务器获取订单号

                } else {
                    loge("paying...");
                }
            } else {
                payCall(false, "pay sdk is not init!");
            }
        } else {
            payCall(false, "pay sdk is close!");
        }
    }

    static void report(String roleInfo) {
        loge("report: info = " + roleInfo);

        // Dropped silently when the SDK is off or not yet initialized.
        if (Config.OpenSdk && mIsInit) {
            sdkReport(roleInfo);
        }
    }

    static void asynConfig() {
        asynConfig(null);
    }

    static void asynConfig(String cb) {
        // A cached config is given to cb at once; with no cache, a request is sent, and a call
        // made while one is in flight sends another.
        if (mStrCfg != null) {
            if (cb != null) {
                JsInterface.callJs(cb, mStrCfg);
            }
        } else {
            requestConfig(cb);
        }
    }

    static void asynServerQQ() {
        asynServerQQ(null);
    }

    static void asynServerQQ(String cb) {
        // With the SDK off, cb gets an empty string at once.
        if (Config.OpenSdk) {
            if (mServerQQ != null) {
                qqCall(cb, mServerQQ);
            } else {
                requestServerQQ(cb);
            }
        } else {
            qqCall(cb, "");
        }
    }

    static String getSdkChannel() {
        // Looked up once; a missing TALVAVIA_SDK_CHANNEL_ID is cached as "", so the result is
        // never null.
        if (mSdkChannel == null) {
            String cid = WtUtil.getMetaDataFromAppication(mApplication, "TALVAVIA_SDK_CHANNEL_ID");
            mSdkChannel = (cid == null) ? "" : cid;
        }
        return mSdkChannel;
    }

    static void qqCall(String cb, String qq) {
        // A null cb means a cache warm-up only, with nothing sent to JS.
        if (cb != null) {
            JsInterface.callJs(cb, qq);
        }
    }

    static void payCall(boolean success, String msg) {
        payCall(success, msg, null);
    }

    static void payCall(boolean success, String msg, Exception e) {
        // Cleared first so the next pay is accepted whatever happens below.
        mIsPaying = false;
        loge(msg, e);
        if (success) {
            JsInterface.wtPaySuccess(msg);
        } else {
            JsInterface.wtPayFailed(msg);
        }
    }

    static void loginCall(boolean success, String msg) {
        loginCall(success, msg, null);
    }

    static void loginCall(boolean success, String msg, Exception e) {
        loge(msg, e);
        if (success) {
            // mIsLogin is read before being overwritten: a success while already logged in is an
            // account switch, and a failure leaves mIsLogin false.
            if (mIsLogin) {
                JsInterface.wtSwitchAccountSuccess(msg);
            } else {
                JsInterface.wtLoginSuccess(msg);
            }
        } else {
            JsInterface.wtLoginFailed(msg);
        }
        mIsLogin = success;
    }

    static void logoutCall() {
        logoutCall("");
    }

    static void logoutCall(String msg) {
        loge(msg);
        // Clearing mIsLogin makes the next success a fresh login.
        mIsLogin = false;
        RealTimeVer.canDownload(false);// 禁止热更新操作
        JsInterface.wtLogout(msg);
    }

    // ================================================================ //

    static boolean sdkExit() {
        loge("sdkExit");
        ShBSDK.getInstance().showExit(mActivity);
        return true;
    }

    static void sdkLogin() {
        loge("sdkLogin");

        if (Config.OpenPermit) {
            // Pending permissions delay the login screen until onRequestPermissionsResult.
            mPermissionSize =
                    Permission.requestPermission(mActivity, mPermissionCode);
            if (mPermissionSize <= 0) {
                // 不存在未开启的权限时，直接打开登录界面
                ShBSDK.getInstance().showLogin(mActivity);
            }
        } else {
            ShBSDK.getInstance().showLogin(mActivity);
        }

    }

    static void sdkLogout() {
        loge("sdkLogout");
        ShBSDK.getInstance().showLogout(mActivity);
    }

    static void sdkSwitchAccount() {
        loge("sdkSwitchAccount");
        sdkLogout();
    }

    static void sdkShortcut() {
    }

    static void sdkAttention() {
    }

    static void sdkShareMenu() {
    }

    /**
     * payInfo is the server order response: on success {"result":true,"data":{price, orderId,
     * sign, productName, ext}}, otherwise {"result":false,"msg":...}. A missing key throws into
     * the catch, which reports failure and clears mIsPaying.
     */
    static void sdkPay(String payInfo, JSONObject payInfoJson) {
        loge("sdkPay: payInfo = " + payInfo);

        try {
            JSONObject orderJson = new JSONObject(payInfo);
            boolean isGetOrderSuccess = orderJson.getBoolean("result");
            if(isGetOrderSuccess){
                JSONObject orderData = orderJson.getJSONObject("data");
                // 付款参数配置类
                PayParams params = new PayParams();
                params.setToken(mToken);
                params.setPrice(orderData.getString("price"));
                params.setOrder(orderData.getString("orderId"));
                params.setPaySign(orderData.getString("sign"));
                params.setProductName(orderData.getString("productName"));
                params.setExt(orderData.getString("ext"));
                // 发起支付
                ShBSDK.getInstance().pay(mActivity, params, result -> {
                    boolean isSuccess = result.isSeccuss();
                    // On success JS gets an empty message.
                    payCall(isSuccess, isSuccess ? "" :
                            result.getErrorMsg());
                });
            }else {
                String msg = orderJson.getString("msg");
                payCall(false, "sdkPay fail: msg = " + msg);
            }
        } catch (Exception e) {
            payCall(false, "sdkPay error: ", e);
        }

    }

    /**
     * Needs mRoleJson from sdkReport; level and vip are narrowed to short, while balance, age and
     * gender are fixed values. JS hears wtReportInfoFinish only when the SDK call was made without
     * an exception.
     */
    static void sdkReportInfo(RoleData.UploadSceneType dataType) {
        loge("sdkReportInfo fail: dataType = " + dataType);

        try {
            RoleData role = new RoleData();
            role.setUploadSceneType(dataType)
                    .setZoneId(mRoleJson.getInt("serverid"))
                    .setZoneName(mRoleJson.getString("servername"))
                    .setRoleId(mRoleJson.getInt("roleid"))
                    .setRoleName(mRoleJson.getString("rolename"))
                    .setRoleLevel((short) mRoleJson.getInt("level"))
                    .setProfessionId(mRoleJson.getInt("professionid"))
                    .setProfessionName(mRoleJson.getString("profession"))
                    .setPartyId(mRoleJson.getInt("partyid"))
                    .setPartyName(mRoleJson.getString("partyname"))
                    .setPower(mRoleJson.getInt("power"))
                    .setVip((short) mRoleJson.getInt("vip"))
                    .setBalance(0)
                    .setBalanceId(0)
                    .setBalanceName("无")
                    .setAge((byte) 0)
                    .setGender(RoleData.Gender.NONE);
            ShBSDK.getInstance().setRoleInfo(mActivity, role);
            JsInterface.wtReportInfoFinish("");
        } catch (Exception e) {
            loge("sdkReportInfo: error: ", e);
        }
    }

    static void sdkReport(String roleInfo) {
        try {
            mRoleJson = new JSONObject(roleInfo);
            // datatype arrives as a string. Example: "3" becomes 3 and reports ENTER; 1 and
            // unlisted codes send nothing; a non-numeric value lands in the catch.
            int dataType = Integer.parseInt(mRoleJson.getString("datatype"));
            loge("report: datatype = " + dataType);

             switch (dataType) {
                 // 1：角色屏进入登录数据
                 case 1:
                     break;
                 // 2：创建角色
                 case 2:
                     sdkReportInfo(RoleData.UploadSceneType.CREATE);
                     break;
                 // 3：进游戏数据
                 case 3:
                     sdkReportInfo(RoleData.UploadSceneType.ENTER);
                     break;
                 // 4：升级数据
                 case 4:
                     sdkReportInfo(RoleData.UploadSceneType.UPDATE);
                     break;
                 // 5：退出游戏数据
                 case 5:
                     sdkReportInfo(RoleData.UploadSceneType.EXIT);
                     break;
             }
        } catch (Exception e) {
            loge("report error: ", e);
        }
    }

    /**
     * Stores uid and token before the request, so they stay set even if the server rejects them.
     */
    static void checkLogin(String token, String uid) {
        mUid = uid;
        mToken = token;

        loge("checkLogin: uid = " + mUid);

        String url = Config.LoginHost + "/fulllogin/";
        url = OKHttp.addParam(url, "gid", Config.Gid);
        url = OKHttp.addParam(url, "uid", mUid);
        url = OKHttp.addParam(url, "token", mToken);
        // v is the current time in milliseconds, so each URL is distinct.
        url = OKHttp.addParam(url, "v", String.valueOf((new Date()).getTime()));

        loge("checkLogin: url = " + url);
        // Timeout mNetTimeOutSecond, 3 * 20 = 60 seconds.
        OKHttp.getText(url, mNetTimeOutSecond, res -> {
            loge("checkLogin: res = " + res);
            try {
                JSONObject json = new JSONObject(res);
                boolean success = false;
                // Example: result true but no data leaves success true and mPlatform unchanged; a
                // missing result leaves success false.
                try {
                    success = json.getBoolean("result");
                    JSONObject data = json.getJSONObject("data");
                    mPlatform = data.getString("exparam");
                } catch (Exception e) {}
                // On success JS gets the whole raw response; on failure it gets the server msg,
                // and if msg is absent the outer catch reports the failure.
                String msg = success ? res : json.getString("msg");
                loginCall(success, msg);
            } catch (Exception e) {
                loginCall(false, "checkLogin error: ", e);
            }
        });
    }

    /**
     * payInfo must hold serverid, platform, rechargeid, roleid (sent as userid) and args; a
     * missing key reports failure and clears mIsPaying.
     */
    static void requestOrder(String payInfo) {// param：json
        loge("requestOrder: info = " + payInfo);

        try {
            JSONObject json = new JSONObject(payInfo);

            // 构建 http 请求的 url
            String url = Config.LoginHost + "/fullpay/";
            url = OKHttp.addParam(url, "gid", Config.Gid);
            url = OKHttp.addParam(url, "token", mToken);
            url = OKHttp.addParam(url,"serverid", json.getString("serverid"));
            url = OKHttp.addParam(url,"platform", json.getString("platform"));
            url = OKHttp.addParam(url,"rechargeid", json.getString("rechargeid"));
            url = OKHttp.addParam(url,"userid", json.getString("roleid"));
            url = OKHttp.addParam(url,"args", json.getString("args"));

            url = OKHttp.addParam(url, "v", String.valueOf((new Date()).getTime()));
            loge("requestOrder: url = " + url);

            // Uses the getText overload without an explicit timeout; sdkPay runs on the UI thread.
            OKHttp.getText(url, res -> {
                loge("requestOrder: res = " + res);
                mActivity.runOnUiThread(() -> sdkPay(res, json));
            });
        } catch (Exception e) {
            payCall(false, "requestOrder: error: ", e);
        }
    }

    static void requestConfig(String cb) {
        // 构建 http 请求的 url
        String url = Config.LoginHost + "/login/";
        url = OKHttp.addParam(url, "module", "Notice");
        url = OKHttp.addParam(url, "func", "minigameparameter");
        url = OKHttp.addParam(url, "gid", Config.Gid);
        url = OKHttp.addParam(url, "v", String.valueOf((new Date()).getTime()));

        loge("getConfigAsyn: url = " + url);
        OKHttp.getText(url, mNetTimeOutSecond, res -> {
            loge("getConfigAsyn: res = " + res);
            // Any response text is cached unparsed and passed to cb as is.
            mStrCfg = res;
            if (cb != null) {
                JsInterface.callJs(cb, mStrCfg);
            }
        });
    }

    static void requestServerQQ(String cb) {
        String cid = getSdkChannel();
        loge("requestServerQQ: cid = " + cid);
        if (cid != null) {
            // 构建 http 请求的 url
            String url = Config.LoginHost + "/login/";
            url = OKHttp.addParam(url, "module", "Notice");
            url = OKHttp.addParam(url, "func", "getgameqq");
            url = OKHttp.addParam(url, "gid", Config.Gid);
            url = OKHttp.addParam(url, "platform", mPlatform);
            url = OKHttp.addParam(url, "id", cid);
            url = OKHttp.addParam(url, "v", String.valueOf((new Date()).getTime()));

            loge("requestServerQQ: url = " + url);
            OKHttp.getJson(url, mNetTimeOutSecond, res -> {
                if (WtLog.mIsLog) {
                    loge("requestServerQQ: res = " + res.toString());
                }

                try {
                    // Only code 1 with data.show true caches a QQ; every other outcome sends "" to
                    // cb and leaves mServerQQ null, so the next call requests again.
                    if (res.getInt("code") == 1) {
                        JSONObject data = res.getJSONObject("data");
                        if (data.getBoolean("show")) {
                            mServerQQ = data.getString("qq");
                            loge("requestServerQQ: mServerQQ = " + mServerQQ);
                            qqCall(cb, mServerQQ);
                        } else {
                            if (WtLog.mIsLog) {
                                loge("requestServerQQ: res = " + res.toString());
                            }
                            qqCall(cb, "");
                        }
                    } else {
                        if (WtLog.mIsLog) {
                            loge("requestServerQQ: fail = " + res.getString("msg"));
                        }
                        qqCall(cb, "");
                    }
                } catch (Exception e) {
                    loge("requestServerQQ: error!", e);
                    qqCall(cb, "");
                }
            });
        } else {
            qqCall(cb, "");
        }
    }

}
