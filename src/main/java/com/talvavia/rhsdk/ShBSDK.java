/*
 * Public entry point of the SDK: a lazily created singleton that forwards each ITalvaviaSdk call
 * unchanged to the one ShBSDKImpl held in impl. The only call that adds a step is getLoginResult,
 * which passes the implementation's result through copy() before returning it.
 */
package com.talvavia.rhsdk;

import android.app.Activity;
import android.content.Intent;

import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.RoleData;

import java.util.Map;

public class ShBSDK implements ITalvaviaSdk {

    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first touched, which is the first
     * getInstance call, and JVM class initialization makes that creation happen once even with
     * concurrent callers.
     */
    private static class SingletonHolder {
        public static ShBSDK INSTANCE = new ShBSDK();
    }

    /**
     * Created together with the singleton, so ShBSDKImpl's constructor, which tries to load the
     * channel implementation, runs only once, on the first getInstance call.
     */
    private ITalvaviaSdk impl = new ShBSDKImpl();

    /**
     * Private so that getInstance is the only way to obtain the SDK object.
     */
    private ShBSDK() {
    }

    /**
     * SDK 对外提供的实例
     *
     * @return
     */
    public static ITalvaviaSdk getInstance() {
        // Returned as the interface type, so callers depend only on ITalvaviaSdk and never on this
        // class.
        return SingletonHolder.INSTANCE;
    }

    @Override
    public LoginResult getLoginResult() {
        // Hands out copy() of the implementation's current LoginResult. When a channel
        // implementation is loaded, the value comes from it rather than from the simulated state.
        return impl.getLoginResult().copy();
    }

    @Override
    public void initSdk(Activity activity, ShunbSdkListener.InitListener initListener) {
        // The main-thread, null-activity and Application-type checks live in ShBSDKImpl.initSdk,
        // so a call that breaks them throws from there.
        impl.initSdk(activity, initListener);
    }

    @Override
    public boolean isLogin() {
        return impl.isLogin();
    }

    @Override
    public void useSdkExit(boolean useSdkExit) {
        impl.useSdkExit(useSdkExit);
    }

    @Override
    public void onCustEvent(Activity activity, int cust) {
        impl.onCustEvent(activity, cust);
    }

    @Override
    public void onEvent(Activity activity, String custName, Map<String, Object> params) {
        impl.onEvent(activity, custName, params);
    }

    @Override
    public void onCreate(Activity activity) {
        impl.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        impl.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        impl.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        impl.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        impl.onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        impl.onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        impl.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        impl.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        impl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showExit(Activity activity) {
        impl.showExit(activity);
    }

    @Override
    public void setExitListener(ShunbSdkListener.ExitListener exitListener) {
        impl.setExitListener(exitListener);
    }

    @Override
    public void setLogoutListener(ShunbSdkListener.LogoutListener logoutListener) {
        impl.setLogoutListener(logoutListener);
    }

    @Override
    public void showLogin(Activity activity) {
        impl.showLogin(activity);
    }

    @Override
    public void showLogout(Activity activity) {
        impl.showLogout(activity);
    }

    @Override
    public void setLoginListener(ShunbSdkListener.LoginListener loginListener) {
        impl.setLoginListener(loginListener);
    }

    @Override
    public void setRoleInfo(Activity activity, RoleData roleData) {
        impl.setRoleInfo(activity, roleData);
    }

    @Override
    public void pay(Activity activity, PayParams payParams, ShunbSdkListener.PayListener payListener) {
        impl.pay(activity, payParams, payListener);
    }
}
