/*
 * Abstract base for one channel's IT3SDK implementation. The constructor wires the application
 * context, a main-looper Handler, the shared RealShBSDK singleton, the ServerApi singleton,
 * resource lookup and four tracking plugin objects. Subclasses use the protected helpers: message
 * getters read string resources by name, the server helpers log each HTTP result and pass it on,
 * and the on*Callback methods log and then post delivery to the main thread. initSdk and pay keep
 * their listener in a field, and the matching callback delivers to it once and clears it. The
 * remaining IT3SDK methods only log.
 */
package com.talvavia.rhsdk.real;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.talvavia.rhsdk.IT3SDK;
import com.talvavia.rhsdk.ShunbSdkListener;
import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.InitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayResult;
import com.talvavia.rhsdk.entity.RoleData;
import com.talvavia.rhsdk.real.resource.ResourceIds;
import com.talvavia.rhsdk.real.business.ServerApi;
import com.talvavia.rhsdk.real.business.entity.params.LegalDayParams;
import com.talvavia.rhsdk.real.business.entity.params.UidParams;
import com.talvavia.rhsdk.real.business.entity.result.CheckLegalDayResult;
import com.talvavia.rhsdk.real.business.entity.result.ServerLoginResult;
import com.talvavia.rhsdk.real.business.entity.result.NormalResult;
import com.talvavia.rhsdk.real.business.entity.result.PlayTimeResult;
import com.talvavia.rhsdk.real.entity.CRPermission;
import com.talvavia.rhsdk.real.http.HttpCallback;
import com.talvavia.rhsdk.real.plugins.aligameadsdk.AligameadSdk;
import com.talvavia.rhsdk.real.plugins.talkingdatasdk.TalkingDataAdTrackingSdk;
import com.talvavia.rhsdk.real.plugins.talkingdatasdk.TalkingDataGameAnalyticsSdk;
import com.talvavia.rhsdk.real.plugins.trackingiosdk.TrackingioSdk;
import com.talvavia.rhsdk.real.utils.ToastUtil;
import com.talvavia.rhsdk.utils.LogHelper;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseT3Sdk implements IT3SDK {

    protected Context context;
    protected Handler handler;
    /**
     * The process-wide RealShBSDK instance. Exit, login, logout and init results are all delivered
     * to it, and the login result and config are read from it.
     */
    protected RealSdkApi mShBSDK;
    protected ServerApi mServerApi;
    protected ResourceIds mResourceIds;

    protected TrackingioSdk mTrackingioSdk;
    protected TalkingDataAdTrackingSdk mTalkingDataAdTrackingSdk;
    protected TalkingDataGameAnalyticsSdk mTalkingDataGameAnalyticsSdk;
    protected AligameadSdk mAligameadSdk;

    protected final String permissionTipNotAll = "您未完整授权所需权限";
    /**
     * Set by pay and delivered to once by onPayCallback, which then sets it back to null.
     */
    protected ShunbSdkListener.PayListener payListener;
    /**
     * Set by initSdk and delivered to once by onSdkInitCallBack, which then sets it back to null.
     */
    protected ShunbSdkListener.InitListener initListener;

    protected final String TALKINGDATA_GAME_ANALYTICS_IAP_ID = "iapId";
    protected final String TALKINGDATA_GAME_ANALYTICS_VIRTUAL_CURRENCY_AMOUNT = "virtualCurrencyAmount";

    /**
     * Because this constructor is private, a subclass cannot call it, so every subclass
     * constructor has to call the Context constructor.
     */
    private BaseT3Sdk() {
    }

    /**
     * A null context throws at once. Only the application context is kept, so the instance does
     * not hold on to the Activity or Service that created it.
     */
    public BaseT3Sdk(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        this.context = context.getApplicationContext();
        // This Handler is bound to the main looper, so every posted callback runs on the UI thread
        // whatever thread the result arrived on.
        handler = new Handler(Looper.getMainLooper());
        mShBSDK = RealShBSDK.getInstance();
        mServerApi = ServerApi.getInstance();
        mResourceIds = new ResourceIds(this.context);
        mTrackingioSdk = new TrackingioSdk();
        mTalkingDataAdTrackingSdk = new TalkingDataAdTrackingSdk();
        mTalkingDataGameAnalyticsSdk = new TalkingDataGameAnalyticsSdk();
        mAligameadSdk = new AligameadSdk();
    }

    /**
     * Sends an empty LegalDayParams. The reply is logged and then passed to the caller's callback.
     * If the callback is null, the result is only logged.
     */
    protected void checkLegalDay(final HttpCallback<CheckLegalDayResult> callback) {
        mServerApi.checkLegalDay(new LegalDayParams(), new HttpCallback<CheckLegalDayResult>() {
            @Override
            public void callback(CheckLegalDayResult result) {
                printInfo(result.toString());
                if (callback != null) {
                    callback.callback(result);
                }
            }
        });
    }

    /**
     * This getter and the similar ones below each resolve a fixed string-resource name through
     * getStringByResName.
     */
    protected String getExitGameFailMsg() {
        return getStringByResName("shunbsdk_exitGame_fail");
    }

    protected String getExitGameSuccessMsg() {
        return getStringByResName("shunbsdk_exitGame_success");
    }

    protected ShunbSdkListener.ExitListener getExitListener() {
        return mShBSDK.getExitListener();
    }

    protected String getInitFailMsg() {
        return getStringByResName("shunbsdk_init_fail");
    }

    protected String getInitNotMsg() {
        return getStringByResName("shunbsdk_init_not");
    }

    protected String getInitSuccessMsg() {
        return getStringByResName("shunbsdk_init_success");
    }

    protected String getLoginCancelMsg() {
        return getStringByResName("shunbsdk_login_cancel");
    }

    protected String getLoginFailMsg() {
        return getStringByResName("shunbsdk_login_fail");
    }

    protected LoginResult getLoginResult() {
        return mShBSDK.getLoginResult();
    }

    protected String getLoginSuccessMsg() {
        return getStringByResName("shunbsdk_login_success");
    }

    protected String getLogoutFailMsg() {
        return getStringByResName("shunbsdk_logout_fail");
    }

    protected ShunbSdkListener.LogoutListener getLogoutListener() {
        return mShBSDK.getLogoutListener();
    }

    protected String getLogoutSuccessMsg() {
        return getStringByResName("shunbsdk_logout_success");
    }

    protected String getPayCancelMsg() {
        return getStringByResName("shunbsdk_pay_cancel");
    }

    protected String getPayFailMsg() {
        return getStringByResName("shunbsdk_pay_fail");
    }

    protected String getPaySuccessMsg() {
        return getStringByResName("shunbsdk_pay_success");
    }

    /**
     * Sends the uid in a UidParams. The reply is logged and then handed to the callback, if there
     * is one.
     */
    protected void getPlayTime(String uid, final HttpCallback<PlayTimeResult> callback) {
        mServerApi.getPlayTime(new UidParams().setUid(uid), new HttpCallback<PlayTimeResult>() {
            @Override
            public void callback(PlayTimeResult result) {
                printInfo(result.toString());
                if (callback != null) {
                    callback.callback(result);
                }
            }
        });
    }

    protected String getReadConfigExceptionMsg() {
        return getStringByResName("shunbsdk_read_config_exception");
    }

    protected int getResId(String name) {
        return mResourceIds.getResourceId(name);
    }

    protected SDKConfig getSDKConfig() {
        return mShBSDK.getSdkConfig();
    }

    /**
     * Turns the name into a resource id through ResourceIds and reads that string from the
     * application context.
     */
    protected String getStringByResName(String name) {
        return context == null ? "" : context.getString(getResId(name));
    }

    @Override
    public void initSdk(Activity activity, ShunbSdkListener.InitListener listener) {
        // Only stores the listener. onSdkInitCallBack reads it later, so init must be called
        // before the init result is reported.
        this.initListener = listener;
    }

    /**
     * Returns true only for a non-empty array in which every code equals PERMISSION_GRANTED. A
     * null or empty array gives false. The loop returns false at the first code that is not
     * granted. For example, [GRANTED, DENIED, GRANTED] stops at the second entry, and [GRANTED,
     * GRANTED] gives true.
     */
    protected boolean isGrantAllPermission(CRPermission[] permissions) {
        if (permissions != null && permissions.length != 0) {
            boolean isFirst = true;
            boolean isGranted = false;
            for (CRPermission permission : permissions) {
                if (isFirst) {
                    isGranted = permission.getCode() == PackageManager.PERMISSION_GRANTED;
                    isFirst = false;
                } else {
                    isGranted = isGranted && permission.getCode() == PackageManager.PERMISSION_GRANTED;
                }
                if (!isGranted) {
                    return isGranted;
                }
            }
            return isGranted;
        }
        return false;
    }

    @Override
    public void onCustEvent(Activity activity, int id) {

        printInfo("onCustEvent id= " + id);
    }

    @Override
    public void onEvent(Activity activity, String contentId, Map<String, Object> args) {
        // Logs the event id, then each argument on its own line. A null value is printed as an
        // empty string.
        printInfo("onEvent============ " + contentId + " ===========");
        if (args != null) {
            for (Map.Entry<String, Object> entry : args.entrySet()) {
                printInfo("=====>> " + entry.getKey() + " : " + (entry.getValue() == null ? "" : entry.getValue().toString()));
            }
        }
        printInfo("==================================");
    }

    /**
     * Logs on the calling thread, then forwards to the shared SDK on the main thread.
     */
    protected void onExitCallback(final ExitResult result) {
        printInfo("onExitCallback " + result.toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mShBSDK.onExitCallback(result);
            }
        });
    }

    protected void onLoginCallback(final LoginResult result) {
        printInfo("onLoginCallback " + result.toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mShBSDK.onLoginCallback(result);
            }
        });
    }

    /**
     * Converts the server reply into a LoginResult with updateLoginResult, then goes through the
     * posting overload above.
     */
    protected void onLoginCallback(ServerLoginResult login) {
        printInfo("onLoginCallback " + login.toString());
        onLoginCallback(updateLoginResult(login));
    }

    /**
     * Writes every field of the server reply into the LoginResult obtained from the shared SDK.
     * Status becomes SECCUSS when isSeccuss() is true and FAIL otherwise. The method returns
     * copy() of that object rather than the object itself.
     */
    protected LoginResult updateLoginResult(ServerLoginResult login) {
        getLoginResult().setStatus(login.isSeccuss() ? LoginResult.Status.SECCUSS : LoginResult.Status.FAIL)
                .setErrorMsg(login.getMsg())
                .setCode(login.getCode()).setUid(login.getUid()).setUserName(login.getUserName())
                .setNickName(login.getNickName()).setAvatar(login.getAvatar()).setToken(login.getToken())
                .setTimestamp(login.getTimestamp()).setSign(login.getSign()).setAttestation(login.isAttestation()).setAdult(login.isAdult());
        return getLoginResult().copy();
    }

    protected void onLogoutCallback(final LogoutResult result) {
        printInfo("onLogoutCallback " + result.toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mShBSDK.onLogoutCallback(result);
            }
        });
    }

    protected void onPayCallback(final PayResult result) {
        printInfo("onPayCallback " + result.toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is cleared after delivery, so a second pay result with no new pay
                // call reaches no one.
                if (payListener != null) {
                    payListener.onPayCallback(result);
                }
                payListener = null;
            }
        });
    }

    protected void onSdkInitCallBack(final InitResult result) {
        printInfo("onSdkInitCallBack " + result.toString());
        // The reset runs right away on the calling thread. Only the listener delivery below is
        // deferred to the main thread.
        mShBSDK.resetInitState();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The shared SDK is notified first, then the listener passed to initSdk, which is
                // then cleared.
                mShBSDK.onSdkInitCallback(result);
                if (initListener != null) {
                    initListener.onInitCallback(result);
                }
                initListener = null;
            }
        });
    }

    @Override
    public void pay(Activity activity, JSONObject json, ShunbSdkListener.PayListener listener) {
        // The listener is stored even when json is null. That case only logs and shows a toast,
        // and nothing here reports a pay result.
        this.payListener = listener;
        printInfo(json == null ? "json is null" : json.toString());
        if (json == null) {
            showMsg("json is null");
        }
    }

    protected void printInfo(String info) {
        // Logs through LogHelper.e under TAG. The two-argument form below lets the caller choose
        // the tag.
        LogHelper.e(TAG, info);
    }

    protected void printInfo(String tag, String info) {
        LogHelper.e(tag, info);
    }

    protected void setRequestPermissionListener(RequestPermissionListener requestPermissionListener) {
        // Registers the listener on the shared SDK, not on this object.
        mShBSDK.setRequestPermissionListener(requestPermissionListener);
    }

    @Override
    public void setRoleInfo(Activity activity, RoleData data) {
        printInfo(data == null ? "roleInfoJson is null" : data.toString());
    }

    @Override
    public void showExit(Activity activity) {
        printInfo("showExit InitResult" + mShBSDK.getInitResult().toString() + " ");
        printInfo("showExit LoginResult" + getLoginResult().toString() + " ");
    }

    @Override
    public void showLogin(Activity activity) {
        printInfo("showLogin " + mShBSDK.getInitResult().toString());
    }

    @Override
    public void showLogout(Activity activity) {
        printInfo("showLogout InitResult" + mShBSDK.getInitResult().toString() + " ");
        printInfo("showLogout LoginResult" + getLoginResult().toString() + " ");
    }

    protected void showMsg(String msgStr) {
        // Shows a toast using the application context kept by the constructor.
        ToastUtil.showTextToast(context, msgStr);
    }

    /**
     * Sends the uid in a UidParams. The reply is logged and then handed to the callback, if there
     * is one.
     */
    protected void uploadPlayEvent(String uid, final HttpCallback<NormalResult> callback) {
        mServerApi.uploadPlayEvent(new UidParams().setUid(uid), new HttpCallback<NormalResult>() {
            @Override
            public void callback(NormalResult result) {

                printInfo(result.toString());
                if (callback != null) {
                    callback.callback(result);
                }
            }
        });
    }
}
