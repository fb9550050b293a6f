/*
 * Raw response callback; OKHttp passes the Response, or null on a network failure.
 */
package com.ixlalia.http;

import org.cocos2dx.okhttp3.Response;

public interface OKResponseCall {

    void onResult(Response response);

}
