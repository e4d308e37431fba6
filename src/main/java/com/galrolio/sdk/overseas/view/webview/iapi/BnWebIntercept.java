package com.galrolio.sdk.overseas.view.webview.iapi;

public interface BnWebIntercept extends com.galrolio.h5sdk.overseas.webview.sdk.iapi.BnWebIntercept {
    /**
     * The parts of an intercepted link; their number isn't fixed here.
     */
    void interceptResult(String[] tags);
}
