/*
 * Opens every tab of the floating menu and checks that each loads its web page with the account's
 * values in the query. It then follows the two custom-scheme links a page can send: go, which
 * loads a URL-encoded address in the same view, and pclose, which closes the menu. assertPage
 * waits for a URL with the expected start and then checks the later tail, leaving the part after
 * did= unchecked.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.galrolio.sdk.overseas.manager.SDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatWidgetTestWebTabsTest extends FloatWidgetTestBase {

    /** Every tab loads its page with the account's values; a go link loads in it; the page's pclose link closes the menu. */
    @Test
    public void webTabsLoadTheirPagesAndPcloseCloses() throws Exception {
        // Mapping tab "1" to a path makes the account tab a web page as well.
        AppHost.server().floatTabs.put("1", "/page/user");   // the web user centre
        loggedIn();
        String query = "?uid=" + AppHost.server.account(user).id + "&uname=" + user + "&token=" + token + "&did=";
        String tail = "&appid=" + SDKManager.getInstance().getAppID() + "&os=android&gamev=";
        String base = AppHost.server.url();

        openMenu();
        assertPage(base + "/page/user" + query, tail);
        tab(text("bn_os_btn_gift"));
        assertPage(base + "/page/gift" + query, tail);
        tab(text("bn_os_btn_os"));
        assertPage(base + "/page/activity" + query, tail);
        tab(text("bn_os_btn_forum"));
        assertPage(base + "/page/forum" + query, tail);
        tab(text("bn_os_btn_help"));   // not in float_setting: the SDK's service page
        assertPage(base + "/v1/service" + query, tail);

        WebView page = page();
        // Returning true means the view does not try to load the custom-scheme URL itself.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "f23ed13e://go/" + java.net.URLEncoder.encode(base + "/page/news?id=7", "utf-8")));
        AppHost.idle();
        assertEquals(base + "/page/news?id=7", loaded());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "f23ed13e://pclose"));
        AppHost.idle();
        assertNull(app.findView("bn_os_layout_float_type"));
    }

    void assertPage(String head, String tail) throws Exception {
        // loaded() is tested for null first, since nothing may have loaded yet.
        AppHost.waitFor(() -> loaded() != null && loaded().startsWith(head));
        assertTrue(loaded(), loaded().contains(tail));
    }
}
