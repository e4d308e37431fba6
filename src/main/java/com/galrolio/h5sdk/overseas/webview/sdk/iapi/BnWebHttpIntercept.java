package com.galrolio.h5sdk.overseas.webview.sdk.iapi;

/**
 * Lets the host refuse a URL before loadUrl runs on it.
 */
public interface BnWebHttpIntercept {
    /**
     * 映射会影响主站功能的链接，返回false以取消对这类链接进行 loadUrl。
     * 
     * @param url 将要loadUrl的url地址
     * @return boolean true或false，为false时，不进行加载url
     */
    boolean httpInterceptResult(String url);
}
