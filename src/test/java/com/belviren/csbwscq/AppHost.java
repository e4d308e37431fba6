package com.belviren.csbwscq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrolio.h5sdk.overseas.ui.GameWebViewActivity;
import com.galrolio.h5sdk.overseas.ui.JavaInterface;
import com.galrolio.h5sdk.overseas.ui.SplashScreenActivity;
import com.galrolio.h5sdk.overseas.webview.WebViewBase;
import com.galrolio.sdk.overseas.network.SdkUrlApi;
import com.galrolio.sdk.overseas.view.res.UIManager;

import android.widget.GridView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import sdkserver.SdkServer;

/**
 * Plays Android and the user for the app: starts the server stand-in once per process (the app
 * reaches it through SdkUrlApi's base URLs), launches GameWebViewActivity as the launcher does,
 * runs the splash, grants permissions and clicks through the screens.
 */
public class AppHost {

    public static SdkServer server;

    public ActivityController<GameWebViewActivity> controller;
    public GameWebViewActivity activity;

    public static SdkServer server() throws Exception {
        if (server == null) {
            server = new SdkServer().start();
            SdkUrlApi.BASE_URL = server.url();
            SdkUrlApi.BASE_TJ_URL = server.url();
        }
        return server;
    }

    /** The launcher start: the activity, its splash result and the permission request, granted. */
    public AppHost launch() throws Exception {
        server();
        controller = Robolectric.buildActivity(GameWebViewActivity.class).setup();
        activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult splash = shadow.getNextStartedActivityForResult();
        if (splash != null) {
            ActivityController<SplashScreenActivity> sc =
                    Robolectric.buildActivity(SplashScreenActivity.class, splash.intent).setup();
            waitFor(() -> sc.get().isFinishing());
            shadow.receiveResult(splash.intent, shadowOf(sc.get()).getResultCode(), null);
        }
        return this;
    }

    /** Answers the permission request that is pending, as the user would. */
    public void answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Launch, grant, init, agree on first run: the game page is loaded when this returns. */
    public AppHost start() throws Exception {
        launch();
        answerPermissions(true);
        waitFor(() -> gamePage() != null || findView("bn_os_btn_start_game") != null);
        if (gamePage() == null) {
            agree();
        }
        waitFor(() -> gamePage() != null);
        return this;
    }

    /** Ticks both boxes of the agreement screen and presses Start. */
    public void agree() {
        click("bn_os_btn_user_protocol");
        if (!isPortrait()) {
            click("bn_os_btn_privacy_protocol");
        }
        click("bn_os_btn_start_game");
    }

    boolean isPortrait() {
        return activity.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The URL the game view was told to load last, or null. */
    public String gamePage() {
        WebView view = WebViewBase.getInstance().getWebView();
        return view == null ? null : shadowOf(view).getLastLoadedUrl();
    }

    /** A GET the game page makes, as the game view hands it to its client (API 21 and on). */
    public static WebResourceResponse gameRequest(String url) {
        WebView view = WebViewBase.getInstance().getWebView();
        return shadowOf(view).getWebViewClient().shouldInterceptRequest(view, request(url, false));
    }

    /** A GET of url as the engine describes it to a web view's client. */
    public static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    public JavaInterface bridge() {
        return (JavaInterface) shadowOf((WebView) WebViewBase.getInstance().getWebView()).getJavascriptInterface("android");
    }

    /** The game page's init call, naming the JS callback the replies go to. */
    public JavaInterface game() {
        bridge().onInit(1, "sdkCallback");
        return bridge();
    }

    /** The JSON the page's callback got last for a type, or null. */
    public JSONObject reply(String type) throws Exception {
        String js = gamePage();
        String head = "javascript:sdkCallback('" + type + "','";
        if (js == null || !js.startsWith(head)) {
            return null;
        }
        return new JSONObject(js.substring(head.length(), js.length() - 2).replace("\\'", "'").replace("\\\\", "\\"));
    }

    /** The page hands back the token the game's server got for the sid (onLoginRsp); returns the token. */
    public String handBack(String sid) throws Exception {
        String token = server.tokenFor(sid);
        game().onLoginRsp("{\"content\":{\"access_token\":\"" + token + "\"}}");
        waitFor(() -> reply("login_rsp") != null);
        return token;
    }

    /** Picks a login type on the login choice screen (the grid, or the "more" list). */
    public void pickLogin(String type) {
        GridView grid = (GridView) findView("bn_os_gv_login_list");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (type.equals(((java.util.Map<?, ?>) grid.getAdapter().getItem(i)).get("type"))) {
                grid.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no login type " + type);
    }

    /**
     * A new player's login from the game page: onLogin, quick registration, the prompt screen;
     * returns the sid the game got.
     */
    public String quickLogin() throws Exception {
        game().onLogin();
        waitFor(() -> findView("bn_os_gv_login_list") != null);
        pickLogin("quickreg");
        agreePrivacy();
        waitFor(() -> reply("login") != null);
        return reply("login").optString("sid");
    }

    /** The privacy prompt a login shows (first time for an account): agree. */
    public void agreePrivacy() throws Exception {
        waitFor(() -> findView("bn_os_btn_agree") != null || reply("login") != null);
        if (findView("bn_os_btn_agree") != null) {
            click("bn_os_btn_agree");
        }
    }

    // ---- looking at the screen ----

    public Fragment fragment(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    public Dialog lastDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Every root view shown: the activity's window and every dialog's. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (DialogFragment df : dialogFragments()) {
            if (df.getDialog() != null && df.getDialog().isShowing()) {
                roots.add(df.getDialog().getWindow().getDecorView());
            }
        }
        Dialog d = lastDialog();
        if (d != null && !roots.contains(d.getWindow().getDecorView())) {
            roots.add(d.getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    List<DialogFragment> dialogFragments() {
        List<DialogFragment> list = new ArrayList<>();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                list.add(0, (DialogFragment) f);
            }
        }
        return list;
    }

    public View findView(String idName) {
        int id = UIManager.getID(activity, idName);
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    public void click(String idName) {
        View v = findView(idName);
        if (v == null) {
            throw new AssertionError("no view " + idName + " on screen");
        }
        v.performClick();
        idle();
    }

    public void type(String idName, String text) {
        ((TextView) findView(idName)).setText(text);
    }

    /** Whether a text is shown anywhere on the screen. */
    public boolean shows(String text) {
        for (View root : roots()) {
            if (contains(root, text)) {
                return true;
            }
        }
        return false;
    }

    static boolean contains(View v, String text) {
        if (v instanceof TextView && v.isShown() && String.valueOf(((TextView) v).getText()).contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- time ----

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main thread (and its clock) until the condition holds; network replies arrive meanwhile. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    static {
        ShadowLog.stream = System.out;
    }

    public Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

}
