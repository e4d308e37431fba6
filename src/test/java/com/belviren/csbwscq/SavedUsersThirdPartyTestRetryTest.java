package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrolio.sdk.overseas.database.user.DBOpenHelper;
import com.galrolio.sdk.overseas.login.model.LoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Auto-login tries the saved token, then the saved password, retries once, then gives the login choice. */
@RunWith(RobolectricTestRunner.class)
public class SavedUsersThirdPartyTestRetryTest extends SavedUsersThirdPartyTestBase {

    @Test
    public void tokenThenPasswordThenOneRetryThenTheLoginChoice() throws Exception {
        start("1");
        loginRsp(login().getString("sid"));
        String name = AppHost.server.last("/api/v1/account/userReg").get("name");
        assertEquals("", LoginModel.getInstance().getUserInfo("userName", name).get(0).get("normalPass"));   // no plain password kept
        AppHost.server.account(name).accessToken = "renewed on another device";
        AppHost.server.received.clear();

        login();                                  // auto-login: the saved token is refused, the password logs in
        assertEquals(Arrays.asList("2", "1"), loginTypes());
        assertEquals("", LoginModel.getInstance().getUserInfo("userName", name).get(0).get("token"));

        // a row with no token, as an old one has it: the saved password logs in again, at once
        new DBOpenHelper(app.activity).getWritableDatabase().execSQL("update user set token = NULL where userName = ?", new Object[]{name});
        AppHost.server.received.clear();
        login();
        assertEquals(Arrays.asList("1"), loginTypes());

        AppHost.server.account(name).password = "changed on another device";
        AppHost.server.received.clear();
        app.bridge().onLogin();
        AppHost.waitFor(() -> app.findView("bn_os_etx_user_name") != null);
        assertEquals(Arrays.asList("1", "1"), loginTypes());
        assertEquals(name, text(app.findView("bn_os_etx_user_name").getRootView(), "bn_os_etx_user_name"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败 , "));
        assertEquals("", LoginModel.getInstance().getAutoLoginInfo("type"));
    }
}
