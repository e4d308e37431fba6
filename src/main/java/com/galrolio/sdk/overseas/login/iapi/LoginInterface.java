/*
 * Reports a login attempt's outcome: cancelled, failed with message, or succeeded.
 */
package com.galrolio.sdk.overseas.login.iapi;

public interface LoginInterface {
    void onLoginCancel();

    void onLoginFail(String message);

    void onLoginSuccess(String sid, String name, String uid, String msg);
}
