/*
 * Checks the privacy prompt that holds back a fresh login until the player answers. The test opens
 * the prompt's first link and inspects the agreement and privacy pages in the login fragment's
 * ViewPager, using pages and collect to gather each WebView's last URL. It then refuses, which
 * sends a logout reply and clears the saved login, and later agrees during a saved-account login.
 * A final login checks that the prompt is not shown again once agreed.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.login.model.LoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The privacy prompt after a login (refuse -> logout 6, agree -> the login), its agreement/privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class SavedUsersThirdPartyTestPrivacyTest extends SavedUsersThirdPartyTestBase {

    /** What the web view of each page loaded last, sorted. */
    static List<String> pages(ViewPager tabs) {
        // Sorting makes the check independent of where each page's view sits in the pager.
        List<String> urls = new ArrayList<>();
        collect(tabs, urls);
        Collections.sort(urls);
        return urls;
    }

    static void collect(View v, List<String> urls) {
        if (v instanceof WebView) {
            urls.add(shadowOf((WebView) v).getLastLoadedUrl());
        }
        // Recurses into each child, so WebViews at any depth are collected.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), urls);
        }
    }

    @Test
    public void refusedThenAgreedPrivacyPromptAndItsPages() throws Exception {
        start("1");
        app.bridge().onLogin();
        AppHost.waitFor(() -> app.findView("bn_os_btn_refuse") != null);
        assertNull(app.reply("login"));          // nothing reaches the game before the answer

        TextView prompt = (TextView) app.findView("bn_os_tv_text");
        // The prompt text carries ClickableSpans, and the first of them opens the privacy page.
        ClickableSpan[] links = ((Spanned) prompt.getText()).getSpans(0, prompt.length(), ClickableSpan.class);
        links[0].onClick(prompt);                // 《隐私政策》
        AppHost.idle();
        ViewPager tabs = (ViewPager) app.findView("bn_os_viewPager_login_fragment");
        // Item 1 is the privacy page; item 0 is the user agreement, as the later click shows.
        assertEquals(1, tabs.getCurrentItem());
        String web = AppHost.server.url() + "/v1/";
        String assets = "file:///android_asset/bnsdk/config/protocol/en/";
        List<String> pages = pages(tabs);
        // Once sorted, the agreement URL under /v1/ comes first, before the privacy URL with
        // app_id=3001 and further query parameters.
        assertEquals(web + "agreement", pages.get(0));
        assertTrue(pages.get(1).startsWith(web + "privacy?app_id=3001&"));
        // After 10 s without a finished load, each page falls back to its bundled HTML under
        // android_asset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));   // the web pages never finish loading
        assertEquals(Arrays.asList(assets + "privacyProtocol.html", assets + "userProtocol.html"), pages(tabs));
        // Opening and closing the asset shows the fallback file really exists in the app.
        app.activity.getAssets().open("bnsdk/config/protocol/en/privacyProtocol.html").close();
        app.click("bn_os_btn_user_protocol");
        assertEquals(0, tabs.getCurrentItem());
        app.click("bn_os_btn_back");

        app.click("bn_os_btn_refuse");
        // Refusing sends the game a logout reply with ret 1 and clears the saved auto-login type.
        assertEquals(1, app.reply("logout").getInt("ret"));
        assertEquals("", LoginModel.getInstance().getAutoLoginInfo("type"));
        assertEquals("", UserInfo.getInstance().getUserName());   // logged out

        app.bridge().onLogin();                  // the saved account: asked again until agreed
        // A saved account now gets a login button instead of being registered again.
        AppHost.waitFor(() -> app.findView("bn_os_btn_login") != null);
        app.click("bn_os_btn_login");
        AppHost.waitFor(() -> app.findView("bn_os_btn_agree") != null);
        app.click("bn_os_btn_agree");
        AppHost.waitFor(this::newLogin);
        // Recording the sid lets newLogin tell the next login apart from this one.
        lastSid = app.reply("login").getString("sid");

        app.bridge().onLogout();
        app.bridge().onLogin();
        AppHost.waitFor(() -> app.findView("bn_os_btn_login") != null);
        app.click("bn_os_btn_login");
        // Waits for whichever comes first, so the null check below shows the login went through
        // without the prompt.
        AppHost.waitFor(() -> newLogin() || app.findView("bn_os_btn_agree") != null);
        assertNull(app.findView("bn_os_btn_agree"));
    }
}
