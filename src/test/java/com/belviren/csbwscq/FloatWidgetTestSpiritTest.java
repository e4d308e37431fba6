/*
 * Opens the game spirit web page from the game's role callback and drives it from the page side,
 * through the yhGameSpirit JavaScript interface and custom-scheme links. It checks the URL built
 * from the role and account, copying text to the clipboard, the native input dialog that writes
 * typed text back with a javascript: URL, and that a page closed before it loads logs no timeout
 * later. bridge calls interface methods by reflection, and typeInInputDialog answers the dialog
 * and returns the view's last loaded URL.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FloatWidgetTestSpiritTest extends FloatWidgetTestBase {

    /**
     * The game opens the game spirit page with the role; its bridge and itext links with the input dialog;
     * a page closed before it loads reports no timeout later.
     */
    @Test
    public void gameSpiritPanel() throws Exception {
        loggedIn();
        app.game().onLoginRoleInfo("{\"role_id\":\"r7\",\"role_name\":\"Hero & Co\",\"role_level\":\"12\",\"vip_level\":\"3\","
                + "\"server_id\":\"s9\",\"server_name\":\"North\"}");
        app.game().onShowGameSpirit();
        // Example: role_name "Hero & Co" is sent as Hero%20%26%20Co, server_id s9 as service_id,
        // and role_level 12 as role_rank.
        String url = AppHost.server.url() + "/page/spirit?role_id=r7&user_id=" + AppHost.server.account(user).id
                + "&service_id=s9&role_name=Hero%20%26%20Co&vip=3&role_rank=12";
        AppHost.waitFor(() -> url.equals(loaded()));
        WebView page = page();
        // Reports the page as fully loaded to the view's clients, as the engine would after a real
        // load.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);   // the page loads
        shadowOf(page).getWebViewClient().onPageFinished(page, url);

        bridge(page, "copyText", "GIFT2024");
        ClipboardManager clipboard = (ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT2024", clipboard.getText().toString());
        assertEquals(text("bn_os_copy_success"), ShadowToast.getTextOfLatestToast());

        bridge(page, "setInputText", "old name");
        assertEquals("javascript:setInputValue('new name');", typeInInputDialog("old name", "new name"));
        // The itext link carries the input's text URL-encoded; caf%C3%A9 decodes to the café the
        // dialog then shows.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "f23ed13e://itext/caf%C3%A9");
        AppHost.idle();
        // The single quote comes back escaped, so it cannot end the JavaScript string literal
        // early.
        assertEquals("javascript:setInputValue('it\\'s');", typeInInputDialog("café", "it's"));

        bridge(page, "closeWebView", null);
        AppHost.idle();
        assertNull(page());

        // Reopened and closed before any progress or finish report, so the page never counts as
        // loaded.
        app.game().onShowGameSpirit();
        AppHost.waitFor(() -> url.equals(loaded()));
        bridge(page(), "closeWebView", null);
        AppHost.idle();
        // Cleared first so only logs written while the clock advances are checked.
        ShadowLog.clear();
        // Moves the main looper's clock forward 11 seconds, so any delayed timeout message still
        // pending would run and log.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("游戏精灵 访问超时")));
    }

    /** A call the page makes on its yhGameSpirit bridge. */
    static void bridge(WebView page, String method, String arg) throws Exception {
        Object js = shadowOf(page).getJavascriptInterface("yhGameSpirit");
        // A null arg selects the no-argument overload, as closeWebView takes none.
        Method m = arg == null ? js.getClass().getMethod(method) : js.getClass().getMethod(method, String.class);
        // Reflection refuses calls into a class that is not public unless access is granted, and
        // the interface object's class is not known to be public.
        m.setAccessible(true);
        if (arg == null) {
            m.invoke(js);
        } else {
            m.invoke(js, arg);
        }
        // Runs what the call posted to the main thread before the caller checks its effect.
        AppHost.idle();
    }

    /** The native input dialog: shows the input's text; typed text and OK go back into the page. */
    String typeInInputDialog(String shown, String typed) {
        EditText input = find(EditText.class);
        assertEquals(shown, input.getText().toString());
        input.setText(typed);
        // Clicks the button labelled with the OK text inside the latest dialog's view tree.
        labelled(app.lastDialog().getWindow().getDecorView(), text("bn_os_btn_ok")).performClick();
        AppHost.idle();
        // The dialog's EditText is gone once OK has closed it.
        assertNull(find(EditText.class));
        return loaded();
    }
}
