/*
 * Walks through the pager's refusals one after another on a single screen. Each step waits for its
 * own toast before the next input. At the end, nothing has been registered, the existing account's
 * password is unchanged, and the game never received a login reply.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTestRulesTest extends SignUpLoginTestBase {

    /** The pager's refusals, each with its message: wrong password, unticked box, empty or bad fields, taken name, missing or wrong mail code. */
    @Test
    public void loginAndSignUpRefusals() throws Exception {
        SdkServer.Account taken = account("taken1", "pass111");
        AppHost app = openPager("username");
        type(app, 0, "bn_os_etx_user_name", "taken1");
        type(app, 0, "bn_os_etx_user_pass", "wrong111");
        click(app, 0, "bn_os_btn_ok");
        // A wrong password for an existing name is refused with the server's message inside the
        // app's failure toast.
        toast("登录失败 , wrong account or password");
        // The click toggles the agreement box, so the correct password that follows is refused
        // only because the box is unticked.
        app.click("bn_os_box_user_protocol");
        type(app, 0, "bn_os_etx_user_pass", "pass111");
        click(app, 0, "bn_os_btn_ok");
        toast("请先阅读并勾选同意用户协议");
        // Toggling the box back keeps the sign-up steps below from being refused for the agreement
        // as well.
        app.click("bn_os_box_user_protocol");

        app.click("bn_os_btn_user_reg");
        click(app, 1, "bn_os_btn_ok");
        // With both fields empty, the name is checked first.
        toast("请输入账号");
        type(app, 1, "bn_os_etx_user_name", "taken1");
        click(app, 1, "bn_os_btn_ok");
        toast("请输入密码");
        type(app, 1, "bn_os_etx_user_pass", "ab");
        click(app, 1, "bn_os_btn_ok");
        // "ab" is shorter than the allowed length, so the app refuses it before anything is sent.
        toast("请输入6-20位字母或数字的密码");
        type(app, 1, "bn_os_etx_user_pass", "pass222");
        click(app, 1, "bn_os_btn_ok");
        // A valid password for a name already taken reaches the server, and the server refuses it.
        toast("account already exists");

        type(app, 1, "bn_os_etx_user_name", "fay@mail.example");
        click(app, 1, "bn_os_btn_ok");
        // An e-mail as the name makes the code field required, so the sign-up is refused before
        // any code is sent.
        toast("请输入验证码");
        click(app, 1, "bn_os_btn_send_code");
        toast("success");
        String code = AppHost.server.code("fay@mail.example", "mailreg");
        // This picks a code that cannot match the real one. If the real code is "000000", it types
        // "111111"; otherwise it types "000000".
        type(app, 1, "bn_os_etx_code", code.equals("000000") ? "111111" : "000000");
        click(app, 1, "bn_os_btn_ok");
        toast("wrong code");

        // None of the refusals created the mail account, changed the existing password, or sent
        // the game a login.
        assertNull(AppHost.server.account("fay@mail.example"));
        assertEquals(hash("pass111"), taken.password);
        assertNull(app.reply("login"));
    }
}
