/*
 * Covers the startup flows around init: first-run agreement before the game page, the back-key
 * quit screen with and without an exit ad, and how init's callback code follows the test server's
 * answer. The tests share the server and SDK singletons, so a test that changes server fields such
 * as bulletin, updateLink, initRet or the update and bulletin types sets them back at its end. The
 * static init helper turns InitManager's asynchronous callback into a return value, and back sends
 * a full key press.
 */
package com.belviren.csbwscq;

import static com.belviren.csbwscq.StartupTestBase.clickText;
import static com.belviren.csbwscq.StartupTestBase.webIn;
import static com.belviren.csbwscq.StartupTestBase.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.galrolio.h5sdk.overseas.ui.JavaInterface;
import com.galrolio.sdk.overseas.entity.InitData;
import com.galrolio.sdk.overseas.manager.InitManager;
import com.galrolio.sdk.overseas.manager.SDKManager;
import com.galrolio.sdk.overseas.view.BulletinView;
import com.galrolio.sdk.overseas.view.UpdateView;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import sdkserver.SdkServer;

/**
 * The agreement on first run, the quit dialog and the init branches. The tests run in name order: only the
 * first gets the splash (it is once per process).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartupTest {

    /** The agreement on first run (landscape: two boxes, Start once both ticked) -> 64 -> game; the page's first calls. A manifest value with the BN_OS_ prefix is read without it. */
    @Test
    @Config(qualifiers = "land")
    public void agreementOnFirstRunThenTheGameCallsTheBridge() throws Exception {
        // The meta-data is written before launch so that init reads it; the later game_version
        // assertion of 1.0.2 shows the BN_OS_ prefix being dropped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.putString("BN_VERSION", "BN_OS_1.0.2");
        AppHost app = new AppHost().launch();
        app.answerPermissions(true);
        AppHost.waitFor(() -> app.findView("bn_os_btn_start_game") != null);
        // Both agreement frames first load pages from the test server's base URL.
        String base = AppHost.server.url();
        assertEquals(base + "/v1/agreement", shadowOf(webIn(app.findView("bn_os_frame_user_protocol"))).getLastLoadedUrl());
        // Only the prefix is compared because the privacy URL carries a query string.
        assertTrue(shadowOf(webIn(app.findView("bn_os_frame_privacy_protocol"))).getLastLoadedUrl().startsWith(base + "/v1/privacy?"));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);   // no answer from the page: the bundled text
        assertEquals("file:///android_asset/bnsdk/config/protocol/en/userProtocol.html",
                shadowOf(webIn(app.findView("bn_os_frame_user_protocol"))).getLastLoadedUrl());

        View start = app.findView("bn_os_btn_start_game");
        app.click("bn_os_btn_user_protocol");
        // Ticking only the user agreement leaves Start unclickable; the second tick is what
        // enables it.
        assertFalse(start.isClickable());
        app.click("bn_os_btn_privacy_protocol");
        assertTrue(start.isClickable());
        app.click("bn_os_btn_start_game");
        AppHost.waitFor(() -> app.gamePage() != null);
        assertEquals(base + "/game/index.html", app.gamePage());
        // Consent is stored under gameInfo/agreeProtocol, and reading it with a default of false
        // makes a missing flag fail the assertion.
        assertTrue(app.activity.getSharedPreferences("gameInfo", 0).getBoolean("agreeProtocol", false));
        assertEquals("1.0.2", AppHost.server.last("/api/v1/api/init").get("game_version"));

        JavaInterface js = app.game();
        // The page's init reply arrives asynchronously, so the looper runs before reply("init") is
        // read, and its ret is expected to be 1.
        AppHost.idle();
        assertEquals(1, app.reply("init").getInt("ret"));
        js.getSDKConfigInfo();
        AppHost.idle();
        JSONObject info = app.reply("get_sdk_info");
        assertEquals("1001/2001/3001", info.getString("gameID") + "/" + info.getString("channelID") + "/" + info.getString("appID"));
        // The same three IDs, read directly through the bridge getters, must match the JSON reply.
        assertEquals("1001/2001/3001", js.getGameID() + "/" + js.getChannelID() + "/" + js.getAppID());
    }

    /** Back -> the quit dialog; continue stays; with init's exit ad its image, a tap opens its URL; quit -> 27 -> the activity finishes. */
    @Test
    public void backKeyAsksThenQuits() throws Exception {
        AppHost app = new AppHost().launch();
        back(app);
        // The quit screen is a fragment found under the tag quitView.
        assertNotNull(app.fragment("quitView"));
        assertTrue(app.shows("确定要退出游戏吗？"));
        app.click("bn_os_btn_continue");
        // Continue removes the quit screen, so its quit button can no longer be found.
        assertNull(app.findView("bn_os_btn_quit"));

        SdkServer s = AppHost.server();
        // With an exit-ad image and URL on the server, init is run again (still status 0) so that
        // the next back press shows the ad instead of the text prompt.
        s.exitAdImg = s.file("exit-ad.png", SdkServer.png(320, 160, 0xE8A33D));
        s.exitAdUrl = "https://shop.example/sale";
        assertEquals(0, init(app.activity));
        back(app);
        AppHost.waitFor(() -> app.findView("bn_os_iv_quit_img").isShown());
        assertFalse(app.shows("确定要退出游戏吗？"));
        // A width of 320 matches the PNG the server serves, so the image shown is the downloaded
        // one.
        assertEquals(320, ((BitmapDrawable) ((ImageView) app.findView("bn_os_iv_quit_img")).getDrawable()).getBitmap().getWidth());
        app.click("bn_os_iv_quit_img");
        Intent browser = app.nextStarted();
        // The started intent wraps the view intent in EXTRA_INTENT, as a chooser does, and that
        // inner intent carries the ad URL.
        assertEquals("https://shop.example/sale", ((Intent) browser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // Cleared before quitting so that later init calls against this server get no exit ad.
        s.exitAdImg = "";
        app.click("bn_os_btn_quit");
        // The activity finishes only after an asynchronous step, so waitFor polls for it.
        AppHost.waitFor(() -> app.activity.isFinishing());
    }

    static void back(AppHost app) {
        // Both halves of the key press are dispatched so the activity sees a complete back press,
        // and idle then lets the resulting screen appear.
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHost.idle();
    }

    /** The server's init answer decides: plain (0), bulletin (1), update (2, over a bulletin); a refusal -> default data (0). */
    @Test
    public void initFollowsTheServer() throws Exception {
        SdkServer s = AppHost.server();
        // A plain Activity hosts init here, with SDKManager set up on it first, so no game launch
        // is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().init(activity);
        assertEquals(0, init(activity));
        s.bulletin = "<p>Maintenance at 3:00</p>";
        assertEquals(1, init(activity));
        // With both a bulletin and an update link set, the code is 2, so update takes precedence
        // over the bulletin.
        s.updateLink = s.url() + "/files/game.apk";
        assertEquals(2, init(activity));
        // initRet 0 makes the server refuse; init still reports 0, and the content falls back to
        // zero statuses and an empty board type.
        s.initRet = 0;
        assertEquals(0, init(activity));
        InitData.Content c = InitData.getInitData().getContent();
        assertEquals("0/0/0", c.getUpdate().getStatus() + "/" + c.getBoard().getStatus() + "/" + c.getExit_ad().getStatus());
        assertEquals("", c.getBoard().getBoard_type());
        // Restores the server defaults so that other tests start from a plain init.
        s.initRet = 1;
        s.bulletin = "";
        s.updateLink = "";
    }

    static int init(Activity activity) throws Exception {
        // A one-element array lets the lambda store the code; -1 marks that no callback has
        // arrived yet, because the codes waited for are 0 or more.
        final int[] status = {-1};
        InitManager.getInstance().init(activity, (code, json) -> status[0] = code);
        AppHost.waitFor(() -> status[0] >= 0);
        return status[0];
    }

    /** Forced update: no "later", only quit; a link that is no APK opens the browser; board_type "1": the notice only quits. */
    @Test
    public void onlyQuitOnForcedUpdateOrForcedNotice() throws Exception {
        SdkServer s = AppHost.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().init(activity);
        // This AppHost is never launched; it only serves as the argument to withText and
        // clickText, whose search also covers every showing dialog.
        AppHost app = new AppHost();
        s.updateLink = "https://store.example/game";
        // updateType 1 makes the update forced, so the dialog must lack the later button checked
        // next.
        s.updateType = "1";
        assertEquals(2, init(activity));
        // The empty callback means nothing in this check depends on the dialog reporting back.
        new UpdateView(activity).showDialog((code, json) -> { });
        assertNull(withText(app, "稍后再说"));
        clickText(app, "立即更新");
        // A link that is not an APK is opened through a chooser intent instead of being
        // downloaded.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, browser.getAction());
        assertEquals("https://store.example/game", ((Intent) browser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        clickText(app, "退出游戏");
        assertTrue(activity.isFinishing());

        // A fresh activity is needed because the first one is finishing.
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        s.updateLink = "";
        s.bulletin = "<p>Closed for good</p>";
        s.bulletinType = "1";
        assertEquals(1, init(second));
        BulletinView notice = new BulletinView(second);
        // The callback throws, so the test fails if the forced notice ever lets play continue
        // instead of only quitting.
        notice.setCallBack((code, json) -> { throw new AssertionError("went on"); });
        notice.showDialog();
        clickText(app, "退出游戏");
        assertTrue(second.isFinishing());
        // Resets the bulletin and both types so later tests see a plain init.
        s.bulletin = "";
        s.bulletinType = "0";
        s.updateType = "0";
    }
}
