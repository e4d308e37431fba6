package com.belviren.csbwscq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrolio.sdk.overseas.view.res.UIManager;

import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/** Steps shared by the saved-user, third-party and privacy tests (one app launch per test class). */
abstract class SavedUsersThirdPartyTestBase {

    AppHost app;
    String lastSid = "";

    AppHost start(String autoReg) throws Exception {
        AppHost.server().autoReg = autoReg;
        app = new AppHost().start();
        app.game();
        return app;
    }

    /** onLogin from the page, then the login the game gets (the privacy prompt agreed if shown). */
    JSONObject login() throws Exception {
        app.bridge().onLogin();
        return awaitLogin();
    }

    JSONObject awaitLogin() throws Exception {
        AppHost.waitFor(() -> app.findView("bn_os_btn_agree") != null || newLogin());
        if (app.findView("bn_os_btn_agree") != null) {
            app.click("bn_os_btn_agree");
        }
        AppHost.waitFor(this::newLogin);
        lastSid = app.reply("login").getString("sid");
        return app.reply("login");
    }

    boolean newLogin() throws Exception {
        JSONObject r = app.reply("login");
        return r != null && !r.optString("sid").equals(lastSid);
    }

    /** The game's own server turns the sid into the access token and hands it back. */
    String loginRsp(String sid) throws Exception {
        return app.handBack(sid);
    }

    /** The login_type of every authorize request since the last clear. */
    static List<String> loginTypes() {
        List<String> types = new ArrayList<>();
        synchronized (AppHost.server.received) {
            for (SdkServer.Upload u : AppHost.server.received) {
                if (u.path.equals("/api/v1/account/authorize")) {
                    types.add(u.params.get("login_type"));
                }
            }
        }
        return types;
    }

    /** A view of the given class inside the last window shown (a popup), or null. */
    <T extends View> T inLastWindow(Class<T> type) {
        WindowManager wm = (WindowManager) app.activity.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        return find(views.get(views.size() - 1), type);
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(View root, String idName) {
        return String.valueOf(((TextView) root.findViewById(UIManager.getID(root.getContext(), idName))).getText());
    }
}
