/*
 * Checks that the forgot-password screen switches channels. After an SMS code has been sent for
 * the phone, choosing "Email" in the area picker makes the next send go through the mail endpoint
 * with type reset. That mail code then completes the reset.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTestMailResetTest extends SignUpLoginTestBase {

    /** Forgot password by mail code, after first picking the phone: e-mail picked again takes the mail path. */
    @Test
    public void resetPasswordByMailAfterPhoneWasPicked() throws Exception {
        SdkServer.Account account = account("dana5", "oldpass1");
        account.mail = "dana@mail.example";
        account.phone = "821066667777";
        AppHost app = openPager("username");
        app.click("bn_os_btn_forgetpwd");
        // The phone path runs first, so the test shows that a later switch to Email is not held
        // back by the earlier choice.
        pickArea(app, "+82");
        app.type("bn_os_etx_user_name", "1066667777");
        app.click("bn_os_btn_send_code");
        toast("验证码已发送");
        // Email is offered as a row in the same picker as the area codes.
        pickArea(app, "Email");
        app.type("bn_os_etx_user_name", "dana@mail.example");
        app.click("bn_os_btn_send_code");
        toast("success");
        // A sendMail request with type reset proves the mail path was used rather than another
        // SMS.
        assertEquals("reset", last("message/sendMail").get("type"));
        resetWithCode(app, "dana@mail.example", account);
    }
}
