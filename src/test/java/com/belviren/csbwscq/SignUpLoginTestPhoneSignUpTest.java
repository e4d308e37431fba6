package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTestPhoneSignUpTest extends SignUpLoginTestBase {

    /** A new phone: area code picked, SMS code (phonereg) in the 6 boxes -> phone account made, login ret 1. */
    @Test
    public void phoneSignUpWithSmsCode() throws Exception {
        AppHost app = openPhone();
        pickArea(app, "+886");
        app.type("bn_os_etx_tel_num", "912345678");
        app.click("bn_os_btn_next");
        AppHost.waitFor(() -> app.findView("bn_os_verify_view") != null);
        assertEquals("phonereg", last("message/sendMessage").get("type"));
        typeCode(app, AppHost.server.code("886912345678", "phonereg"));
        app.click("bn_os_btn_login");
        SdkServer.Account account = assertLoggedIn(app, "886912345678");
        // the password the server made came RC4-encoded and is kept as its hash for the saved-user login
        assertEquals(account.password, savedPassword(account.name));
    }
}
