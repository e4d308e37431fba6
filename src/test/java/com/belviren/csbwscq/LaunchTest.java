package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** A1: splash -> permissions -> init against the server -> the game page with the bridge. */
    @Test
    public void launchLoadsTheGamePageWithTheBridge() throws Exception {
        AppHost app = new AppHost().start();

        assertEquals("https://game.example/normal/index.html", app.gamePage());
        assertNotNull(app.bridge());
        assertNotNull(AppHost.server.last("/api/v1/api/init"));
    }
}
