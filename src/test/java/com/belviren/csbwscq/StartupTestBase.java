package com.belviren.csbwscq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the start and init tests (Startup*Test): screens built in code, web pages. */
class StartupTestBase {

    /** Every root shown: the host's roots and every dialog still showing (code-built ones too). */
    static List<View> roots(AppHost app) {
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        if (app.activity != null) {
            roots.addAll(app.roots());
        }
        return roots;
    }

    /** The shown view whose text is exactly this, or null. */
    static View withText(AppHost app, String text) {
        for (View root : roots(app)) {
            View v = find(root, text, TextView.class);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static void clickText(AppHost app, String text) {
        View v = withText(app, text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text);
        }
        v.performClick();
        AppHost.idle();
    }

    /** The first shown view of a class (or with the text) under a root. */
    static <T extends View> T find(View v, String text, Class<T> type) {
        if (type.isInstance(v) && v.isShown() && (text == null || text.equals(String.valueOf(((TextView) v).getText())))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), text, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static WebView webIn(View root) {
        return find(root, null, WebView.class);
    }

    /** The page in a web view following a link, as a tap on it does. */
    static void follow(WebView view, String url) {
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        AppHost.idle();
    }
}
