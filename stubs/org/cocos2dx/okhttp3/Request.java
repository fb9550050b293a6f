// Stand-in for the cocos2d-x engine's bundled copy of OkHttp (org.cocos2dx.okhttp3): a thin
// class that hands on to the real okhttp3 library, with only what com.ixlalia.http calls.
package org.cocos2dx.okhttp3;

public final class Request {
    final okhttp3.Request delegate;

    private Request(okhttp3.Request delegate) {
        this.delegate = delegate;
    }

    public static class Builder {
        private final okhttp3.Request.Builder delegate = new okhttp3.Request.Builder();

        public Builder url(String url) {
            delegate.url(url);
            return this;
        }

        public Builder post(RequestBody body) {
            delegate.post(body.delegate);
            return this;
        }

        public Request build() {
            return new Request(delegate.build());
        }
    }
}
