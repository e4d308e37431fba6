/*
 * Quick registration: the server proposes an account name, the app registers it, shows the name
 * and password in a prompt, saves a screenshot of it, and only then logs in.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTest extends SignUpLoginTestBase {

    /** The server proposes an account, it is registered, the prompt shows it (snapshot kept), login ret 1. */
    @Test
    public void quickRegistration() throws Exception {
        final AppHost app = open();
        app.pickLogin("quickreg");
        app.agreePrivacy();
        // The password row appears only once the userReg answer has arrived, so the name can be
        // read from that request afterwards.
        AppHost.waitFor(() -> app.findView("bn_os_tv_password") != null);
        String name = last("account/userReg").get("name");
        SdkServer.Account account = AppHost.server.account(name);
        assertNotNull(account);
        assertNull(app.reply("login"));   // the prompt first, the login after its 3 s
        assertTrue(text(app, "bn_os_tv_user_name").endsWith(" : " + name));
        // The greedy pattern drops everything up to the last " : ". For example, "label : abc123"
        // becomes "abc123", the plain password to hash.
        String pass = text(app, "bn_os_tv_password").replaceAll(".* : ", "");
        assertEquals(hash(pass), account.password);
        // The screenshot goes to the app's external Pictures folder and is named after the
        // account. A non-zero length shows something was written.
        File shot = new File(app.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "bn_" + name + ".png");
        assertTrue(shot.length() > 0);
        assertLoggedIn(app, name);
    }
}
