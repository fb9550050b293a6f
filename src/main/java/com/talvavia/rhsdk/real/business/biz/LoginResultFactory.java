package com.talvavia.rhsdk.real.business.biz;

import com.talvavia.rhsdk.real.business.entity.result.LoginResult0;

class LoginResultFactory extends BaseApi.ResultFactory<LoginResult0> {

    LoginResultFactory(ServerApiImpl outer) {
        outer.super();
    }

    @Override
    public LoginResult0 create() {
        return new LoginResult0();
    }
}
