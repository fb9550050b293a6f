/*
 * Supplies a new ServerInitResult for each init request; outer.super() binds it to the given
 * ServerApiImpl.
 */
package com.talvavia.rhsdk.real.business.biz;

import com.talvavia.rhsdk.real.business.entity.result.ServerInitResult;

class ConfigResultFactory extends BaseApi.ResultFactory<ServerInitResult> {

    ConfigResultFactory(ServerApiImpl outer) {
        outer.super();
    }

    @Override
    public ServerInitResult create() {
        return new ServerInitResult();
    }
}
