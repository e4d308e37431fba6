/*
 * Logging in on the pager's login page with an e-mail address in the name field reaches the
 * account registered under a different name. The login is sent as type 1, and the password hash is
 * saved on the device.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTestMailLoginTest extends SignUpLoginTestBase {

    /** Login with the account's e-mail and password on the pager's login page -> login ret 1. */
    @Test
    public void loginWithMailAndPassword() throws Exception {
        SdkServer.Account account = account("bob77", "pass777");
        // The mail is set on the server's account object after registration, so the server can
        // resolve the typed address to bob77.
        account.mail = "bob@mail.example";
        AppHost app = openPager("username");
        type(app, 0, "bn_os_etx_user_name", "bob@mail.example");
        type(app, 0, "bn_os_etx_user_pass", "pass777");
        click(app, 0, "bn_os_btn_ok");
        assertLoggedIn(app, "bob77");
        // An e-mail typed as the name is still sent as an ordinary name login, type 1.
        assertEquals("1", last("account/authorize").get("login_type"));
        assertEquals(hash("pass777"), savedPassword("bob77"));
    }
}
