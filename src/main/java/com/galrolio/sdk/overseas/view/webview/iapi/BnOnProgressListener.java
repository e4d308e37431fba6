/*
 * Callbacks reporting a WebView page's load start, load finish and load errors, under the same
 * name as the h5sdk interface it extends.
 */
package com.galrolio.sdk.overseas.view.webview.iapi;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface BnOnProgressListener extends com.galrolio.h5sdk.overseas.webview.sdk.iapi.BnOnProgressListener {
    void onPageStarted(WebView webView, String url , Bitmap favicon);
    void onPageFinished(WebView view, String url);
    void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError);
    /**
     * Does nothing by default, so implementers need only the request-based error callback.
     */
    default void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {}
}
