/*
 * Checks the e-mail bind reminder across three later logins of one quick-login account. Declining
 * records the user name in the bindEmailInfo preferences; the next login then only logs a
 * short-interval message instead of prompting; once the server reports a mail, the record is
 * removed. nextLogin repeats the auto-login and token hand-back, and logged searches the SDK's
 * YW_OS log tag.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.view.res.UIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * After a hand-back, an account with no e-mail gets the bind reminder, declined -> not again
 * within 7 days; once bound, its reminder record is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAccountBridgeTestReminder {

    /** The player's next login (auto-login by the saved token) and the game's hand-back. */
    static void nextLogin(AppHost app) throws Exception {
        app.bridge().onLogin();
        AppHost.waitFor(() -> app.reply("login") != null);
        GameAccountBridgeTest.handBack(app, app.reply("login").getString("sid"));
    }

    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YW_OS")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void reminderForAnAccountWithNoMail() throws Exception {
        AppHost app = new AppHost().start();
        GameAccountBridgeTest.handBack(app, app.quickLogin());
        String name = UserInfo.getInstance().getUserName();
        SharedPreferences record = app.activity.getSharedPreferences("bindEmailInfo", 0);

        nextLogin(app);
        AppHost.waitFor(() -> app.findView("bn_os_btn_continue") != null);
        assertTrue(app.shows(UIManager.getText("bn_os_bind_email_prompt_text")));
        app.click("bn_os_btn_continue");
        // Declining writes the record under the account's user name.
        assertTrue(record.contains(name));

        nextLogin(app);
        // The log line marks the reminder skipped because fewer than 7 days have passed.
        AppHost.waitFor(() -> logged("小于7天"));
        // Runs pending main-thread work, so a prompt would already be showing if one had been
        // posted.
        AppHost.idle();
        assertNull(app.findView("bn_os_btn_continue"));

        // Set on the server only; the next login's check reads it and clears the record.
        AppHost.server.account(name).mail = "player@example.com";
        nextLogin(app);
        AppHost.waitFor(() -> !record.contains(name));
    }
}
