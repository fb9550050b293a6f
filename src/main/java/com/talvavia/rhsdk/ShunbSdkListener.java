package com.talvavia.rhsdk;

import android.view.View;

import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.InitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayResult;

/**
 * In ExitListener and LogoutListener, showCustomDialog only has to be implemented when
 * useCustomDialog returns true. ShBSDKImpl in mock mode always shows its own AlertDialog and calls
 * only onExitCallback or onLogoutCallback. InitListener receives a copy of the stored InitResult.
 * PayListener may be null, in which case mock pay results are discarded.
 */
public interface ShunbSdkListener {
    /**
     * 退出的结果回调处理
     */
    interface ExitListener {
        /**
         * 是否使用自定义的弹窗
         *
         * @return
         */
        boolean useCustomDialog();

        /**
         * 显示自定义的弹窗,如果 useCustomDialog 为 true 需要实现此方法
         *
         * @param onClickListener
         */
        void showCustomDialog(View.OnClickListener onClickListener);

        /**
         * 退出的回调接口
         *
         * @param exitResult
         */
        void onExitCallback(ExitResult exitResult);
    }

    /**
     * 登出的结果回调处理
     */
    interface LogoutListener {
        /**
         * 登出的回调接口
         *
         * @param exitResult
         */
        void onLogoutCallback(LogoutResult logoutResult);

        /**
         * 是否使用自定义的弹窗
         *
         * @return
         */
        boolean useCustomDialog();

        /**
         * 显示自定义的弹窗,如果 useCustomDialog 为 true 需要实现此方法
         *
         * @param onClickListener
         */
        void showCustomDialog(View.OnClickListener onClickListener);
    }

    /**
     * lifecycle listener after init() method has been done
     */
    interface InitListener {
        /**
         * 这个可以参考 initSdk
         *
         * @param status status of initing
         */
        void onInitCallback(InitResult status);
    }

    /**
     * 登录回调
     */
    interface LoginListener {
        /**
         * 登录的回调处理
         */
        void onLoginCallback(LoginResult loginResult);
    }

    /**
     * lifecycle listener for channel_pay logic
     */
    interface PayListener {
        /**
         * 支付回调
         *
         * @param payState pay_state of pay process
         */
        void onPayCallback(PayResult payState);
    }
}
