/*
 * Checks that the server turns down four bad requests from the floating menu and leaves the
 * account unchanged: a wrong bind code, an unbind code used to bind, an unbind of an address that
 * is not bound, and a password change once the stored password differs. Each refusal shows the
 * SDK's fail text joined to the server's reason, and the screen stays open so a later try on it
 * can still succeed.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.galrolio.sdk.overseas.floatwidget.model.FloatWidgetModel;
import com.galrolio.sdk.overseas.login.model.LoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatWidgetTestRefusalsTest extends FloatWidgetTestBase {

    /** The server refuses a wrong code, a code of another type, an unbind of what is not bound, a wrong current password. */
    @Test
    public void refusalsLeaveTheAccountAsItWas() throws Exception {
        loggedIn();
        openMenu();
        String mail = "player@mail.example";
        app.click("bn_os_layout_bind_email");
        app.type("bn_os_etx_email", mail);
        toastAfter("bn_os_btn_send_code");
        String code = AppHost.server.code(mail, "bind");
        // Chooses whichever of the two literals differs from the issued code, so the typed code is
        // always wrong.
        app.type("bn_os_etx_code", code.equals("123456") ? "654321" : "123456");
        assertEquals(text("bn_os_bind_fail") + " , wrong code", toastAfter("bn_os_btn_ok"));
        // Asks the model directly for an unbind code for the same address, so the server holds a
        // valid code of the wrong purpose; the empty callback ignores the answer.
        FloatWidgetModel.getInstance().sendCode(mail, "unbind", (c, msg) -> { });   // as the unbind screen asks
        AppHost.waitFor(() -> AppHost.server.code(mail, "unbind") != null);
        app.type("bn_os_etx_code", AppHost.server.code(mail, "unbind"));
        assertEquals(text("bn_os_bind_fail") + " , wrong code", toastAfter("bn_os_btn_ok"));
        assertEquals("", AppHost.server.account(user).mail);
        // The original bind code still works after both failed attempts.
        app.type("bn_os_etx_code", code);
        assertEquals(text("bn_os_bind_success"), toastAfter("bn_os_btn_ok"));

        // With the mail bound, this entry opens the unbind screen; typing a different address gets
        // an unbind code the server then rejects as not bound.
        app.click("bn_os_layout_bind_email");   // the unbind screen, with another address typed in
        String other = "other@mail.example";
        app.type("bn_os_etx_email", other);
        toastAfter("bn_os_btn_send_code");
        app.type("bn_os_etx_code", AppHost.server.code(other, "unbind"));
        assertEquals(text("bn_os_un_bind_fail") + " , not bound", toastAfter("bn_os_btn_ok"));
        assertEquals(mail, AppHost.server.account(user).mail);
        app.click("bn_os_btn_back");

        // Changing the stored hash on the server side makes the current password the client sends
        // no longer match.
        AppHost.server.account(user).password = LoginModel.getInstance().generatePassword("elsewhere1");
        app.click("bn_os_layout_change_pass");
        app.type("bn_os_etx_new_pass", "newpass1");
        app.type("bn_os_etx_confirm_pass", "newpass1");
        assertEquals(text("bn_os_modify_fail") + " , wrong current password", toastAfter("bn_os_btn_ok"));
        assertEquals(LoginModel.getInstance().generatePassword("elsewhere1"), AppHost.server.account(user).password);
        // A refused change must not log out: no logout reply, and the button stays.
        assertNull(app.reply("logout"));
        assertNotNull(button());
    }
}
