package com.galrolio.sdk.overseas.buy.iapi;

import android.webkit.JavascriptInterface;

/**
 * Bridge exposed to page JavaScript under INTERFACE_NAME. Call setQuitInterface before the page
 * calls sendCpData, or sendCpData throws a NullPointerException.
 */
public class BuyInterface {
    public static final String INTERFACE_NAME = "android";
    private BuyApiInterface quitInterface;

    /**
     * Called from a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    public void sendCpData(String serverData) {
        quitInterface.sendCpData(serverData);
    }

    public void setQuitInterface(BuyApiInterface quitInterface) {
        this.quitInterface = quitInterface;
    }

    public interface BuyApiInterface {
        void sendCpData(String serverData);
    }
}
