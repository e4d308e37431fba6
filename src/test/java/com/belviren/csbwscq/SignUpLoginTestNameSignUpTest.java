/*
 * Signs up with a plain name and password on the pager's sign-up page. It then checks that the
 * server and the device both hold the same password hash.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTestNameSignUpTest extends SignUpLoginTestBase {

    /** Sign-up with a name and password on the pager's sign-up page -> login ret 1. */
    @Test
    public void signUpWithName() throws Exception {
        AppHost app = openPager("username");
        app.click("bn_os_btn_user_reg");
        type(app, 1, "bn_os_etx_user_name", "newplayer1");
        type(app, 1, "bn_os_etx_user_pass", "secret12");
        click(app, 1, "bn_os_btn_ok");
        // assertLoggedIn returns the server account, so its stored hash can be compared directly.
        assertEquals(hash("secret12"), assertLoggedIn(app, "newplayer1").password);
        assertEquals(hash("secret12"), savedPassword("newplayer1"));
    }
}
