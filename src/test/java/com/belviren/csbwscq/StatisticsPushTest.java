package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.galrolio.h5sdk.overseas.ui.GameWebViewActivity;
import com.galrolio.h5sdk.overseas.ui.JavaInterface;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.manager.OverseasSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

/** Role uploads; the helpers the other StatisticsPushTest* classes share. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsPushTest {

    /** The page's four role calls -> the four /api/v1/game/* uploads with the player's token and coin. */
    @Test
    public void roleCallsReachTheServer() throws Exception {
        AppHost app = new AppHost().start();
        String token = login(app);
        JavaInterface game = app.game();
        String role = role("12");
        game.onUploadCreateRole(role);
        game.onLoginRoleInfo(role);
        game.onUpdateRoleInfo(role);
        game.onDoneNewPlayerTask(role);
        String[] paths = {"createRole", "enter", "roleUpgrade", "noviceFinish"};
        for (final String path : paths) {
            AppHost.waitFor(() -> AppHost.server.last("/api/v1/game/" + path) != null);
            Map<String, String> p = AppHost.server.last("/api/v1/game/" + path);
            assertEquals(token, p.get("access_token"));
            assertEquals("r7", p.get("role_id"));
            assertEquals("350", p.get("money"));
            assertEquals(UserInfo.getInstance().getUid(), p.get("user_id"));
            assertEquals("s1|Aurora|red", p.get("server_id") + "|" + p.get("server_name") + "|" + p.get("guild"));
        }
        assertEquals("12", AppHost.server.last("/api/v1/game/createRole").get("role_level"));
        assertEquals("11>12", AppHost.server.last("/api/v1/game/roleUpgrade").get("level_from") + ">"
                + AppHost.server.last("/api/v1/game/roleUpgrade").get("level_to"));
    }

    // ---- helpers for StatisticsPushTest* ----

    /** quickLogin, then the page hands the token back (onLoginRsp); returns the token. */
    static String login(AppHost app) throws Exception {
        return app.handBack(app.quickLogin());
    }

    /** The role JSON the game page sends, for the logged-in player. */
    static String role(String level) {
        return "{\"role_id\":\"r7\",\"role_name\":\"Mira\",\"role_level\":\"" + level + "\",\"vip_level\":\"2\",\"server_id\":\"s1\","
                + "\"server_name\":\"Aurora\",\"remain_coin\":\"350\",\"party\":\"red\",\"role_ctime\":\"1700000000\","
                + "\"user_id\":\"" + UserInfo.getInstance().getUid() + "\",\"level_from\":\"" + (Integer.parseInt(level) - 1) + "\"}";
    }

    /** Play lists the server's goods, the page asks for the product list, then pays for 60 gems (onPay). */
    static void pay(AppHost app, String currency) throws Exception {
        BillingClient.addSkuForTests("inapp", "com.belviren.csbwscq.gem60", "60 gems", "$0.99", "USD");
        app.game().getProductList();
        AppHost.waitFor(() -> app.reply("get_product_info") != null);
        app.game().onPay("{\"cp_order_id\":\"cp" + currency + "\",\"role_id\":\"r7\",\"role_name\":\"Mira\",\"role_level\":\"12\",\"vip_level\":\"2\","
                + "\"server_id\":\"s1\",\"server_name\":\"Aurora\",\"amount\":\"99\",\"currency\":\"" + currency + "\",\"product_count\":\"1\","
                + "\"product_name\":\"60 gems\",\"product_type\":\"1\",\"product_id\":\"gem60\",\"product_desc\":\"60 gems\",\"rate\":\"1\","
                + "\"notify_url\":\"" + AppHost.server.url() + "/cp/notify\"}");
    }

    /** The last statistics event of a name /webapp accepted, or null. */
    static Map<String, String> event(String name) {
        synchronized (AppHost.server.events) {
            for (int i = AppHost.server.events.size() - 1; i >= 0; i--) {
                if (name.equals(AppHost.server.events.get(i).get("event"))) {
                    return AppHost.server.events.get(i);
                }
            }
        }
        return null;
    }

    static int count(String name) {
        int n = 0;
        synchronized (AppHost.server.events) {
            for (Map<String, String> e : AppHost.server.events) {
                n += name.equals(e.get("event")) ? 1 : 0;
            }
        }
        return n;
    }

    /** What Android reports for the app's process: in the foreground or not (Robolectric says foreground). */
    static void foreground(boolean front) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        info.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    /** The next start of the same install in a new process: the SDK's and the launcher's process state are gone, the files stay. */
    static void newProcess() throws Exception {
        set(OverseasSDK.getInstance(), OverseasSDK.class, "initActivity", null);
        set(OverseasSDK.getInstance(), OverseasSDK.class, "isInit", false);
        set(null, GameWebViewActivity.class, "isSplashScreen", false);
    }

    static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
