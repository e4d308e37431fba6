/*
 * Single channel for SDK results: an integer status code with a JSON payload.
 */
package com.galrolio.sdk.overseas.iapi;

import org.json.JSONObject;

/**
 * 回调接口,统一规定sdk怎么与外部通信
 *
 */
public interface ICallback {
    public void onFinished(int statusCode, JSONObject data);
}
