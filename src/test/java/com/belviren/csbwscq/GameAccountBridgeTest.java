package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.floatwidget.FloatWindowSmallView;
import com.galrolio.sdk.overseas.login.model.LoginModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/**
 * The account calls from the game page (one app launch per class, see GameAccountBridgeTest*): the token
 * hand-back, then logout. (The purchase re-delivery a hand-back starts is PurchaseTestRedelivery's.)
 */
@RunWith(RobolectricTestRunner.class)
public class GameAccountBridgeTest {

    /** The page's onLoginRsp with the token the game server got for the sid; the login_rsp reply. */
    static JSONObject handBack(AppHost app, String sid) throws Exception {
        app.handBack(sid);
        return app.reply("login_rsp");
    }

    /** How many requests reached the server on a path. */
    static int requests(String path) {
        int n = 0;
        synchronized (AppHost.server.received) {
            for (SdkServer.Upload u : AppHost.server.received) {
                n += u.path.equals(path) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void loginRspStartsTheSessionAndLogoutEndsIt() throws Exception {
        AppHost app = new AppHost().start();
        String sid = app.quickLogin();

        assertEquals(1, handBack(app, sid).getInt("ret"));
        String name = UserInfo.getInstance().getUserName();
        assertEquals(AppHost.server.tokenFor(sid), LoginModel.getInstance().getUserInfo("userName", name).get(0).get("token"));
        assertTrue(FloatWindowSmallView.getInstance().isAttachedToWindow());

        // the game logs the player out
        app.bridge().onLogout();
        AppHost.waitFor(() -> app.reply("logout") != null);
        assertEquals(1, app.reply("logout").getInt("ret"));
        assertNull(FloatWindowSmallView.getInstance());
        assertEquals("", UserInfo.getInstance().getToken());
        assertEquals("", LoginModel.getInstance().getAutoLoginInfo("type"));
    }
}
