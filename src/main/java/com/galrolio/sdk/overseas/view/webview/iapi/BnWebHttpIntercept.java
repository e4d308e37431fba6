/*
 * Passes a URL to one boolean-returning callback, extending the h5sdk interface.
 */
package com.galrolio.sdk.overseas.view.webview.iapi;

public interface BnWebHttpIntercept extends com.galrolio.h5sdk.overseas.webview.sdk.iapi.BnWebHttpIntercept {
    boolean httpInterceptResult(String url);
}
