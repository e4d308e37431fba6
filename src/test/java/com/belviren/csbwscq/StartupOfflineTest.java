/*
 * Checks that startup survives an unreachable SDK server. The server is stopped before the host
 * starts, so init falls back to default data whose update, bulletin and exit-ad statuses are 0,
 * and the normal game page still loads. The same run then drives the page's bridge object:
 * copyText fills the clipboard and shows a toast. onOpenGameUrl opens a dialog, and the URL typed
 * into it replaces the game page.
 */
package com.belviren.csbwscq;

import static com.belviren.csbwscq.StartupTestBase.find;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.galrolio.h5sdk.overseas.ui.JavaInterface;
import com.galrolio.sdk.overseas.entity.InitData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupOfflineTest {

    /** With the server down init starts on the default data and the game loads; copyText, onOpenGameUrl. */
    @Test
    public void serverDownTheGameStillStartsAndTheBridgeCopiesAndOpens() throws Exception {
        AppHost.server().stop();
        AppHost app = new AppHost().start();
        assertEquals("https://game.example/normal/index.html", app.gamePage());
        InitData.Content c = InitData.getInitData().getContent();
        // The three statuses are joined into one string so a single assertion checks all of them
        // against the default data.
        assertEquals("0/0/0", c.getUpdate().getStatus() + "/" + c.getBoard().getStatus() + "/" + c.getExit_ad().getStatus());

        JavaInterface js = app.game();
        js.copyText("ROLE-42");
        ClipboardManager clip = (ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ROLE-42", clip.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        js.onOpenGameUrl();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // find returns the first shown EditText under the dialog's decor view, so this relies on
        // the URL field being the first text field shown.
        find(ask.getWindow().getDecorView(), null, EditText.class).setText("https://game.example/test/index.html");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page switches only after the click has been handled, so the looper must run before
        // gamePage can report the new URL.
        AppHost.idle();
        assertEquals("https://game.example/test/index.html", app.gamePage());
    }
}
