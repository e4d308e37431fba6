/*
 * Singleton that sets up the shared cache interceptor and loads pages either through it or
 * straight into the WebView. init(activity) has to configure WebViewCacheInterceptorInst before
 * CacheWebViewBaseClient intercepts requests or loadUrl is used.
 */
package com.galrolio.h5sdk.overseas.cache;

import android.app.Activity;
import android.os.Build;

import com.galrolio.h5sdk.overseas.webview.MyWebView;

import java.io.File;
import java.util.HashMap;

import ren.yale.android.cachewebviewlib.CacheType;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class CacheWebViewManager {
    private static final CacheWebViewManager instance;
    static {
        instance = new CacheWebViewManager();
    }

    public static CacheWebViewManager getInstance() {
        return CacheWebViewManager.instance;
    }

    /**
     * Cache lives in the app's external "h5_cache" folder, limited to 300 MiB (1024*1024*300 =
     * 314,572,800 bytes), with 20-second connect and read timeouts and the FORCE cache type.
     * Removing "html" from the cached extensions leaves HTML pages uncached.
     */
    public void init(Activity activity) {
        WebViewCacheInterceptor.Builder builder=
                new WebViewCacheInterceptor.Builder(activity.getApplicationContext());
        builder.setCachePath(new File(activity.getExternalFilesDir("h5_cache").getPath()))
                .setCacheSize(1024L * 1024 * 300)
                .setConnectTimeoutSecond(20L)
                .setReadTimeoutSecond(20L)
                .setCacheType(CacheType.FORCE);

        CacheExtensionConfig config = new CacheExtensionConfig();
        config.removeExtension("html");

        builder.setCacheExtensionConfig(config);
        WebViewCacheInterceptorInst.getInstance().init(builder);
    }

    /**
     * Below API 21 the URL goes through the interceptor's own loadUrl; from API 21 on, the WebView
     * loads it directly with the same headers.
     */
    public void loadUrl(MyWebView webView, String webUrl, HashMap<String, String> headerMap) {
        if (Build.VERSION.SDK_INT < 21){
            WebViewCacheInterceptorInst.getInstance().loadUrl(webView, webUrl, headerMap);
        }else {
            webView.loadUrl(webUrl, headerMap);
        }

    }
}
