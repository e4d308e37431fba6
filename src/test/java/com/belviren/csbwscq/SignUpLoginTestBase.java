package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galrolio.sdk.overseas.login.adapter.MyFragmentPagerAdapter;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.login.view.widget.VerifyView;
import com.galrolio.sdk.overseas.view.res.UIManager;

import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import sdkserver.SdkServer;

/**
 * Helpers of the sign-up and login tests (SignUpLoginTest*). The splash, and so the game start,
 * comes once per process: each class launches the app once.
 */
class SignUpLoginTestBase {

    /** The game's onLogin with no saved user: the login choice screen. */
    static AppHost open() throws Exception {
        final AppHost app = new AppHost().start();
        app.game().onLogin();
        AppHost.waitFor(() -> app.findView("bn_os_gv_login_list") != null);
        return app;
    }

    /** The login choice, then the login/sign-up pager. */
    static AppHost openPager(String type) throws Exception {
        final AppHost app = open();
        app.pickLogin(type);
        AppHost.waitFor(() -> app.findView("bn_os_viewPager_login_fragment") != null);
        return app;
    }

    /** The login choice, "more", phone: the phone number screen. */
    static AppHost openPhone() throws Exception {
        final AppHost app = open();
        app.click("bn_os_btn_more_login");
        app.pickLogin("phone");
        return app;
    }

    /** A view of the pager's page (0 login, 1 sign-up): both pages use the same layout. */
    static View onPage(AppHost app, int page, String id) {
        ViewPager pager = (ViewPager) app.findView("bn_os_viewPager_login_fragment");
        Fragment f = ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return f.getView().findViewById(UIManager.getID(app.activity, id));
    }

    static void type(AppHost app, int page, String id, String text) {
        ((TextView) onPage(app, page, id)).setText(text);
    }

    static void click(AppHost app, int page, String id) {
        assertTrue(id + " shown", onPage(app, page, id).isShown());
        onPage(app, page, id).performClick();
        AppHost.idle();
    }

    static String text(AppHost app, String id) {
        return text(app.findView(id), id);
    }

    static String text(View root, String id) {
        return ((TextView) root.findViewById(UIManager.getID(root.getContext(), id))).getText().toString();
    }

    /** Types the code on the code screen; each of the VerifyView's 6 boxes shows one digit. */
    static void typeCode(AppHost app, String code) {
        VerifyView verify = (VerifyView) app.findView("bn_os_verify_view");
        app.click("bn_os_verify_view");
        ((TextView) verify.getInputView()).setText(code);
        ViewGroup boxes = (ViewGroup) verify.getChildAt(0);
        assertEquals(6, boxes.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(code.substring(i, i + 1), ((TextView) boxes.getChildAt(i)).getText().toString());
        }
    }

    /** Opens the area-code picker and taps the row showing a label ("+886", "Email"). */
    static void pickArea(AppHost app, String label) {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);   // a tap comes later than the picker's 200 ms lock
        app.click("bn_os_tv_tel_area_code");
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(app.activity.getWindowManager())).getViews()) {
            ListView list = listIn(root);
            for (int i = 0; list != null && list.isShown() && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (text(row, "bn_os_tv_user_name").contains(label)) {
                    list.performItemClick(row, i, i);
                    AppHost.idle();
                    return;
                }
            }
        }
        throw new AssertionError("no area " + label);
    }

    static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** Waits for the toast with this text (network answers arrive meanwhile). */
    static void toast(String text) throws Exception {
        AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An account made elsewhere, with the password as the app sends it. */
    static SdkServer.Account account(String name, String password) throws Exception {
        return AppHost.server().register(name, LoginModel.getInstance().generatePassword(password));
    }

    static String hash(String password) {
        return LoginModel.getInstance().generatePassword(password);
    }

    static Map<String, String> last(String path) {
        return AppHost.server.last("/api/v1/" + path);
    }

    /** The game got login ret 1 with the sid the server gave the account of this name, mail or phone. */
    static SdkServer.Account assertLoggedIn(AppHost app, String who) throws Exception {
        app.agreePrivacy();
        AppHost.waitFor(() -> app.reply("login") != null);
        JSONObject login = app.reply("login");
        SdkServer.Account account = AppHost.server.account(who);
        assertNotNull(account);
        assertEquals(1, login.optInt("ret"));
        assertEquals(account.authorizeCode, login.optString("sid"));
        return account;
    }

    /** The password hash saved on the device for a user (what the saved-user login sends). */
    static String savedPassword(String userName) {
        return LoginModel.getInstance().getUserInfo("userName", userName).get(0).get("md5Pass").toString();
    }

    /** Ends a password reset with the code sent to this address: the new password is saved on the server and the device. */
    static void resetWithCode(AppHost app, String address, SdkServer.Account account) throws Exception {
        app.type("bn_os_etx_code", AppHost.server.code(address, "reset"));
        app.type("bn_os_etx_user_pass", "newpass2");
        app.click("bn_os_btn_ok");
        AppHost.waitFor(() -> app.findView("bn_os_btn_select_user") != null);
        assertEquals(hash("newpass2"), account.password);
        assertEquals(hash("newpass2"), savedPassword(account.name));
    }
}
