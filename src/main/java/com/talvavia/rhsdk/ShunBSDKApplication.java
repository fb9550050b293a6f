/*
 * Application subclass the SDK requires, since ShBSDKImpl.initSdk rejects any other Application.
 * At process start it reads app configuration through ConfigUtils, initializes VivoUnionSDK with
 * the app id and registers a handler for missed orders. When that handler receives orders, their
 * transaction numbers are reported back to VivoUnionSDK as complete.
 */
package com.talvavia.rhsdk;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvavia.rhsdk.utils.LogHelper;
import com.talvavia.sdk.vivo.ConfigUtils;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

public class ShunBSDKApplication extends Application {
    private String appId = "";
    private String cpId = "";
    private String appKey = "";

    @Override
    public void onCreate() {
        super.onCreate();
        this.appId = ConfigUtils.readAppId(this);
        this.cpId = ConfigUtils.readCpId(this);
        this.appKey = ConfigUtils.readAppKey(this);
        // Runs in Application.onCreate, so the library is set up before any Activity starts.
        // mMissOrderEventHandler is already assigned here because field initializers run at
        // construction.
        VivoUnionSDK.initSdk(this, this.appId + "", false);
        VivoUnionSDK.registerMissOrderEventHandler(this, mMissOrderEventHandler);

    }

    private MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {
        @Override
        public void process(List orderResultInfos) {
            printMsg("registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos);
            checkOrder(orderResultInfos);
        }
    };

    /**
     * @param orders 订单信息
     */
    private void checkOrder(List<OrderResultInfo> orders) {
        // A null or empty batch returns before any report call.
        if (orders == null || orders.isEmpty()) {
            return;
        }

        List<String> missOrderList = new ArrayList<>();

        int size = orders.size();

        for (int i = 0; i < size; i++) {
            // 发货结果固定视为已发货
            boolean isSucc = true;
            if (isSucc) {
                // 游戏方已经发过货了
                missOrderList.add(orders.get(i).getTransNo());
            } else {
                //处理没发货的订单
                sendProp(orders.get(i));
            }
        }

        // All collected transaction numbers are reported together in a single call.
        VivoUnionSDK.reportOrderComplete(missOrderList, true);
    }

    /**
     * @param order 订单信息
     */
    private void sendProp(OrderResultInfo order) {
        // 发货结果固定视为成功
        boolean isSucc = true;
        if (isSucc) {
            // 发货成功则调用上报接口，上报给vivo后台
            if (!TextUtils.isEmpty(order.getTransNo())) {
                List<String> list = new ArrayList<>();
                list.add(order.getTransNo());
                VivoUnionSDK.reportOrderComplete(list, true);
            }
        }
    }

    private void printMsg(String msg) {
        LogHelper.e(this.getClass().getSimpleName(), msg);
    }

    private void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
