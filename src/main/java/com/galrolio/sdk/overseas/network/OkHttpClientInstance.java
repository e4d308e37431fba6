/*
 * Wraps OkHttp so SDK code can send asynchronous form POSTs and query-string GETs and get the
 * result on the Android main thread. Each request gets a fresh client from getOkHttpClient, which
 * applies setSSL and the OkHttpInfo read timeout, and a fresh Request.Builder from addHeaders. The
 * call is enqueued with an OkHttpClientCallBack, which re-sends the same request on failure until
 * the OkHttpInfo retry count is used up, then posts the final outcome to the main looper. An
 * exception while building or enqueuing is reported to the caller's callback, and null is
 * returned.
 */
package com.galrolio.sdk.overseas.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galrolio.sdk.overseas.common.device.AndroidOSInfo;
import com.galrolio.sdk.overseas.entity.OkHttpInfo;
import com.galrolio.sdk.overseas.iapi.OkHttpInterface;
import com.galrolio.sdk.overseas.manager.OverseasSDK;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientInstance {

    private static final OkHttpClientInstance instance = new OkHttpClientInstance();

    public static OkHttpClientInstance getInstance() {
        return instance;
    }

    /**
     * A new client is built per request so each request can have its own read timeout; the connect
     * limit is fixed. For example, time 30 gives a 10 s connect limit and a 30 s read limit.
     */
    private OkHttpClient getOkHttpClient(long time) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        setSSL(builder);
        return builder
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(time, TimeUnit.SECONDS)
                .build();
    }

    private Request.Builder addHeaders(HashMap<String, Object> header) {
        Request.Builder builder = new Request.Builder();
        // Accept-Language is added first, from the activity the SDK was initialised with.
        // addHeader appends rather than replaces, so a caller-supplied Accept-Language is sent as
        // a second value.
        builder.addHeader("Accept-Language", AndroidOSInfo.getLanguage(OverseasSDK.getInstance().getInitActivity()));
        if (header != null) {
            for (String key : header.keySet()) {
                builder.addHeader(key, String.valueOf(header.get(key)));
            }
        }
        return builder;
    }

    public Call post(String url, HashMap<String, Object> map, OkHttpInterface.CallBack callBack) {
        return post(url, map, new OkHttpInfo(), callBack);
    }

    public Call post(String url, HashMap<String, Object> map, OkHttpInfo info, OkHttpInterface.CallBack callBack) {
        try {
            FormBody.Builder builder = new FormBody.Builder();
            if (map != null) {
                for (String key : map.keySet()) {
                    // Values go through String.valueOf, so a null map value is sent as the text
                    // null.
                    builder.add(key, String.valueOf(map.get(key)));
                }
            }

            FormBody requestBody = builder.build();

            Request request = addHeaders(info.getHeaderData()).url(url).post(requestBody).build();

            Call call = this.getOkHttpClient(info.getTime()).newCall(request);

            // Retries go out as new Call objects, so the Call returned here refers only to the
            // first attempt.
            call.enqueue(new OkHttpClientCallBack(callBack, info));

            return call;
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFailure(-1, null, UIManager.getText("bn_os_network_request_error"));
        }

        return null;
    }

    public Call get(String url, HashMap<String, Object> map, OkHttpInterface.CallBack callBack) {
        return get(url, map, new OkHttpInfo(), callBack);
    }

    public Call get(String url, HashMap<String, Object> map, OkHttpInfo info, OkHttpInterface.CallBack callBack) {
        StringBuilder builder = new StringBuilder();
        try {
            if (map != null) {
                for (String key : map.keySet()) {
                    if (builder.length() > 0) {
                        builder.append("&");
                    }
                    // Only values are URL-encoded, as UTF-8; keys are appended as given. In map
                    // iteration order, {a=1, b=x y} becomes a=1&b=x+y.
                    builder.append(String.format("%s=%s", key, URLEncoder.encode(String.valueOf(map.get(key)), "utf-8")));
                }
            }
            url = String.format("%s%s", url, TextUtils.isEmpty(builder) ? builder.toString() : "?" + builder.toString());

            Request request = addHeaders(info.getHeaderData()).url(url).build();

            Call call = this.getOkHttpClient(info.getTime()).newCall(request);
            call.enqueue(new OkHttpClientCallBack(callBack, info));

            return call;

        } catch (Exception e) {
            e.printStackTrace();
            // This runs on the caller's thread rather than the main thread, with code -1 and a
            // null Call.
            callBack.onFailure(-1, null, UIManager.getText("bn_os_network_request_error"));
        }
        return null;
    }

    /**
     * Any exception is swallowed, leaving the builder with OkHttp's default TLS settings.
     */
    public void setSSL(OkHttpClient.Builder builder) {
        try {
            // Use the platform's default trust store so that server certificates are verified
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default CA certificates.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            builder.sslSocketFactory(sslSocketFactory, trustManager);

        } catch (Exception ignored) {
        }
    }

    private class OkHttpClientCallBack extends OkHttpInterface {
        private OkHttpInterface.CallBack callBack;
        private OkHttpInfo info;
        /**
         * Counts retries already sent. The same instance is re-enqueued for each retry, so the
         * count carries across attempts of one request.
         */
        private int num = 0;

        private OkHttpClientCallBack(OkHttpInterface.CallBack callBack, OkHttpInfo info) {
            this.callBack = callBack;
            this.info = info;
        }

        @Override
        public void onSuccess(final int code, final Call call, final Response response, final String data) {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(code, call, response, data);
                }
            });
        }

        @Override
        public void onFailure(final int code, final Call call, final String message) {
            // With getRetryNum 2, the first two failures re-send the request and the third is
            // delivered, giving three attempts in all.
            if (num < info.getRetryNum()) {
                num++;
                getOkHttpClient(info.getTime()).newCall(call.request()).enqueue(this);
            } else {
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        // call is the last failed attempt, not the one that post or get returned.
                        callBack.onFailure(code, call, message);
                    }
                });
            }
        }
    }

}
