/*
 * Bridges the vivo union SDK to the BaseT3Sdk contract, turning vivo callbacks into the base
 * class's init, login, logout, exit and pay results. initSdk registers one account callback that
 * drives login: a vivo login, then a real-name check or fill, then a server login through
 * mServerApi whose result goes to onLoginCallback. Initialization may wait on a protocol dialog
 * whose acceptance is stored in private shared preferences. Payment needs a successful login
 * followed by setRoleInfo, because pay refuses to run while mRoleInfo is null. The uid captured at
 * vivo login is reused for role reports and missed-order queries.
 */
package com.talvavia.sdk.vivo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.talvavia.rhsdk.ShunbSdkListener;
import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.InitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayResult;
import com.talvavia.rhsdk.entity.RoleData;
import com.talvavia.rhsdk.real.BaseT3Sdk;
import com.talvavia.rhsdk.real.business.entity.params.LoginParams;
import com.talvavia.rhsdk.real.business.entity.result.ServerLoginResult;
import com.talvavia.rhsdk.real.http.HttpCallback;
import com.talvavia.rhsdk.real.ui.dialog.ProtocolDialog;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VivoSdk2 extends BaseT3Sdk {

    /**
     * Filled from ConfigUtils in the constructor; pay sends the appId taken from its own
     * parameters, and this field is only logged there.
     */
    private String appId = "";
    private String cpId = "";
    private String appKey = "";

    /**
     * Null until the first vivo login; written both in the account callback and in toLoginRHSDK,
     * and read as the openId for role attach data and missed-order queries.
     */
    private String uid;

    /**
     * Set only by setRoleInfo after a successful login; passing a null role there resets it to
     * null, which makes pay fail again until a role is reported.
     */
    private RoleData mRoleInfo = null;
    /**
     * Created on the first initSdk that needs it and reused on later calls, so it stays bound to
     * the activity it was first built with.
     */
    private ProtocolDialog mProtocolDialog;
    /**
     * Read with a default of true, so the dialog keeps appearing until the user presses OK once;
     * pressing cancel never writes it.
     */
    private final String KEY_SHOW_PROTOCOL = "showProtocolFlag";
    private SharedPreferences spf;


    public VivoSdk2(Context pContext) {
        super(pContext);
        appId = ConfigUtils.readAppId(pContext);
        cpId = ConfigUtils.readCpId(pContext);
        appKey = ConfigUtils.readAppKey(pContext);
        // One private preferences file per app package, named by appending "_vivo_sdk" to the
        // package name.
        spf = pContext.getSharedPreferences(pContext.getPackageName() + "_vivo_sdk", Context.MODE_PRIVATE);
        printInfo("vivo cpId " + cpId);
        printInfo("vivo appId " + appId);
        // the key itself is not written to the log
        printInfo("vivo appKey " + (appKey != null && appKey.length() > 0 ? "***" : appKey));

    }

    @Override
    public void initSdk(final Activity activity, ShunbSdkListener.InitListener pInitListener) {
        super.initSdk(activity, pInitListener);


        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(final String _userName, final String _uid, final String _authToken) {
                printInfo("onVivoAccountLogin====" + _userName + " " + _uid);
                // Stored before the real-name check, so uid holds the vivo id even if the login
                // chain later fails.
                uid = _uid;
                VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
                    @Override
                    public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                        printInfo("onGetRealNameInfoSucc " + isRealName + " " + age);
                        // Already verified users go straight to the server login; others are sent
                        // to vivo's fill-in screen, and a failed query (below) still lets login go
                        // ahead.
                        if (isRealName) {
                            toLoginRHSDK(_userName,_uid,_authToken);
                        } else {
                            VivoUnionSDK.fillRealNameInfo(activity, new FillRealNameCallback() {
                                @Override
                                public void onRealNameStatus(int status) {
                                    // Statuses 0, 1, 2, 3 and 5 all continue to the server login;
                                    // status 4 ends the attempt with a failed LoginResult asking
                                    // the user to update the vivo service plugin.
                                    switch (status) {
                                        case 0:
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 5:
                                            toLoginRHSDK(_userName,_uid,_authToken);
                                            break;
                                        case 4:
                                            LoginResult loginResult = new LoginResult().setFail();
                                            if (status == 2) {
                                                loginResult.setErrorMsg("实名制失败");
                                            }else if(status == 4){
                                                loginResult.setErrorMsg("apk版本不支持，请去应用商店更新vivo服务安全插件");
                                            }
                                            onLoginCallback(loginResult);
                                            break;
                                        // Any other status reports nothing, so the login listener
                                        // receives no result for this attempt.
                                        default:
                                            break;
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onGetRealNameInfoFailed() {
                        printInfo("onGetRealNameInfoFailed ");
                        // A failed real-name query does not block login; it falls through to the
                        // server login with the same vivo credentials.
                        toLoginRHSDK(_userName,_uid,_authToken);

                    }
                });

            }

            @Override
            public void onVivoAccountLogout(int reCode) {
                // Only logged: no LogoutResult is sent to the listener when vivo signs the account
                // out.
                printInfo("onVivoAccountLogout " + reCode);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                LoginResult loginResult = new LoginResult();
                // Cancel is reported through setChannel plus the cancel message, the same pairing
                // the pay callback uses for a cancelled payment.
                loginResult.setChannel().setErrorMsg(getLoginCancelMsg());
                onLoginCallback(loginResult);
            }
        });


        // The dialog shows only when the config enables it and the stored flag is still true; for
        // example, config true and no stored flag shows it, and after OK the flag is false, so the
        // next init reports success at once.
        boolean showProtocolFlag = ConfigUtils.showProtocol(activity);
        if (showProtocolFlag && spf.getBoolean(KEY_SHOW_PROTOCOL, true)) {
            if (mProtocolDialog == null) {
                mProtocolDialog = new ProtocolDialog(activity);
                mProtocolDialog.setBtnOkClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // commit writes synchronously before success is reported, so the accepted
                        // state is on disk before the game continues.
                        spf.edit().putBoolean(KEY_SHOW_PROTOCOL, false).commit();
                        InitResult initResult = new InitResult();
                        initResult.setSeccuss().setErrorMsg(getInitSuccessMsg());
                        onSdkInitCallBack(initResult);
                    }
                }).setBtnCancelClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel reports an init failure and leaves the flag untouched, so the
                        // dialog comes back on the next initSdk.
                        InitResult initResult = new InitResult();
                        initResult.setFail().setErrorMsg(getInitFailMsg());
                        onSdkInitCallBack(initResult);
                    }
                });
            }
            mProtocolDialog.show();
        } else {
            InitResult pResult = new InitResult();
            pResult.setSeccuss().setErrorMsg(getInitSuccessMsg());
            onSdkInitCallBack(pResult);
        }

    }

    /**
     * These lifecycle hooks are empty, so none of these events reach the vivo SDK from this class.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onEvent(Activity activity, String pEventId, Map<String, Object> extras) {
        super.onEvent(activity, pEventId, extras);
    }


    @Override
    public void onCustEvent(Activity activity, int pCode) {
        super.onCustEvent(activity, pCode);
    }

    @Override
    public void showLogin(final Activity activity) {
        // When a login already succeeded, vivo's exit dialog is shown first and a new vivo login
        // starts only on confirm, which fires the account callback again; cancel keeps the current
        // session.
        if (getLoginResult().isSeccuss()) {
            VivoUnionSDK.exit(activity, new VivoExitCallback() {
                @Override
                public void onExitCancel() {
                    printInfo("showLogin onLogoutCancel");
                }

                @Override
                public void onExitConfirm() {
                    VivoUnionSDK.login(activity);
                }
            });
        } else {
            VivoUnionSDK.login(activity);
        }


    }

    @Override
    public void showLogout(Activity activity) {
        // Logout is confirmed through vivo's exit dialog; on cancel only a log line is written and
        // the logout listener gets no result.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                printInfo("showLogout onLogoutCancel");
            }

            @Override
            public void onExitConfirm() {
                LogoutResult logoutResult = new LogoutResult();
                logoutResult.setSeccuss().setErrorMsg(getLogoutSuccessMsg());
                onLogoutCallback(logoutResult);
            }
        });
    }

    @Override
    public void showExit(Activity activity) {
        // Same pattern as logout: only confirm produces an ExitResult, cancel leaves the listener
        // without a callback.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                printInfo("showExit onExitCancel");
            }

            @Override
            public void onExitConfirm() {
                ExitResult exitResult = new ExitResult();
                exitResult.setSeccuss().setErrorMsg(getExitGameSuccessMsg());
                onExitCallback(exitResult);
            }
        });
    }

    @Override
    public void pay(final Activity activity, JSONObject pPayParams, ShunbSdkListener.PayListener pPayListener) {
        super.pay(activity, pPayParams, pPayListener);
        // Null parameters end the call silently, with no PayResult reported.
        if (pPayParams == null) {
            return;
        }
        // Payment needs role data reported through setRoleInfo after login; without it the attempt
        // fails at once with a hint to report the role first.
        if (mRoleInfo == null) {
            PayResult payResult = new PayResult();
            payResult.setFail();
            payResult.setErrorMsg(getPayFailMsg() + " 请在登录成功后把角色数据上报后再进行支付操作");
            onPayCallback(payResult);
            return;
        }
        // optInt yields 0 for a missing or non-numeric amount and truncates decimals, so
        // "orderAmount": 0.5 becomes 0 and fails here, while 600 passes and is sent as "600".
        int money = pPayParams.optInt("orderAmount", 0);
        if (money <= 0) {
            PayResult payResult = new PayResult();
            payResult.setFail();
            payResult.setErrorMsg(getPayFailMsg() + " 最少支付 1 分");
            onPayCallback(payResult);
            return;
        }
        // optString returns an empty string for absent keys, so missing fields reach vivo as empty
        // values rather than null.
        String cpOrderNumber = pPayParams.optString("cpOrderNumber");
        String productName = pPayParams.optString("productName");
        String productDesc = pPayParams.optString("productDesc");
        String vivoSignature = pPayParams.optString("vivoSignature");
        String notifyUrl = pPayParams.optString("notifyUrl");
        String extInfo = pPayParams.optString("extInfo");
        int balance = pPayParams.optInt("balance", 0);
        int vip = pPayParams.optInt("vip", 0);
        int level = pPayParams.optInt("level", 0);
        String party = pPayParams.optString("party");
        String roleId = pPayParams.optString("roleId");
        String roleName = pPayParams.optString("roleName");
        String serverName = pPayParams.optString("serverName");
        String payExtUid = pPayParams.optString("extuid");
        String expireTime = pPayParams.optString("expireTime");
        String payAppId = pPayParams.optString("appId");

        // The stored appId and uid are logged next to the values from the parameters so the two
        // can be compared in the log.
        printInfo("appId0 " + appId);
        printInfo("extUid0 " + uid);

        printInfo("appId " + payAppId);
        printInfo("extUid " + payExtUid);
        printInfo("cpOrderNumber " + cpOrderNumber);
        printInfo("productName " + productName);
        printInfo("money " + money);
        printInfo("productDesc " + productDesc);
        printInfo("vivoSignature " + vivoSignature);
        printInfo("notifyUrl " + notifyUrl);
        printInfo("extInfo " + extInfo);
        printInfo("balance " + balance);
        printInfo("vip " + vip);
        printInfo("level " + level);
        printInfo("party " + party);
        printInfo("roleId " + roleId);
        printInfo("roleName " + roleName);
        printInfo("serverName " + serverName);
        printInfo("expireTime " + expireTime);


        printInfo("==================支付参数1=====================");
        printInfo("appId " + payAppId);
        printInfo("extUid " + payExtUid);
        printInfo("cpOrderNumber " + cpOrderNumber);
        printInfo("productName " + productName);
        printInfo("money " + money);
        printInfo("productDesc " + productDesc);
        printInfo("vivoSignature " + vivoSignature);
        printInfo("notifyUrl " + notifyUrl);
        printInfo("extInfo " + extInfo);
        printInfo("balance " + balance);
        printInfo("vip " + vip);
        printInfo("level " + level);
        printInfo("party " + party);
        printInfo("roleId " + roleId);
        printInfo("roleName " + roleName);
        printInfo("serverName " + serverName);
        printInfo("expireTime " + expireTime);
        printInfo("==============================================");

        // Integer values are turned into strings with + "", e.g. balance 0 becomes "0" and level
        // 35 becomes "35".
        VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder().setAppId(payAppId)
                .setCpOrderNo(cpOrderNumber).setProductName(productName)
                .setProductDesc(productDesc)
                .setOrderAmount(money + "")
                .setVivoSignature(vivoSignature)
                .setExtUid(payExtUid)
                .setExtInfo(extInfo)
                .setNotifyUrl(notifyUrl)
                .setBalance(balance + "")
                .setVipLevel(vip + "")
                .setRoleLevel(level + "")
                .setParty(party)
                .setRoleId(roleId)
                .setRoleName(roleName)
                .setServerName(serverName)
                .build();
        printInfo("==================支付参数2=====================");
        printInfo(vivoPayInfo.toString());
        printInfo("==============================================");
        // Channel 3 is outside 1 and 2, so this call always takes the payV2 branch of toPay.
        toPay(activity, vivoPayInfo, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void setRoleInfo(final Activity activity, RoleData pRoleInfo) {
        // Before a successful login the role is neither stored nor reported, and mRoleInfo keeps
        // its previous value.
        super.setRoleInfo(activity, pRoleInfo);
        if (!getLoginResult().isSeccuss()) {
            showMsg("请在登录成功后上报角色数据");
            return;
        }
        mRoleInfo = pRoleInfo;
        if (pRoleInfo != null) {
            // Builds key=value pairs joined by "&" with values appended as they are, e.g.
            // "openId=123&balance=0&...&serverName=S1"; a null party becomes "party=null".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("version=" + ConfigUtils.readVivoVersion(context) + "&")
                    .append("openId=" + uid + "&")
                    .append("balance=" + pRoleInfo.getBalance() + "&")
                    .append("vip=" + pRoleInfo.getVip() + "&")
                    .append("level=" + pRoleInfo.getRoleLevel() + "&")
                    .append("party=" + pRoleInfo.getPartyName() + "&")
                    .append("roleId=" + pRoleInfo.getRoleId() + "&")
                    .append("roleName=" + pRoleInfo.getRoleName() + "&")
                    .append("serverName=" + pRoleInfo.getZoneName());
            // Hands the attach string to the SDK config so later requests can carry the role
            // context.
            getSDKConfig().setChannelAttach(stringBuilder.toString());

            // Role id, level and zone id are converted to strings for VivoRoleInfo; only the zone
            // name is passed as the server name.
            VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(pRoleInfo.getRoleId() + "", pRoleInfo.getRoleLevel() + "", pRoleInfo.getRoleName(), pRoleInfo.getZoneId() + "", pRoleInfo.getZoneName()));
        }
    }


    /**
     * Maps the vivo login to server login parameters: the vivo auth token is sent as ext, pf and
     * avatar are empty and the nickname is null.
     */
    private void toLoginRHSDK(String _userName,String _uid, String _authToken) {
        uid = _uid;
        String ext = _authToken;
        String userName = _userName;
        String nickName = null;
        String avatar = "";
        LoginParams loginParams = new LoginParams();
        loginParams.setUid(uid).setExt(ext)
                .setUserName(userName).setPf("").setNickName(nickName)
                .setAvatar(avatar);
        mServerApi.login(loginParams, new HttpCallback<ServerLoginResult>() {

            @Override
            public void callback(ServerLoginResult result) {
                // After a successful server login, vivo is asked for missed orders of this uid;
                // the result goes to onLoginCallback whether it succeeded or not.
                if (result.isSeccuss()) {
                    String openId = uid;
                    VivoUnionSDK.queryMissOrderResult(openId);
                }

                onLoginCallback(result);
            }
        });

    }


    /**
     * Turns vivo pay codes into PayResult: 0 is success, -1 is cancel, -100 is an unknown state
     * and any other code is a failure.
     */
    private class MyVivoPayCallback implements VivoPayCallback {

        private Activity activity;

        public MyVivoPayCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onVivoPayResult(int paycode, OrderResultInfo orderResultInfo) {
            printInfo("onVivoPayResult: " + orderResultInfo.getTransNo());
            printInfo("CpOrderNumber: " + orderResultInfo.getCpOrderNumber());
            printInfo("code: " + paycode + " " + orderResultInfo.getResultCode());
            PayResult payResult = new PayResult();
            // The success callback goes out first, then the transaction number alone is reported
            // to vivo as completed.
            if (paycode == 0) {
                payResult.setSeccuss();
                payResult.setErrorMsg(getPaySuccessMsg());
                onPayCallback(payResult);

                List<String> reqList = new ArrayList<String>();
                reqList.add(orderResultInfo.getTransNo());
                VivoUnionSDK.reportOrderComplete(reqList, false);
            } else if (paycode == -1) {
                payResult.setChannel();
                payResult.setErrorMsg(getPayCancelMsg());
                onPayCallback(payResult);
            } else if (paycode == -100) {
                showMsg("未知状态，请查询订单");
                String openId = uid;
                VivoUnionSDK.queryMissOrderResult(openId);
            } else {
                payResult.setFail();
                payResult.setErrorMsg(getPayFailMsg());
                onPayCallback(payResult);
            }
        }


    }

    /**
     * Channels 1 and 2 go to payNowV2 with that channel; every other value uses payV2. Each call
     * gets a fresh callback bound to the given activity.
     */
    private void toPay(Activity activity, VivoPayInfo vivoPayInfo, int payChannel) {
        if (payChannel == 1 || payChannel == 2) {
            VivoUnionSDK.payNowV2(activity, vivoPayInfo, new MyVivoPayCallback(activity), payChannel);
        } else {
            VivoUnionSDK.payV2(activity, vivoPayInfo, new MyVivoPayCallback(activity));
        }
    }


}
