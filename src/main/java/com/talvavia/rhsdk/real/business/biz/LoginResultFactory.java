/*
 * Creates a new ServerLoginResult for every login call; outer.super() ties it to the ServerApiImpl
 * that sends it.
 */
package com.talvavia.rhsdk.real.business.biz;

import com.talvavia.rhsdk.real.business.entity.result.ServerLoginResult;

class LoginResultFactory extends BaseApi.ResultFactory<ServerLoginResult> {

    LoginResultFactory(ServerApiImpl outer) {
        outer.super();
    }

    @Override
    public ServerLoginResult create() {
        return new ServerLoginResult();
    }
}
