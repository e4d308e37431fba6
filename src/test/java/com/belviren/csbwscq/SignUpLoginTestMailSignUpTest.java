/*
 * Signing up with an e-mail as the name requires a mail code of type mailreg. With that code and a
 * password, the app registers the account under the address and logs in.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTestMailSignUpTest extends SignUpLoginTestBase {

    /** An e-mail as name shows the code row; the mail code (mailreg) signs the account up. */
    @Test
    public void signUpWithMailAndCode() throws Exception {
        AppHost app = openPager("mail");
        // This opens the pager's sign-up page, page 1, which the following type and click calls
        // address.
        app.click("bn_os_btn_user_reg");
        type(app, 1, "bn_os_etx_user_name", "ann@mail.example");
        click(app, 1, "bn_os_btn_send_code");
        toast("success");
        assertEquals("mailreg", last("message/sendMail").get("type"));
        type(app, 1, "bn_os_etx_code", AppHost.server.code("ann@mail.example", "mailreg"));
        type(app, 1, "bn_os_etx_user_pass", "secret12");
        click(app, 1, "bn_os_btn_ok");
        assertEquals("ann@mail.example", assertLoggedIn(app, "ann@mail.example").mail);
    }
}
