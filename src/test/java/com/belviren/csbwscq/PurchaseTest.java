package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.galrolio.sdk.overseas.view.res.UIManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product list the game asks for, with Play's prices or the server's default list; helpers for the other PurchaseTest* classes. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    static final String GEM60 = "com.belviren.csbwscq.gem60";
    static String sid;

    /** Launch, a new player's quick login and the token handed back as the game page does. */
    static AppHost loggedIn() throws Exception {
        AppHost app = new AppHost().start();
        sid = app.quickLogin();
        handBackToken(app);
        return app;
    }

    static void handBackToken(AppHost app) throws Exception {
        app.handBack(sid);
    }

    static JSONObject productList(AppHost app) throws Exception {
        app.game().getProductList();
        AppHost.waitFor(() -> app.reply("get_product_info") != null);
        return app.reply("get_product_info");
    }

    /** The order the game page passes to onPay: amount in cents, the role and product keys. */
    static JSONObject order(String productId, String amount) throws Exception {
        return new JSONObject().put("cp_order_id", "cp" + System.nanoTime()).put("role_id", "r1").put("role_name", "Hero")
                .put("role_level", "10").put("vip_level", "0").put("server_id", "s1").put("server_name", "S1")
                .put("amount", amount).put("currency", "USD").put("product_count", "1").put("product_name", "60 gems")
                .put("product_type", "1").put("product_id", productId).put("product_desc", "gems").put("rate", "100")
                .put("notify_url", "https://game.example/notify");
    }

    /** onPay and the pay reply the page gets. */
    static JSONObject pay(AppHost app, JSONObject order) throws Exception {
        app.game().onPay(order.toString());
        AppHost.waitFor(() -> app.reply("pay") != null);
        return app.reply("pay");
    }

    /**
     * The price Play shows for each of the server's goods, under the game's product ids; when Play
     * knows none of them, the server's default list and currency; when the server has no goods, ret 0.
     * (One launch per class: a second launch in a process skips the splash and so the init.)
     */
    @Test
    public void productListHasPlayPricesElseTheDefaultList() throws Exception {
        AppHost app = new AppHost().start();
        BillingClient.addSkuForTests("inapp", GEM60, "60 gems", "₩1,200", "KRW");
        BillingClient.addSkuForTests("inapp", "com.belviren.csbwscq.gem300", "300 gems", "₩5,900", "KRW");

        JSONObject reply = productList(app);
        assertEquals(1, reply.getInt("ret"));
        assertEquals("KRW", reply.getString("currency"));
        JSONArray products = new JSONArray(reply.getString("products"));
        assertEquals(2, products.length());
        assertEquals("{\"cp_pid\":\"gem60\",\"ga_pid\":\"" + GEM60 + "\",\"price\":\"1200\"}", products.get(0).toString());
        assertEquals("5900", products.getJSONObject(1).getString("price"));

        BillingClient.resetForTests();
        AppHost.server.defaultGoods.clear();
        AppHost.server.defaultGoods.add(new String[]{"gem60", GEM60, "1.00"});
        AppHost.server.defaultCurrency = "EUR";
        reply = productList(app);
        assertEquals(1, reply.getInt("ret"));
        assertEquals("EUR", reply.getString("currency"));
        assertEquals("[{\"cp_pid\":\"gem60\",\"ga_pid\":\"" + GEM60 + "\",\"price\":\"1.00\"}]", reply.getString("products"));

        AppHost.server.goods.clear();
        reply = productList(app);
        assertEquals(0, reply.getInt("ret"));
        assertEquals("查询失败 : " + UIManager.getText("bn_os_server_exception"), reply.getString("msg"));
    }
}
