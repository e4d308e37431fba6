/*
 * Walks the refusal path of the runtime-permission request at launch. Each refusal shows a dialog:
 * its positive button asks for permissions again, and its negative button starts the system's
 * app-details settings screen for this package. Requests are compared by identity with
 * assertNotSame, so each step proves that a new request was made rather than the old one staying
 * the last. Coming back through the full pause-to-resume cycle asks once more; granting then leads
 * to the agreement screen and, after agreeing, to the game page.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupPermissionTest {

    /** Refused -> the dialog; retry asks again; settings opens the app's settings; back in the app it asks again. */
    @Test
    public void refusalOffersRetryAndSettingsThenAsksAgain() throws Exception {
        AppHost app = new AppHost().launch();
        // Kept so the retried request can be told apart from this first one.
        ShadowActivity.PermissionsRequest first = shadowOf(app.activity).getLastRequestedPermission();
        app.answerPermissions(false);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("权限申请失败", shadowOf(refused).getTitle().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        ShadowActivity.PermissionsRequest retry = shadowOf(app.activity).getLastRequestedPermission();
        assertNotSame(first, retry);

        app.answerPermissions(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        Intent settings = app.nextStarted();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.belviren.csbwscq",
                settings.getAction() + " " + settings.getDataString());
        // The whole leave-and-return cycle is driven because the test expects a fresh request only
        // after the app is back in front.
        app.controller.pause().stop().restart().start().resume();
        assertNotSame(retry, shadowOf(app.activity).getLastRequestedPermission());

        app.answerPermissions(true);
        // waitFor polls until the start button exists, since the agreement screen appears only
        // after the grant has been handled.
        AppHost.waitFor(() -> app.findView("bn_os_btn_start_game") != null);
        app.agree();
        AppHost.waitFor(() -> app.gamePage() != null);
    }
}
