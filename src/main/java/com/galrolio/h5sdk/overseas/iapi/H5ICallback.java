/*
 * Callback receiving a numeric result code and a JSON payload.
 */
package com.galrolio.h5sdk.overseas.iapi;

import org.json.JSONObject;

public interface H5ICallback
{
    void onFinished(int code , JSONObject object);
}
