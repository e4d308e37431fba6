/*
 * Adapts OkHttp's Callback into two abstract hooks that subclasses fill in. Transport errors
 * arrive as code -1 with a localized no-network message, non-2xx responses pass on their HTTP code
 * with the status message, and 2xx responses hand over the body read as a string.
 */
package com.galrolio.sdk.overseas.iapi;

import android.text.TextUtils;

import com.galrolio.sdk.overseas.view.res.UIManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * okhttp请求接口
 */
@SuppressWarnings("JavaDoc")
public abstract class OkHttpInterface implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        String content = UIManager.getText("bn_os_no_network");
        // An exception message of exactly "timeout" adds the server-timeout text, any other
        // non-empty message adds the generic request-failure text, and an empty or null message
        // adds nothing.
        onFailure(-1, call, content + (!TextUtils.isEmpty(e.getMessage()) ?  " , " + UIManager.getText(e.getMessage().equals("timeout")?"bn_os_server_timeout":"bn_os_request_fail") : ""));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // The body is read once here, so subclasses get the text and must not read
            // response.body() again, because OkHttp bodies can be consumed only once.
            onSuccess(response.code(), call, response, response.body().string());
        } else {
            String content = UIManager.getText("bn_os_server_exception") + " , " + response.message();
            onFailure(response.code(), call, content);
        }
    }

    public abstract void onSuccess(int code, Call call, Response response, String responseMsg);

    public abstract void onFailure(int code, Call call, String responseMsg);

    /**
     * Offers the same two hooks as an interface, for callers that cannot extend this class.
     */
    public interface CallBack {
        void onSuccess(int code, Call call, Response response, String responseMsg);

        void onFailure(int code, Call call, String responseMsg);
    }
}
