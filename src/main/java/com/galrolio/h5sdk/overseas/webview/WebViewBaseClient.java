/*
 * WebViewClient that reports finished pages and legacy load errors to an H5IPageLoader and checks
 * each resource request against URL replacement rules. The static init copies the rule list from
 * SDKManager into a field shared by all instances, so it must run before loading for any rule to
 * match. Matches are only logged, and the WebView still fetches the original resource. An
 * asset-backed image lookup and a GET helper built on OkHttpClientInstance sit alongside.
 */
package com.galrolio.h5sdk.overseas.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrolio.h5sdk.overseas.iapi.H5IPageLoader;
import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.entity.InitData;
import com.galrolio.sdk.overseas.iapi.OkHttpInterface;
import com.galrolio.sdk.overseas.manager.SDKManager;
import com.galrolio.sdk.overseas.network.OkHttpClientInstance;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewBaseClient extends WebViewClient {
    private H5IPageLoader pageLoader;
    /**
     * Static, so one call to init serves every client instance; it stays null until then, which
     * getImgUrl treats as having no rules.
     */
    private static List<InitData.Replace_lp> gameUrlArray;

    public static void init() {
        gameUrlArray = SDKManager.getInstance().getReplaceH5Url();
        Log.d("H5Game replace_lp Start , gameUrlArray : " + gameUrlArray);
    }

    public WebViewBaseClient() {
        super();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // pageLoader has no null check here, so setPageLoader must be called before the first page
        // finishes.
        pageLoader.onPageFinished(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The cast assumes the client is attached to a MyWebView; any other WebView raises
        // ClassCastException.
        pageLoader.onReceivedError((MyWebView) view,errorCode,description,failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    public void setPageLoader(H5IPageLoader pageLoader) {
        this.pageLoader = pageLoader;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Only logs a matching replacement; the request itself is never intercepted
        getImgUrl(url);
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Only logs a matching replacement; the request itself is never intercepted
        getImgUrl(request.getUrl().toString());
        return null;
    }

    private String getImgUrl(String sUrl) {
        try {
            if (gameUrlArray != null && gameUrlArray.size() > 0) {
                for (int i = 0; i < gameUrlArray.size(); i++) {
                    String intercept = gameUrlArray.get(i).getIntercept();
                    String replace = gameUrlArray.get(i).getReplace();
                    if (sUrl.contains(intercept)) {
                        Log.d("H5game replace_lp Success , Url : " + sUrl + "\nreplace : " + replace);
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
     * Returns the img value of the first entry in the asset file's image array whose url text is
     * contained in imgUrl. It returns an empty string when the file is missing or empty, when
     * imgUrl is empty, when nothing matches or when the JSON fails to parse.
     */
    private String getImgConfig(Context context, String imgUrl) {
        String img = "";
        String json = getJson(context, "h5sdk/config/imgConfig.json");
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(imgUrl)) {
            return img;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("image");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String url = object.optString("url").replace("\\/", "");
                    String image = object.optString("img");
                    if (imgUrl.contains(url)) {
                        return image;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Lines are joined with no separator, so the result is the file with its line breaks removed;
     * a failed open or read clears what was read and returns an empty string.
     */
    private String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line = "";
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            stringBuilder.delete(0,stringBuilder.length());
        }
        return stringBuilder.toString().trim();
    }


    public void sendGetRequest(final String params,OkHttpInterface.CallBack callBack){
        // Passes the URL string straight to the shared HTTP client with null as the second
        // argument; this method returns nothing, so any result comes through callBack.
        OkHttpClientInstance.getInstance().get(params,null,callBack);
    }


}
