/*
 * Checks that a paid purchase whose delivery the game server refuses stays unconsumed in the
 * billing client, is kept as a local order row, and is delivered again later. undelivered builds
 * that state by setting deliveryFails before onPay and waiting until the row's try count is 1.
 * tries reads that count from BuyModel's order table, and twoMinutesLater advances the main
 * looper's clock so the timed retry runs. PurchaseTestRetries reuses these helpers.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.galrolio.sdk.overseas.buy.model.BuyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

/** A paid purchase the game server did not take is kept and delivered again after login and every 120 s. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTestRedelivery {

    /** The tries the local order row counts for an order, or -1 when there is no row. */
    static int tries(SdkServer.Order order) {
        List<Map<String, Object>> rows = BuyModel.getInstance().checkOrderInfo("order_id", order.sn);
        // The row's "number" column holds the count of tries; -1 means no row, which the tests
        // read as delivered or given up.
        return rows.isEmpty() ? -1 : (Integer) rows.get(0).get("number");
    }

    /** A logged-in player's paid purchase whose first delivery the server refuses; its order. */
    static SdkServer.Order undelivered(AppHost app) throws Exception {
        BillingClient.addSkuForTests("inapp", PurchaseTest.GEM60, "60 gems", "$0.99", "USD");
        PurchaseTest.productList(app);
        BillingClient.setPaidForTests(true);
        SdkServer server = AppHost.server;
        server.deliveryFails = true;
        app.game().onPay(PurchaseTest.order("gem60", "99").toString());
        // Waiting for a count of 1, not just for the order, makes sure the first refused delivery
        // has been recorded.
        AppHost.waitFor(() -> !server.orders.isEmpty() && tries(server.orders.values().iterator().next()) == 1);
        return server.orders.values().iterator().next();
    }

    static void twoMinutesLater() {
        // idleFor advances the main looper's clock by 120 s and runs the tasks that fall due, the
        // timed retry among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
    }

    @Test
    public void undeliveredPurchaseIsDeliveredAgain() throws Exception {
        AppHost app = PurchaseTest.loggedIn();
        SdkServer.Order order = undelivered(app);
        Purchase purchase = BillingClient.getUnconsumedPurchasesForTests().get(0);
        Map<String, Object> row = BuyModel.getInstance().checkOrderInfo("order_id", order.sn).get(0);
        // The row keeps the purchase token, the store order id and the notify URL, so a later try
        // can be sent without the store flow.
        assertEquals(purchase.getPurchaseToken(), row.get("googleToken"));
        assertEquals(purchase.getOrderId(), row.get("googleOrder"));
        assertEquals(AppHost.server.url() + "/api/v1/order/googleNotify", row.get("notify_url"));

        PurchaseTest.handBackToken(app);
        // Handing back the token completes login, which brings the second try; the server still
        // refuses it.
        AppHost.waitFor(() -> tries(order) == 2);
        AppHost.server.deliveryFails = false;
        twoMinutesLater();
        AppHost.waitFor(() -> order.delivered && tries(order) == -1 && BillingClient.getUnconsumedPurchasesForTests().isEmpty());
        // Three deliveries: the first and the one after login refused, the timed one accepted, all
        // with the same token.
        assertEquals(3, order.deliveries.size());
        assertTrue(order.deliveries.stream().allMatch(purchase.getPurchaseToken()::equals));
    }
}
