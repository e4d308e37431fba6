/*
 * Exercises the floating menu's change-password screen. Four inputs are refused by the form before
 * any request is sent, then one is accepted by the server, after which the SDK logs the player out
 * and removes the button. The newPassword helper fills both fields and returns the toast shown
 * after OK, so each refusal is checked by its text.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.login.model.LoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatWidgetTestPasswordTest extends FloatWidgetTestBase {

    /** The form's refusals, then a change the server takes -> logout (6). */
    @Test
    public void changePasswordLogsOut() throws Exception {
        loggedIn();
        // Read before the change so the form can be offered the current password as the "new" one.
        String old = UserInfo.getInstance().getNormalPass();
        openMenu();
        app.click("bn_os_layout_change_pass");

        assertEquals(text("bn_os_pwd_is_null"), toastAfter("bn_os_btn_ok"));
        assertEquals(text("bn_os_input_pwd"), newPassword("ab1", "ab1"));
        assertEquals(text("bn_os_new_and_old_pwd"), newPassword(old, old));
        assertEquals(text("bn_os_pwd_inconsistent"), newPassword("newpass1", "newpass2"));
        // None of the four refusals above reached the change-password endpoint.
        assertNull(AppHost.server.last("/api/v1/account/userChgPwd"));

        assertEquals(text("bn_os_modify_success"), newPassword("newpass1", "newpass1"));
        // The server and the local account store both hold generatePassword's output for the new
        // password, never the typed text.
        assertEquals(LoginModel.getInstance().generatePassword("newpass1"), AppHost.server.account(user).password);
        assertEquals(LoginModel.getInstance().generatePassword("newpass1"), LoginModel.getInstance().getUserInfo("userName", user).get(0).get("md5Pass"));
        assertEquals("", LoginModel.getInstance().getUserInfo("userName", user).get(0).get("normalPass"));   // no plain password kept
        assertEquals(1, app.reply("logout").getInt("ret"));
        assertNull(button());
    }

    String newPassword(String password, String again) throws Exception {
        app.type("bn_os_etx_new_pass", password);
        app.type("bn_os_etx_confirm_pass", again);
        // Returns the toast text, so callers compare it against the expected message.
        return toastAfter("bn_os_btn_ok");
    }
}
