package com.galrolio.sdk.overseas.view.webview.iapi;

public interface BnWebExternalIntercept {
    /**
     * Receives a method name and message as plain strings, neither parsed here.
     */
    void externalInterceptResult(String method, String msg);
}
