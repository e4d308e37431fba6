/*
 * Taps the floating button into its menu and checks the tab bar built from init's float tabs, the
 * user centre's account details fetched with the login token, and that the logout button ends the
 * session, removes both button and menu, and unregisters the shake listener.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.galrolio.sdk.overseas.floatwidget.iapi.ShakeListener;
import com.galrolio.sdk.overseas.manager.SDKManager;

import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatWidgetTestUserCentreTest extends FloatWidgetTestBase {

    /** A tap opens the menu with init's tabs; the user centre; its logout, which stops the flip sensor. */
    @Test
    public void menuUserCentreAndLogout() throws Exception {
        // Removing tab "3" before login leaves the activity tab out of the bar.
        AppHost.server().floatTabs.remove("3");    // no activity tab this time
        loggedIn();
        // Set on the server after login, so only the user centre's info request can report it.
        AppHost.server.account(user).mail = "player@mail.example";   // bound earlier

        openMenu();
        assertEquals(Arrays.asList(text("bn_os_btn_account"), text("bn_os_btn_gift"), text("bn_os_btn_forum"),
                text("bn_os_btn_help")), tabs());
        AppHost.waitFor(() -> text("bn_os_tv_is_bind").equals(shown("bn_os_tv_email_text")));
        assertEquals(user, shown("bn_os_tv_user_name"));
        assertEquals(text("bn_os_sdk_verison") + " : v" + SDKManager.getInstance().getSDKVersion(), shown("bn_os_tv_sdk_version"));
        // No phone is bound, so the layout's default text is left as it is.
        assertEquals(text("bn_os_tv_no_bind"), shown("bn_os_tv_phone_text"));   // none bound: the layout's text stays
        // The info request carries the same token the login produced.
        assertEquals(token, AppHost.server.last("/api/v1/account/info").get("access_token"));

        app.click("bn_os_btn_logout");
        assertEquals(1, app.reply("logout").getInt("ret"));
        assertNull(button());
        assertFalse(shadowOf(sensors()).hasListener(ShakeListener.instance));
        assertNull(app.findView("bn_os_layout_float_type"));
    }
}
