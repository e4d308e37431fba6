/*
 * Follows one session's statistics on the /webapp server. START carries the os and an AppsFlyer id
 * at init, and a Play purchase that is not paid produces IAPERROR. DUR events report online time:
 * backgrounding by marking the process cached and stopping the activity sends the first one.
 * Returning and quitting through the quit dialog sends a second DUR with the same lifeid.
 */
package com.belviren.csbwscq;

import static com.belviren.csbwscq.StatisticsPushTest.count;
import static com.belviren.csbwscq.StatisticsPushTest.event;
import static com.belviren.csbwscq.StatisticsPushTest.foreground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrolio.sdk.overseas.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The start-game event at init, a cancelled Play purchase, online time in the background and on exit (/webapp). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsPushTestOnlineTime {

    @Test
    public void startGameAndOnlineTimeReachTheStatisticsServer() throws Exception {
        AppHost app = new AppHost().start();
        AppHost.waitFor(() -> event("START") != null);
        JSONObject device = new JSONObject(event("START").get("device_info"));
        assertEquals("android", event("START").get("os"));
        assertTrue(device.getString("as_did").length() > 0);

        StatisticsPushTest.login(app);
        // Unlike the analytics test, the payment is not marked as paid, and the test expects the
        // cancel path.
        StatisticsPushTest.pay(app, "USD");
        AppHost.waitFor(() -> event("IAPERROR") != null);
        // Only one order exists, so the first key of the order map is its serial.
        String sn = AppHost.server.orders.keySet().iterator().next();
        assertEquals(sn + "|Google Play : 支付取消|" + UserInfo.getInstance().getUid(),
                event("IAPERROR").get("order_sn") + "|" + event("IAPERROR").get("msg") + "|" + event("IAPERROR").get("user_id"));

        // The cached process state and the stop are both set before waiting for DUR.
        foreground(false);
        app.controller.pause().stop();
        AppHost.waitFor(() -> event("DUR") != null);
        Map<String, String> dur = event("DUR");
        assertEquals(UserInfo.getInstance().getUid(), dur.get("uid"));
        assertEquals(device.getString("as_did"), new JSONObject(dur.get("device_info")).getString("as_did"));
        // Duration can be 0 in a fast run, so only a non-negative value is required, while lifeid
        // must be positive.
        assertTrue(Long.parseLong(dur.get("dur")) >= 0 && Long.parseLong(dur.get("lifeid")) > 0);

        foreground(true);
        app.controller.restart().resume();
        app.activity.onBackPressed();
        AppHost.idle();
        app.click("bn_os_btn_quit");
        AppHost.waitFor(() -> count("DUR") == 2);
        // The exit DUR keeps the lifeid of the background DUR, since both come from the same run.
        assertEquals(dur.get("lifeid"), event("DUR").get("lifeid"));
    }
}
