package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galrolio.sdk.overseas.view.res.UIManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web pay's other ends: the page's failure and cancel links, the nav-bar back, and an order the page URL can't be made from. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTestWebBranches {

    /** pclose/2/<msg> -> ret 0 with the message; pclose and the nav-bar back -> ret 2; no product name -> ret 0. */
    @Test
    public void webPayEndsFailedOrCancelled() throws Exception {
        AppHost app = PurchaseTest.loggedIn();
        AppHost.server.webPay = true;
        PurchaseTestWeb.showPage(app, PurchaseTest.order("gem60", "99"));
        JSONObject reply = PurchaseTestWeb.open(app, "f23ed13e://pclose/2/Card%20declined");
        assertEquals(0, reply.getInt("ret"));
        assertEquals("Card declined", reply.getString("msg"));

        PurchaseTestWeb.showPage(app, PurchaseTest.order("gem60", "99"));
        assertEquals(2, PurchaseTestWeb.open(app, "f23ed13e://pclose").getInt("ret"));

        PurchaseTestWeb.showPage(app, PurchaseTest.order("gem60", "99"));
        app.click("bn_os_btn_back");
        AppHost.waitFor(() -> app.reply("pay") != null && app.fragment("buyView") == null);
        assertEquals(2, app.reply("pay").getInt("ret"));

        reply = PurchaseTest.pay(app, PurchaseTest.order("gem60", "99").put("product_name", ""));
        assertEquals(0, reply.getInt("ret"));
        assertEquals(UIManager.getText("bn_os_missing_parameter"), reply.getString("msg"));
        AppHost.waitFor(() -> app.fragment("buyView") == null);
        assertNull(PurchaseTestWeb.page(app));
    }
}
