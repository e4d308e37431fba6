package com.galrolio.sdk.overseas.buy.iapi;

import android.webkit.JavascriptInterface;

/**
 * Bridge exposed to page JavaScript under INTERFACE_NAME. Call setBuyApiInterface before the page
 * calls sendCpData, or sendCpData throws a NullPointerException.
 */
public class BuyInterface {
    public static final String INTERFACE_NAME = "android";
    private BuyApiInterface buyApiInterface;

    /**
     * Called from a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    public void sendCpData(String serverData) {
        buyApiInterface.sendCpData(serverData);
    }

    public void setBuyApiInterface(BuyApiInterface buyApiInterface) {
        this.buyApiInterface = buyApiInterface;
    }

    public interface BuyApiInterface {
        void sendCpData(String serverData);
    }
}
