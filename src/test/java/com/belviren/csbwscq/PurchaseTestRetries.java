/*
 * Checks the retry limit by keeping every delivery refused. After the first try and the one
 * brought by login, each simulated 120 s adds one try until the count reaches 5. One more interval
 * drops the local row and consumes the purchase without any accepted delivery.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/** The re-delivery's limit: a delivery the server keeps refusing is tried 5 times, then the purchase is consumed and its row dropped. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTestRetries {

    @Test
    public void refusedDeliveryIsTriedFiveTimesThenConsumed() throws Exception {
        AppHost app = PurchaseTest.loggedIn();
        SdkServer.Order order = PurchaseTestRedelivery.undelivered(app);
        PurchaseTest.handBackToken(app);
        AppHost.waitFor(() -> PurchaseTestRedelivery.tries(order) == 2);
        // Tries 3 to 5 each need their own interval; waiting for each count keeps the steps from
        // running together.
        for (int i = 3; i <= 5; i++) {
            // The lambda needs an effectively final copy of the loop index.
            final int tries = i;
            PurchaseTestRedelivery.twoMinutesLater();
            AppHost.waitFor(() -> PurchaseTestRedelivery.tries(order) == tries);
        }
        PurchaseTestRedelivery.twoMinutesLater();
        AppHost.waitFor(() -> PurchaseTestRedelivery.tries(order) == -1 && BillingClient.getUnconsumedPurchasesForTests().isEmpty());

        // Five refused deliveries reached the server and none was accepted.
        assertEquals(5, order.deliveries.size());
        assertFalse(order.delivered);
    }
}
