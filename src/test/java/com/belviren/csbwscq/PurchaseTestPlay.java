/*
 * Drives one paid Play purchase from onPay to consume against the local SdkServer, then checks
 * what each party recorded. The test first registers a SKU with the billing test hooks, logs in,
 * loads the product list and marks store flows as paid. It then polls until the server holds a
 * delivered order and the billing client has nothing left unconsumed. Afterwards it checks the
 * createOrder request, the googleNotify delivery and the local order table against that single
 * order.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.galrolio.sdk.overseas.buy.model.BuyModel;
import com.galrolio.sdk.overseas.view.res.UIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import sdkserver.SdkServer;

/** onPay -> sw -> createOrder -> the Play flow -> delivery to the order's notify_url -> consume. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTestPlay {

    @Test
    public void paidPurchaseIsDeliveredAndConsumed() throws Exception {
        BillingClient.addSkuForTests("inapp", PurchaseTest.GEM60, "60 gems", "$0.99", "USD");
        AppHost app = PurchaseTest.loggedIn();
        PurchaseTest.productList(app);
        // Without this flag the billing test flow is answered as cancelled, as the branches test
        // shows, so nothing would be delivered.
        BillingClient.setPaidForTests(true);
        SdkServer server = AppHost.server;

        app.game().onPay(PurchaseTest.order("gem60", "99").put("cp_order_id", "cp-1").toString());
        // Delivery and consume finish asynchronously, so the wait needs both; checking the
        // delivered order alone could pass before consume ends.
        AppHost.waitFor(() -> !server.orders.isEmpty() && server.orders.values().iterator().next().delivered
                && BillingClient.getUnconsumedPurchasesForTests().isEmpty());

        SdkServer.Order order = server.orders.values().iterator().next();
        assertEquals("cp-1", order.request.get("cp_trade_no"));
        assertEquals("100", order.request.get("pay_type"));
        Map<String, String> delivery = server.last("/api/v1/order/googleNotify");
        assertEquals(order.sn, delivery.get("order_sn"));
        assertEquals(PurchaseTest.GEM60, delivery.get("product_id"));
        assertEquals(1, order.deliveries.size());
        // An empty result means no local order row is left for an order whose delivery the server
        // took.
        assertTrue(BuyModel.getInstance().checkOrderInfo("order_id", order.sn).isEmpty());
        assertEquals(UIManager.getText("bn_os_buy_success"), ShadowToast.getTextOfLatestToast());
    }
}
