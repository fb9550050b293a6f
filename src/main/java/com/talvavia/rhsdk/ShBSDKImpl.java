/*
 * Backs the SDK facade with two modes, chosen once in the constructor. If
 * com.talvavia.rhsdk.real.RealShBSDKOpt can be loaded and instantiated as IShbSdkOpt, realOpt
 * holds it and the calls are forwarded to it. Otherwise the calls run a simulation that shows
 * AlertDialogs for login, logout, exit and pay, and keeps initResult and loginResult locally.
 * Listener setters hand listeners to realOpt when present and otherwise store them in fields, and
 * the dispatch helpers prefer realOpt's callbacks over those fields. initSdk, the show methods,
 * pay, setRoleInfo, onCustEvent and onEvent throw unless called on the main thread.
 */
package com.talvavia.rhsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.InitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.PayResult;
import com.talvavia.rhsdk.entity.RoleData;
import com.talvavia.rhsdk.utils.LogHelper;

import java.lang.reflect.Constructor;
import java.util.Map;

public class ShBSDKImpl implements ITalvaviaSdk {

    /**
     * Null means simulation mode. It is assigned only in loadRealOpt during construction, so the
     * mode never changes for the life of this object.
     */
    private IShbSdkOpt realOpt;
    /**
     * Simulated login state. It is reset to NONE at construction and after a simulated logout, and
     * replaced by the success result of a simulated login.
     */
    private LoginResult loginResult;
    /**
     * Simulated init state, starting as UNINIT; isLogin also requires this to report success.
     */
    private InitResult initResult;
    /**
     * This listener field and the two below are filled only in simulation mode; when realOpt
     * exists, the setters pass listeners to it instead.
     */
    private ShunbSdkListener.LoginListener loginListener;
    private ShunbSdkListener.LogoutListener logoutListener;
    private ShunbSdkListener.ExitListener exitListener;


    public ShBSDKImpl() {
        loadRealOpt();
        // Both states start not-ready, so isLogin is false and getLoginResult returns a non-null
        // value before any init or login.
        this.initResult = new InitResult().setStatus(InitResult.Status.UNINIT).setErrorMsg("\u672a\u521d\u59cb\u5316");
        this.loginResult = new LoginResult().setStatus(LoginResult.Status.NONE).setErrorMsg("\u672a\u767b\u5f55");
    }

    private void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * realOpt takes precedence over the stored listener. With neither present, the result is
     * dropped without notice.
     */
    private void dispatchExitResult(ExitResult result) {
        if (this.realOpt != null) {
            realOpt.onExitCallback(result);
        } else if (exitListener != null) {
            exitListener.onExitCallback(result);
        }
    }

    private void dispatchLoginResult(LoginResult result) {
        if (this.realOpt != null) {
            realOpt.onLoginCallback(result);
        } else if (loginListener != null) {
            loginListener.onLoginCallback(result);
        }
    }

    private void dispatchLogoutResult(LogoutResult result) {
        if (this.realOpt != null) {
            realOpt.onLogoutCallback(result);
        } else if (logoutListener != null) {
            logoutListener.onLogoutCallback(result);
        }
    }

    private void logInfo(String content) {
        LogHelper.e("[ShBSDKImpl]", content);
    }

    private void logTagged(String tag, String content) {
        LogHelper.e("[ShBSDKImpl]_" + tag, content);
    }

    /**
     * Compares the thread that owns the main Looper with the calling thread.
     */
    private static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Returns null when the class is absent, which is logged, or when loading fails for another
     * reason; loadRealOpt treats null as simulation mode.
     */
    private Class findClass(String cls) {
        Class clazz = null;
        try {
            clazz = Class.forName(cls);
        } catch (ClassNotFoundException e) {
            Log.e(getClass().getSimpleName(), "======NotFound " + cls);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clazz;
    }

    private void assertMainThread() {
        if (!isMainThread()) {
            throw new RuntimeException("\u8be5\u65b9\u6cd5\u53ea\u80fd\u5728\u4e3b\u7ebf\u7a0b\u8c03\u7528");
        }
    }

    /**
     * 通过反射加载渠道实现, 没有时使用模拟逻辑
     */
    private void loadRealOpt() {
        // Looked up by name, so the channel implementation is optional at build time; a missing
        // class is the normal simulation case.
        Class realCls = findClass("com.talvavia.rhsdk.real.RealShBSDKOpt");
        if (realCls != null) {
            try {
                // Needs a no-argument constructor. If construction throws, or the object does not
                // implement IShbSdkOpt, realOpt stays null and the simulation is used.
                Constructor con = realCls.getDeclaredConstructor();
                Object object = con.newInstance();
                if (object instanceof IShbSdkOpt) {

                    this.realOpt = (IShbSdkOpt) object;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public LoginResult getLoginResult() {
        // In simulation this returns the field itself; ShBSDK applies copy() before exposing it.
        return this.realOpt == null ? this.loginResult : this.realOpt.getLoginResult();
    }

    @Override
    public void initSdk(Activity activity, ShunbSdkListener.InitListener initListener) {
        // These checks run before the mode split. Both the simulated and real paths therefore
        // require the main thread, a non-null activity and an Application that extends
        // ShunBSDKApplication.
        assertMainThread();
        logInfo("initSdk");
        if (activity == null) {
            throw new RuntimeException("this activity is null ");
        } else if (!(activity.getApplication() instanceof ShunBSDKApplication)) {
            throw new RuntimeException("\u4f60\u7684\u7a0b\u5e8fApplication \u5fc5\u987b\u7ee7\u627f ShunBSDKApplication,\u5982\u679c\u6ca1\u6709\u5219\u7528\u9ed8\u8ba4\u503cShunBSDKApplication ");
        }
        if (this.realOpt == null) {
            // A repeated simulated init only logs, and the listener is not called again, so
            // callers must not wait for a second callback.
            if (this.initResult.isSeccuss()) {
                logInfo("\u6a21\u62df\u5df2\u521d\u59cb\u5316");
            } else {
                this.initResult.setSeccuss().setErrorMsg("\u6a21\u62df\u521d\u59cb\u5316\u6210\u529f");
                if (initListener != null) {
                    // The listener receives initResult.copy() rather than the field. With no
                    // listener, the message is shown as a toast instead.
                    initListener.onInitCallback(this.initResult.copy());
                } else {
                    this.showToast(activity, this.initResult.getErrorMsg());
                }
            }
        } else {
            this.realOpt.initSdk(activity, initListener);
        }

    }

    @Override
    public boolean isLogin() {
        // In simulation, both init and login must have succeeded. For example, a simulated login
        // made before initSdk still leaves this false, even though loginResult holds a success.
        return this.realOpt == null ? this.initResult.isSeccuss() && this.loginResult.isSeccuss() : this.realOpt.isLogin();
    }

    @Override
    public void useSdkExit(boolean useSdkExit) {
        // Ignored in simulation mode; there, showExit always shows its own dialog.
        if (this.realOpt != null) {
            this.realOpt.useSdkExit(useSdkExit);
        }
    }

    @Override
    public void onCustEvent(Activity activity, int cust) {
        assertMainThread();
        if (this.realOpt != null) {
            this.realOpt.onCustEvent(activity, cust);
        }
    }

    @Override
    public void onEvent(Activity activity, String custName, Map<String, Object> params) {
        assertMainThread();
        if (this.realOpt != null) {
            this.realOpt.onEvent(activity, custName, params);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // Lifecycle forwards do nothing in simulation and have no thread check.
        if (this.realOpt != null) {
            this.realOpt.onCreate(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (this.realOpt != null) {
            this.realOpt.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (this.realOpt != null) {
            this.realOpt.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (this.realOpt != null) {
            this.realOpt.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (this.realOpt != null) {
            this.realOpt.onStop(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (this.realOpt != null) {
            this.realOpt.onRestart(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (this.realOpt != null) {
            this.realOpt.onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (this.realOpt != null) {
            this.realOpt.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.realOpt != null) {
            this.realOpt.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showExit(final Activity activity) {
        assertMainThread();
        logInfo("showExit");

        if (this.realOpt == null) {
            // The dialog reports its result later: showExit returns at once, and the ExitResult
            // arrives through dispatchExitResult when a button is pressed.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("\u6a21\u62df\u9000\u51fa\u6e38\u620f")
                    .setMessage("\u4f60\u771f\u7684\u8981\u9000\u51fa\u6e38\u620f\u5417?")
                    .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            ExitResult result = new ExitResult();
                            result.setSeccuss().setErrorMsg("\u786e\u5b9a\u9000\u51fa");
                            dispatchExitResult(result);
                        }
                    })
                    .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            ExitResult result = new ExitResult();
                            // The negative button marks its result with setChannel rather than
                            // setFail.
                            result.setChannel().setErrorMsg("\u53d6\u6d88\u9000\u51fa");
                            dispatchExitResult(result);
                        }
                    });
            builder.create().show();
        } else {
            this.realOpt.showExit(activity);
        }
    }


    @Override
    public void setExitListener(ShunbSdkListener.ExitListener exitListener) {
        // With realOpt present, the listener is handed over and not kept in the field, so the
        // fallback branch of dispatchExitResult cannot reach it.
        if (realOpt != null) {
            realOpt.setExitListener(exitListener);
        } else {
            this.exitListener = exitListener;
        }
    }

    @Override
    public void setLogoutListener(ShunbSdkListener.LogoutListener logoutListener) {
        if (realOpt != null) {
            realOpt.setLogoutListener(logoutListener);
        } else {
            this.logoutListener = logoutListener;
        }
    }

    @Override
    public void showLogin(final Activity activity) {
        assertMainThread();
        logInfo("showLogin");
        if (this.realOpt == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Button roles: the positive button reports failure and the negative button reports
            // success.
            builder.setTitle("\u6a21\u62df\u767b\u5f55")
                    .setPositiveButton("\u6a21\u62df\u5931\u8d25", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // A failed simulated login leaves loginResult unchanged, so an earlier
                            // success stays in effect.
                            LoginResult result = new LoginResult().setFail();
                            dispatchLoginResult(result);
                        }
                    })
                    .setNegativeButton("\u6a21\u62df\u6210\u529f", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            LoginResult result = new LoginResult();
                            result.setSeccuss();
                            result.setErrorMsg("\u767b\u5f55\u6210\u529f");
                            result.setUid("1000000");
                            result.setToken("token_data");
                            // Stored before dispatching, so a listener that calls isLogin or
                            // getLoginResult from its callback already sees the success. The uid
                            // and token are fixed simulation values.
                            loginResult = result;
                            dispatchLoginResult(result);
                        }
                    });
            builder.create().show();
        } else {
            this.realOpt.showLogin(activity);
        }
    }

    @Override
    public void showLogout(final Activity activity) {

        assertMainThread();
        logInfo("showLogout");
        if (this.realOpt == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("\u6a21\u62df\u767b\u51fa")
                    .setPositiveButton("\u6a21\u62df\u5931\u8d25", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            LogoutResult result = new LogoutResult().setFail().setErrorMsg("\u767b\u51fa\u5931\u8d25");
                            dispatchLogoutResult(result);
                        }
                    })
                    .setNegativeButton("\u6a21\u62df\u6210\u529f", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            LogoutResult result = new LogoutResult().setSeccuss().setErrorMsg("\u767b\u51fa\u6210\u529f");
                            // A successful simulated logout resets login state to the same NONE
                            // value the constructor uses, before the listener runs; a failed
                            // logout leaves it untouched.
                            loginResult = new LoginResult().setStatus(LoginResult.Status.NONE).setErrorMsg("\u672a\u767b\u5f55");
                            dispatchLogoutResult(result);
                        }
                    });
            builder.create().show();
        } else {
            this.realOpt.showLogout(activity);
        }

    }

    @Override
    public void setLoginListener(ShunbSdkListener.LoginListener loginListener) {
        if (this.realOpt != null) {
            this.realOpt.setLoginListener(loginListener);
        } else {
            this.loginListener = loginListener;
        }

    }

    @Override
    public void setRoleInfo(Activity activity, RoleData roleData) {
        assertMainThread();
        // Logged in both modes, with a null roleData logged as an empty string; only realOpt
        // receives the data.
        logTagged("RoleInfo", roleData == null ? "" : roleData.toString());
        if (this.realOpt != null) {
            this.realOpt.setRoleInfo(activity, roleData);
        }
    }

    @Override
    public void pay(final Activity activity, PayParams payParams, final ShunbSdkListener.PayListener payListener) {
        assertMainThread();
        logInfo("pay");
        // payParams is not used in simulation, and the pay result is not stored. With a null
        // payListener the dialog still appears, but its result reaches no one.
        if (this.realOpt == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("\u6a21\u62df\u652f\u4ed8")
                    .setPositiveButton("\u6a21\u62df\u5931\u8d25", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (payListener != null) {
                                PayResult payResult = new PayResult();
                                payResult.setFail();
                                payResult.setErrorMsg("\u652f\u4ed8\u5931\u8d25");
                                payListener.onPayCallback(payResult);
                            }
                        }
                    })
                    .setNegativeButton("\u6a21\u62df\u6210\u529f", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (payListener != null) {
                                PayResult payResult = new PayResult();
                                payResult.setSeccuss();
                                payResult.setErrorMsg("\u652f\u4ed8\u6210\u529f");
                                payListener.onPayCallback(payResult);
                            }
                        }
                    });
            builder.create().show();
        } else {
            this.realOpt.pay(activity, payParams, payListener);
        }

    }

}
