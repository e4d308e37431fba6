/*
 * Drives the floating menu's e-mail screen through a whole bind-then-unbind cycle against the test
 * server, checking both the toast shown and the mail the server stores. The same entry opens the
 * bind screen first and the unbind screen once a mail is bound, and each step is confirmed with a
 * code the server issued for that address and purpose.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatWidgetTestMailTest extends FloatWidgetTestBase {

    /** Bind an e-mail with its mailed code, then unbind it the same way. */
    @Test
    public void bindAndUnbindMail() throws Exception {
        loggedIn();
        openMenu();
        String mail = "player@mail.example";
        app.click("bn_os_layout_bind_email");
        app.type("bn_os_etx_email", mail);
        // The send-code toast is not checked; the click is needed so the server issues the code
        // read next.
        toastAfter("bn_os_btn_send_code");
        app.type("bn_os_etx_code", AppHost.server.code(mail, "bind"));
        assertEquals(text("bn_os_bind_success"), toastAfter("bn_os_btn_ok"));
        assertEquals(mail, AppHost.server.account(user).mail);
        assertEquals(text("bn_os_tv_is_bind"), shown("bn_os_tv_email_text"));

        // With a mail bound, the same entry now opens the unbind screen, prefilled with the bound
        // address.
        app.click("bn_os_layout_bind_email");
        assertEquals(text("bn_os_un_bind_email"), shown("bn_os_tv_title"));
        assertEquals(mail, shown("bn_os_etx_email"));
        toastAfter("bn_os_btn_send_code");
        app.type("bn_os_etx_code", AppHost.server.code(mail, "unbind"));
        assertEquals(text("bn_os_un_bind_success"), toastAfter("bn_os_btn_ok"));
        // Unbinding leaves an empty string on the server, which the user centre then shows as not
        // bound.
        assertEquals("", AppHost.server.account(user).mail);
        assertEquals(text("bn_os_tv_no_bind"), shown("bn_os_tv_email_text"));
    }
}
