/*
 * Implements each server call by pairing one ApiUrls endpoint with a result factory and handing
 * both to BaseApi.request, which posts the params as a form, parses the reply into the factory's
 * result type and delivers it on the main thread. A new factory is made for every call and bound
 * to this instance, as BaseApi's inner ResultFactory requires. None of the factories override
 * onResult, so results go straight from parsing to the callback. Every method returns the queued
 * Call without waiting for the response.
 */
package com.talvavia.rhsdk.real.business.biz;

import com.talvavia.rhsdk.real.business.ApiUrls;
import com.talvavia.rhsdk.real.business.api.ApiService;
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

public class ServerApiImpl extends BaseApi  implements ApiService {


    @Override
    public <T extends LoginParams> Call login(T params, HttpCallback<ServerLoginResult> callback) {
        // BaseApi adds appId and channelId before sending, so callers do not need to set them on
        // the params.
        return request(ApiUrls.LOGIN_URL, params, callback, new LoginResultFactory(this));
    }

    @Override
    public <T extends ServerPayParams> Call getPayParams(T params, HttpCallback<ApiResponse> callback) {
        return request(ApiUrls.PAY_PARAMS_URL, params, callback, new PayParamsResultFactory(this));
    }

    @Override
    public <T extends LegalDayParams> Call checkLegalDay(T params, HttpCallback<CheckLegalDayResult> callback) {
        // The result type is fixed by the factory, so changing an endpoint's response model means
        // changing its factory.
        return request(ApiUrls.CHECK_HOLIDAY_URL, params, callback, new CheckLegalDayResultFactory(this));
    }

    @Override
    public <T extends UidParams> Call getPlayTime(T params, HttpCallback<PlayTimeResult> callback) {
        // getPlayTime and uploadPlayEvent both take UidParams but post to different endpoints, one
        // reading online time and one reporting it.
        return request(ApiUrls.GET_ONLINE_TIME_URL, params, callback, new PlayTimeResultFactory(this));
    }

    @Override
    public <T extends UidParams> Call uploadPlayEvent(T params, HttpCallback<NormalResult> callback) {
        return request(ApiUrls.REPORT_ONLINE_TIME_URL, params, callback, new PlayEventResultFactory(this));
    }

    @Override
    public <T extends HuaweiPayParams> Call uploadHuaweiPayResult(T params, HttpCallback<NormalResult> callback) {
        return request(ApiUrls.HUAWEI_PAY_NOTIFY_URL, params, callback, new HuaweiPayResultFactory(this));
    }

    @Override
    public <T extends InitParams> Call init(T params, HttpCallback<ServerInitResult> callback) {
        // init posts to CONFIG_URL; its ServerInitResult comes from ConfigResultFactory.
        return request(ApiUrls.CONFIG_URL, params, callback, new ConfigResultFactory(this));
    }
}
