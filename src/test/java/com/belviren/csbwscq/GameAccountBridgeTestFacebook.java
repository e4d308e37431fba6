/*
 * Logs in through Facebook and checks that bindMail answers ret 1 for that account without asking
 * the server for account info, and that a share using init's link answers ret 1 after a second
 * Facebook login screen. facebookAnswers completes whichever Facebook login activity the app
 * started by returning a fixed result intent, and is used for both the login and the share.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A Facebook account: bindMail answers 9 at once; the share with init's link -> 17. */
@RunWith(RobolectricTestRunner.class)
public class GameAccountBridgeTestFacebook {

    /** The Facebook login screen the app started hands its result back. */
    static void facebookAnswers(AppHost app) throws Exception {
        // Waits until an activity was started for result; the get call below then takes it, so a
        // later call waits for a new one.
        AppHost.waitFor(() -> shadowOf(app.activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
        shadowOf(app.activity).receiveResult(login.intent, Activity.RESULT_OK,
                LoginManager.buildResultIntent("fb-token-1", "1001", "Mina", "mina@example.com"));
        AppHost.idle();
    }

    @Test
    public void facebookAccountIsBoundAndShares() throws Exception {
        // Set before start, so init carries the share link.
        AppHost.server().fbShareLink = "https://game.example/share?g=1";
        AppHost app = new AppHost().start();
        app.game().onLogin();
        AppHost.waitFor(() -> app.findView("bn_os_btn_more_login") != null);
        app.click("bn_os_btn_more_login");
        app.pickLogin("facebook");
        facebookAnswers(app);
        app.agreePrivacy();
        AppHost.waitFor(() -> app.reply("login") != null);
        GameAccountBridgeTest.handBack(app, app.reply("login").getString("sid"));

        // Comparing the info request count before and after shows bindMail answered without asking
        // the server.
        int infos = GameAccountBridgeTest.requests("/api/v1/account/info");
        app.bridge().bindMail();
        AppHost.waitFor(() -> app.reply("bind_mail") != null);
        assertEquals(1, app.reply("bind_mail").getInt("ret"));
        assertEquals(infos, GameAccountBridgeTest.requests("/api/v1/account/info"));

        app.bridge().onFacebookShare();
        facebookAnswers(app);
        AppHost.waitFor(() -> app.reply("fb_share") != null);
        assertEquals(1, app.reply("fb_share").getInt("ret"));
        String shared = ShareDialog.getSharedLinks().get(0).toString();
        // The shared link is init's link with a c parameter added.
        assertTrue(shared, shared.startsWith("https://game.example/share?g=1&c="));
    }
}
