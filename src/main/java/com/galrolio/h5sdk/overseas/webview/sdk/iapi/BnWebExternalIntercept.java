package com.galrolio.h5sdk.overseas.webview.sdk.iapi;

/**
 * 捕获跳转到外部浏览器的链接，返回给CP。
 */
public interface BnWebExternalIntercept {
    /**
     * Receives the link type and the URL that would have opened in an external browser.
     */
    public void externalInterceptResult(String type, String url);
}
