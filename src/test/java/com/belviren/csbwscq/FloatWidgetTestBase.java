package com.belviren.csbwscq;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.galrolio.h5sdk.overseas.webview.WebViewBase;
import com.galrolio.sdk.overseas.floatwidget.FloatWindowSmallView;
import com.galrolio.sdk.overseas.floatwidget.view.FloatButtonView;
import com.galrolio.sdk.overseas.view.res.UIManager;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The float button and its panels as a player reaches them: logged in, token handed back. */
abstract class FloatWidgetTestBase {

    AppHost app;
    String sid, token, user;
    Sensor accelerometer;

    /** Starts the app on a phone with an accelerometer, logs a new player in and hands the token back. */
    void loggedIn() throws Exception {
        app = new AppHost().start();
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).addSensor(accelerometer);
        sid = app.quickLogin();
        user = AppHost.server.accounts.values().stream().filter(a -> sid.equals(a.authorizeCode)).findFirst().get().name;
        token = app.handBack(sid);
        settle();
    }

    SensorManager sensors() {
        return (SensorManager) app.activity.getSystemService(Context.SENSOR_SERVICE);
    }

    /** Lets the button's timers and animations run out (3 s on the main clock). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static FloatWindowSmallView button() {
        return FloatWindowSmallView.getInstance();
    }

    static WindowManager.LayoutParams where() {
        return (WindowManager.LayoutParams) button().getLayoutParams();
    }

    /** A touch on the button at a point of the screen. */
    static void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        e.offsetLocation(-where().x, -where().y);
        button().dispatchTouchEvent(e);
    }

    /** A finger put on the button, moved to (x, y) in steps and lifted. */
    static void drag(float x, float y) {
        float x0 = where().x + 10, y0 = where().y + 40;
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x - x0) * i / 4, y0 + (y - y0) * i / 4);
        }
        touch(MotionEvent.ACTION_UP, x, y);
        AppHost.idle();
    }

    /** A tap on the button: it opens the float menu. */
    void openMenu() throws Exception {
        float x = where().x + 10, y = where().y + 40;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        AppHost.waitFor(() -> app.findView("bn_os_layout_float_type") != null);
    }

    /** The phone turned face down and back up. */
    void flip() {
        for (float z : new float[]{-9.8f, 9.8f}) {
            shadowOf(sensors()).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, z}).build());
            AppHost.idle();
        }
        settle();
    }

    /** The labels of the menu's tabs, in order. */
    List<String> tabs() {
        ViewGroup bar = (ViewGroup) app.findView("bn_os_layout_float_type");
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            labels.add(texts(bar.getChildAt(i)));
        }
        return labels;
    }

    void tab(String label) {
        ViewGroup bar = (ViewGroup) app.findView("bn_os_layout_float_type");
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (texts(bar.getChildAt(i)).equals(label)) {
                ((FloatButtonView) bar.getChildAt(i)).performClick();
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no tab " + label);
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return s.toString();
    }

    static String text(String name) {
        return UIManager.getText(name);
    }

    String shown(String idName) {
        View v = app.findView(idName);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Clicks a view and returns the toast the app shows for it (after the server's answer, if it asks). */
    String toastAfter(String idName) throws Exception {
        ShadowToast.reset();
        app.click(idName);
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every view the app added to the window manager (the button, popups) and the screen's roots. */
    List<View> windows() {
        List<View> all = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(app.activity.getWindowManager())).getViews());
        all.addAll(app.roots());
        return all;
    }

    <T extends View> T find(Class<T> type) {
        for (View root : windows()) {
            T v = find(root, type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The button labelled with a text inside a view tree, or null. */
    static Button labelled(View v, String label) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(label)) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button found = labelled(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The web view of the panel shown (a menu tab, the game spirit page), not the game's. */
    WebView page() {
        for (View root : app.roots()) {
            WebView web = find(root, WebView.class);
            if (web != null && web != WebViewBase.getInstance().getWebView()) {
                return web;
            }
        }
        return null;
    }

    /** The URL the panel's web view was told to load last. */
    String loaded() {
        WebView web = page();
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }
}
