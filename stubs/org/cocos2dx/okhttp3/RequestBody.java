// Stand-in for the cocos2d-x engine's bundled copy of OkHttp (org.cocos2dx.okhttp3): a thin
// class that hands on to the real okhttp3 library, with only what com.ixlalia.http calls.
package org.cocos2dx.okhttp3;

public final class RequestBody {
    final okhttp3.RequestBody delegate;

    private RequestBody(okhttp3.RequestBody delegate) {
        this.delegate = delegate;
    }

    public static RequestBody create(MediaType contentType, byte[] content) {
        return new RequestBody(okhttp3.RequestBody.create(contentType == null ? null : contentType.delegate, content));
    }
}
