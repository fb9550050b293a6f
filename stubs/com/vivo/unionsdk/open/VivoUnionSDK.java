// Stand-in for the vivo union SDK (a sign-in and billing service, not rebuilt here): a plain
// replacement that lets the channel code run, with only what ShunBSDKApplication and VivoSdk2 call.
// One local account signs in (a fresh auth token each time) and is a real-named adult; exit shows a
// plain confirm/cancel dialog; pay answers unpaid unless a test's own call to setPaid(true) asked
// otherwise. A paid order stays unreported until reportOrderComplete names it, and
// queryMissOrderResult hands the unreported ones to the registered handler.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VivoUnionSDK {
    public static final String LOCAL_UID = "vivo_10001";
    public static final String LOCAL_USER_NAME = "vivo_player";
    public static final int PAY_CODE_UNPAID = -1;

    private static String sAppId;
    private static boolean sPaid = false;
    private static MissOrderEventHandler sMissOrderHandler;
    private static VivoAccountCallback sAccountCallback;
    private static VivoRoleInfo sRoleInfo;
    private static final Map<String, OrderResultInfo> sUnreported = new LinkedHashMap<>();

    public static void initSdk(Context context, String appId, boolean debug) {
        sAppId = appId;
    }

    /** Test hook: whether the next pays are paid (the default answers unpaid). */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /** The role last reported, for a run to read. */
    public static VivoRoleInfo getReportedRole() {
        return sRoleInfo;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        sMissOrderHandler = handler;
    }

    public static void queryMissOrderResult(String openId) {
        List<OrderResultInfo> orders;
        synchronized (sUnreported) {
            orders = new ArrayList<>(sUnreported.values());
        }
        if (sMissOrderHandler != null && !orders.isEmpty()) {
            sMissOrderHandler.process(orders);
        }
    }

    public static void reportOrderComplete(List<String> transNos, boolean isMissOrder) {
        synchronized (sUnreported) {
            for (String transNo : transNos) {
                sUnreported.remove(transNo);
            }
        }
    }

    /** The paid orders not yet reported complete, for a run to read. */
    public static List<String> getUnreportedOrders() {
        synchronized (sUnreported) {
            return new ArrayList<>(sUnreported.keySet());
        }
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    public static void login(Activity activity) {
        if (sAccountCallback != null) {
            sAccountCallback.onVivoAccountLogin(LOCAL_USER_NAME, LOCAL_UID, UUID.randomUUID().toString().replace("-", ""));
        }
    }

    /**
     * Always a real-named 18-year-old, answered at once for any account. The vivo SDK looks up the
     * signed-in account instead.
     */
    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        callback.onGetRealNameInfoSucc(true, 18);
    }

    public static void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        callback.onRealNameStatus(0);
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("exit?")
                .setPositiveButton("OK", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onExitCancel())
                .show();
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        sRoleInfo = roleInfo;
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        String cpOrderNo = payInfo.get("cpOrderNo");
        if (!sPaid) {
            callback.onVivoPayResult(PAY_CODE_UNPAID, new OrderResultInfo("", cpOrderNo, PAY_CODE_UNPAID));
            return;
        }
        OrderResultInfo info = new OrderResultInfo("vivo" + UUID.randomUUID().toString().replace("-", ""), cpOrderNo, 0);
        synchronized (sUnreported) {
            sUnreported.put(info.getTransNo(), info);
        }
        callback.onVivoPayResult(0, info);
    }

    public static void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payChannel) {
        payV2(activity, payInfo, callback);
    }
}
