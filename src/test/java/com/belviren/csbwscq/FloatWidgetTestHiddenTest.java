/*
 * Checks that when the server's init answer sets is_float_show to "0", the login still completes
 * with ret 1 but no floating button is ever attached.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatWidgetTestHiddenTest extends FloatWidgetTestBase {

    /** Init's is_float_show "0" -> the login goes through, no button. */
    @Test
    public void noButtonWhenInitSaysSo() throws Exception {
        // Set before loggedIn(), since the login path reads this value from init.
        AppHost.server().isFloatShow = "0";
        loggedIn();
        assertEquals(1, app.reply("login_rsp").getInt("ret"));
        assertNull(button());
    }
}
