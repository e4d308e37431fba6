package com.galrolio.sdk.overseas.view.webview.iapi;

public interface BnWebExternalIntercept extends com.galrolio.h5sdk.overseas.webview.sdk.iapi.BnWebExternalIntercept {
    /**
     * Receives the app a link is for (BnConstant.WEIXIN or UNKNOWN) and the link, neither parsed
     * here.
     */
    void externalInterceptResult(String urlApp, String url);
}
