/*
 * Internal SDK interface on top of ITalvaviaSdk: channel code reports init, login, logout, exit
 * and permission results through the callback methods, and the SDK's listeners and state are read
 * or set through the rest.
 */
package com.talvavia.rhsdk.real;

import android.content.Context;

import com.talvavia.rhsdk.ITalvaviaSdk;
import com.talvavia.rhsdk.ShunbSdkListener;
import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.InitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.real.entity.CRPermission;

/**
 * 瞬帮SDK 的内部接口: ITalvaviaSdk 的调用, 加上渠道sdk回调结果和读取状态的调用
 */
public interface RealSdkApi extends ITalvaviaSdk {

    SDKConfig getSdkConfig();

    /**
     * SdkScreensTest sets the listener below and gets the request code and one CRPermission per
     * permission after the permission screen closes.
     */
    void dispatchPermissionResult(int requestCode, CRPermission[] permissions);

    void onExitCallback(ExitResult result);

    void onSdkInitCallback(InitResult result);

    void onLoginCallback(LoginResult result);

    void onLogoutCallback(LogoutResult result);

    void setRequestPermissionListener(RequestPermissionListener requestPermissionListener);

    /**
     * GameScreenTest reads getErrorMsg from this after init and expects the success text resource.
     */
    InitResult getInitResult();

    ShunbSdkListener.LogoutListener getLogoutListener();

    ShunbSdkListener.ExitListener getExitListener();

    void resetInitState();

    String getMainActivity(Context context);

    ResultListener getResultListener();

    void setResultListener(ResultListener resultListener);
}
