/*
 * Walks one app launch through the ways a Play purchase is refused, in an order where each step
 * sets up the next. A pay with no login fails first. After logging in and handing back the token,
 * a blank currency is rejected before any sw request, and an unpaid flow creates a server order
 * that is never delivered. Last, two createOrder refusals are told apart by whether the errorView
 * fragment is shown: one for an unknown product and one carrying the server's notice.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.galrolio.sdk.overseas.buy.model.BuyModel;
import com.galrolio.sdk.overseas.view.res.UIManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** The Play purchase's refusals: no login, a missing currency, an unpaid flow, createOrder's ret 0 and ret 2. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTestPlayBranches {

    @Test
    public void refusedPurchasesReportWhyAndDeliverNothing() throws Exception {
        BillingClient.addSkuForTests("inapp", PurchaseTest.GEM60, "60 gems", "$0.99", "USD");
        // A plain start without login, so the first pay runs into the user-info error.
        AppHost app = new AppHost().start();
        SdkServer server = AppHost.server;

        JSONObject reply = PurchaseTest.pay(app, PurchaseTest.order("gem60", "99"));
        assertEquals(0, reply.getInt("ret"));
        // The message joins the fail text and the user-info text with " , ".
        assertEquals(UIManager.getText("bn_os_buy_fail") + " , " + UIManager.getText("bn_os_user_info_error"), reply.getString("msg"));

        PurchaseTest.sid = app.quickLogin();
        PurchaseTest.handBackToken(app);
        PurchaseTest.productList(app);
        reply = PurchaseTest.pay(app, PurchaseTest.order("gem60", "99").put("currency", ""));
        assertEquals(UIManager.getText("bn_os_missing_parameter") + " : currency", reply.getString("msg"));
        // Null here shows the currency check ran locally, before sw was ever called.
        assertNull(server.last("/api/v1/order/sw"));

        // Unpaid: the store answers the flow as cancelled; the order stays undelivered, nothing is kept.
        app.game().onPay(PurchaseTest.order("gem60", "99").toString());
        AppHost.waitFor(() -> UIManager.getText("bn_os_buy_cancel").equals(ShadowToast.getTextOfLatestToast()));
        SdkServer.Order order = server.orders.values().iterator().next();
        assertFalse(order.delivered);
        assertNull(server.last("/api/v1/order/googleNotify"));
        assertTrue(BuyModel.getInstance().checkOrderInfo("order_id", order.sn).isEmpty());
        // The cancelled flow sends the game no pay reply; only the cancel toast tells of it.
        assertNull(app.reply("pay"));

        reply = PurchaseTest.pay(app, PurchaseTest.order("gem999", "99"));
        assertEquals(0, reply.getInt("ret"));
        assertEquals("unknown product gem999", reply.getString("msg"));
        // The unknown-product refusal comes back as a reply only, with no errorView shown.
        assertNull(app.fragment("errorView"));

        server.orderNotice = "Payments are paused until 10:00";
        reply = PurchaseTest.pay(app, PurchaseTest.order("gem60", "99"));
        assertEquals(0, reply.getInt("ret"));
        assertEquals("Payments are paused until 10:00", reply.getString("msg"));
        assertNotNull(app.fragment("errorView"));
        // Still one order, the unpaid one from before: neither refused createOrder added one.
        assertEquals(1, server.orders.size());
    }
}
