/*
 * Resets a password with an SMS code after the +82 area code is picked on the forgot-password
 * screen. Afterwards the account name is shown on the next screen.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTestSmsResetTest extends SignUpLoginTestBase {

    /** Forgot password, phone picked: SMS code (reset) + new password -> saved on the server and the device. */
    @Test
    public void resetPasswordBySmsCode() throws Exception {
        SdkServer.Account account = account("carl9", "oldpass1");
        account.phone = "821055551234";
        AppHost app = openPager("username");
        app.click("bn_os_btn_forgetpwd");
        pickArea(app, "+82");
        app.type("bn_os_etx_user_name", "1055551234");
        app.click("bn_os_btn_send_code");
        toast("验证码已发送");
        resetWithCode(app, "821055551234", account);
        // Once resetWithCode has waited for the user-selection screen, that screen shows the reset
        // account's name.
        assertEquals("carl9", text(app, "bn_os_tv_user_name"));
    }
}
