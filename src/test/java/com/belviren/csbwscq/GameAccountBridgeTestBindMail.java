/*
 * Calls bindMail from the game three times for a quick-login account. The first prompt is
 * dismissed with continue and answers ret 0 with the not-bound text. The second prompt's quit
 * button leads to the bind-e-mail screen, where binding with a server code answers ret 1. The
 * third call, with the mail now on the server, answers ret 1 and shows no prompt.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.view.res.UIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** bindMail for an account with no e-mail: the bind prompt, declined (16), then bound (9). */
@RunWith(RobolectricTestRunner.class)
public class GameAccountBridgeTestBindMail {

    @Test
    public void bindMailPromptsUntilTheMailIsBound() throws Exception {
        AppHost app = new AppHost().start();
        GameAccountBridgeTest.handBack(app, app.quickLogin());

        app.bridge().bindMail();
        AppHost.waitFor(() -> app.findView("bn_os_btn_continue") != null);
        assertTrue(app.shows(UIManager.getText("bn_os_bind_email_prompt_text")));
        app.click("bn_os_btn_continue");
        AppHost.waitFor(() -> app.reply("bind_mail") != null);
        assertEquals(0, app.reply("bind_mail").getInt("ret"));
        // The message joins a fixed prefix and the not-bound text with " , ".
        assertEquals("未绑定邮箱 , " + UIManager.getText("bn_os_tv_no_bind"), app.reply("bind_mail").getString("msg"));

        // the prompt's bind button opens the bind-e-mail screen; binding there answers 9
        app.bridge().bindMail();
        // On this prompt the quit button, not continue, opens the bind screen.
        AppHost.waitFor(() -> app.findView("bn_os_btn_quit") != null);
        app.click("bn_os_btn_quit");
        AppHost.waitFor(() -> app.findView("bn_os_etx_email") != null);
        app.type("bn_os_etx_email", "player@example.com");
        app.click("bn_os_btn_send_code");
        AppHost.waitFor(() -> AppHost.server.code("player@example.com", "bind") != null);
        app.type("bn_os_etx_code", AppHost.server.code("player@example.com", "bind"));
        app.click("bn_os_btn_ok");
        // Polls for ret 1 rather than for any reply, because the earlier ret-0 bind_mail reply is
        // still recorded and a null check would pass at once.
        AppHost.waitFor(() -> app.reply("bind_mail").getInt("ret") == 1);
        assertEquals("player@example.com", AppHost.server.account(UserInfo.getInstance().getUserName()).mail);

        // bound now: the server says so, no prompt
        app.game().bindMail();
        AppHost.waitFor(() -> app.reply("bind_mail") != null);
        assertEquals(1, app.reply("bind_mail").getInt("ret"));
        // No prompt appears once the server reports a bound mail.
        assertNull(app.findView("bn_os_btn_continue"));
    }
}
