/*
 * Creates a fresh CheckLegalDayResult for each checkLegalDay request, bound to a ServerApiImpl
 * through outer.super().
 */
package com.talvavia.rhsdk.real.business.biz;

import com.talvavia.rhsdk.real.business.entity.result.CheckLegalDayResult;

class CheckLegalDayResultFactory extends BaseApi.ResultFactory<CheckLegalDayResult> {

    CheckLegalDayResultFactory(ServerApiImpl outer) {
        outer.super();
    }

    @Override
    public CheckLegalDayResult create() {
        return new CheckLegalDayResult();
    }
}
