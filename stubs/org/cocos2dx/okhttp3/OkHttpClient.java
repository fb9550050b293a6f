// Stand-in for the cocos2d-x engine's bundled copy of OkHttp (org.cocos2dx.okhttp3): a thin
// class that hands on to the real okhttp3 library, with only what com.ixlalia.http calls.
package org.cocos2dx.okhttp3;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public final class OkHttpClient {
    private final okhttp3.OkHttpClient delegate;

    /**
     * Unlike OkHttp, whose OkHttpClient also has a public no-argument constructor, this stub's
     * only constructor is private, so a client can come only from Builder.build().
     */
    private OkHttpClient(okhttp3.OkHttpClient delegate) {
        this.delegate = delegate;
    }

    public Call newCall(Request request) {
        final okhttp3.Call call = delegate.newCall(request.delegate);
        return new Call() {
            @Override
            public void enqueue(Callback responseCallback) {
                final Call self = this;
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call c, IOException e) {
                        responseCallback.onFailure(self, e);
                    }

                    @Override
                    public void onResponse(okhttp3.Call c, okhttp3.Response response) throws IOException {
                        responseCallback.onResponse(self, new Response(response));
                    }
                });
            }
        };
    }

    public static class Builder {
        private final okhttp3.OkHttpClient.Builder delegate = new okhttp3.OkHttpClient.Builder();

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            delegate.connectTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            delegate.readTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            delegate.writeTimeout(timeout, unit);
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory) {
            delegate.sslSocketFactory(sslSocketFactory);
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            delegate.hostnameVerifier(hostnameVerifier);
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(delegate.build());
        }
    }
}
