/*
 * Gives the SDK one shared entry point for its server calls, created lazily on the first
 * getInstance and forwarding every ApiService method unchanged to a ServerApiImpl, which does the
 * form posting. Each method returns the OkHttp Call at once so the caller can cancel it, while the
 * typed result reaches the callback later on the main thread. The private constructor means
 * getInstance is the only way to obtain an instance.
 */
package com.talvavia.rhsdk.real.business;

import com.talvavia.rhsdk.real.business.api.ApiService;
import com.talvavia.rhsdk.real.business.biz.ServerApiImpl;
import com.talvavia.rhsdk.real.business.entity.params.HuaweiPayParams;
import com.talvavia.rhsdk.real.business.entity.params.InitParams;
import com.talvavia.rhsdk.real.business.entity.params.LegalDayParams;
import com.talvavia.rhsdk.real.business.entity.params.LoginParams;
import com.talvavia.rhsdk.real.business.entity.params.ServerPayParams;
import com.talvavia.rhsdk.real.business.entity.params.UidParams;
import com.talvavia.rhsdk.real.business.entity.result.ApiResponse;
import com.talvavia.rhsdk.real.business.entity.result.CheckLegalDayResult;
import com.talvavia.rhsdk.real.business.entity.result.ServerInitResult;
import com.talvavia.rhsdk.real.business.entity.result.ServerLoginResult;
import com.talvavia.rhsdk.real.business.entity.result.NormalResult;
import com.talvavia.rhsdk.real.business.entity.result.PlayTimeResult;
import com.talvavia.rhsdk.real.http.HttpCallback;

import okhttp3.Call;

public final class ServerApi implements ApiService {


    /**
     * Runs once, when SingletonHolder is initialized; the ServerApiImpl built here owns the OkHttp
     * client and handler used by every call made through this instance.
     */
    private ServerApi() {
        mSDKBiz = new ServerApiImpl();
    }

    public static ServerApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this holder only on the first getInstance call and runs that
     * initialization once even under concurrent first calls, so creation is lazy without explicit
     * locking.
     */
    private static class SingletonHolder {
        public static ServerApi instance = new ServerApi();
    }

    /**
     * Assigned only in the constructor; all seven methods below delegate to it with the same
     * arguments.
     */
    private ApiService mSDKBiz;

    @Override
    public <T extends LoginParams> Call login(T params, HttpCallback<ServerLoginResult> callback) {
        return mSDKBiz.login(params, callback);
    }

    @Override
    public <T extends ServerPayParams> Call getPayParams(T params, HttpCallback<ApiResponse> callback) {
        return mSDKBiz.getPayParams(params, callback);
    }

    @Override
    public <T extends LegalDayParams> Call checkLegalDay(T params, HttpCallback<CheckLegalDayResult> callback) {
        return mSDKBiz.checkLegalDay(params, callback);
    }

    @Override
    public <T extends UidParams> Call getPlayTime(T params, HttpCallback<PlayTimeResult> callback) {
        return mSDKBiz.getPlayTime(params, callback);
    }

    @Override
    public <T extends UidParams> Call uploadPlayEvent(T params, HttpCallback<NormalResult> callback) {
        return mSDKBiz.uploadPlayEvent(params, callback);
    }

    @Override
    public <T extends HuaweiPayParams> Call uploadHuaweiPayResult(T params, HttpCallback<NormalResult> callback) {
        return mSDKBiz.uploadHuaweiPayResult(params, callback);
    }

    @Override
    public <T extends InitParams> Call init(T params, HttpCallback<ServerInitResult> callback) {
        return mSDKBiz.init(params, callback);
    }


}
