package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.facebook.login.LoginManager;
import com.nhn.android.naverlogin.OAuthLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import sdkserver.SdkServer;

/** Google, Facebook and Naver login from the "more" login screen -> server login types 4, 3, 9. */
@RunWith(RobolectricTestRunner.class)
public class SavedUsersThirdPartyTestSignInTest extends SavedUsersThirdPartyTestBase {

    /** onLogin with nothing saved, then a login type from the "more" screen. */
    void pick(String type) throws Exception {
        app.bridge().onLogin();
        // The chooser appears only after the main looper has run, so the test waits for the "more"
        // button to exist before it clicks it.
        AppHost.waitFor(() -> app.findView("bn_os_btn_more_login") != null);
        app.click("bn_os_btn_more_login");
        app.pickLogin(type);
    }

    /** The host hands the sign-in screen's result back to the activity that started it. */
    void handBack(String action, int resultCode, Intent result) {
        // getNextStartedActivityForResult removes the recorded start, so each handBack uses up one
        // sign-in request. Checking the action first makes sure the expected provider's screen was
        // the one launched.
        ShadowActivity.IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        // receiveResult sends the original intent's request back through the activity's
        // onActivityResult, as Android does when the provider screen closes.
        shadowOf(app.activity).receiveResult(started.intent, resultCode, result);
    }

    /** The server account a login's sid was given to. */
    static SdkServer.Account account(String sid) {
        // This is a linear scan over every server account. It returns null when no account got
        // this sid, and a caller that reads .name on that null fails the test.
        for (SdkServer.Account a : AppHost.server.accounts.values()) {
            if (a.authorizeCode.equals(sid)) {
                return a;
            }
        }
        return null;
    }

    Map<String, String> lastLogin() throws Exception {
        // The wait must come before onLogout, so the authorize request read afterwards is the one
        // this login sent.
        awaitLogin();
        app.bridge().onLogout();
        return AppHost.server.last("/api/v1/account/authorize");
    }

    @Test
    public void googleFacebookAndNaverLogIn() throws Exception {
        start("0");
        pick("google");
        handBack(GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_OK,
                GoogleSignIn.buildResultIntent("g-1", "ann@gmail.example", "google-id-token-1", "Ann"));
        // The sid comes from the game's login reply. The server account that holds it is what
        // later proves that two logins reached the same user.
        String sid = awaitLogin().getString("sid");
        Map<String, String> google = AppHost.server.last("/api/v1/account/authorize");
        assertEquals("4", google.get("login_type"));
        assertEquals("google-id-token-1", google.get("g_token"));
        String account = account(sid).name;
        app.bridge().onLogin();                   // auto-login of a Google account: Google is asked again
        // peek leaves the recorded start in place, so the handBack that follows can still take it.
        AppHost.waitFor(() -> shadowOf(app.activity).peekNextStartedActivityForResult() != null);
        handBack(GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_OK,
                GoogleSignIn.buildResultIntent("g-1", "ann@gmail.example", "google-id-token-1", "Ann"));
        // The same account name shows that the repeated Google token was mapped to the existing
        // account and did not create a new one.
        assertEquals(account, account(awaitLogin().getString("sid")).name);
        app.bridge().onLogout();

        pick("facebook");
        handBack(LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null);   // backed out
        // Idling runs the cancel handling so its toast has been posted before the check.
        AppHost.idle();
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        // After a cancel the chooser is still on screen, so the provider is picked again without
        // another onLogin.
        app.pickLogin("facebook");
        handBack(LoginManager.ACTION_LOGIN, Activity.RESULT_OK,
                LoginManager.buildResultIntent("fb-token-1", "fb-1", "Bob", "bob@fb.example"));
        // lastLogin also logs out, which lets the Naver section start again from onLogin.
        Map<String, String> facebook = lastLogin();
        assertEquals("3", facebook.get("login_type"));
        assertEquals("fb-1", facebook.get("fb_id"));
        assertEquals("fb-token-1", facebook.get("fb_token"));

        pick("naver");
        // Naver's screen is started without a result request. Its result is therefore handed over
        // through OAuthLogin directly, not through handBack.
        assertEquals(OAuthLogin.ACTION_LOGIN, shadowOf(app.activity).getNextStartedActivity().getAction());
        OAuthLogin.getInstance().handOverLoginResult(app.activity, OAuthLogin.buildResultIntent("naver-access-1", "naver-refresh-1"));
        sid = awaitLogin().getString("sid");
        Map<String, String> naver = AppHost.server.last("/api/v1/account/authorize");
        assertEquals("9", naver.get("login_type"));
        assertEquals("naver-access-1", naver.get("n_token"));
        // Naver gave no e-mail: the account is shown by its id
        assertEquals("Naver ( " + account(sid).id + ")", LoginModel.getInstance().getAutoLoginInfo("email"));

        // the next login: auto-login with a refreshed Naver token reaches the same account
        String naverUser = account(sid).name;
        String again = login().getString("sid");
        // The second Naver login must send a token different from the first one, which shows the
        // token was refreshed and not reused.
        assertNotEquals("naver-access-1", AppHost.server.last("/api/v1/account/authorize").get("n_token"));
        // The account behind the new sid matches the first Naver account, so auto-login did not
        // register a new user.
        assertEquals(naverUser, account(again).name);
    }
}
