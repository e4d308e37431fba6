package com.galrolio.sdk.overseas.view.webview.iapi;

public interface BnWebIntercept extends com.galrolio.h5sdk.overseas.webview.sdk.iapi.BnWebIntercept {
    /**
     * The C-style s[] is the same as String[] s; length isn't fixed here.
     */
    void interceptResult(String s[]);
}
