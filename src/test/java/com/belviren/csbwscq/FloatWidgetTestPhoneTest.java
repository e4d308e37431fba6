/*
 * Binds and unbinds a phone through the floating menu's phone screen. The shown area code is
 * joined to the typed number, so the server keys its codes and the stored phone by the joined
 * digits. After the menu is closed and reopened, the user centre fetches the bound state again
 * before the same entry opens the unbind screen.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatWidgetTestPhoneTest extends FloatWidgetTestBase {

    /** Bind a phone with its SMS code; reopened, the user centre unbinds it the same way. */
    @Test
    public void bindAndUnbindPhone() throws Exception {
        loggedIn();
        openMenu();
        app.click("bn_os_layout_bind_phone");
        assertEquals("+82", shown("bn_os_tv_tel_area_code"));
        app.type("bn_os_etx_tel_num", "1012345678");
        assertEquals(text("bn_os_send_success"), toastAfter("bn_os_btn_send_code"));
        // Example: area code +82 and 1012345678 join to 821012345678, the key the server issued
        // the code under.
        app.type("bn_os_etx_code", AppHost.server.code("821012345678", "bind"));
        assertEquals(text("bn_os_bind_success"), toastAfter("bn_os_btn_ok"));
        assertEquals("821012345678", AppHost.server.account(user).phone);
        assertEquals(text("bn_os_tv_is_bind"), shown("bn_os_tv_phone_text"));

        app.click("bn_os_btn_close");
        settle();
        openMenu();   // the user centre asks the server again
        // Waits for the reopened user centre to show the phone as bound, since that comes from the
        // server's answer.
        AppHost.waitFor(() -> text("bn_os_tv_is_bind").equals(shown("bn_os_tv_phone_text")));
        app.click("bn_os_layout_bind_phone");
        assertEquals(text("bn_os_un_bind_phone"), shown("bn_os_tv_title"));
        assertEquals("+82", shown("bn_os_tv_tel_area_code"));
        assertEquals("1012345678", shown("bn_os_etx_tel_num"));
        toastAfter("bn_os_btn_send_code");
        app.type("bn_os_etx_code", AppHost.server.code("821012345678", "unbind"));
        assertEquals(text("bn_os_un_bind_success"), toastAfter("bn_os_btn_ok"));
        assertEquals("", AppHost.server.account(user).phone);
        assertEquals(text("bn_os_tv_no_bind"), shown("bn_os_tv_phone_text"));
    }
}
