/*
 * Gives each Huawei pay-result upload its own NormalResult, bound to the calling ServerApiImpl as
 * an inner factory.
 */
package com.talvavia.rhsdk.real.business.biz;

import com.talvavia.rhsdk.real.business.entity.result.NormalResult;

class HuaweiPayResultFactory extends BaseApi.ResultFactory<NormalResult> {

    HuaweiPayResultFactory(ServerApiImpl outer) {
        outer.super();
    }

    @Override
    public NormalResult create() {
        return new NormalResult();
    }
}
