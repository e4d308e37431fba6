/*
 * Reports a product query as a type, raw text and JSONArray, or a failure code.
 */
package com.galrolio.sdk.overseas.iapi;

import org.json.JSONArray;

public interface ProductCallBack {
    public void onSuccess(String productType, String data, JSONArray products);

    public void onFail(int code, String data);
}
