/*
 * Serves selected WebView requests from replacement URLs on top of a disk-cache interceptor.
 * init() copies the replace list from SDKManager into a static field, and it must run before pages
 * load, because until then the list is null and nothing is replaced. Each shouldInterceptRequest
 * first takes the cache interceptor's response and then asks getImgUrl for a replacement. On a
 * match, sendGetRequest fetches that URL synchronously with OkHttp, and the body stream becomes
 * the response data. The page and error callbacks only delegate to BnWebViewClient.
 */
package com.galrolio.h5sdk.overseas.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.galrolio.h5sdk.overseas.webview.sdk.BnWebViewClient;
import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.entity.InitData;
import com.galrolio.sdk.overseas.manager.SDKManager;
import com.galrolio.sdk.overseas.network.OkHttpClientInstance;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class CacheWebViewBaseClient extends BnWebViewClient {
    /**
     * Shared by every instance and read on the WebView's request-intercept calls; it is null until
     * init() runs, so getImgUrl returns "" before then.
     */
    private static List<InitData.Replace_lp> gameUrlArray;

    public CacheWebViewBaseClient(Context context) {
        super(context);
    }

    /**
     * Each call replaces the whole list with the one SDKManager returns at that moment, so later
     * config changes take effect only after another call.
     */
    public static void init() {
        gameUrlArray = SDKManager.getInstance().getReplaceH5Url();
        Log.d("H5Game replace_lp Start , gameUrlArray : "+gameUrlArray);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Older string-only overload: the replacement keeps only mime type, encoding and data, with no
     * status code or headers, unlike the request overload below.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse webResourceResponse = WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
        // An empty result means no pattern matched, and the cache interceptor's response, which
        // may be null, is returned as is.
        String imgUrl = getImgUrl(url);
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                // execute() blocks until the replacement server answers. Any failure lands in the
                // outer catch, and the cache interceptor's result is returned unchanged, as it is
                // for an error status.
                Response response = sendGetRequest(imgUrl).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    return webResourceResponse;
                }
                Headers headers = null;
                try {
                    headers = response.headers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The full Content-Type value, including any parameter such as charset, becomes
                // the mime type, while the encoding is always set to UTF-8.
                String contentType = headers.get("Content-Type");
                InputStream inputStream = response.body().byteStream();
                // An existing cache response is overwritten in place, so the replacement body is
                // served instead of the cached content; a null one is replaced by a new response
                // around the stream.
                if(webResourceResponse != null) {
                    webResourceResponse.setMimeType(contentType);
                    webResourceResponse.setEncoding("UTF-8");
                    webResourceResponse.setData(inputStream);
                }else {
                    webResourceResponse = new WebResourceResponse(contentType, "UTF-8", inputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return webResourceResponse;
    }
    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse webResourceResponse = WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
        String imgUrl = getImgUrl(request.getUrl().toString());
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                Response response = sendGetRequest(imgUrl).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    return webResourceResponse;
                }
                Headers headers = null;
                try {
                    headers = response.headers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The copied headers plus a wildcard Access-Control-Allow-Origin, so page scripts
                // can read the replacement body.
                HashMap<String, String> headMap = getHeader(headers);
                InputStream inputStream = response.body().byteStream();
                String contentType = headers.get("Content-Type");
                if(webResourceResponse != null) {
                    webResourceResponse.setMimeType(contentType);
                    webResourceResponse.setEncoding("UTF-8");
                    // Only a successful replacement gets here; it is reported as 200 "Success".
                    webResourceResponse.setStatusCodeAndReasonPhrase(200,"Success");
                    webResourceResponse.setResponseHeaders(headMap);
                    webResourceResponse.setData(inputStream);
                }else {
                    webResourceResponse = new WebResourceResponse(contentType, "UTF-8", 200, "Success",
                            headMap,
                            inputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return webResourceResponse;
    }

    // Returns the replacement URL of the first entry whose intercept pattern occurs in the url, or "" if none matches
    private String getImgUrl(String url) {
        try {
            if (CacheWebViewBaseClient.gameUrlArray != null && CacheWebViewBaseClient.gameUrlArray.size() > 0) {
                for (int j = 0; j < CacheWebViewBaseClient.gameUrlArray.size(); j++) {
                    String sign = CacheWebViewBaseClient.gameUrlArray.get(j).getIntercept();
                    String replace = CacheWebViewBaseClient.gameUrlArray.get(j).getReplace();
                    if (url.contains(sign)) {
                        Log.d("H5game replace_lp Success , Url : "+url+"\nreplace : "+replace);
                        return replace;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Looks up the asset h5sdk/config/imgConfig.json, shaped as {"image":[{"url":...,"img":...}]}.
     * It returns the "img" of the first entry whose "url", with each backslash-slash pair removed,
     * occurs in the url. A missing file, a parse error, an empty url or no match gives "".
     */
    private String getImgConfig(final Context context, final String url) {
        final String json = getJson(context, "h5sdk/config/imgConfig.json");
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(url)) {
            try {
                final JSONArray jsonArray = new JSONObject(json).optJSONArray("image");
                if(jsonArray != null && jsonArray.length() > 0){
                    for(int i = 0;i<jsonArray.length();i++){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        final String sign = obj.optString("url").replace("\\/","");
                        final String imgPath = obj.optString("img");
                        if(url.contains(sign)){
                            return imgPath;
                        }
                    }
                }
                return "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Joins the asset's lines with no separator between them and trims the result, so line breaks
     * are lost; any IOException yields "".
     */
    private String getJson(final Context context, final String file) {
        final StringBuilder stringBuilder = new StringBuilder();
        final AssetManager assetManager = context.getAssets();
        try {
            final BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(file)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            stringBuilder.delete(0, stringBuilder.length());
            return "";
        }
        return stringBuilder.toString().trim();
    }

    /**
     * The CORS entry is put first, so an upstream header of the same exact name overwrites it. For
     * a repeated header name the last value wins, and null headers leave only the CORS entry.
     */
    private HashMap<String, String> getHeader(Headers headers) {
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Access-Control-Allow-Origin", "*");
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                headerMap.put(headers.name(i), headers.value(i));
            }
        }
        return headerMap;
    }

    /**
     * Builds a new client for each request from a default OkHttpClient and returns the call
     * unexecuted; the caller runs execute() and owns the response.
     */
    public Call sendGetRequest(String url) {
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        OkHttpClientInstance.getInstance().setSSL(builder);
        // Built only after setSSL, so the SSL settings it applies to the builder are part of this
        // client.
        okHttpClient = builder.build();

        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();

        return okHttpClient.newCall(request);
    }
}
