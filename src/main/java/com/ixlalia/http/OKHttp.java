/*
 * Static helpers for asynchronous HTTP requests on the okhttp3 client bundled under org.cocos2dx,
 * plus URL string utilities. Every get, post and send overload funnels into send(url, data, time,
 * responseCall). That method builds a fresh client, sends a POST when data is non-null and a GET
 * otherwise, and enqueues the call, so results arrive later on an OkHttp worker thread. The text
 * and JSON variants stack adapters on that callback: callText turns the Response into a String,
 * then callJson turns that String into a JSONObject. The static mTimeOut is shared by all callers
 * and is used wherever no time is passed.
 */
package com.ixlalia.http;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.cocos2dx.okhttp3.Call;
import org.cocos2dx.okhttp3.Callback;
import org.cocos2dx.okhttp3.MediaType;
import org.cocos2dx.okhttp3.OkHttpClient;
import org.cocos2dx.okhttp3.Request;
import org.cocos2dx.okhttp3.RequestBody;
import org.cocos2dx.okhttp3.Response;
import org.cocos2dx.okhttp3.ResponseBody;
import org.cocos2dx.okhttp3.internal.annotations.EverythingIsNonNull;
import org.json.JSONObject;

public class OKHttp {

    /**
     * Default timeout in seconds, applied separately to connect, read and write; it is read when
     * each call starts, so setTimeOut affects only later requests.
     */
    private static long mTimeOut = 10L;

    /**
     * Every message in this class goes out through Log.e under one tag, including the post-data
     * dump in send.
     */
    private static void error(String msg) {
        error(msg, null);
    }

    private static void error(String msg, Exception e) {
        Log.e("IxlaLia", "OKHttp " + msg, e);
    }

    /**
     * Passes the body text to call, or a fixed JSON error string if the body is null or reading it
     * throws. A failed request arrives here as a null response, so response.body() throws and is
     * caught, and call still gets the error string rather than null.
     */
    private static void callText(String method, Response response, String url, OKHttpCall call) {
        if (call != null) {
            try {
                ResponseBody body = response.body();
                if (body != null) {
                    call.onResult(body.string());
                } else {
                    error(method + " error: url = " + url);
                    call.onResult("{\"result\":false,\"msg\":\"to text error!\"}");
                }
            } catch (Exception e) {
                error(method + " error: url = " + url, e);
                call.onResult("{\"result\":false,\"msg\":\"to text error!\"}");
            }
        }
    }

    /**
     * Passes null only when parsing fails. callText's error string is itself valid JSON, so a
     * network failure reaches the caller as an object with result false, not as null; null means
     * the server's text was not a JSON object.
     */
    private static void callJson(String method, String text, String url, OKJsonCall call) {
        if (call != null) {
            try {
                JSONObject json = new JSONObject(text);
                call.onResult(json);
            } catch (Exception e) {
                error(method + " error: url = " + url, e);
                call.onResult(null);
            }
        }
    }

    /**
     * The time is in seconds and is not checked.
     */
    public static void setTimeOut(long time) {
        mTimeOut = time;
    }

    public static void send(String url) {
        // The cast picks the byte[] overload; a bare null would be ambiguous between send(String,
        // byte[]) and send(String, OKResponseCall).
        send(url, (byte[]) null);
    }

    public static void send(String url, long time) {
        send(url, null, time);
    }

    public static void send(String url, byte[] data) {
        send(url, data, (OKResponseCall) null);
    }

    public static void send(String url, OKResponseCall responseCall) {
        send(url, null, responseCall);
    }

    public static void send(String url, byte[] data, long time) {
        send(url, data, time, null);
    }

    public static void send(String url, long time, OKResponseCall responseCall) {
        send(url, null, time, responseCall);
    }

    public static void send(String url, byte[] data, long time, OKResponseCall responseCall) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(time, TimeUnit.SECONDS);
        builder.readTimeout(time, TimeUnit.SECONDS);
        builder.writeTimeout(time, TimeUnit.SECONDS);
        if (url.contains("https://") && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.sslSocketFactory(createSSLSocketFactory());
            builder.hostnameVerifier(new SystemHostnameVerifier());
        }
        OkHttpClient client = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // Null data leaves the builder's default GET; any array, even an empty one, makes this a
        // POST with an application/msgpack body.
        if (data != null) {
            error("send post data = " + Arrays.toString(data));
            MediaType type = MediaType.parse("application/msgpack");
            RequestBody body = RequestBody.create(type, data);
            requestBuilder.post(body);
        }
        Request request = requestBuilder.build();
        Call call = client.newCall(request);
        // enqueue returns at once; one of the two methods below runs later on an OkHttp dispatcher
        // thread.
        call.enqueue(new Callback() {
            @Override
            @EverythingIsNonNull
            public void onFailure(Call call, IOException e) {
                error("send error: url = " + url, e);
                // Receivers must handle null, because that is how a connection or timeout failure
                // is reported.
                if (responseCall != null) {
                    responseCall.onResult(null);
                }
            }

            @Override
            @EverythingIsNonNull
            public void onResponse(Call call, Response response) {
                // A supplied responseCall takes over the response and must close it; with none,
                // the response is closed here to release the connection.
                if (responseCall != null) {
                    responseCall.onResult(response);
                } else {
                    response.close();
                }
            }

        });
    }

    public static void send(String url, byte[] data, OKResponseCall responseCall) {
        send(url, data, mTimeOut, responseCall);
    }

    /**
     * The get overloads only forward to send without data, so they always issue GETs.
     */
    public static void get(String url) {
        send(url);
    }

    public static void get(String url, long time) {
        send(url, time);
    }

    public static void get(String url, OKResponseCall responseCall) {
        send(url, (byte[]) null, responseCall);
    }

    public static void get(String url, long time, OKResponseCall responseCall) {
        send(url, time, responseCall);
    }

    public static void getText(String url, OKHttpCall call) {
        getText(url, mTimeOut, call);
    }

    public static void getText(String url, long time, OKHttpCall call) {
        send(url, time, (response) -> callText("getText", response, url, call));
    }

    public static void getJson(String url, OKJsonCall call) {
        getJson(url, mTimeOut, call);
    }

    public static void getJson(String url, long time, OKJsonCall call) {
        // Chains two adapters: getText turns the Response into text, then callJson parses it, so
        // call receives a JSONObject, or null when the text is not JSON.
        getText(url, time, (text) -> callJson("getJson", text, url, call));
    }

    /**
     * The post overloads forward data unchanged, so a null array here still sends a GET.
     */
    public static void post(String url, byte[] data) {
        send(url, data);
    }

    public static void post(String url, byte[] data, long time) {
        send(url, data, time);
    }

    public static void post(String url, byte[] data, OKResponseCall responseCall) {
        send(url, data, responseCall);
    }

    public static void post(String url, byte[] data, long time, OKResponseCall responseCall) {
        send(url, data, time, responseCall);
    }

    public static void postText(String url, byte[] data, OKHttpCall call) {
        postText(url, data, mTimeOut, call);
    }

    public static void postText(String url, byte[] data, long time, OKHttpCall call) {
        send(url, data, time, (response) -> callText("postText", response, url, call));
    }

    public static void postJson(String url, byte[] data, OKJsonCall call) {
        postJson(url, data, mTimeOut, call);
    }

    public static void postJson(String url, byte[] data, long time, OKJsonCall call) {
        postText(url, data, time, (text) -> callJson("postJson", text, url, call));
    }

    public static String addParam(String url, String key, String value) {
        return addParam(url, key, value, true);
    }

    public static String addParam(String url, String key, String value, boolean encode) {
        if (url.contains("http://") || url.contains("https://")) {
            url += url.contains("?") ? "&" : "?";
            if (encode) {
                try {
                    url += key + "=" + URLEncoder.encode(value, "utf-8");
                } catch (Exception e) {
                    url += key + "=" + value;
                }
            } else {
                url += key + "=" + value;
            }
        } else {
            error("url addParam error: url = " + url);
        }
        return url;
    }

    /**
     * If reading a value throws, the loop stops and the URL built up to that point is returned.
     */
    public static String addParams(String url, JSONObject params) {
        try {
            Iterator<String> it = params.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = params.getString(key);
                url = addParam(url, key, value);
            }
        } catch (Exception e) {
            error("url addParams error: url = " + url, e);
        }
        return url;
    }

    public static String addParams(String url, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            url = addParam(url, param.getKey(), param.getValue());
        }
        return url;
    }

    @SuppressWarnings("all")
    public static Map<String, Map<String, String>> getUrlInfo(String url) {
        Map<String, Map<String, String>> urlInfo = new HashMap<>();
        Map<String, String> info = new HashMap<>();
        String[] urlParts = url.split("[?]");
        String uri = urlParts[0];
        // Drops one trailing separator so the last segment is a name and not an empty string.
        if (uri.endsWith(File.separator)) {
            uri = uri.substring(0, uri.length() - 1);
        }
        int index = uri.lastIndexOf(File.separator);
        if (index >= 0) {
            String fullname = uri.substring(index + 1);
            // Only a last segment containing a dot is taken as a file name and removed from the
            // path; for a.b.c the format is just b, because only the first two pieces are kept.
            if (fullname.contains(".")) {
                info.put("fullname", fullname);
                String[] nameParts = fullname.split("\\.");
                info.put("filename", nameParts[0]);
                info.put("format", nameParts[1]);
                uri = uri.substring(0, index);
            }
        }
        info.put("path", uri);
        boolean isHttp = false;
        if (uri.contains(":///")) {
            isHttp = true;
            String[] schemeParts = uri.split(":///");
            info.put("scheme", schemeParts[0]);
            uri = schemeParts[1];
        } else if (uri.contains("://")) {
            isHttp = true;
            String[] schemeParts = uri.split("://");
            info.put("scheme", schemeParts[0]);
            uri = schemeParts[1];
        }
        if (isHttp) {
            int slashIndex = uri.indexOf(File.separator);
            if (slashIndex > -1) {
                String tmpUri = uri.substring(0, slashIndex);
                String directory = uri.substring(slashIndex + 1);
                info.put("directory", directory);
                uri = tmpUri;
            }
            // For "h:", split yields a single piece, so reading hostPort[1] throws inside its own
            // try and port stays unset.
            if (uri.contains(":")) {
                String[] hostPort = uri.split(":");
                try {
                    uri = hostPort[0];
                } catch (Exception e) {
                    /* empty block */
                }
                try {
                    info.put("port", hostPort[1]);
                } catch (Exception e) {
                    /* empty block */
                }
            }
            info.put("host", uri);
        } else {
            // Without a scheme, the whole remaining string is stored as directory, and no host or
            // port is set.
            info.put("directory", uri);
        }
        urlInfo.put("info", info);
        // With no query, urlParts has one element, so urlParts[1] throws and "param" is left out;
        // a pair without = maps to an empty string.
        try {
            Map<String, String> param = new HashMap<>();
            String[] pairs = urlParts[1].split("&");
            for (String pair : pairs) {
                String[] kv = pair.split("=");
                param.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            urlInfo.put("param", param);
        } catch (Exception e) {
            /* empty block */
        }
        return urlInfo;
    }

    /**
     * Builds a TLS context whose only trust manager delegates to the platform default; it returns
     * null if any step throws, including the trust manager constructor.
     */
    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new SystemTrustManager()}, new SecureRandom());
            factory = sslContext.getSocketFactory();
        } catch (Exception e) {
            /* empty block */
        }
        return factory;
    }

    /**
     * Forwards every check to the first trust manager of the default TrustManagerFactory
     * initialised with a null KeyStore, which is the platform's default trust store.
     */
    private static class SystemTrustManager implements X509TrustManager {
        private final X509TrustManager mSystem;

        SystemTrustManager() throws Exception {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            mSystem = (X509TrustManager) factory.getTrustManagers()[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            mSystem.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            mSystem.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return mSystem.getAcceptedIssuers();
        }
    }

    private static class SystemHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

}
