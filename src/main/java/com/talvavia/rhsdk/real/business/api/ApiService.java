/*
 * Declares the server calls the SDK makes. Each method takes a request object bounded to one
 * BaseParams subclass, which supplies the signed key/value map, and reports a typed result through
 * HttpCallback. Each method returns the OkHttp Call, which a caller can keep to cancel the
 * request.
 */
package com.talvavia.rhsdk.real.business.api;

import com.talvavia.rhsdk.real.business.entity.params.InitParams;
import com.talvavia.rhsdk.real.business.entity.params.HuaweiPayParams;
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

public interface ApiService {
    public <T extends InitParams> Call init(T params, HttpCallback<ServerInitResult> callback);

    public <T extends LegalDayParams> Call checkLegalDay(T params, HttpCallback<CheckLegalDayResult> callback);

    public <T extends LoginParams> Call login(T params, HttpCallback<ServerLoginResult> callback);

    public <T extends HuaweiPayParams> Call uploadHuaweiPayResult(T params, HttpCallback<NormalResult> callback);

    /**
     * uploadPlayEvent and getPlayTime take the same UidParams type, whose map holds uid beside the
     * common keys.
     */
    public <T extends UidParams> Call uploadPlayEvent(T params, HttpCallback<NormalResult> callback);

    public <T extends UidParams> Call getPlayTime(T params, HttpCallback<PlayTimeResult> callback);

    /**
     * Unlike the other calls, this callback receives ApiResponse rather than a BaseResult
     * subclass.
     */
    public <T extends ServerPayParams> Call getPayParams(T params, HttpCallback<ApiResponse> callback);
}
