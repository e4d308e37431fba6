/*
 * Checks the floating button end to end in a logged-in session: the tap threshold while dragging,
 * docking to the nearer edge with the matching logo, the hide prompt's cancel and hide choices,
 * and toggling the button by flipping the phone. The base class sends touches in screen
 * coordinates, and settle advances the main clock so docking animations finish before positions
 * are read.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;

import com.galrolio.sdk.overseas.floatwidget.FloatWindowHidePrompt;
import com.galrolio.sdk.overseas.view.res.UIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatWidgetTest extends FloatWidgetTestBase {

    /** Shown after the token is handed back, dragged, docked at the nearer edge, hidden, flipped back. */
    @Test
    public void buttonDragsDocksHidesAndFlips() throws Exception {
        loggedIn();
        // Screen size in pixels: the right dock is expected at x equal to the width, and the hide
        // prompt is approached near the bottom, at the height.
        int width = app.activity.getResources().getDisplayMetrics().widthPixels;
        int height = app.activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals(View.VISIBLE, button().getVisibility());
        // Right after login, the button starts docked at the left edge with the left-facing logo.
        assertEquals(0, where().x);
        assertEquals("bn_os_float_logo_left", image());

        // Touching 40 px below the button's top keeps the finger on the button. y stays fixed, so
        // only x decides the docking side.
        float y = where().y + 40;
        touch(MotionEvent.ACTION_DOWN, 10, y);
        touch(MotionEvent.ACTION_MOVE, 25, y + 5);   // under 20 px: still a tap, it stays
        assertEquals(0, where().x);
        touch(MotionEvent.ACTION_MOVE, 150, y);      // past 20 px it follows the finger
        // The button moves by the finger's travel: from a DOWN at x 10 to a MOVE at x 150 is 140
        // px, starting from x 0.
        assertEquals(140, where().x);
        touch(MotionEvent.ACTION_UP, 150, y);
        settle();
        assertEquals(0, where().x);                  // nearer the left edge
        drag(width - 100, y);                          // nearer the right edge
        settle();
        // Docked right, the button's x equals the screen width exactly, and the logo switches to
        // its right-facing version.
        assertEquals(width, where().x);
        assertEquals("bn_os_float_logo_right", image());
        drag(90, y);                                   // nearer the left edge
        settle();
        assertEquals(0, where().x);

        // Dropping the button on the prompt hides it at once but asks for confirmation; Cancel
        // brings it straight back.
        dragOntoHidePrompt(height);
        assertEquals(View.GONE, button().getVisibility());
        hideDialogButton("bn_os_btn_cancel").performClick();
        assertEquals(View.VISIBLE, button().getVisibility());

        dragOntoHidePrompt(height);
        // Hide confirms the choice, and after settle the button stays gone.
        hideDialogButton("bn_os_btn_hide").performClick();
        settle();
        assertEquals(View.GONE, button().getVisibility());

        // Each face-down-then-up flip toggles visibility: the button shows after the first flip
        // and hides again after the second.
        flip();
        assertEquals(View.VISIBLE, button().getVisibility());
        flip();
        assertEquals(View.GONE, button().getVisibility());
    }

    /** Drags the button down to the hide prompt that shows at the bottom while it moves. */
    void dragOntoHidePrompt(int height) {
        // Starts 10 px right of and 40 px below the button's corner. The two moves that follow
        // travel about 42 and then 57 px, past the 20 px tap threshold, so the hide prompt
        // appears.
        float x0 = where().x + 10, y0 = where().y + 40;
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, x0 + 30, y0 + 30);
        touch(MotionEvent.ACTION_MOVE, x0 + 40, y0 + 40);
        FloatWindowHidePrompt prompt = find(FloatWindowHidePrompt.class);
        assertNotNull(prompt);
        // Aims at the prompt's horizontal centre, 10 and then 5 px above the screen bottom, so the
        // lift happens inside the prompt.
        float x = prompt.getViewX() + prompt.getViewWidth() / 2f;
        touch(MotionEvent.ACTION_MOVE, x, height - 10);
        touch(MotionEvent.ACTION_MOVE, x, height - 5);
        touch(MotionEvent.ACTION_UP, x, height - 5);
        AppHost.idle();
        // The confirmation dialog's text shows that the drop landed on the prompt.
        assertTrue(app.shows(text("bn_os_flip_show_or_hide")));
    }

    Button hideDialogButton(String label) {
        // Looks in the latest dialog that is still showing and matches the button by its label
        // text, which is resolved from the string resource name.
        return labelled(app.lastDialog().getWindow().getDecorView(), text(label));
    }

    /**
     * Returns the entry name of the drawable the logo was created from, so the left and right
     * logos can be told apart by name.
     */
    static String image() {
        ImageView iv = (ImageView) button().findViewById(UIManager.getID(button().getContext(), "bn_os_float_widget"));
        // Robolectric records the resource id each drawable was created from, and that id is
        // turned back into its entry name on the next line.
        int id = shadowOf(iv.getDrawable()).getCreatedFromResId();
        return button().getContext().getResources().getResourceEntryName(id);
    }
}
