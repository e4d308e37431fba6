/*
 * WebChromeClient that passes each progress value to an H5IPageLoader; setPageLoader must be
 * called before the first progress callback, since the call has no null check.
 */
package com.galrolio.h5sdk.overseas.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galrolio.h5sdk.overseas.iapi.H5IPageLoader;

public class WebViewBaseChromeClient extends WebChromeClient{
    private H5IPageLoader pageLoader;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        pageLoader.onProgressChanged(newProgress);
    }

    public void setPageLoader(H5IPageLoader pageLoader) {
        this.pageLoader = pageLoader;
    }
}
