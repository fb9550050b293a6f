/*
 * Produces a fresh NormalResult for each play-event upload, with the ServerApiImpl given as the
 * factory's enclosing instance.
 */
package com.talvavia.rhsdk.real.business.biz;

import com.talvavia.rhsdk.real.business.entity.result.NormalResult;

class PlayEventResultFactory extends BaseApi.ResultFactory<NormalResult> {

    PlayEventResultFactory(ServerApiImpl outer) {
        outer.super();
    }

    @Override
    public NormalResult create() {
        return new NormalResult();
    }
}
