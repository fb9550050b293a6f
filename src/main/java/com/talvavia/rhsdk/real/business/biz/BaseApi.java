/*
 * Sends form-encoded requests asynchronously with OkHttp and turns each outcome into a typed
 * result handed to a callback on the main thread. enqueue stamps appId and channelId from the SDK
 * config onto the params, flattens toMap into a FormBody, defaults the method to POST and queues
 * the call. When OkHttp answers on its own thread, a ResultFactory supplied by the subclass
 * creates the result, which is parsed on success or marked failed otherwise, then posted through a
 * main-looper Handler. Each instance owns its own client, so subclasses share one client per
 * instance.
 */
package com.talvavia.rhsdk.real.business.biz;

import android.os.Handler;
import android.os.Looper;

import com.talvavia.rhsdk.real.RealShBSDK;
import com.talvavia.rhsdk.real.business.entity.params.BaseParams;
import com.talvavia.rhsdk.real.business.entity.result.BaseResult;
import com.talvavia.rhsdk.real.http.HttpCallback;
import com.talvavia.rhsdk.real.http.common.HttpMethod;
import com.talvavia.rhsdk.utils.LogHelper;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaseApi {

    private final String charset = "utf-8";

    private OkHttpClient client;
    /**
     * Bound to the main looper, so every callback runs on the UI thread regardless of which OkHttp
     * thread produced the result.
     */
    private Handler handler;
    private final String tag = BaseApi.class.getSimpleName();
    private Interceptor interceptor;

    /**
     * Logs at error level, so request traces show even where lower log levels are filtered.
     */
    private void log(String msg) {
        LogHelper.e(tag, msg);
    }


    public BaseApi() {
        // Rebuilds the request from its own builder without changes, so the request passes through
        // as is.
        interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                return chain.proceed(builder.build());
            }
        };
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order added, so the logging interceptor sees the
        // request after the pass-through one.
        builder.addInterceptor(interceptor).addInterceptor(new LoggingInterceptor());
        handler = new Handler(Looper.getMainLooper());
        // Only the read timeout is set, to 60 seconds; connect and write timeouts keep OkHttp's
        // defaults.
        client = builder.readTimeout(60, TimeUnit.SECONDS).build();
    }

    /**
     * Logs each request with its headers and form parameters, then the response body and elapsed time.
     */
    private class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            log("=====================================请求数据=======================================");
            log(request.method() + " " + request.url().toString());
            Headers headers = request.headers();
            // Each header value is logged on its own line, so a header sent twice appears twice.
            if (headers != null) {
                Map<String, List<String>> map = headers.toMultimap();
                if (map != null && map.size() > 0) {
                    log("=====================================header start=======================================");
                    for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                        List<String> values = entry.getValue();
                        if (values == null || values.size() == 0) {
                            continue;
                        }
                        for (int i = 0; i < values.size(); i++) {
                            log(entry.getKey() + " = " + values.get(i));
                        }
                    }
                    log("=====================================header end=======================================");
                }
            }
            // Only form bodies are logged, and names and values appear URL-encoded as they go on
            // the wire.
            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                if (formBody.size() > 0) {
                    log("=====================================param start=======================================");
                    for (int i = 0; i < formBody.size(); i++) {
                        log(formBody.encodedName(i) + " = " + formBody.encodedValue(i));
                    }
                    log("=====================================param end=======================================");
                }
            }
            long start = System.currentTimeMillis();
            // The time measured covers everything downstream of this interceptor: connection,
            // sending and waiting for the response headers.
            Response response = chain.proceed(chain.request());
            long elapsed = System.currentTimeMillis() - start;

            // The body can only be read once, so it is buffered and put back into a rebuilt response
            MediaType mediaType = response.body().contentType();
            // The whole body is loaded into memory here, so a very large response is held fully
            // before anything reads it.
            byte[] body = response.body().bytes();

            // For 61234 ms elapsed, minutes is 1, seconds is 1 and millis is 234.
            long minutes = (elapsed / 1000) / 60;
            long seconds = (elapsed / 1000) % 60;
            long millis = (elapsed % 1000);

            String times = "请求耗时 " + String.format("%d 分 %d 秒 %d 毫秒", minutes, seconds, millis);
            log("============响应结果 " + times + "==================");
            // Decodes with the platform default charset, which may differ from the response's
            // declared charset.
            log(new String(body));
            log("====================================================================================");
            // newBuilder keeps the original headers; the buffered bytes become the new body, so
            // the callback in enqueue can still read them.
            return response.newBuilder()
                    .code(response.code())
                    .body(ResponseBody.create(mediaType, body))
                    .request(chain.request())
                    .protocol(response.protocol())
                    .build();
        }
    }


    /**
     * Passes a null method, which enqueue turns into POST.
     */
    protected <T extends BaseResult, P extends BaseParams>
    Call request(final String url, final P params,
                 final HttpCallback<T> callback,
                 final ResultFactory<T> resultFactory) {
        return enqueue(url, null, params, callback, resultFactory);
    }

    protected <T extends BaseResult, P extends BaseParams>
    Call enqueue(final String url, HttpMethod method, final P params,
                 final HttpCallback<T> callback,
                 final ResultFactory<T> resultFactory) {

        // Overwrites any appId or channelId the caller set, so these always come from the SDK
        // config; RealShBSDK must be configured before any request.
        params.setAppId(RealShBSDK.getInstance().getSdkConfig().getAppId() + "");
        params.setChannelId(RealShBSDK.getInstance().getSdkConfig().getChannelId() + "");

        // params must not be null: it is used here without a check.
        Map<String, Object> map = params.toMap();
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // A null value still sends its key, with an empty string as the value.
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            builder.add(entry.getKey(), value);
        }
        Request request = new Request.Builder().url(url)
                .method(method == null ? HttpMethod.POST.toString() : method.toString(), builder.build())
                .build();
        // The Call is returned so the caller can cancel it; both callback methods below run on an
        // OkHttp background thread.
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log("======================================响应结果==========================================");
                log(e == null ? "IOException is null" : e.toString());
                log("=======================================================================================");
                // With no factory the failure is only logged and the callback is never called.
                if (resultFactory != null) {
                    T t = resultFactory.create();
                    // Code -1 marks a transport failure such as no connection or a timeout, as
                    // opposed to an HTTP status code.
                    t.setFail().setCode(-1).setMsg(e);
                    if (callback != null) {
                        handler.post(new CallbackRunnable<>(callback, t));
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (resultFactory != null) {
                    if (response == null) {
                        T t = resultFactory.create();
                        t.setFail().setCode(-1).setMsg("response is null");
                        if (callback != null) {
                            handler.post(new CallbackRunnable<>(callback, t));
                        }
                    } else {
                        T t = resultFactory.create();
                        // isSuccessful means a 2xx status; a 404, for example, gives a failed
                        // result with code 404 and the reason phrase as its message.
                        if (response.isSuccessful()) {
                            t.setSeccuss().setCode(response.code());
                            // If reading the body throws, the exception leaves onResponse before
                            // the post below, so the callback receives nothing.
                            t.parseResult(response.body().bytes());
                            // The onResult hook runs on the OkHttp thread before the result is
                            // posted, and only for a successful response.
                            resultFactory.onResult(t);
                        } else {
                            t.setFail().setCode(response.code()).setMsg(response.message());
                        }
                        if (callback != null) {
                            // The same result object is handed to the main thread; it should not
                            // be changed afterwards from the background thread.
                            handler.post(new CallbackRunnable<>(callback, t));
                        }
                    }
                }
            }
        });
        return call;
    }

    /**
     * Delivers a result to its callback on the main thread.
     */
    private class CallbackRunnable<T extends BaseResult> implements Runnable {

        private T t;
        private HttpCallback<T> callback;

        public CallbackRunnable(HttpCallback<T> callback, T t) {
            this.callback = callback;
            this.t = t;
        }

        @Override
        public void run() {
            // Guards against a null callback even though enqueue already checks before posting.
            if (this.callback != null) {
                this.callback.callback(t);
            }
        }
    }

    /**
     * Creates the result object of a request; onResult is called after a successful response was parsed.
     */
    protected abstract class ResultFactory<T extends BaseResult> {
        /**
         * enqueue calls this once per outcome and then changes the object it gets back, so each
         * call should return a new instance.
         */
        public abstract T create();

        /**
         * Does nothing by default; a subclass can override it to act on a parsed successful result
         * before delivery.
         */
        public void onResult(T t) {

        }
    }


}
