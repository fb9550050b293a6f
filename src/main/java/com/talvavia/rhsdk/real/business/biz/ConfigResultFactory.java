package com.talvavia.rhsdk.real.business.biz;

import com.talvavia.rhsdk.real.business.entity.result.InitResult2;

class ConfigResultFactory extends BaseApi.ResultFactory<InitResult2> {

    ConfigResultFactory(ServerApiImpl outer) {
        outer.super();
    }

    @Override
    public InitResult2 create() {
        return new InitResult2();
    }
}
