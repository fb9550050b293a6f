package com.talvavia.rhsdk.real.http.common;

/**
 * The two request methods the HTTP layer tells apart.
 */
public enum HttpMethod {
    GET,
    POST
}
