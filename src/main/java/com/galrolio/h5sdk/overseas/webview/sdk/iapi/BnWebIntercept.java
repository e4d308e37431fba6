package com.galrolio.h5sdk.overseas.webview.sdk.iapi;

/**
 * Callback for values captured from web content, delivered together as one string array.
 */
public interface BnWebIntercept {
    /**
     * 返回拦截结果
     * 
     * @param results
     *            拦截到的数据
     */
    void interceptResult(String[] results);
}
