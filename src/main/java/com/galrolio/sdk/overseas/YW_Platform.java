/*
 * Public entry point for the game, built as one shared instance that implements the SDK's
 * app-status interfaces. It keeps no state of its own. Each call goes to the OverseasSDK
 * singleton, except the two permission methods, which go to PermissionManager. Any rule about call
 * order therefore lives in those managers. Host Activity lifecycle events, activity results, new
 * intents and permission results reach the SDK only if the game forwards them through the matching
 * methods here.
 */
package com.galrolio.sdk.overseas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.annotation.NonNull;

import com.galrolio.sdk.overseas.common.YW_Constants;
import com.galrolio.sdk.overseas.iapi.IAppStatus;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.iapi.ProductCallBack;
import com.galrolio.sdk.overseas.manager.OverseasSDK;
import com.galrolio.sdk.overseas.manager.PermissionManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class YW_Platform implements IAppStatus, IAppStatus.GameInfo, IAppStatus.Update, IAppStatus.Permission {
	/**
	 * Values for init's orientation argument, taken from Android's sensor-driven orientations:
	 * SENSOR follows the device freely, while LANDSCAPE and PORTRAIT can still flip between the
	 * two sides of their orientation.
	 */
	public final static int SENSOR = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
	public final static int LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
	public final static int PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares this
     * one object.
     */
    private static final YW_Platform instance = new YW_Platform();

    public static YW_Platform getInstance() {
        return instance;
    }
    /**
     * Passes every argument through unchanged; the orientation is meant to be one of the constants
     * above, and the help flag and callback are handled by OverseasSDK.
     */
    @Override
    public void init(final Activity mActivity, int orientation, final boolean isOpenHelp,final ICallback callback) {
        OverseasSDK.getInstance().init(mActivity, orientation, isOpenHelp, callback);
    }

    @Override
    public void login(final Activity mActivity,  final ICallback callback) {
        OverseasSDK.getInstance().login(mActivity, callback);
    }

    /**
     * Hands a login token back to OverseasSDK along with the callback that receives the outcome.
     */
    @Override
    public void onLoginRsp(String token, ICallback callback) {
        OverseasSDK.getInstance().onLoginRsp(token,callback);
    }

    @Override
    public void isBindEmail(Activity mActivity, boolean showPrompt, ICallback callback) {
        OverseasSDK.getInstance().isBindEmail(mActivity,showPrompt, callback);
    }

    @Override
    public void onFacebookShare(Activity mActivity, ICallback callback) {
        OverseasSDK.getInstance().onFacebookShare(mActivity,callback);
    }

    @Override
    public void showGameSpirit(Activity mActivity) {
        OverseasSDK.getInstance().showGameSpirit(mActivity);
    }

    @Override
    public void logout(Activity mActivity, ICallback callback) {
        OverseasSDK.getInstance().logout(mActivity,callback);
    }

    /**
     * The ProductCallBack goes straight through, so the product list arrives in whatever form
     * OverseasSDK delivers it.
     */
    @Override
    public void getProductList(final Activity mActivity, final ProductCallBack callback) {
        OverseasSDK.getInstance().getProductList(mActivity,callback);
    }

    @Override
    public void buy(final Activity mActivity, final HashMap<String, Object> orderInfo, final ICallback callback) {
        // Wraps the caller's callback in one that forwards code and data unchanged, so the game
        // sees exactly the purchase result OverseasSDK reports.
        OverseasSDK.getInstance().buy(mActivity,orderInfo, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject data) {
                callback.onFinished(code,data);
            }
        });
    }
    @Override
    public void exit(Activity mActivity, final ICallback callback) {
        // Every other exit result is dropped, so a caller waiting on any other exit code never
        // hears back.
        OverseasSDK.getInstance().exit(mActivity, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject data) {
                // 仅转发切换账号结果
                if (code == YW_Constants.User.QUIT_GAME) {
                    // The received data is replaced by null, so the game gets only the code.
                    callback.onFinished(YW_Constants.User.QUIT_GAME,null);
                }
            }
        });
    }

    /**
     * The ID getters and isShowGameSpiritButton read straight from OverseasSDK, so their values
     * are whatever it has stored.
     */
    @Override
    public String getGameID() {
        return OverseasSDK.getInstance().getGameID();
    }

    @Override
    public String getChannelID() {
        return OverseasSDK.getInstance().getChannelID();
    }

    @Override
    public String getAppID() {
        return OverseasSDK.getInstance().getAppID();
    }

    @Override
    public boolean isShowGameSpiritButton() {
        return OverseasSDK.getInstance().isShowGameSpiritButton();
    }


    /**
     * From here to onActivityResult, each method passes its Activity and arguments to the
     * OverseasSDK method of the same name; the host Activity must call each one from its own
     * matching callback.
     */
    @Override
    public void onCreate(Activity mActivity) {

        OverseasSDK.getInstance().onCreate(mActivity);

    }

    @Override
    public void onStart(Activity mActivity) {

        OverseasSDK.getInstance().onStart(mActivity);

    }

    @Override
    public void onRestart(Activity mActivity) {
        OverseasSDK.getInstance().onRestart(mActivity);

    }

    @Override
    public void onPause(Activity mActivity) {

        OverseasSDK.getInstance().onPause(mActivity);
    }

    @Override
    public void onResume(Activity mActivity) {
        OverseasSDK.getInstance().onResume(mActivity);

    }

    @Override
    public void onStop(Activity mActivity) {
        OverseasSDK.getInstance().onStop(mActivity);

    }

    @Override
    public void onDestroy(Activity mActivity) {
        OverseasSDK.getInstance().onDestroy(mActivity);

    }

    @Override
    public void onNewIntent(Activity mActivity, Intent intent) {


        OverseasSDK.getInstance().onNewIntent(mActivity,intent);

    }

    @Override
    public void onWindowFocusChanged(Activity mActivity, boolean hasFocus) {

        OverseasSDK.getInstance().onWindowFocusChanged(mActivity,hasFocus);

    }

    @Override
    public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data) {

        OverseasSDK.getInstance().onActivityResult(mActivity,requestCode,resultCode,data);
    }

    /**
     * Role and event reports pass the caller's map to OverseasSDK untouched; its keys are read
     * there, not here.
     */
    @Override
    public void onUploadCreateRole(Activity mActivity, HashMap<String, Object> map) {
        OverseasSDK.getInstance().onUploadCreateRole(mActivity,map);
    }

    @Override
    public void onLoginRoleInfo(Activity mActivity, HashMap<String, Object> map) {
        OverseasSDK.getInstance().onLoginRoleInfo(mActivity,map);

    }

    @Override
    public void onUpdateRoleInfo(Activity mActivity, HashMap<String, Object> map) {
        OverseasSDK.getInstance().onUpdateRoleInfo(mActivity,map);

    }

    @Override
    public void onDoneNewPlayerTask(Activity mActivity, HashMap<String, Object> map) {
        OverseasSDK.getInstance().onDoneNewPlayerTask(mActivity,map);

    }

    /**
     * Both maps are passed on in the order given.
     */
    @Override
    public void onBuyItem(Activity mActivity, HashMap<String, Object> map, HashMap<String, Object> map1) {
        OverseasSDK.getInstance().onBuyItem(mActivity,map,map1);

    }

    @Override
    public void onCustomEvent(Activity mActivity, String eventName, HashMap<String, Object> map) {

        OverseasSDK.getInstance().onCustomEvent(mActivity, eventName, map);

    }

    /**
     * Permission requests go to PermissionManager, not OverseasSDK, so the system's answer must
     * come back through onRequestPermissionsResult below to reach the same manager.
     */
    @Override
    public void onRequestRunPermission(Activity mActivity, List<String> list, ICallback callback) {
        PermissionManager.getInstance().onRequestRunPermission(mActivity, list, callback);
    }

    /**
     * Forwards the request code and both result arrays unchanged; they are marked non-null as the
     * platform supplies them.
     */
    @Override
    public void onRequestPermissionsResult(Activity mActivity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }
}
