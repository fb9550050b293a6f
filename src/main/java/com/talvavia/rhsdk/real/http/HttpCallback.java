package com.talvavia.rhsdk.real.http;

import com.talvavia.rhsdk.real.business.entity.result.BaseResult;

/**
 * Receives the parsed result of one request; ServerApiTest passes list adders such as played::add.
 */
public interface HttpCallback<T extends BaseResult> {

    void callback(T result);
}
