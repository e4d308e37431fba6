/*
 * Exercises the links that the notice page and the game page can follow: copy to clipboard, open
 * an external address, WeChat with and without the package installed, a download handed to the
 * browser, and web pages in the full-screen web dialog with its refresh, back and close buttons.
 * follow sends each link to a WebView as if it were tapped, so the checks read clipboard, toasts,
 * started intents and WebView shadows. After pclose lets the game load and a quick login, a chgpwd
 * link logs the game out and saves the new password hash. A go link from the game page opens a
 * dialog with a Referer header.
 */
package com.belviren.csbwscq;

import static com.belviren.csbwscq.StartupTestBase.follow;
import static com.belviren.csbwscq.StartupTestBase.webIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.galrolio.h5sdk.overseas.webview.WebViewBase;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.login.model.LoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class StartupLinksTest {

    /**
     * The notice page's links (copy, fly, weixin, a download, a web page in the
     * full-screen dialog with its bar, a go link in it), pclose -> 64 -> game; chgpwd from the web dialog after a
     * login; the game page's go link opens its page in a dialog.
     */
    @Test
    public void noticeLinksAndTheWebDialog() throws Exception {
        SdkServer s = AppHost.server();
        // The notice is set before launch so that init answers with it and the notice dialog opens
        // after the start screen.
        s.bulletin = "<p>Gift code GIFT-2024</p>";
        AppHost app = new AppHost().launch();
        app.answerPermissions(true);
        AppHost.waitFor(() -> app.findView("bn_os_btn_start_game") != null);
        app.agree();
        AppHost.waitFor(() -> app.shows("公告"));
        WebView page = webIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The notice HTML is loaded as data, not fetched from a URL.
        assertEquals(s.bulletin, shadowOf(page).getLastLoadDataWithBaseURL().data);

        // URLEncoder turns the space into "+", and the copied text must come back as "GIFT 2024",
        // so the link's payload is decoded before it is copied.
        follow(page, "f23ed13e://copy/" + URLEncoder.encode("GIFT 2024", "utf-8"));
        ClipboardManager clip = (ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT 2024", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        follow(page, "f23ed13e://fly/" + URLEncoder.encode("market://details?id=com.example", "utf-8"));
        assertEquals("market://details?id=com.example", app.nextStarted().getDataString());
        // Without the WeChat package installed, the link only shows a toast and starts nothing.
        follow(page, "weixin://dl/business");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Once the package is registered in the shadow package manager, the same link starts an
        // activity with the link as its data.
        shadowOf(app.activity.getPackageManager()).installPackage(wechat);
        follow(page, "weixin://dl/business");
        assertEquals("weixin://dl/business", app.nextStarted().getDataString());
        // A link to a file is not loaded in the page. It is handed to the browser as ACTION_VIEW,
        // with a toast.
        follow(page, s.url() + "/files/manual.pdf");
        assertEquals("正在打开浏览器下载", ShadowToast.getTextOfLatestToast());
        Intent browser = app.nextStarted();
        assertEquals(Intent.ACTION_VIEW + " " + s.url() + "/files/manual.pdf", browser.getAction() + " " + browser.getDataString());

        follow(page, s.url() + "/v1/service");
        // An ordinary web address opens in the fsWebView dialog fragment. Links followed inside it
        // load in that same WebView.
        DialogFragment web = (DialogFragment) app.fragment("fsWebView");
        WebView full = webIn(web.getDialog().getWindow().getDecorView());
        assertEquals(s.url() + "/v1/service", shadowOf(full).getLastLoadedUrl());
        follow(full, s.url() + "/v1/privacy");
        assertEquals(s.url() + "/v1/privacy", shadowOf(full).getLastLoadedUrl());
        follow(full, "f23ed13e://go/" + URLEncoder.encode(s.url() + "/v1/agreement", "utf-8"));
        assertEquals(s.url() + "/v1/agreement", shadowOf(full).getLastLoadedUrl());
        app.click("bn_os_btn_refresh");
        // Each toolbar click adds exactly one call, so the counts show one click maps to one
        // reload or one go-back.
        assertEquals(1, shadowOf(full).getReloadInvocations());
        shadowOf(full).setCanGoBack(true);   // the engine's history: two pages
        app.click("bn_os_btn_back");
        assertEquals(1, shadowOf(full).getGoBackInvocations());

        // pclose closes the notice, and the game page then loads.
        follow(page, "f23ed13e://pclose");
        AppHost.waitFor(() -> app.gamePage() != null);
        app.quickLogin();
        String name = UserInfo.getInstance().getUserName();
        // This change-password link comes from the web dialog that is still open after the login.
        // The password is URL-encoded because it contains "#".
        follow(full, "f23ed13e://chgpwd/" + URLEncoder.encode("n3w#Pass", "utf-8") + "/1");
        AppHost.idle();
        // The game receives a logout reply with ret 1 after the password change.
        assertEquals(1, app.reply("logout").getInt("ret"));
        // The saved user's hash becomes the new password's hash, and the stored plain password is
        // emptied.
        assertEquals(LoginModel.getInstance().generatePassword("n3w#Pass"), LoginModel.getInstance().getUserInfo("userName", name).get(0).get("md5Pass"));
        assertEquals("", LoginModel.getInstance().getUserInfo("userName", name).get(0).get("normalPass"));
        app.click("bn_os_btn_close");
        // Closing the web dialog removes its fragment.
        assertNull(app.fragment("fsWebView"));

        // The second encoded part of the go link is sent as the Referer of the page the dialog
        // loads.
        follow(WebViewBase.getInstance().getWebView(), "f23ed13e://go/" + URLEncoder.encode(s.url() + "/v1/service", "utf-8")
                + "/" + URLEncoder.encode(s.url(), "utf-8"));
        Dialog notice = ShadowDialog.getLatestDialog();
        WebView shown = webIn(notice.getWindow().getDecorView());
        assertEquals(s.url() + "/v1/service", shadowOf(shown).getLastLoadedUrl());
        assertEquals(s.url(), shadowOf(shown).getLastAdditionalHttpHeaders().get("Referer"));
        notice.dismiss();
        AppHost.idle();
        // Dismissing the dialog destroys its WebView.
        assertTrue(shadowOf(shown).wasDestroyCalled());
    }
}
