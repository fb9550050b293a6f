/*
 * JSON result callback; OKHttp passes a parsed object, or null on a parse failure.
 */
package com.ixlalia.http;

import org.json.JSONObject;

public interface OKJsonCall {

    void onResult(JSONObject result);

}
