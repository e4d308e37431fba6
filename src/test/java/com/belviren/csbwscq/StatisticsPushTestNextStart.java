/*
 * Simulates an online-time upload that fails, followed by a start of the same install in a new
 * process. With /webapp down and the app sent to the background, the DUR request reaches the
 * server but is not accepted. After the server is restored and newProcess clears the process
 * state, a fresh start must resend the same DUR fields along with a second START. The unchanged
 * AppsFlyer id and a single first_open event show that the install's identity carries over.
 */
package com.belviren.csbwscq;

import static com.belviren.csbwscq.StatisticsPushTest.count;
import static com.belviren.csbwscq.StatisticsPushTest.event;
import static com.belviren.csbwscq.StatisticsPushTest.foreground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.appsflyer.AppsFlyerLib;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The next start of the same install: online time whose upload failed is sent at init; the
 * AppsFlyer id stays and first open is not sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsPushTestNextStart {

    @Test
    public void nextStartSendsTheKeptOnlineTimeWithTheSameAppsFlyerId() throws Exception {
        AppHost app = new AppHost().start();
        StatisticsPushTest.login(app);
        AppHost.waitFor(() -> event("START") != null);
        // The AppsFlyer id is read from the device_info JSON of START, to compare after the
        // restart.
        String afId = new JSONObject(event("START").get("device_info")).getString("as_did");
        AppHost.server.webappDown = true;
        foreground(false);
        app.controller.pause().stop();
        AppHost.waitFor(() -> AppHost.server.last("/webapp") != null && "DUR".equals(AppHost.server.last("/webapp").get("event")));
        // The rejected request's parameters are kept so the resent event can be compared field by
        // field.
        final Map<String, String> failed = AppHost.server.last("/webapp");
        // The pause and idle give any in-process retry time to land, so the null check shows that
        // no DUR was accepted before the restart.
        Thread.sleep(300);
        AppHost.idle();
        assertNull(event("DUR"));

        AppHost.server.webappDown = false;
        foreground(true);
        // Server and foreground state are restored first so that the next start can upload and
        // runs as a foreground app.
        StatisticsPushTest.newProcess();
        new AppHost().start();
        AppHost.waitFor(() -> event("DUR") != null && count("START") == 2);
        for (String key : new String[]{"uid", "lifeid", "dur", "st", "device_info"}) {
            // The key is passed as the assertion message so that a mismatch names the field.
            assertEquals(key, failed.get(key), event("DUR").get(key));
        }
        assertEquals(afId, new JSONObject(event("START").get("device_info")).getString("as_did"));
        int firstOpens = 0;
        for (AppsFlyerLib.Event e : AppsFlyerLib.getTrackedEvents()) {
            firstOpens += "first_open".equals(e.name) ? 1 : 0;
        }
        assertEquals(1, firstOpens);
    }
}
