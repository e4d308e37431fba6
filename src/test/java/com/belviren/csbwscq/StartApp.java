package com.belviren.csbwscq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import sdkserver.SdkServer;

/**
 * The README's start command (mvn test -Dtest=StartApp): the server stand-in, then the app as
 * Android starts it, with the permissions granted as a user would; prints what the app shows
 * (dialogs, toasts, the texts on screen), the SDK's log, what the server received and what the
 * game view loads. -Dbulletin=TEXT, -DbulletinType=1, -Dupdate (an APK) or -DupdateType=1 tell
 * the server stand-in to answer init with a notice or an update; -DexitAd[=URL] with an exit ad
 * (then the back key shows it and taps it), -Dreplace=PART with a replace_lp entry (then the game
 * view is asked for its page's PART).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost app = new AppHost();
        // With no log stream, SDK log lines are not echoed as they happen. The finally block
        // prints only the YW_OS tag instead.
        ShadowLog.stream = null;
        SdkServer server = AppHost.server();
        System.out.println("server stand-in: " + server.url());
        // The defaults are an empty notice and type "0", so a run with no properties takes the
        // normal start branch.
        server.bulletin = System.getProperty("bulletin", "");
        server.bulletinType = System.getProperty("bulletinType", "0");
        server.updateType = System.getProperty("updateType", "0");
        if (System.getProperty("update") != null || server.updateType.equals("1")) {
            server.updateLink = server.file("game-1.0.3.apk", new byte[64 * 1024]);
        }
        if (System.getProperty("exitAd") != null) {
            server.exitAdImg = server.file("exit-ad.png", SdkServer.png(320, 160, 0xE8A33D));
            // Any exitAd value that does not start with "http", including an empty one, falls back
            // to the fixed shop address.
            server.exitAdUrl = System.getProperty("exitAd").startsWith("http") ? System.getProperty("exitAd") : "https://shop.example/sale";
        }
        String replace = System.getProperty("replace", "");
        if (!replace.isEmpty()) {
            // The requested part is mapped to a served 64×64 image, so the game view can answer a
            // request for it.
            server.replaceLp.put(replace, server.file("replace.png", SdkServer.png(64, 64, 0x3D7BE8)));
        }
        try {
            // The normal start is taken only when there is neither a notice nor an update link.
            if (server.bulletin.isEmpty() && server.updateLink.isEmpty()) {
                app.start();
                if (!replace.isEmpty()) {
                    String url = "https://game.example/normal/" + replace;
                    // A null response means the game view let the request through unanswered, and
                    // "nothing" is printed.
                    WebResourceResponse res = AppHost.gameRequest(url);
                    System.out.println("game view answers " + url + " with " + (res == null ? "nothing"
                            : res.getResponseHeaders() + ", " + res.getData().readAllBytes().length + " bytes"));
                }
                if (!server.exitAdImg.isEmpty()) {
                    StartupTest.back(app);
                    // The quit dialog's image loads asynchronously, so the test waits until it is
                    // shown before reading its bitmap.
                    AppHost.waitFor(() -> app.findView("bn_os_iv_quit_img").isShown());
                    Bitmap ad = ((BitmapDrawable) ((ImageView) app.findView("bn_os_iv_quit_img")).getDrawable()).getBitmap();
                    System.out.println("quit dialog shows the exit ad image " + ad.getWidth() + "x" + ad.getHeight());
                    app.click("bn_os_iv_quit_img");
                    // The started intent wraps the real one in EXTRA_INTENT, and its data is the
                    // address the ad opens.
                    System.out.println("a tap on it opens " + ((Intent) app.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
                }
            } else {
                // This is the manual path for a notice or update, where the start waits on a
                // dialog instead of reaching the game.
                app.launch();
                app.answerPermissions(true);
                AppHost.waitFor(() -> app.findView("bn_os_btn_start_game") != null);
                app.agree();
                AppHost.waitFor(() -> app.lastDialog() != null);
            }
        } finally {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YW_OS")) {
                System.out.println("log: " + item.msg);
            }
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                System.out.println("dialog: " + shadowOf(d).getTitle());
            }
            if (ShadowToast.shownToastCount() > 0) {
                // Only the latest toast is printed, even if more than one was shown.
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (View root : app.roots()) {
                printTexts(root);
            }
            for (SdkServer.Upload r : AppHost.server.received) {
                System.out.println("sent: " + r.path + " " + r.params);
            }
            System.out.println("game view loads: " + app.gamePage());
        }
    }

    /**
     * Walks the view tree depth first and prints every shown non-empty text. A shown WebView
     * prints the data it loaded with a base URL if it has any, otherwise the last URL it loaded.
     */
    static void printTexts(View v) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) v).getText());
        }
        if (v instanceof WebView && v.isShown()) {
            ShadowWebView web = shadowOf((WebView) v);
            System.out.println("screen page: " + (web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data : web.getLastLoadedUrl()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
