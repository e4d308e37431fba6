/*
 * Reports a sign-up outcome: success with registration type and account details, or failure.
 */
package com.galrolio.sdk.overseas.login.iapi;

public interface SignUpInterface {
    void onSignUpSuccess(int regType, String sid, String username, String userPassword, String uid, String msg);

    void onSignUpFail(String message);
}
