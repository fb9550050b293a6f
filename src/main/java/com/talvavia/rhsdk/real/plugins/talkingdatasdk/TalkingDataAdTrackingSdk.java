/*
 * Forwards ad-attribution events to a TalkingData Ad Tracking implementation loaded by reflection:
 * initialisation, registration, login, role creation, payment and custom events. Each method does
 * nothing when the implementation could not be created. Otherwise it resolves a public method by
 * name and exact parameter types on the instance's class and invokes it. Failures are only
 * printed, and nothing is returned to the caller. Any required order, such as calling init before
 * the events, is left to the implementation.
 */
package com.talvavia.rhsdk.real.plugins.talkingdatasdk;

import android.app.Activity;

import com.talvavia.rhsdk.real.plugins.ReflectivePlugin;

import java.lang.reflect.Method;

/**
 * 封装 TalkingData Ad Tracking接口，用于广告效果统计（比如广告导量回传、CPS、CPA结算等场景）
 */
public class TalkingDataAdTrackingSdk extends ReflectivePlugin {
    @Override
    protected String realClassName() {
        return "com.talvavia.plugin.sdk.talkingdata.adtracking.TalkingDataAdTrackingSdk";
    }

    /**
     * 初始化Ad Tracking
     */
    public void init(Activity activity) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            Method method = realObj.getClass().getMethod("init", Activity.class);
            method.invoke(realObj, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计用户创建角色
     *
     * @param roleName 游戏角色名
     */
    public void onCreateRole(String roleName) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            Method method = realObj.getClass().getMethod("onCreateRole", String.class);
            method.invoke(realObj, roleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义事件
     *
     * @param eventId 事件ID
     */
    public void onCustEvent(int eventId) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            // The implementation takes a String id, so the int is sent as its decimal text. For
            // example, eventId 42 is passed as "42".
            Method method = realObj.getClass().getMethod("onCustEvent", String.class);
            method.invoke(realObj, String.valueOf(eventId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计用户登录
     *
     * @param accountId 用户账户ID
     */
    public void onLogin(String accountId) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            Method method = realObj.getClass().getMethod("onLogin", String.class);
            method.invoke(realObj, accountId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计用户充值
     *
     * @param orderId    订单号
     * @param productId  产品（商品）ID
     * @param priceUnit  产品单价
     * @param currencyId 货币符号
     * @param channelId  支付渠道
     */
    public void onPay(String orderId, String productId, int priceUnit, String currencyId, String channelId) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            // priceUnit is looked up as primitive int.class. invoke autoboxes the argument and
            // unboxes it again, so the target must declare int and not Integer.
            Method method = realObj.getClass().getMethod("onPay", String.class, String.class, int.class, String.class, String.class);
            method.invoke(realObj, orderId, productId, priceUnit, currencyId, channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计用户注册
     *
     * @param accountId 用户账户ID
     */
    public void onRegister(String accountId) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            Method method = realObj.getClass().getMethod("onRegister", String.class);
            // A null accountId is passed through unchanged, and how null is handled is up to the
            // implementation.
            method.invoke(realObj, accountId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
