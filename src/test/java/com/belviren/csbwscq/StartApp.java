package com.belviren.csbwscq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (mvn test -Dtest=StartApp): the server stand-in, then the app as
 * Android starts it, with the permissions granted as a user would; prints what the app shows
 * (dialogs, toasts), the SDK's log and what the game view loads.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost app = new AppHost();
        ShadowLog.stream = null;
        System.out.println("server stand-in: " + AppHost.server().url());
        try {
            app.start();
        } finally {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YW_OS")) {
                System.out.println("log: " + item.msg);
            }
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                System.out.println("dialog: " + shadowOf(d).getTitle());
            }
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (sdkserver.SdkServer.Upload r : AppHost.server.received) {
                System.out.println("sent: " + r.path + " " + r.params);
            }
            System.out.println("game view loads: " + app.gamePage());
        }
    }
}
