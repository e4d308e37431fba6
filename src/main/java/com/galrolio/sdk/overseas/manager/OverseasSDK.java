/*
 * Singleton facade that a game calls for setup, account, payment, sharing and reporting, and that
 * it feeds its Activity lifecycle events. init must end in success before login, logout,
 * isBindEmail, getProductList, buy and onFacebookShare do their work; until then each of these
 * answers its callback with a failure instead. login stores the Activity and callback so that the
 * later server reply in onLoginRsp can run on that Activity's UI thread and report a logout
 * through the same callback. onStop and onResume share a background flag that pairs an online-time
 * upload with restarting the timer. onFacebookShare sets a flag that tells onActivityResult which
 * Facebook handler gets the next result.
 */
package com.galrolio.sdk.overseas.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galrolio.sdk.overseas.buy.manager.BuyManager;
import com.galrolio.sdk.overseas.buy.manager.GooglePlayManager;
import com.galrolio.sdk.overseas.buy.model.BuyModel;
import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.YW_Constants;
import com.galrolio.sdk.overseas.entity.AnalyticsInfo;
import com.galrolio.sdk.overseas.entity.InitData;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.floatwidget.FloatWindowSmallView;
import com.galrolio.sdk.overseas.floatwidget.model.FloatWidgetModel;
import com.galrolio.sdk.overseas.iapi.IAppStatus;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.iapi.ProductCallBack;
import com.galrolio.sdk.overseas.login.iapi.LoginInterface;
import com.galrolio.sdk.overseas.login.manager.LoginFragmentManager;
import com.galrolio.sdk.overseas.login.manager.LoginManager;
import com.galrolio.sdk.overseas.login.model.FaceBookLoginModel;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.statistics.BN_AnalyticsSDK;
import com.galrolio.sdk.overseas.statistics.OsAppsFlyer;
import com.galrolio.sdk.overseas.statistics.UploadData;
import com.galrolio.sdk.overseas.view.BulletinView;
import com.galrolio.sdk.overseas.view.UpdateView;
import com.galrolio.sdk.overseas.view.res.UIManager;
import com.galrolio.h5sdk.overseas.webview.sdk.WebFileType;

import java.util.HashMap;

import org.json.JSONObject;

// SDK类
public class OverseasSDK implements IAppStatus, IAppStatus.GameInfo, IAppStatus.Update {
    /**
     * Created eagerly when the class loads, so every getInstance call returns this one object and
     * all fields below are shared process-wide.
     */
    private final static OverseasSDK instance = new OverseasSDK();
    /**
     * Set to true only in the status 0 branch of init's nested callbacks; the account, payment and
     * share methods check it before doing anything.
     */
    private boolean isInit = false;
    /**
     * A non-null value means init has already been entered, so a second init call skips setup and
     * only reports the current isInit, even while the first call is still waiting on InitManager.
     */
    private Activity initActivity;
    /**
     * Written by login and read later by onLoginRsp, which needs it to reach a UI thread and to
     * show the float window, so login must run before onLoginRsp.
     */
    private Activity loginActivity;
    private ICallback loginCallBack;

    // 分享登录
    private boolean isShareLogin = false;
    /**
     * Set in onStop when the app is found not to be in the foreground, and cleared in onResume
     * once it is again, so each background period restarts the online timer once.
     */
    private boolean isBackground = false;

    public static OverseasSDK getInstance() {
        return instance;
    }

    public Activity getInitActivity() {
        return initActivity;
    }

    public Activity getLoginActivity() {
        return loginActivity;
    }

    public ICallback getLoginCallBack() {
        return loginCallBack;
    }

    /**
     * Only the first call runs setup: channel config and game version, analytics activation, a
     * start-game upload 200 ms later, then the InitManager request. Its result passes through the
     * privacy prompt before the game callback is chosen by status.
     */
    @Override
    public void init(Activity activity, int orientation, boolean isDebug, ICallback callback) {
        if (initActivity == null) {
            Log.d("init Start , Debug : " + isDebug);
            initActivity = activity;
            SDKManager.getInstance().init(activity);

            // The version string comes from the channel configuration under the key BN_VERSION and
            // is stored on SDKManager before any upload is sent.
            String version = SDKManager.getInstance().getChannelXml(activity, "BN_VERSION");
            SDKManager.getInstance().setGameVersion(version);

            WebFileType.getInstance().init();

            // 开始计时
            UploadData.getInstance().initStartTime();
            BN_AnalyticsSDK.getInstance().init(activity);
            // 激活
            BN_AnalyticsSDK.getInstance().activation();
            MyCommon.saveActivationTimeInfo();
            // 开始游戏
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    UploadData.getInstance().uploadStartGame(activity);
                }
            }, 200);

            InitManager.getInstance().init(activity, new ICallback() {
                @Override
                public void onFinished(int status, JSONObject data) {
                    UploadData.getInstance().retryOnlineTime(activity);
                    // 更新与公告窗口关闭后回调本次初始化结果
                    final ICallback initCallback = this;

                    // The purchase model, login type list and protocol are set up after the
                    // privacy prompt closes and before the status is checked, so they run for
                    // every status InitManager reports.
                    InitManager.getInstance().showPrivacyPromptView(activity, null, new ICallback() {
                        @Override
                        public void onFinished(int status2, JSONObject data2) {

                            BuyModel.getInstance().init(activity);
                            InitManager.getInstance().setLoginTypeList(LoginModel.getInstance().getLoginTypeList(activity));
                            InitManager.getInstance().savaProtocol();

                            // Status 0 marks the SDK initialised and reports success; 2 shows the
                            // update view and 1 the bulletin, both given the outer listener
                            // instead of the game callback. A status matching no branch reports
                            // nothing.
                            if (status == 0) {
                                isInit = true;
                                callback.onFinished(YW_Constants.Init.INIT_OK, MyCommon.jsonMsg(UIManager.getText("bn_os_init_success")));

                            } else if (status == 2) {
                                new UpdateView(activity).showDialog(initCallback);

                            } else if (status == 1) {
                                BulletinView bulletinView = new BulletinView(activity);
                                bulletinView.setCallBack(initCallback);
                                bulletinView.showDialog();

                            } else if (status == YW_Constants.Init.INIT_FAIL) {
                                // The failure message is read from the privacy prompt's data2, not
                                // from the InitManager data.
                                callback.onFinished(YW_Constants.Init.INIT_FAIL, MyCommon.jsonMsg(data2.optString("msg")));
                            }
                        }
                    });
                }
            });

        } else {
            // On a repeated call, success is reported only if the first init has already reached
            // status 0; a call made while the first is still pending reports the no-repeat
            // failure.
            if (isInit) {
                Log.d("init Success , no repeat init");
                callback.onFinished(YW_Constants.Init.INIT_OK, MyCommon.jsonMsg(UIManager.getText("bn_os_init_success")));
            } else {
                Log.d("init fail , no repeat init");
                callback.onFinished(YW_Constants.Init.INIT_FAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_no_repeat_init")));
            }
        }
    }

    /**
     * These three getters only log and hand back the value SDKManager holds.
     */
    @Override
    public String getGameID() {
        Log.d("YWOS getGameID Success");
        return SDKManager.getInstance().getGameID();
    }

    @Override
    public String getChannelID() {
        Log.d("YWOS getChannelID Success");
        return SDKManager.getInstance().getChannelID();
    }

    @Override
    public String getAppID() {
        Log.d("YWOS getAppID Success");
        return SDKManager.getInstance().getAppID();
    }

    /**
     * Returns true only when the init content flag is exactly the string "1"; null, "0" or any
     * other value gives false.
     */
    @Override
    public boolean isShowGameSpiritButton() {
        String gameSpiritURL = InitData.getInitData().getContent().getShowGameSpirit();
        Log.d("YWOS isShowGameSpiritButton : " + gameSpiritURL);
        return gameSpiritURL != null && gameSpiritURL.equals("1");
    }

    /**
     * Saves the Activity and callback, then picks the first view that applies. A saved auto-login
     * type opens auto login; else any stored users open the user picker; else an auto_reg value of
     * "1" opens auto registration; otherwise the login-type picker opens with its back button
     * hidden.
     */
    @Override
    public void login(final Activity activity, final ICallback callback) {
        if (isInit) {
            loginActivity = activity;
            loginCallBack = callback;
            if (!TextUtils.isEmpty(LoginModel.getInstance().getAutoLoginInfo("type"))) {   // 自动登录
                Log.d("[Login] , AutoLogin Start");
                LoginModel.getInstance().showAutoLoginView(activity, null, callback);
            } else if (LoginModel.getInstance().getUserInfo().size() > 0) { // 选择用户 > 选择登录
                LoginModel.getInstance().showLoginView(activity, "selectUser", null, callback);
            } else {
                if (InitData.getInitData().getContent().getAuto_reg().equals("1")) {     // 自动注册
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isAutoReg", true);
                    LoginModel.getInstance().showAutoLoginView(activity, bundle, callback);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("hideBack", true);
                    LoginModel.getInstance().showLoginView(activity, "selectLogin", bundle, callback);
                }
            }
        } else {
            Log.d("login Fail , no init");
            callback.onFinished(YW_Constants.User.LOGIN_FAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_no_init")));
        }
    }

    /**
     * Runs on loginActivity's UI thread and reads content.access_token from the server reply. The
     * token is stored even when empty. A non-empty token reports success to the given callback,
     * then updates the stored user, shows the float window and starts the follow-up checks. An
     * empty token or a parse error logs the user out and reports LOGOUT through the login callback
     * instead. For example, {"content":{"access_token":""}} takes the logout path, and a reply
     * without "content" fails on the null object and lands in the catch.
     */
    @Override
    public void onLoginRsp(final String jsonRsp, final ICallback callback) {
        loginActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("onLoginRsp Start , jsonRsp : " + jsonRsp);
                    JSONObject contentObject = new JSONObject(jsonRsp).optJSONObject("content");
                    String token = contentObject.optString("access_token");
                    contentObject.optString("user_id");
                    UserInfo.getInstance().setToken(token);

                    if (!TextUtils.isEmpty(token)) {
                        Log.d("onLoginRsp Success");
                        callback.onFinished(YW_Constants.User.LOGIN_RSP_SUCCESS, MyCommon.jsonMsg(UIManager.getText("bn_os_user_vf_success")));

                        LoginModel.getInstance().upDateUsetInfo("token",
                                token,
                                "userName",
                                UserInfo.getInstance().getUserName());

                        FloatWindowSmallView.showFloatWindow(loginActivity);

                        // 检查绑定邮箱
                        LoginManager.getInstance().checkBindEmial(UserInfo.getInstance().getUserName(), token);
                        // 查询购买记录
                        GooglePlayManager.getInstance().queryPurchases();
                        // 检查AppsFlyer是否需要上传第二天数据
                        OsAppsFlyer.getInstance().uploadSecondDay();
                        // 开始计时
                        UploadData.getInstance().initStartTime();

                    } else {
                        Log.d("onLoginRsp Fail , Token is null");
                        UserInfo.getInstance().onLogout();
                        loginCallBack.onFinished(YW_Constants.User.LOGOUT, MyCommon.jsonMsg("二次验证数据回传失败, 注销账号成功"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("onLoginRsp Fail , Data Analysis Error");
                    UserInfo.getInstance().onLogout();
                    loginCallBack.onFinished(YW_Constants.User.LOGOUT, MyCommon.jsonMsg("二次验证失败, 注销账号成功"));
                }
            }
        });
    }

    /**
     * Clears the local user state through UserInfo and reports success; no server request is made
     * here.
     */
    @Override
    public void logout(Activity activity, ICallback callback) {
        if (isInit) {
            Log.d("logout Start");
            UserInfo.getInstance().onLogout();
            callback.onFinished(YW_Constants.User.LOGOUT_SUCCESS, MyCommon.jsonMsg(UIManager.getText("bn_os_logout_success")));

        } else {
            Log.d("logout Fail , no init");
            callback.onFinished(YW_Constants.User.LOGOUT_FAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_logout_fail") + " , "
                    + UIManager.getText("bn_os_initialized")));
        }
    }

    /**
     * Needs init plus a stored user name and token. Google, Facebook and Naver logins are reported
     * as bound without a request. Other types fetch user info, where status 1 means the reply can
     * be read. A mail that is empty or the literal text "null", which optString returns for a JSON
     * null, counts as unbound.
     */
    @Override
    public void isBindEmail(final Activity activity, final boolean showPrompt, final ICallback callback) {
        Log.d("isBindEmail Start , showPrompt : " + showPrompt);
        if (isInit) {
            final String userName = UserInfo.getInstance().getUserName();
            final String token = UserInfo.getInstance().getToken();
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(token)) {

                if (UserInfo.getInstance().getLoginType().equals("google") ||
                        UserInfo.getInstance().getLoginType().equals("facebook") ||
                        UserInfo.getInstance().getLoginType().equals("naver")) {
                    Log.d("isBindEmail , Currently Facebook or Google LoginType");
                    callback.onFinished(YW_Constants.User.IS_BIND_EMAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_tv_is_bind")));
                } else {

                    FloatWidgetModel.getInstance().getUserInfoApi(userName, token, new ICallback() {
                        @Override
                        public void onFinished(int status, JSONObject jsonObject) {

                            if (status == 1) {
                                JSONObject contentJson = jsonObject.optJSONObject("content");
                                String mail = contentJson.optString("mail");

                                if (!TextUtils.isEmpty(mail) && !"null".equals(mail)) {
                                    Log.d("isBindEmail : true");
                                    callback.onFinished(YW_Constants.User.IS_BIND_EMAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_tv_is_bind")));

                                } else {
                                    Log.d("isBindEmail : false , showPrompt : " + showPrompt);
                                    // With showPrompt, the bind-email view gets the game callback
                                    // and reports the outcome itself; without it, the unbound
                                    // result is reported at once.
                                    if (showPrompt) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("type", "isBindEmail");
                                        LoginModel.getInstance().showBindEmailView(activity, bundle, callback);

                                    } else {
                                        callback.onFinished(YW_Constants.User.NO_BIND_EMAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_tv_no_bind")));
                                    }
                                }
                            } else {
                                Log.d("isBindEmail fail , Data Analysis Error");
                                callback.onFinished(YW_Constants.User.NO_BIND_EMAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_server_exception")));
                            }
                        }
                    });
                }
            } else {
                Log.d("isBindEmail fail , userName or token is null");
                callback.onFinished(YW_Constants.User.NO_BIND_EMAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_user_info_error")));
            }

        } else {
            Log.d("isBindEmail fail , no init");
            callback.onFinished(YW_Constants.User.NO_BIND_EMAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_initialized")));
        }
    }

    /**
     * Before init, the product callback gets onFail with code 1001 and a message.
     */
    @Override
    public void getProductList(Activity activity, ProductCallBack callBack) {
        if (isInit) {
            Log.d("getProductList Start");
            BuyManager.getInstance().getInAppCurrency(callBack);
        } else {
            Log.d("getProductList Fail , no init");
            callBack.onFail(1001, UIManager.getText("bn_os_initialized"));
        }
    }

    /**
     * Needs init plus both a uid and a token, which exist only after a login, before BuyManager
     * gets the order map.
     */
    @Override
    public void buy(final Activity activity, HashMap<String, Object> orderInfo, ICallback callback) {
        if (isInit) {
            if (!TextUtils.isEmpty(UserInfo.getInstance().getUid())
                    && !TextUtils.isEmpty(UserInfo.getInstance().getToken())) {
                Log.d("buy Start , orderInfo : " + orderInfo);
                BuyManager.getInstance().buy(activity, orderInfo, callback);

            } else {
                Log.d("buy Fail , uid & token is null");
                callback.onFinished(YW_Constants.Buy.BUY_FAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_buy_fail") + " , "
                        + UIManager.getText("bn_os_user_info_error")));
            }
        } else {
            Log.d("buy Fail , no init");
            callback.onFinished(YW_Constants.Buy.BUY_FAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_buy_fail") + " , "
                    + UIManager.getText("bn_os_initialized")));
        }
    }

    /**
     * The quit view's callback forwards only the QUIT_GAME status; any other status ends with no
     * call to the game callback. The online-time upload is made first, and the game callback
     * follows 500 ms later on a Handler bound to the current thread's Looper, so this listener
     * must run on a thread that has one.
     */
    @Override
    public void exit(final Activity activity, final ICallback callback) {
        Log.d("exit Start");
        LoginModel.getInstance().showQuitView(activity, new ICallback() {
            @Override
            public void onFinished(int status, JSONObject data) {
                if (status == YW_Constants.User.QUIT_GAME) {
                    UploadData.getInstance().uploadOnlineTime(activity);

                    new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFinished(status, data);
                                }
                            },
                            500);
                }
            }
        });
    }

    /**
     * Needs init and a share link from the init content. isShareLogin is set before the Facebook
     * login so the next onActivityResult goes to the login handler. The share itself is attempted
     * after both login success and login failure; only a cancel reports SHARE_FAIL.
     */
    @Override
    public void onFacebookShare(final Activity activity, final ICallback callback) {
        if (isInit) {
            String shareLink = InitData.getInitData().getContent().getFb_share_link();
            if (!TextUtils.isEmpty(shareLink)) {
                isShareLogin = true;
                FaceBookLoginModel.getInstance().login(activity, new LoginInterface() {
                    @Override
                    public void onLoginSuccess(String token, String email, String userId, String msg) {
                        Log.d("[Facebook] FacebookShare Login Success");
                        FaceBookLoginModel.getInstance().onFacebookShare(activity, shareLink, callback);
                    }

                    @Override
                    public void onLoginFail(String msg) {
                        Log.d("[Facebook] FacebookShare Login Fail , Msg : " + msg);
                        FaceBookLoginModel.getInstance().onFacebookShare(activity, shareLink, callback);
                    }

                    @Override
                    public void onLoginCancel() {
                        Log.d("[Facebook] FacebookShare Login Cancel");
                        callback.onFinished(YW_Constants.User.SHARE_FAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_share_fail")));
                    }
                });

            } else {
                Log.d("onFacebookShare fail , shareLink is null");
                UIManager.getText("bn_os_initialized");
                callback.onFinished(YW_Constants.User.SHARE_FAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_share_fail") + " , "
                        + UIManager.getText("bn_os_share_text_not_exist")));
            }
        } else {
            Log.d("onFacebookShare fail , no init");
            String msg = UIManager.getText("bn_os_initialized");
            callback.onFinished(YW_Constants.User.SHARE_FAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_share_fail") + " , " + msg));
        }
    }

    /**
     * Shows a full-screen dialog fragment with a dark transparent background, back press disabled
     * and view type floatView, using the Activity's platform FragmentManager.
     */
    @Override
    public void showGameSpirit(final Activity activity) {
        Log.i("showGameSpirit Start");
        LoginFragmentManager loginFragmentManager = new LoginFragmentManager();
        loginFragmentManager.setTag("gameSpirit");
        loginFragmentManager.disableBackPress(true);
        loginFragmentManager.setFullScreen(true);
        loginFragmentManager.setDialogBackgroundColor(android.R.drawable.screen_background_dark_transparent);
        loginFragmentManager.setViewType("floatView");
        loginFragmentManager.show(activity.getFragmentManager(), "floatView");
    }

    /**
     * Sends a create-role analytics event with an empty AnalyticsInfo, uploads the map, then
     * stores it as the current role info, which each of the three role callbacks overwrites with
     * its latest map.
     */
    @Override
    public void onUploadCreateRole(Activity activity, HashMap<String, Object> hashMap) {
        Log.d("onUploadCreateRole Start : " + hashMap);
        BN_AnalyticsSDK.getInstance().creatRole(new AnalyticsInfo());
        UploadData.getInstance().uploadCreateRole(activity, hashMap);
        SDKManager.getInstance().setRole_info(hashMap);
    }

    @Override
    public void onLoginRoleInfo(Activity activity, HashMap<String, Object> hashMap) {
        Log.d("onLoginRoleInfo Start : " + hashMap);
        UploadData.getInstance().uploadEnterGame(activity, hashMap);
        SDKManager.getInstance().setRole_info(hashMap);
    }

    @Override
    public void onUpdateRoleInfo(Activity activity, HashMap<String, Object> hashMap) {
        Log.d("onUpdateRoleInfo Start : " + hashMap);
        UploadData.getInstance().upDateRoleUpgrade(activity, hashMap);
        SDKManager.getInstance().setRole_info(hashMap);

        // A level-up event is sent only when the map has a non-null "rl"; its value is turned into
        // a string with toString, so an Integer 15 becomes "15".
        if (hashMap.containsKey("rl") && hashMap.get("rl") != null) {
            String roleLevel = hashMap.get("rl").toString();
            AnalyticsInfo analyticsInfo = new AnalyticsInfo();
            analyticsInfo.role.roleLevel = roleLevel;
            BN_AnalyticsSDK.getInstance().levelUp(analyticsInfo);
        }
    }

    @Override
    public void onDoneNewPlayerTask(Activity activity, HashMap<String, Object> hashMap) {
        Log.d("onDoneNewPlayerTask : " + hashMap);
        UploadData.getInstance().doneNewPlayerTask(activity, hashMap);
    }

    @Override
    public void onBuyItem(final Activity activity, HashMap<String, Object> hashMap, HashMap<String, Object> hashMap1) {
        Log.d("onBuyItem Start : " + hashMap);
    }

    @Override
    public void onCustomEvent(final Activity activity, final String eventName, final HashMap<String, Object> eventValues) {
        Log.d("onCustomEvent Start : eventName : " + eventName + " , eventValues : " + eventValues);
        BN_AnalyticsSDK.getInstance().customEvent(eventName, eventValues);
    }

    @Override
    public void onCreate(final Activity activity) {
        Log.d("onCreate Start");
    }

    @Override
    public void onStart(final Activity activity) {
        Log.d("onStart Start");
    }

    /**
     * First lets PermissionManager repeat a request if the user was sent to the settings page,
     * then restarts the online timer only if onStop had marked the app as backgrounded and it is
     * now in the foreground.
     */
    @Override
    public void onResume(final Activity activity) {
        Log.d("onResume Start");
        // 权限申请
        PermissionManager.getInstance().onResume(activity);
        if (isBackground) {
            if (MyCommon.isAppOnForeground(activity)) {
                Log.i("悦玩SDK , 应用回到 前台");
                isBackground = false;
                UploadData.getInstance().initStartTime();
            }
        }
    }


    @Override
    public void onRestart(final Activity activity) {
        Log.d("onRestart Start");
    }

    @Override
    public void onPause(final Activity activity) {
        Log.d("onPause Start");
    }

    /**
     * The online time is uploaded and the background flag set only when MyCommon reports the app
     * is not in the foreground.
     */
    @Override
    public void onStop(final Activity activity) {
        Log.d("onStop Start");

        if (!MyCommon.isAppOnForeground(activity)) {
            Log.i("悦玩SDK , 应用进入 后台");
            isBackground = true;
            // 上传在线时长
            UploadData.getInstance().uploadOnlineTime(activity);
        }
    }


    @Override
    public void onDestroy(final Activity activity) {
        Log.d("onDestroy Start");
    }


    @Override
    public void onNewIntent(final Activity activity, Intent intent) {
        Log.d("onNewIntent Start");
    }


    @Override
    public void onWindowFocusChanged(final Activity activity, boolean hasFocus) {
        Log.d("onWindowFocusChanged Start");
    }

    /**
     * The share-login flag is consumed by the first result that arrives, so that result goes to
     * the Facebook login handler and every later one goes to the share handler until
     * onFacebookShare sets the flag again.
     */
    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        Log.d("onActivityResult Start");
        if (isShareLogin) {
            isShareLogin = false;
            FaceBookLoginModel.getInstance().onActivityResult(requestCode, resultCode, data);
        } else {

            FaceBookLoginModel.getInstance().onShareActivityResult(requestCode, resultCode, data);
        }
    }
}
