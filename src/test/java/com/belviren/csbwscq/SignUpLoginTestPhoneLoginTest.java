/*
 * Logs in with the SMS code of an already registered phone. The app requests a phonelogin code,
 * the code is typed into the six boxes, and the login goes out as type 8.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTestPhoneLoginTest extends SignUpLoginTestBase {

    /** A registered phone: phonereg answers 5, the login code (phonelogin) is sent and logs in (type 8). */
    @Test
    public void registeredPhoneLogsInWithSmsCode() throws Exception {
        SdkServer.Account account = account("erin3", "pass333");
        // The server keeps the phone with its country code in front, while the number typed below
        // leaves the code out because it comes from the area picker.
        account.phone = "821077778888";
        AppHost app = openPhone();
        pickArea(app, "+82");
        app.type("bn_os_etx_tel_num", "1077778888");
        app.click("bn_os_btn_next");
        AppHost.waitFor(() -> app.findView("bn_os_verify_view") != null);
        // For a phone that already has an account, the code request is phonelogin, not a
        // registration code.
        assertEquals("phonelogin", last("message/sendMessage").get("type"));
        // The code is looked up by the full number, area code plus local number.
        typeCode(app, AppHost.server.code("821077778888", "phonelogin"));
        app.click("bn_os_btn_login");
        assertLoggedIn(app, "erin3");
        assertEquals("8", last("account/authorize").get("login_type"));
    }
}
