package com.belviren.csbwscq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceError;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.galrolio.h5sdk.overseas.webview.WebViewBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Splash -> permissions -> init against the server -> init's game page with the bridge; init's replace_lp
     * serves its requests; a resource that fails leaves the page, a page that fails is reloaded.
     */
    @Test
    public void launchLoadsTheGamePageWithTheBridge() throws Exception {
        byte[] loading = SdkServer.png(64, 64, 0x3D7BE8);
        AppHost.server().replaceLp.put("/normal/res/loading", AppHost.server.file("loading.png", loading));
        AppHost app = new AppHost().start();

        assertEquals(AppHost.server.url() + "/game/index.html", app.gamePage());
        assertNotNull(app.bridge());
        assertNotNull(AppHost.server.last("/api/v1/api/init"));
        WebResourceResponse res = AppHost.gameRequest("https://game.example/normal/res/loading.png?v=2");
        assertArrayEquals(loading, res.getData().readAllBytes());
        assertEquals("image/png", res.getResponseHeaders().get("Content-type"));   // as the JDK's server spells it
        assertNull(AppHost.gameRequest("https://game.example/normal/main.js"));

        WebView view = WebViewBase.getInstance().getWebView();
        failed(view, "https://game.example/normal/res/missing.png", false);
        assertEquals(0, shadowOf(view).getReloadInvocations());
        failed(view, AppHost.server.url() + "/game/index.html", true);
        assertTrue(shadowOf(view).getReloadInvocations() > 0);
    }

    /** The engine reports a load that failed to the game view's client. */
    static void failed(WebView view, String url, boolean mainFrame) {
        shadowOf(view).getWebViewClient().onReceivedError(view, AppHost.request(url, mainFrame), new WebResourceError() {
            public int getErrorCode() { return -1; }
            public CharSequence getDescription() { return "net::ERR_FAILED"; }
        });
    }
}
