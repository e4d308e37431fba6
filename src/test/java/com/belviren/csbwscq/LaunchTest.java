package com.belviren.csbwscq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.webkit.WebResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** A1: splash -> permissions -> init against the server -> the game page with the bridge; init's replace_lp serves its requests. */
    @Test
    public void launchLoadsTheGamePageWithTheBridge() throws Exception {
        byte[] loading = SdkServer.png(64, 64, 0x3D7BE8);
        AppHost.server().replaceLp.put("/normal/res/loading", AppHost.server.file("loading.png", loading));
        AppHost app = new AppHost().start();

        assertEquals("https://game.example/normal/index.html", app.gamePage());
        assertNotNull(app.bridge());
        assertNotNull(AppHost.server.last("/api/v1/api/init"));
        WebResourceResponse res = AppHost.gameRequest("https://game.example/normal/res/loading.png?v=2");
        assertArrayEquals(loading, res.getData().readAllBytes());
        assertEquals("image/png", res.getResponseHeaders().get("Content-type"));   // as the JDK's server spells it
        assertNull(AppHost.gameRequest("https://game.example/normal/main.js"));
    }
}
