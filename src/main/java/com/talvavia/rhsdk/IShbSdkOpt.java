package com.talvavia.rhsdk;

import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;

/**
 * 瞬帮SDK 的渠道实现接口
 * 由 com.talvavia.rhsdk.real.RealShBSDKOpt 实现, 存在时 ITalvaviaSdk 的调用都转给它,
 * 登录 登出 退出的结果回调交给 onLoginCallback onExitCallback onLogoutCallback 处理
 */
public interface IShbSdkOpt extends ITalvaviaSdk {
    /**
     * 登录结果回调
     * @param loginResult
     */
    void onLoginCallback(LoginResult loginResult);
    /**
     * 退出游戏的回调处理
     * @param exitResult
     */
    void onExitCallback(ExitResult exitResult);
    /**
     * 当登出时的回调处理
     * @param logoutResult
     */
    void onLogoutCallback(LogoutResult logoutResult);

}
