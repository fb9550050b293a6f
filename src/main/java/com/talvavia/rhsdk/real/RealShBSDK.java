/*
 * Process-wide singleton that forwards every RealSdkApi call, with the same arguments, to a
 * RealSdkImpl it creates itself. Because every caller, including BaseT3Sdk and RealShBSDKOpt, gets
 * the same instance through getInstance, they all share one delegate. That delegate holds the
 * login result, the listeners, the init state and the config.
 */
package com.talvavia.rhsdk.real;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvavia.rhsdk.ShunbSdkListener;
import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.InitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.RoleData;
import com.talvavia.rhsdk.real.entity.CRPermission;

import java.util.Map;

public class RealShBSDK implements RealSdkApi {
    /**
     * Created together with the singleton, so there is exactly one RealSdkImpl behind getInstance.
     */
    private RealSdkApi delegate = new RealSdkImpl();

    private RealShBSDK() {
    }

    /**
     * The holder class is only initialized the first time getInstance runs. JVM
     * class-initialization rules then create the instance once, even when several threads call
     * getInstance at the same time.
     */
    private static class InstanceHolder {
        public static RealSdkApi instance = new RealShBSDK();
    }
    /**
     * The return type is the RealSdkApi interface, so callers depend only on that interface and
     * not on this class.
     */
    public static RealSdkApi getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The methods from here to getResultListener are the internal side. BaseT3Sdk calls them to
     * read config and state and to report init, login, logout and exit results.
     */
    @Override
    public SDKConfig getSdkConfig() {
        return delegate.getSdkConfig();
    }

    @Override
    public void dispatchPermissionResult(int requestCode, CRPermission[] permissions) {
        // Passes permission outcomes on to the delegate, which holds the listener set through
        // setRequestPermissionListener.
        delegate.dispatchPermissionResult(requestCode, permissions);
    }

    @Override
    public void onExitCallback(ExitResult result) {
        delegate.onExitCallback(result);
    }

    @Override
    public void onSdkInitCallback(InitResult result) {
        delegate.onSdkInitCallback(result);
    }

    @Override
    public void onLoginCallback(LoginResult result) {
        delegate.onLoginCallback(result);
    }

    @Override
    public void onLogoutCallback(LogoutResult result) {
        delegate.onLogoutCallback(result);
    }

    @Override
    public void setRequestPermissionListener(RequestPermissionListener requestPermissionListener) {
        delegate.setRequestPermissionListener(requestPermissionListener);
    }

    @Override
    public InitResult getInitResult() {
        return delegate.getInitResult();
    }

    @Override
    public ShunbSdkListener.LogoutListener getLogoutListener() {
        return delegate.getLogoutListener();
    }

    @Override
    public ShunbSdkListener.ExitListener getExitListener() {
        return delegate.getExitListener();
    }

    @Override
    public void resetInitState() {
        // BaseT3Sdk calls this on the reporting thread before it posts the init result.
        delegate.resetInitState();
    }

    @Override
    public LoginResult getLoginResult() {
        // Returns the delegate's LoginResult. BaseT3Sdk.updateLoginResult writes the server login
        // fields into this object.
        return delegate.getLoginResult();
    }

    @Override
    public String getMainActivity(Context context) {
        return delegate.getMainActivity(context);
    }

    @Override
    public ResultListener getResultListener() {
        return delegate.getResultListener();
    }

    /**
     * The methods from here down are the game-facing side, the same calls that RealShBSDKOpt
     * forwards.
     */
    @Override
    public void initSdk(Activity activity, ShunbSdkListener.InitListener initListener) {
        delegate.initSdk(activity, initListener);
    }

    @Override
    public boolean isLogin() {
        return delegate.isLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results reach the delegate here. The delegate can pass them to the
        // ResultListener set through setResultListener.
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity activity) {
        // Lifecycle calls such as this one and onDestroy, onPause, onRestart, onResume, onStart
        // and onStop reach the delegate only if the host activity forwards them.
        delegate.onCreate(activity);
    }

    @Override
    public void onCustEvent(Activity activity, int id) {
        delegate.onCustEvent(activity, id);
    }

    @Override
    public void onDestroy(Activity activity) {
        delegate.onDestroy(activity);
    }

    @Override
    public void onEvent(Activity activity, String contentId, Map<String, Object> args) {
        delegate.onEvent(activity, contentId, args);
    }

    @Override
    public void onNewIntent(Intent intent) {
        delegate.onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        delegate.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        delegate.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        delegate.onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        delegate.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        delegate.onStop(activity);
    }

    @Override
    public void pay(Activity activity, PayParams params, ShunbSdkListener.PayListener payListener) {
        // Takes PayParams, while BaseT3Sdk.pay takes a JSONObject.
        delegate.pay(activity, params, payListener);
    }

    @Override
    public void setExitListener(ShunbSdkListener.ExitListener exitListener) {
        delegate.setExitListener(exitListener);
    }

    @Override
    public void setLoginListener(ShunbSdkListener.LoginListener loginListener) {
        delegate.setLoginListener(loginListener);
    }

    @Override
    public void setLogoutListener(ShunbSdkListener.LogoutListener logoutListener) {
        delegate.setLogoutListener(logoutListener);
    }

    @Override
    public void setResultListener(ResultListener resultListener) {
        delegate.setResultListener(resultListener);
    }

    @Override
    public void setRoleInfo(Activity activity, RoleData data) {
        delegate.setRoleInfo(activity, data);
    }

    @Override
    public void showExit(Activity activity) {
        delegate.showExit(activity);
    }

    @Override
    public void showLogin(Activity activity) {
        delegate.showLogin(activity);
    }

    @Override
    public void showLogout(Activity activity) {
        delegate.showLogout(activity);
    }

    @Override
    public void useSdkExit(boolean use) {
        delegate.useSdkExit(use);
    }
}
