/*
 * Receives purchase outcomes; BuyManager's sendCpData returns order data through it.
 */
package com.galrolio.sdk.overseas.buy.iapi;

public interface BuyResultInterface {
	void onBuySuccess();
	void onBuyFail(String data);
	void onBuyCancel();
	void sendCpData(String callbackName, String serverCpData);
}
