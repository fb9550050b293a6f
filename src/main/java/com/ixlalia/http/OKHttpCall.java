/*
 * Text result callback; OKHttp passes the body text or an error JSON string.
 */
package com.ixlalia.http;

public interface OKHttpCall {

    void onResult(String result);

}
