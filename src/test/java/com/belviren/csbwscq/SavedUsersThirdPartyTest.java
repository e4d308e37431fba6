/*
 * Follows several logins on one launch to check how saved users are listed and chosen. With
 * auto_reg "1" and no saved user, the first login registers account A at once. Later logins show
 * the select-user screen, where a quick registration adds B and the unfold list offers the other
 * saved user; picking one logs in with its saved token as login_type 2. The last part deletes a
 * saved user from the list and checks that only B remains and that B's token is used.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.view.res.UIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Auto-registration, the saved users (select, unfold, delete) and a saved user's token login. */
@RunWith(RobolectricTestRunner.class)
public class SavedUsersThirdPartyTest extends SavedUsersThirdPartyTestBase {

    @Test
    public void autoRegisteredAndSavedUsersLogInFromTheList() throws Exception {
        start("1");
        String sidA = login().getString("sid");   // no saved user and auto_reg "1": registered at once
        String nameA = AppHost.server.last("/api/v1/account/userReg").get("name");
        assertNotNull(AppHost.server.account(nameA));
        // This handed-back token is what is later sent as access_token when A is picked from the
        // list.
        String tokenA = loginRsp(sidA);
        app.bridge().onLogout();

        app.bridge().onLogin();                   // saved users: the select-user screen
        // With one saved user the screen offers select-user, not an unfold list.
        AppHost.waitFor(() -> app.findView("bn_os_btn_select_user") != null);
        assertEquals(nameA, text(app.findView("bn_os_layout_user_info"), "bn_os_tv_user_name"));
        app.click("bn_os_btn_select_user");
        app.pickLogin("quickreg");
        String tokenB = loginRsp(awaitLogin().getString("sid"));
        String nameB = AppHost.server.last("/api/v1/account/userReg").get("name");
        app.bridge().onLogout();

        app.bridge().onLogin();
        AppHost.waitFor(() -> app.findView("bn_os_btn_user_unfold") != null);
        assertEquals(nameB, text(app.findView("bn_os_layout_user_info"), "bn_os_tv_user_name"));
        app.click("bn_os_btn_user_unfold");
        ListView list = inLastWindow(ListView.class);
        // Two rows, the second of them A.
        assertEquals(2, list.getChildCount());
        assertEquals(nameA, text(list.getChildAt(1), "bn_os_tv_user_name"));
        // Clicking position 1 picks A.
        list.performItemClick(list.getChildAt(1), 1, 1);
        app.click("bn_os_btn_login");
        awaitLogin();
        // login_type "2" marks the login by saved token.
        assertEquals("2", AppHost.server.last("/api/v1/account/authorize").get("login_type"));
        assertEquals(tokenA, AppHost.server.last("/api/v1/account/authorize").get("access_token"));
        app.bridge().onLogout();

        app.bridge().onLogin();
        AppHost.waitFor(() -> app.findView("bn_os_btn_user_unfold") != null);
        assertEquals(nameA, text(app.findView("bn_os_layout_user_info"), "bn_os_tv_user_name"));   // the last one in
        app.click("bn_os_btn_user_unfold");
        list = inLastWindow(ListView.class);
        assertEquals(nameB, text(list.getChildAt(1), "bn_os_tv_user_name"));
        list.performItemClick(list.getChildAt(1), 1, 1);   // B picked, then A above it deleted
        // 200 ms lets the pick's delayed UI work finish before the list is opened again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        app.click("bn_os_btn_user_unfold");
        list = inLastWindow(ListView.class);
        // Row 0 now holds A; its delete button removes A from the saved users.
        list.getChildAt(0).findViewById(UIManager.getID(app.activity, "bn_os_btn_del_user")).performClick();
        AppHost.idle();
        assertEquals(nameB, LoginModel.getInstance().getUserInfo().get(0).get("userName"));
        assertEquals(1, LoginModel.getInstance().getUserInfo().size());
        assertNull(app.findView("bn_os_btn_user_unfold"));   // one user left: nothing to unfold
        assertEquals(nameB, text(app.findView("bn_os_layout_user_info"), "bn_os_tv_user_name"));
        app.click("bn_os_btn_login");
        awaitLogin();
        // B logs in with its own saved token.
        assertEquals(tokenB, AppHost.server.last("/api/v1/account/authorize").get("access_token"));
    }
}
