/*
 * Runs one logged-in session that creates a role, levels it, fires a custom event and pays twice,
 * then checks the exact ordered list of AppsFlyer events and the Facebook purchase events.
 * Payments are marked as paid through BillingClient.setPaidForTests. Each pay waits until Facebook
 * has logged one more event, so the two orders finish one after the other. af indexes the tracked
 * AppsFlyer list by position, so any change to the event order shifts every index used below.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.galrolio.sdk.overseas.YW_Platform;
import com.galrolio.sdk.overseas.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The app's analytics events through the AppsFlyer and Facebook app-events stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsPushTestAnalytics {

    @Test
    public void gameEventsReachAppsFlyerAndFacebook() throws Exception {
        AppHost app = new AppHost().start();
        StatisticsPushTest.login(app);
        app.game().onUploadCreateRole(StatisticsPushTest.role("1"));
        app.game().onUpdateRoleInfo(StatisticsPushTest.role("12"));
        HashMap<String, Object> stage = new HashMap<>();
        stage.put("stage", "3-2");
        YW_Platform.getInstance().onCustomEvent(app.activity, "boss_defeated", stage);
        BillingClient.setPaidForTests(true);
        StatisticsPushTest.pay(app, "EUR");   // two orders: each reports its own currency
        // Waiting here keeps the second order from starting before the first purchase is logged.
        AppHost.waitFor(() -> AppEventsLogger.getLoggedEvents().size() == 1);
        StatisticsPushTest.pay(app, "USD");
        AppHost.waitFor(() -> AppEventsLogger.getLoggedEvents().size() == 2);

        List<String> names = new ArrayList<>();
        for (AppsFlyerLib.Event e : AppsFlyerLib.getTrackedEvents()) {
            names.add(e.name);
        }
        // The level event reports level 12, the custom event carries the stage map unchanged, and
        // each order adds yw_order before af_purchase.
        assertEquals(Arrays.asList("first_open", "af_login", "creat_role", "af_level_achieved", "boss_defeated", "yw_order", "af_purchase", "yw_order", "af_purchase"), names);
        List<String> sns = new ArrayList<>(AppHost.server.orders.keySet());
        // Index 1 is af_login, which must carry the logged-in user's ID as the customer user ID.
        assertEquals(UserInfo.getInstance().getUid(), af(1).customerUserId);
        assertEquals("12 0", af(3).values.get("af_level") + " " + af(3).values.get("af_score"));
        assertEquals(stage, af(4).values);
        // af(5) is the first yw_order; it carries the product fields and the EUR currency the page
        // sent, with price 99 taken from amount.
        assertEquals("gem60 60 gems 99 EUR", af(5).values.get("af_content_id") + " " + af(5).values.get("af_content") + " "
                + af(5).values.get("af_price") + " " + af(5).values.get("af_currency"));
        for (int i = 0; i < 2; i++) {
            String currency = i == 0 ? "EUR" : "USD";
            // Each af_purchase, at index 6 and then 8, must name its own order serial, the 0.99
            // store price and its own currency, so a currency taken from the other order would
            // fail.
            assertEquals(sns.get(i) + " 0.99 1 " + currency, af(6 + 2 * i).values.get("af_order_id") + " " + af(6 + 2 * i).values.get("af_revenue")
                    + " " + af(6 + 2 * i).values.get("af_quantity") + " " + af(6 + 2 * i).values.get("af_currency"));
            // Facebook logs only the purchases here, so its list index equals the order index.
            AppEventsLogger.Event fb = AppEventsLogger.getLoggedEvents().get(i);
            assertEquals("fb_mobile_purchase " + sns.get(i) + " 0.99 " + currency + " 1", fb.name + " " + fb.parameters.getString("fb_order_id")
                    + " " + fb.parameters.getString("_valueToSum") + " " + fb.parameters.getString("fb_currency") + " " + fb.parameters.getString("fb_num_items"));
        }
    }

    static AppsFlyerLib.Event af(int i) {
        return AppsFlyerLib.getTrackedEvents().get(i);
    }
}
