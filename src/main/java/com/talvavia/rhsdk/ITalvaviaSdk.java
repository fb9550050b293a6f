package com.talvavia.rhsdk;

import android.app.Activity;
import android.content.Intent;

import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.RoleData;

import java.util.Map;

/**
 * 瞬帮SDK 的接口列表
 * 存在渠道实现时调用转给渠道实现, 没有时执行模拟逻辑
 */
public interface ITalvaviaSdk {
    /**
     * 初始化SDK
     * @param activity
     * @param initListener
     */
    void initSdk(Activity activity, ShunbSdkListener.InitListener initListener);

    /**
     * 如果登陆了获取到查询LoginResult
     * @return
     */
    LoginResult getLoginResult();

    /**
     * 是否已经登陆?
     * @return
     */
    boolean isLogin();

    /**
     * 设置是否使用SDK的退出
     * @param useSdkExit
     */
     void useSdkExit(boolean useSdkExit);

    /**
     * 中转渠道的自定义事件
     * @param activity
     * @param cust
     */
    void onCustEvent(Activity activity, int cust);
    /**
     * 中转渠道的事件
     * @param activity
     * @param custName
     * @param params
     */
    void onEvent(Activity activity, String custName, Map<String, Object> params);
    /**
     * 中转Activity 中的 onCreate
     * @param activity
     */
    void onCreate(Activity activity);
    /**
     * 中转Activity 中的 onStart
     * @param activity
     */
    void onStart(Activity activity);
    /**
     * 中转Activity 中的 onResume
     * @param activity
     */
    void onResume(Activity activity);
    /**
     * 中转Activity 中的 onPause
     * @param activity
     */
    void onPause(Activity activity);
    /**
     * 中转Activity 中的 onStop
     * @param activity
     */
    void onStop(Activity activity);
    /**
     * 中转Activity 中的 onRestart
     * @param activity
     */
    void onRestart(Activity activity);
    /**
     * 中转Activity 中的 onDestroy
     * @param activity
     */
    void onDestroy(Activity activity);
    /**
     * 中转Activity 中的 onNewIntent
     * @param intent
     */
    void onNewIntent(Intent intent);
    /**
     * 中转Activity 中的 onActivityResult
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 展示退出界面/处理退出逻辑
     */
    void showExit(Activity activity);
    /**
     * 设置退出接口
     */
    void setExitListener(ShunbSdkListener.ExitListener exitListener);
    /**
     * 设置登出接口
     */
    void setLogoutListener(ShunbSdkListener.LogoutListener logoutListener);

    /**
     * 展示登陆界面/处理登陆逻辑
     * @param activity
     */
    void showLogin(Activity activity);
    /**
     * 展示登出界面/处理登出逻辑
     * @param activity
     */
    void showLogout(Activity activity);
    /**
     * 接受登录结果接口
     */
    void setLoginListener(ShunbSdkListener.LoginListener loginListener);
    /**
     * 设置角色信息
     * @param roleData
     */
    void setRoleInfo(Activity activity, RoleData roleData);

    /**
     * 进入支付的流程界面/处理支付逻辑最后调用支付回调
     * @param activity
     * @param payParams
     * @param payListener
     */
    void pay(Activity activity, PayParams payParams, ShunbSdkListener.PayListener payListener);

}
