/*
 * Drives the update path through a full launch. With an APK link and a bulletin set on the server,
 * agreeing shows the update dialog, and its update button downloads the file behind a progress
 * dialog. When the download ends, the test checks the finish toast, an install intent with the APK
 * MIME type whose URI comes from the app's FileProvider, and that the saved file under the
 * external download folder equals the served bytes. Declining the update then shows the notice
 * with the server's bulletin HTML, and closing it reaches the game page.
 */
package com.belviren.csbwscq;

import static com.belviren.csbwscq.StartupTestBase.clickText;
import static com.belviren.csbwscq.StartupTestBase.find;
import static com.belviren.csbwscq.StartupTestBase.webIn;
import static com.belviren.csbwscq.StartupTestBase.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class StartupUpdateTest {

    /** The APK downloads with progress and installs through the FileProvider; later -> the notice; close -> game. */
    @Test
    public void updateDownloadsAndInstallsThenLaterShowsTheNotice() throws Exception {
        SdkServer s = AppHost.server();
        byte[] apk = new byte[300000];
        // A fixed seed gives the payload a known content, so the saved file can be compared
        // against it byte for byte.
        new Random(7).nextBytes(apk);
        s.updateLink = s.file("game-1.0.3.apk", apk);
        s.bulletin = "<p>Maintenance at 3:00</p>";
        AppHost app = new AppHost().launch();
        app.answerPermissions(true);
        AppHost.waitFor(() -> app.findView("bn_os_btn_start_game") != null);
        app.agree();
        AppHost.waitFor(() -> withText(app, "立即更新") != null);

        clickText(app, "立即更新");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog closes when the download ends, so polling isShowing waits for the
        // whole transfer.
        AppHost.waitFor(() -> !progress.isShowing());
        assertEquals(100, progress.getProgress());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        Intent install = app.nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.belviren.csbwscq.fileprovider", install.getData().getAuthority());
        // The saved file's name is taken from the last segment of the provider URI, resolved under
        // the app's external download folder.
        File saved = new File(app.activity.getExternalFilesDir("download"), install.getData().getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));

        // Choosing later hands over to the bulletin the server set, which shows as the next
        // dialog.
        clickText(app, "稍后再说");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing() && app.shows("公告"));
        // The notice loads the bulletin as data with a base URL, so its data must equal the
        // server's HTML exactly.
        assertEquals(s.bulletin, shadowOf(webIn(notice.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data);
        find(notice.getWindow().getDecorView(), null, Button.class).performClick();   // the close button, the only one shown
        AppHost.waitFor(() -> app.gamePage() != null);
    }
}
