package com.galrolio.h5sdk.overseas.webview.sdk.iapi;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * 页面加载状态监听
 */
public interface BnOnProgressListener {
    /**
     * 开始加载
     *
     * @param view 消息关联的WebView
     * @param url  加载的url
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * 结束加载
     *
     * @param view 消息关联的WebView
     * @param url  加载的url
     */
    public void onPageFinished(WebView view, String url);

    /**
     * Error overload that carries the request and error objects for a single resource.
     */
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

    /**
     * Older overload with a numeric error code and the failing URL. Implement both so errors
     * arriving by either callback path are handled.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
