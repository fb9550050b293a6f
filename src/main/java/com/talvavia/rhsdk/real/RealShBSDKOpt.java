/*
 * Implements the IShbSdkOpt facade by forwarding each call, with the same arguments, to the
 * RealShBSDK singleton. Every instance of this class therefore works on the same shared state, and
 * creating more than one does not separate them. Nothing here adds logic, checks arguments or
 * switches threads.
 */
package com.talvavia.rhsdk.real;

import android.app.Activity;
import android.content.Intent;

import com.talvavia.rhsdk.IShbSdkOpt;
import com.talvavia.rhsdk.ShunbSdkListener;
import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.RoleData;

import java.util.Map;

public class RealShBSDKOpt implements IShbSdkOpt {
    /**
     * Set once in the constructor to the process-wide instance and never replaced.
     */
    private RealSdkApi realShBSDK;

    public RealShBSDKOpt() {
        // Taken from the singleton rather than created here, so init, login and listener state are
        // shared with BaseT3Sdk.
        realShBSDK = RealShBSDK.getInstance();
    }

    @Override
    public LoginResult getLoginResult() {
        return realShBSDK.getLoginResult();
    }

    @Override
    public void initSdk(Activity activity, ShunbSdkListener.InitListener initListener) {
        // The listener goes to the shared SDK. The init result is later delivered to it from the
        // channel code.
        realShBSDK.initSdk(activity, initListener);
    }

    @Override
    public boolean isLogin() {
        return realShBSDK.isLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        realShBSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity activity) {
        realShBSDK.onCreate(activity);
    }

    @Override
    public void onCustEvent(Activity activity, int id) {
        realShBSDK.onCustEvent(activity, id);
    }

    @Override
    public void onDestroy(Activity activity) {
        realShBSDK.onDestroy(activity);
    }

    @Override
    public void onEvent(Activity activity, String contentId, Map<String, Object> args) {
        realShBSDK.onEvent(activity, contentId, args);
    }

    @Override
    public void onExitCallback(ExitResult result) {
        // These result calls reach the shared SDK directly on the caller's thread. BaseT3Sdk, by
        // contrast, posts the same calls to the main looper first.
        realShBSDK.onExitCallback(result);
    }

    @Override
    public void onLoginCallback(LoginResult result) {
        realShBSDK.onLoginCallback(result);
    }

    @Override
    public void onLogoutCallback(LogoutResult result) {
        realShBSDK.onLogoutCallback(result);
    }

    @Override
    public void onNewIntent(Intent intent) {
        realShBSDK.onNewIntent(intent);

    }

    @Override
    public void onPause(Activity activity) {
        realShBSDK.onPause(activity);

    }

    @Override
    public void onRestart(Activity activity) {
        realShBSDK.onRestart(activity);

    }

    @Override
    public void onResume(Activity activity) {
        // Lifecycle calls are passed straight through, so they only have an effect if the host
        // activity calls them.
        realShBSDK.onResume(activity);

    }

    @Override
    public void onStart(Activity activity) {
        realShBSDK.onStart(activity);

    }

    @Override
    public void onStop(Activity activity) {
        realShBSDK.onStop(activity);

    }

    @Override
    public void pay(Activity activity, PayParams data, ShunbSdkListener.PayListener payListener) {
        // Passes the PayParams and listener on unchanged.
        realShBSDK.pay(activity, data, payListener);
    }

    @Override
    public void setExitListener(ShunbSdkListener.ExitListener exitListener) {
        realShBSDK.setExitListener(exitListener);
    }

    @Override
    public void setLoginListener(ShunbSdkListener.LoginListener loginListener) {
        realShBSDK.setLoginListener(loginListener);
    }

    @Override
    public void setLogoutListener(ShunbSdkListener.LogoutListener logoutListener) {
        realShBSDK.setLogoutListener(logoutListener);
    }

    @Override
    public void setRoleInfo(Activity activity, RoleData data) {
        realShBSDK.setRoleInfo(activity, data);
    }

    @Override
    public void showExit(Activity activity) {
        realShBSDK.showExit(activity);

    }

    @Override
    public void showLogin(Activity activity) {
        realShBSDK.showLogin(activity);

    }

    @Override
    public void showLogout(Activity activity) {
        realShBSDK.showLogout(activity);

    }

    @Override
    public void useSdkExit(boolean use) {
        // The flag is only stored through the shared SDK. Nothing in this class acts on it.
        realShBSDK.useSdkExit(use);
    }

}
