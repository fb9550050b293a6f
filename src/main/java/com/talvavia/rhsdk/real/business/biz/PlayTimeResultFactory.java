/*
 * Creates a new PlayTimeResult per getPlayTime request; outer.super() binds the factory to the
 * calling ServerApiImpl.
 */
package com.talvavia.rhsdk.real.business.biz;

import com.talvavia.rhsdk.real.business.entity.result.PlayTimeResult;

class PlayTimeResultFactory extends BaseApi.ResultFactory<PlayTimeResult> {

    PlayTimeResultFactory(ServerApiImpl outer) {
        outer.super();
    }

    @Override
    public PlayTimeResult create() {
        return new PlayTimeResult();
    }
}
