/*
 * Supplies an ApiResponse for each pay-params request, tied to its ServerApiImpl through the
 * inner-class constructor call.
 */
package com.talvavia.rhsdk.real.business.biz;

import com.talvavia.rhsdk.real.business.entity.result.ApiResponse;

class PayParamsResultFactory extends BaseApi.ResultFactory<ApiResponse> {

    PayParamsResultFactory(ServerApiImpl outer) {
        outer.super();
    }

    @Override
    public ApiResponse create() {
        return new ApiResponse();
    }
}
