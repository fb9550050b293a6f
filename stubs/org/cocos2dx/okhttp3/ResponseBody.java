// Stand-in for the cocos2d-x engine's bundled copy of OkHttp (org.cocos2dx.okhttp3): a thin
// class that hands on to the real okhttp3 library, with only what com.ixlalia.http calls.
package org.cocos2dx.okhttp3;

import java.io.IOException;

public final class ResponseBody {
    private final okhttp3.ResponseBody delegate;

    ResponseBody(okhttp3.ResponseBody delegate) {
        this.delegate = delegate;
    }

    public String string() throws IOException {
        return delegate.string();
    }
}
