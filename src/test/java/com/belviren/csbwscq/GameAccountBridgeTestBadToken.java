/*
 * Feeds the login hand-back two broken answers, an empty access token in valid JSON and text that
 * is not JSON, and checks that each logs the player out with logout ret 1. Each step waits for its
 * reply before asserting, because replies arrive after the bridge call returns.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.floatwidget.FloatWindowSmallView;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.view.res.UIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hand-back with no token or a reply that is no JSON -> logout (6); the Facebook share with no share link in init -> 18. */
@RunWith(RobolectricTestRunner.class)
public class GameAccountBridgeTestBadToken {

    @Test
    public void emptyTokenOrBadJsonLogsOut() throws Exception {
        AppHost app = new AppHost().start();
        app.quickLogin();

        app.bridge().onLoginRsp("{\"content\":{\"access_token\":\"\"}}");
        AppHost.waitFor(() -> app.reply("logout") != null);
        assertEquals(1, app.reply("logout").getInt("ret"));
        assertNull(FloatWindowSmallView.getInstance());
        // Logout clears both the session's user name and the saved auto-login type.
        assertEquals("", UserInfo.getInstance().getUserName());
        assertEquals("", LoginModel.getInstance().getAutoLoginInfo("type"));

        app.game().onLoginRsp("not json");
        AppHost.waitFor(() -> app.reply("logout") != null);
        assertEquals(1, app.reply("logout").getInt("ret"));

        // No share link was set on the server, so the share answers ret 0 with the fail and
        // not-exist texts joined.
        app.bridge().onFacebookShare();
        AppHost.waitFor(() -> app.reply("fb_share") != null);
        assertEquals(0, app.reply("fb_share").getInt("ret"));
        assertEquals(UIManager.getText("bn_os_share_fail") + " , " + UIManager.getText("bn_os_share_text_not_exist"),
                app.reply("fb_share").getString("msg"));
    }
}
