/*
 * Declares the contract between the game and the SDK core: setup with screen orientation and a
 * debug flag, forwarding of Activity lifecycle and result callbacks, and account, sharing,
 * purchase and exit flows. Those flows report back through ICallback; the product query reports
 * through ProductCallBack. Nested interfaces group the remaining concerns: runtime permissions,
 * game-side reports of role and purchase data, static game identifiers, and extra upload hooks for
 * login, game start and failed payments.
 */
package com.galrolio.sdk.overseas.iapi;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;

/**
 * Most methods take the current Activity first, so implementations can show UI or start flows from
 * it.
 */
public interface IAppStatus {
    /**
     * 初始化方法
     *
     * @param activity
     * @param orientation
     * @param isDebug
     * @param callback
     */
    void init(Activity activity, int orientation, boolean isDebug, ICallback callback);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onResume(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onCreate(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void login(Activity activity, ICallback callback);

    void logout(Activity activity, ICallback callback);

    void isBindEmail(Activity acitvity, boolean showPrompt, ICallback callback);

    void onFacebookShare(Activity activity, ICallback callback);

    /**
     * Purchase details travel as a loose key/value map, so the expected keys are fixed only by the
     * implementation that reads them.
     */
    void buy(Activity activity, HashMap<String, Object> params, ICallback callback);

    /**
     * Takes ProductCallBack rather than ICallback, because a product query returns a type, raw
     * data and a JSONArray of products instead of a status code with JSON.
     */
    void getProductList(Activity activity, ProductCallBack callback);

    /**
     * Takes the login response as raw text, so the implementation parses it before reporting
     * through the callback.
     */
    void onLoginRsp(String result, ICallback callback);

    void exit(Activity activity, ICallback callback);

    void showGameSpirit(Activity activity);

    /**
     * Runtime permission handling: one method asks for the permissions still denied, the other
     * receives the system's grant results for a request code.
     */
    interface Permission {
        void onRequestRunPermission(Activity activity, List<String> deniedPermissions, ICallback callback);

        void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    /**
     * Reports of game-side progress (login role, custom events, role creation and updates,
     * tutorial completion, purchases); onBuyItem gets both the request parameters and the result
     * map.
     */
    interface Update {
        void onLoginRoleInfo(Activity activity, HashMap<String, Object> params);

        void onCustomEvent(Activity activity, String eventName, HashMap<String, Object> params);

        void onUploadCreateRole(Activity activity, HashMap<String, Object> params);

        void onUpdateRoleInfo(Activity activity, HashMap<String, Object> params);

        void onDoneNewPlayerTask(Activity activity, HashMap<String, Object> params);

        void onBuyItem(Activity activity, HashMap<String, Object> params, HashMap<String, Object> result);

    }

    /**
     * Read-only identifiers the game supplies, plus a flag for whether the floating game-sprite
     * button should appear.
     */
    interface GameInfo {
        String getAppID();

        String getChannelID();

        String getGameID();

        boolean isShowGameSpiritButton();
    }

    /**
     * Additional upload hooks for login responses, game start and failed payments, each taking a
     * parameter map.
     */
    interface OS_Update {
        public void onUploadLoginRsp(Activity activity, HashMap<String, Object> params);

        public void onUploadGameStart(Activity activity, HashMap<String, Object> params);

        public void onPayFail(Activity activity, HashMap<String, Object> params);
    }
}
