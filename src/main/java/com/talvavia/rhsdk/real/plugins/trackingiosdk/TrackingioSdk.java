/*
 * Forwards Tracking IO analytics calls to an implementation loaded by reflection: SDK start and
 * exit, registration, login, payments and custom events. Each method does nothing when the
 * implementation is missing. Otherwise it resolves a public method by name and exact parameter
 * types and invokes it. Any lookup or invocation failure is only printed. Nothing here tracks
 * whether initSdk ran, so the call order is not enforced.
 */
package com.talvavia.rhsdk.real.plugins.trackingiosdk;

import android.app.Activity;

import com.talvavia.rhsdk.real.plugins.ReflectivePlugin;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 封装 Tracking IO接口，用于数据分析（比如充值统计、用户统计、道具统计等）
 */
public class TrackingioSdk extends ReflectivePlugin {
    @Override
    protected String realClassName() {
        return "com.talvavia.plugin.trackingio.TrackingioSdk";
    }

    /**
     * 退出SDK
     */
    public void exitSdk() {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            // Looks up a no-argument exitSdk, so a target that declares any parameters would not
            // match.
            Method method = realObj.getClass().getMethod("exitSdk");
            method.invoke(realObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sdk初始化接口
     */
    public void initSdk(Activity activity) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            Method method = realObj.getClass().getMethod("initSdk", Activity.class);
            method.invoke(realObj, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录成功后设定accountId
     */
    public void loginSuccess(String accountId) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            Method method = realObj.getClass().getMethod("loginSuccess", String.class);
            method.invoke(realObj, accountId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义事件
     *
     * @param eventName 字符串
     */
    public void onEvent(String eventName, Map<String, Object> eventParams) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            // The Map parameter type must match the target's declaration exactly. eventParams may
            // be null and is passed as is.
            Method method = realObj.getClass().getMethod("onEvent", String.class, Map.class);
            method.invoke(realObj, eventName, eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 付费行为监测
     *
     * @param orderId   订单号
     * @param iapName   付费商品名称
     * @param currency  付费币种
     * @param cashCount 付费金额
     */
    public void payment(String orderId, String iapName, String currency, float cashCount) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            // cashCount is matched as primitive float.class, so a target declared with double or
            // Float would not be found.
            Method method = realObj.getClass().getMethod("payment", String.class, String.class, String.class, float.class);
            method.invoke(realObj, orderId, iapName, currency, cashCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册行为监测
     */
    public void register(String registrationType) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            Method method = realObj.getClass().getMethod("register", String.class);
            // registrationType is passed through as given, without checks.
            method.invoke(realObj, registrationType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
