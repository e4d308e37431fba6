package com.galrolio.sdk.overseas.view.webview.iapi;

public interface BnWebHttpIntercept {
    /**
     * Answers per URL with a boolean; null handling belongs to implementers.
     */
    boolean httpInterceptResult(String url);
}
