/*
 * Callbacks for page load completion, load errors with the failing WebView, and load progress.
 */
package com.galrolio.h5sdk.overseas.iapi;

import com.galrolio.h5sdk.overseas.webview.MyWebView;

public interface H5IPageLoader
{
    void onPageFinished(String url);
    void onReceivedError(MyWebView web ,int errorCode, String description, String failingUrl);
    void onProgressChanged(int newProgress);
}
