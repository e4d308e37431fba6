package com.galrolio.sdk.overseas.view.webview.iapi;

public interface BnWebExternalIntercept extends com.galrolio.h5sdk.overseas.webview.sdk.iapi.BnWebExternalIntercept {
    /**
     * Receives a method name and message as plain strings, neither parsed here.
     */
    void externalInterceptResult(String method, String msg);
}
