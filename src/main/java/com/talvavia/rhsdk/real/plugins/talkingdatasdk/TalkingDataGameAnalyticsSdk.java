/*
 * Forwards game-analytics calls to a TalkingData GameAnalytics implementation loaded by
 * reflection: SDK start, account and role details, charge request and success, and custom events.
 * Each method returns early when no implementation exists. Otherwise it finds a public method with
 * the same name and exact parameter types and invokes it. Exceptions are printed and swallowed. A
 * charge is reported in two calls, a request and then a success, linked by the same transactionId.
 */
package com.talvavia.rhsdk.real.plugins.talkingdatasdk;

import android.app.Activity;

import com.talvavia.rhsdk.real.plugins.ReflectivePlugin;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 封装 TalkingData GameAnalytics接口，用于数据分析（比如充值统计、用户统计、道具统计等）
 */
public class TalkingDataGameAnalyticsSdk extends ReflectivePlugin {
    @Override
    protected String realClassName() {
        return "com.talvavia.plugin.talkingdata.gameanalytics.TalkingDataGameAnalyticsSdk";
    }

    /**
     * 初始化GA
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
     * 充值请求
     * accountId        请求用户账户
     * transactionId    用户流水ID
     * amount           现金额度
     * currency         现金额度的货币类型
     * virtualCurrency  虚拟币额度
     * paymentType      支付平台
     */
    public void onChargeRequest(String accountId, String transactionId, int amount, String currency, int virtualCurrency, String paymentType) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            // The primitive int.class types for amount and virtualCurrency must match the target's
            // declaration exactly. A target declared with Integer would not be found.
            Method method = realObj.getClass().getMethod("onChargeRequest", String.class, String.class, int.class, String.class, int.class, String.class);
            method.invoke(realObj, accountId, transactionId, amount, currency, virtualCurrency, paymentType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 充值成功
     * transactionId 流水ID
     */
    public void onChargeSuccess(String transactionId) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            // Pass the transactionId given to onChargeRequest so the implementation can pair the
            // success with that request.
            Method method = realObj.getClass().getMethod("onChargeSuccess", String.class);
            method.invoke(realObj, transactionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义事件
     *
     * @param eventName 事件名称
     * @param paramsMap 事件参数
     */
    public void onEvent(String eventName, Map<String, Object> paramsMap) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            // The lookup uses the Map interface type, so the target must declare Map and not a
            // concrete map class. paramsMap is passed as the same reference.
            Method method = realObj.getClass().getMethod("onEvent", String.class, Map.class);
            method.invoke(realObj, eventName, paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置帐号/角色
     *
     * @param accountId   帐号ID
     * @param gender      帐号性别
     * @param age         年龄
     * @param accountName 角色名称
     * @param gameServer  游戏区服
     * @param level       角色等级
     * @param rank        角色职业
     */
    public void setAccount(String accountId, int gender, int age, String accountName, String gameServer, int level, int rank) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            // The seven parameter types must match the target in order, and gender, age, level and
            // rank are sent as primitive ints.
            Method method = realObj.getClass().getMethod("setAccount", String.class, int.class, int.class, String.class, String.class, int.class, int.class);
            method.invoke(realObj, accountId, gender, age, accountName, gameServer, level, rank);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
