/*
 * Exercises the web-pay path, chosen when the server's sw reply asks for it through its webPay
 * flag. showPage calls onPay and waits until page finds a WebView inside the buyView fragment. The
 * test then checks the URL the page loaded, plays the page's part by calling the android
 * JavaScript interface, and posts the returned order to createOrder itself. It ends with open,
 * which feeds an SDK link to the page's WebViewClient and returns the pay reply once the fragment
 * is gone. PurchaseTestWebBranches reuses these helpers.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galrolio.sdk.overseas.buy.iapi.BuyInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import sdkserver.SdkServer;

/** sw says web pay -> the pay page in BuyFragmentManager, its order through sendCpData, its close links. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTestWeb {

    static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The instanceof check in the loop condition means a view that is not a group gets no
        // loop, so the search ends at leaves.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** The pay page's view while the pay dialog is up, or null. */
    static WebView page(AppHost app) {
        Fragment f = app.fragment("buyView");
        // The fragment's view can still be null before it is created, so both are checked before
        // searching.
        return f == null || f.getView() == null ? null : find(f.getView());
    }

    /** The page opens an SDK link (f23ed13e://...) and then the pay reply the game gets. */
    static JSONObject open(AppHost app, String link) throws Exception {
        WebView page = page(app);
        // Calling the client's shouldOverrideUrlLoading hands it the link as if the page had
        // navigated there.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        // Waits for both the reply and the fragment's removal, so the caller sees a finished
        // purchase.
        AppHost.waitFor(() -> app.reply("pay") != null && app.fragment("buyView") == null);
        return app.reply("pay");
    }

    static void showPage(AppHost app, JSONObject order) throws Exception {
        app.game().onPay(order.toString());
        AppHost.waitFor(() -> page(app) != null);
    }

    @Test
    public void webPayPageGetsTheOrderAndEndsThePurchase() throws Exception {
        AppHost app = PurchaseTest.loggedIn();
        SdkServer server = AppHost.server;
        server.webPay = true;
        JSONObject order = PurchaseTest.order("gem60", "99");
        showPage(app, order);
        WebView page = page(app);
        String url = shadowOf(page).getLastLoadedUrl();
        // The order travels as query parameters, e.g. total_fee=99 from the order and currency=USD
        // at the end.
        assertTrue(url, url.startsWith(server.url() + "/index/web/?") && url.contains("&total_fee=99&") && url.endsWith("&currency=USD"));

        // The page asks for the order and gets it back through javascript:, then posts it to createOrder.
        ((BuyInterface) shadowOf(page).getJavascriptInterface("android"))
                .sendCpData("{\"action\":\"cpinfo\",\"callbackName\":\"showOrder\",\"payType\":\"200\"}");
        // The SDK answers by loading javascript:showOrder(<json>), with the function named by the
        // callbackName sent here.
        AppHost.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:showOrder("));
        String js = shadowOf(page).getLastLoadedUrl();
        // Cutting off the prefix and the closing parenthesis leaves the JSON argument.
        JSONObject cpData = new JSONObject(js.substring("javascript:showOrder(".length(), js.length() - 1));
        assertEquals(order.get("cp_order_id"), cpData.get("cp_trade_no"));
        // pay_type echoes the payType the page sent, 200 here, not the 100 of the Play flow.
        assertEquals("200", cpData.get("pay_type"));
        StringBuilder form = new StringBuilder();
        for (Iterator<String> keys = cpData.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Each value is URL-encoded so the body is a valid form; the trailing & is left on.
            form.append(key).append('=').append(URLEncoder.encode(cpData.getString(key), "UTF-8")).append('&');
        }
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "/api/v1/order/createOrder").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // ret 1 from createOrder shows the server accepted the order the page got.
        assertEquals(1, new JSONObject(new String(post.getInputStream().readAllBytes(), "UTF-8")).getInt("ret"));

        JSONObject reply = open(app, "f23ed13e://pclose/1");
        // The pclose/1 link ends the purchase as a success with ret 1.
        assertEquals(1, reply.getInt("ret"));
    }
}
