/*
 * Singleton helper between the login screens and local storage. It shows the login-related
 * dialogs, builds the list of login buttons, and records a successful login in four places: the
 * shared UserInfo object, the autoLoginInfo preferences, the user database and analytics. init
 * must run before any method that uses personService or mActivity, because only init sets them.
 * The preference methods instead read OverseasSDK's init activity. Three preference files hold
 * shared state: autoLoginInfo for the last account, privacyPromptInfo for per-user privacy flags,
 * and bindEmailInfo for per-user bind-email prompt data. Each dialog method creates a fresh
 * fragment, configures it with a ViewType string and shows it on the activity's FragmentManager.
 */
package com.galrolio.sdk.overseas.login.model;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.util.Cryptography;
import com.galrolio.sdk.overseas.common.util.TimeUtil;
import com.galrolio.sdk.overseas.database.user.PersonService;
import com.galrolio.sdk.overseas.entity.AnalyticsInfo;
import com.galrolio.sdk.overseas.entity.InitData;
import com.galrolio.sdk.overseas.entity.LoginInfo;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.floatwidget.FloatWindowSmallView;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.login.iapi.LoginInterface;
import com.galrolio.sdk.overseas.login.manager.LoginFragmentManager;
import com.galrolio.sdk.overseas.login.manager.LoginManager;
import com.galrolio.sdk.overseas.login.view.AutoLoginFragment;
import com.galrolio.sdk.overseas.login.view.BindEmailFragment;
import com.galrolio.sdk.overseas.login.view.LoginSuccessWindow;
import com.galrolio.sdk.overseas.login.view.QuitFragment;
import com.galrolio.sdk.overseas.login.view.RetErrorFragment;
import com.galrolio.sdk.overseas.manager.OverseasSDK;
import com.galrolio.sdk.overseas.statistics.BN_AnalyticsSDK;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginModel {

    //单例
    public static final LoginModel instance = new LoginModel();
    /**
     * Returns the one eagerly created instance; its fields stay null until init is called on it.
     */
    public static LoginModel getInstance() {
        return instance;
    }

    /**
     * Created only in init; every database method below dereferences it, so calling them before
     * init throws a NullPointerException.
     */
    private PersonService personService;
    /**
     * Activity passed to init; used here only for drawable and style lookups in
     * getLoginTypeBackground and loginSuccessWindow, while preference access goes through
     * OverseasSDK's init activity.
     */
    private Activity mActivity;

    /**
     * Each call replaces both the stored activity and the PersonService, so the most recent
     * activity wins.
     */
    public void init(Activity activity){
        mActivity = activity;
        personService = new PersonService(mActivity);
    }

    // 显示自动登陆界面
    public void showAutoLoginView(Activity activity, Bundle bundle, ICallback callback){
        // Shows the login view under the fixed tag autoLogin; it differs from showLoginView only
        // in that tag and the explicit disableBackPress(false) call.
        LoginFragmentManager loginFragmentManager = new LoginFragmentManager();
        loginFragmentManager.setTag("autoLogin");
        loginFragmentManager.setCallBack(callback);
        loginFragmentManager.disableBackPress(false);
        loginFragmentManager.setBundleInfo(bundle);
        loginFragmentManager.setViewType(ViewType.LOGIN_VIEW);
        loginFragmentManager.show(activity.getFragmentManager(), ViewType.LOGIN_VIEW);
    }

    // 显示登陆界面
    public void showLoginView(Activity activity, String tag, Bundle bundle, ICallback callback){
        // Same setup as showAutoLoginView, but the tag is chosen by the caller and
        // disableBackPress is not called, so back-press handling stays at LoginFragmentManager's
        // own default.
        LoginFragmentManager loginFragmentManager = new LoginFragmentManager();
        loginFragmentManager.setTag(tag);
        loginFragmentManager.setCallBack(callback);
        loginFragmentManager.setBundleInfo(bundle);
        loginFragmentManager.setViewType(ViewType.LOGIN_VIEW);
        loginFragmentManager.show(activity.getFragmentManager(), ViewType.LOGIN_VIEW);
    }

    // 显示自动注册提示
    public void showSignUpPrompt(Activity activity, Bundle bundle, ICallback callback) {
        // Configured like the auto-login dialog, but with the SIGN_UP_PROMPT view type in place of
        // LOGIN_VIEW.
        LoginFragmentManager loginFragmentManager = new LoginFragmentManager();
        loginFragmentManager.setTag("signUpPrompt");
        loginFragmentManager.disableBackPress(false);
        loginFragmentManager.setCallBack(callback);
        loginFragmentManager.setBundleInfo(bundle);
        loginFragmentManager.setViewType(ViewType.SIGN_UP_PROMPT);
        loginFragmentManager.show(activity.getFragmentManager(), ViewType.SIGN_UP_PROMPT);
    }

    /**
     * Returns the shown manager so the caller keeps a handle on the floating view; no callback or
     * bundle is attached, and touch-to-cancel is enabled.
     */
    public LoginFragmentManager showFloatWidget(final Activity activity){
        LoginFragmentManager loginFragmentManager = new LoginFragmentManager();
        loginFragmentManager.setTag("float_widget");
        loginFragmentManager.setEnableTouchCancel(true);
        loginFragmentManager.setViewType(ViewType.FLOAT_VIEW);
        loginFragmentManager.show(activity.getFragmentManager(), ViewType.FLOAT_VIEW);

        return loginFragmentManager;
    }

    // 显示隐私协议提示
    public void showPrivacyPromptView(LoginFragmentManager loginFragmentManager, String userName, ICallback callback) {
        // getPrivacyPromptInfo defaults to true, so a user with no stored flag sees the privacy
        // screen; only a stored false skips it, and then code 21 is sent to the callback with null
        // data.
        if (LoginModel.getInstance().getPrivacyPromptInfo(userName)) {
            Bundle bundle = new Bundle();
            bundle.putString("userName", userName);
            // The privacy screen opens inside the existing manager under the name privacyProtocol,
            // with the user name in the bundle under userName.
            loginFragmentManager.showFragment(loginFragmentManager.getActivity(), "privacyProtocol", bundle);
        } else {
            callback.onFinished(21, null);
        }
    }

    //显示绑定邮箱界面
    public void showBindEmailView(Activity activity, Bundle bundle, ICallback callback){
        // The bind-email screen is its own fragment rather than a LoginFragmentManager, but it
        // follows the same configure-then-show order.
        BindEmailFragment bindEmailFragment = new BindEmailFragment();
        bindEmailFragment.setViewType(ViewType.EMAIL_VIEW);
        bindEmailFragment.setBundleInfo(bundle);
        bindEmailFragment.setCallBack(callback);
        bindEmailFragment.disableBackPress(false);
        bindEmailFragment.show(activity.getFragmentManager(), ViewType.EMAIL_VIEW);
    }

    // 显示退出界面
    public void showQuitView(Activity activity, ICallback callback) {
        // Only the callback is set; the quit screen receives no bundle.
        QuitFragment quitFragment = new QuitFragment();
        quitFragment.setCallBack(callback);
        quitFragment.setViewType(ViewType.QUIT_VIEW);
        quitFragment.show(activity.getFragmentManager(), ViewType.QUIT_VIEW);
    }

    // 显示返回错误的界面
    public void showRetErrorView(Activity activity, String msg){
        // The message reaches the error screen under the bundle key errorMsg; no callback is set
        // on this fragment here.
        RetErrorFragment retErrorFragment = new RetErrorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("errorMsg", msg);
        retErrorFragment.setBundleInfo(bundle);
        retErrorFragment.setViewType(ViewType.ERROR_VIEW);
        retErrorFragment.show(activity.getFragmentManager(), ViewType.ERROR_VIEW);
    }

    /**
     * String keys that identify each dialog; every show method passes the same key to setViewType
     * and as the second argument of show.
     */
    public class ViewType {
        public static final String LOGIN_VIEW = "loginView";
        public static final String QUIT_VIEW = "quitView";
        public static final String EMAIL_VIEW = "emailView";
        public static final String ERROR_VIEW = "errorView";
        public static final String SIGN_UP_PROMPT = "signUpPromptView";
        public static final String FLOAT_VIEW = "floatView";

    }

    //重试普通登陆
    public void retryLogin(String userName, String msg, AutoLoginFragment autoLoginFragment) {
        // 更新UserInfo数据表中的Token
        personService.update("token", "", "userName", userName);
        // 检查数据库UserInfo
        List<HashMap<String, Object>> userList = personService.checkUserInfo("user", "userName", userName);
        // The user's token column was blanked just before this lookup; if rows match, only the
        // first is handed to autoLogin, otherwise the failure message goes back to the auto-login
        // fragment.
        if (userList.size() > 0) {
            // 直接登陆
            LoginManager.getInstance().autoLogin(userList.get(0));
        } else {
            autoLoginFragment.onUserLoginFail(msg);
        }
    }

    //重试Token登陆
    public void retryTokenLoginError(String userName, String msg, LoginInterface callback ) {
        // 更新UserInfo数据表中的Token
        personService.update("token", "", "userName", userName);
        // 检查数据库UserInfo
        List<HashMap<String, Object>> userList = personService.checkUserInfo("user", "userName", userName);
        // Same flow as retryLogin, except a missing row is reported through the LoginInterface
        // instead of a fragment.
        if (userList.size() > 0) {
            // 直接登陆
            LoginManager.getInstance().autoLogin(userList.get(0));
        } else {
            callback.onLoginFail(msg);
        }
    }

    /**
     * Builds the list of login buttons as maps with text, image (a drawable id held as a string)
     * and type, in the order of the server's login list from InitData.
     */
    public List<HashMap<String, Object>> getLoginTypeList(Activity activity) {
        //读取登陆类型
        String[] loginTypes = InitData.getInitData().getContent().getLogins();

        List<HashMap<String, Object>> values = new ArrayList<>();
        // Fallback path for a null or empty server list. The seven hard-coded types are assigned
        // first and survive only if reading the stored JSON under loginList in gameInfo throws. A
        // stored empty array yields an empty result.
        if (loginTypes == null || loginTypes.length <= 0) {
            loginTypes = new String[]{LoginViewType.QUICK_REG, LoginViewType.FACEBOOK, LoginViewType.GOOGLE, LoginViewType.NAVER,
                    LoginViewType.USER_NAME, LoginViewType.E_MAIL, LoginViewType.PHONE};
            try {
                SharedPreferences initInfo = OverseasSDK.getInstance().getInitActivity().getSharedPreferences("gameInfo", Activity.MODE_PRIVATE);
                // A missing loginList key gives an empty string; JSONArray rejects it with an
                // exception, so the hard-coded defaults are kept.
                JSONArray jsonArray = new JSONArray(initInfo.getString("loginList", ""));
                loginTypes = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    loginTypes[i] = jsonArray.getString(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each type is resolved to a label and drawable; the output keeps the type order but drops
        // the unusable entries described below.
        for (String loginType : loginTypes) {
            HashMap<String, Object> listItem = new HashMap<>();
            String[] loginListInfo = getLoginListInfo(activity, loginType);
            // Keeps an entry only when both label and drawable are non-empty and the drawable is
            // not the string 0. An unhandled type returns two nulls, which the emptiness check
            // drops.
            if (loginListInfo.length == 2 && !TextUtils.isEmpty(loginListInfo[0]) && !TextUtils.isEmpty((loginListInfo[1])) && !"0".equals(loginListInfo[1])) {
                listItem.put("image", loginListInfo[1]);
                listItem.put("text", loginListInfo[0]);
                listItem.put("type", loginType);
                values.add(listItem);
            }
        }
        return values;
    }

    /**
     * Type names as they appear in the server or stored login list; they differ from the
     * DbLoginType values (username versus userName, mail versus email) and include quickreg, which
     * has no DbLoginType counterpart.
     */
    public class LoginViewType {
        public static final String QUICK_REG = "quickreg";
        public static final String USER_NAME = "username";
        public static final String E_MAIL = "mail";
        public static final String PHONE = "phone";
        public static final String GOOGLE = "google";
        public static final String FACEBOOK = "facebook";
        public static final String NAVER = "naver";
    }

    /**
     * Returns a two-element array with the button label at index 0 and the drawable id at index 1.
     * The id goes through string concatenation, so a zero id becomes the string 0. For a type no
     * case handles, both slots stay null.
     */
    public String[] getLoginListInfo(Activity activity, String loginType) {
        String[] loginListInfo = new String[2];
        switch (loginType) {
            case LoginViewType.QUICK_REG:
                // 文本
                loginListInfo[0] = UIManager.getText("bn_os_fast_game_text");
                // ID 如果为null 说明item没有加入登录列表中，忽略
                loginListInfo[1] = "" + UIManager.getDrawable(activity, "bn_os_btn_fast_reg");
                break;
            case LoginViewType.USER_NAME:
                // 文本
                loginListInfo[0] = UIManager.getText("bn_os_user_login_text");
                // ID 如果为null 说明item没有加入登录列表中，忽略
                loginListInfo[1] = "" + UIManager.getDrawable(activity, "bn_os_btn_user_login");
                break;
            // The Google entry uses the drawable os_btn_google_login_2, not the
            // bn_os_btn_google_login that getLoginTypeBackground uses for Google.
            case LoginViewType.GOOGLE:
                // 文本
                loginListInfo[0] = UIManager.getText("bn_os_google_login_text");
                // ID 如果为null 说明item没有加入登录列表中，忽略
                loginListInfo[1] = "" + UIManager.getDrawable(activity, "os_btn_google_login_2");
                break;
            case LoginViewType.FACEBOOK:
                // 文本
                loginListInfo[0] = UIManager.getText("bn_os_fb_login_text");
                // ID 如果为null 说明item没有加入登录列表中，忽略
                loginListInfo[1] = "" + UIManager.getDrawable(activity, "bn_os_btn_facebook_login");
                break;
            case LoginViewType.E_MAIL:
                // 文本
                loginListInfo[0] = UIManager.getText("bn_os_email_login_text");
                // ID 如果为null 说明item没有加入登录列表中，忽略
                loginListInfo[1] = "" + UIManager.getDrawable(activity, "bn_os_btn_email_login");
                break;
            case LoginViewType.PHONE:
                // 文本
                loginListInfo[0] = UIManager.getText("bn_os_phone_login_text");
                // ID 如果为null 说明item没有加入登录列表中，忽略
                loginListInfo[1] = "" + UIManager.getDrawable(activity, "bn_os_btn_tel_login");
                break;
            case LoginViewType.NAVER:
                // 文本
                loginListInfo[0] = UIManager.getText("bn_os_naver_login_text");
                // ID 如果为null 说明item没有加入登录列表中，忽略
                loginListInfo[1] = "" + UIManager.getDrawable(activity, "bn_os_btn_naver_login");
                break;
            // Unknown types leave the array untouched, and getLoginTypeList then filters the entry
            // out.
            default:
                break;
        }
        return loginListInfo;
    }


    /**
     * Login-type values written to UserInfo, the autoLoginInfo preferences and the user table;
     * getLoginTypeBackground switches on these, not on LoginViewType.
     */
    public class DbLoginType {
        //普通登陆
        public static final String USER_NAME = "userName";
        //邮箱登陆
        public static final String E_MAIL = "email";
        //电话登陆
        public static final String PHONE = "phone";
        //Facebook登陆
        public static final String FACEBOOK = "facebook";
        //Google登陆
        public static final String GOOGLE = "google";

        public static final String NAVER = "naver";
    }

    // 登陆成功后保存用户信息
    //保存账号信息到SharePreference
    public void savaUserInfo(LoginInfo loginInfo) {
        // 检查用户是否已经存在
        List<HashMap<String, Object>> userInfo = getUserInfo("userName", loginInfo.getUserName());
        // An existing row with the same user name is deleted before personService.save further
        // down writes the new one.
        if (userInfo.size() > 0) {
            //  删除账号信息在数据库
            delUserInfo(loginInfo.getUserName());
        }

        // 处理 Password (a saved login has only md5Pass)
        String loginPd = loginInfo.getMd5Pass();
        // A non-empty plain password replaces the stored md5Pass with generatePassword's double
        // hash; otherwise loginInfo's md5Pass is used unchanged for the database save.
        if (!TextUtils.isEmpty(loginInfo.getPassword())) {
            loginPd = generatePassword(loginInfo.getPassword());
        }

        // 判断登陆类型
        String loginType = DbLoginType.USER_NAME;

        // Fast registration only sets this flag and keeps loginType at USER_NAME, so such an
        // account is saved to the database like a username login.
        boolean fastLoginFlag = false; // 是否快速注册
        if (LoginManager.LoginType.FAST == loginInfo.getLoginType()) {
            //快速注册
            fastLoginFlag = true;
        } else {
            // The EMAIL login type maps to E_MAIL only when an email address is present; without
            // one it stays USER_NAME. Types not matched anywhere in this chain also keep
            // USER_NAME.
            if (LoginManager.LoginType.EMAIL == loginInfo.getLoginType()) {
                //普通登陆//
                if (!TextUtils.isEmpty(loginInfo.getEmail())) {
                    //邮箱登陆
                    loginType = DbLoginType.E_MAIL;
                } else {
                    //普通登陆
                }
            } else if (LoginManager.LoginType.TEL == loginInfo.getLoginType()) {
                //手机登陆
                loginType = DbLoginType.PHONE;
            } else if (LoginManager.LoginType.FACEBOOK == loginInfo.getLoginType()) {
                // Facebook 登陆
                loginType = DbLoginType.FACEBOOK;
            } else if (LoginManager.LoginType.GOOGLE == loginInfo.getLoginType()) {
                // Google 登陆
                loginType = DbLoginType.GOOGLE;
            } else if (LoginManager.LoginType.NAVER == loginInfo.getLoginType()) {
                loginType = DbLoginType.NAVER;
            } else {
                //未知登陆方式
            }
        }

        // 保存到 UserInfo
        savaLocalUserInfo(loginInfo.getUserName(), loginInfo.getEmail(), loginInfo.getPassword(), loginType, fastLoginFlag);

        // 保存自动登陆信息
        savaAutoLoginInfo(loginInfo.getUserName(), loginInfo.getEmail(), loginInfo.getPhone(), loginInfo.getArea_code(), loginType);

        // 保存登陆信息到数据库
        if (DbLoginType.FACEBOOK.equals(loginType) || DbLoginType.GOOGLE.equals(loginType)|| DbLoginType.NAVER.equals(loginType)) {
            //  Platform Login Do Not Save User Info
            Log.d("[savaUserInfo] Platform Login ,  do not save user info");
        } else if (DbLoginType.USER_NAME.equals(loginType) || DbLoginType.E_MAIL.equals(loginType) || DbLoginType.PHONE.equals(loginType)) {
            // Common Login Save User Info
            personService.save(loginInfo, loginPd, loginType);
        } else {
            // Unknown Login Type Do Not Save User Info
            Log.d("[savaUserInfo] Unknown Login Type ,  do not save user info");
        }

        // 设置统计登陆信息
        AnalyticsInfo analyticsInfo = new AnalyticsInfo();
        // uid is read from the shared UserInfo, which savaLocalUserInfo above does not change,
        // while the user name comes from loginInfo.
        analyticsInfo.login.uid = UserInfo.getInstance().getUid();
        analyticsInfo.login.userName = loginInfo.getUserName();
        BN_AnalyticsSDK.getInstance().login(analyticsInfo);

        // At the end of every save, any existing floating small view is destroyed.
        if (null != FloatWindowSmallView.getInstance()) {
            FloatWindowSmallView.getInstance().onDestroy();
        }
    }

    // 保存用户信息到UserInfo
    public void savaLocalUserInfo(String userName, String email, String password, String loginType, boolean fastLoginFlag) {
        // Overwrites the login fields of the shared UserInfo and clears its token. md5Pass is
        // recomputed here from the plain password argument, regardless of which value savaUserInfo
        // chose for the database.
        UserInfo.getInstance().setUserName(userName);
        UserInfo.getInstance().setEmail(email);
        UserInfo.getInstance().setNormalPass(password);
        UserInfo.getInstance().setMd5Pass(generatePassword(password));
        UserInfo.getInstance().setLoginType(loginType);
        UserInfo.getInstance().setToken("");
        UserInfo.getInstance().setFastLogin(fastLoginFlag);
    }

    // 保存登陆信息到SharedPreferences 为了自动登陆
    public void savaAutoLoginInfo(String userName, String email, String phone, String area_code, String loginType) {
        // 为了自动登陆
        SharedPreferences.Editor editor = OverseasSDK.getInstance().getInitActivity().getSharedPreferences("autoLoginInfo", Activity.MODE_PRIVATE).edit();
        // Writes the keys that getAutoLoginInfo reads back. apply updates the in-memory
        // preferences at once and writes to disk asynchronously.
        editor.putString("userName", userName);
        editor.putString("email", email);
        editor.putString("areaCode", area_code);
        editor.putString("tel", phone);
        editor.putString("type", loginType);
        editor.apply();
    }

    // 从SharedPreferences读取登陆信息 为了自动登陆
    public String getAutoLoginInfo(String keyValue) {
        // A missing key, or any key after delAutoLoginInfo, returns an empty string.
        SharedPreferences preferences = OverseasSDK.getInstance().getInitActivity().getSharedPreferences("autoLoginInfo", Activity.MODE_PRIVATE);
        return preferences.getString(keyValue, "");
    }

    // 清空SharedPreferences 为了自动登陆
    public void delAutoLoginInfo() {
        SharedPreferences.Editor editor = OverseasSDK.getInstance().getInitActivity().getSharedPreferences("autoLoginInfo", Activity.MODE_PRIVATE).edit();
        // Clears every key in the autoLoginInfo file, not only the five written by
        // savaAutoLoginInfo.
        editor.clear();
        editor.apply();
    }

    // 保存提示信息到SharedPreferences
    public void savaPrivacyPromptInfo(String keyValue, boolean flags) {
        // showPrivacyPromptView looks these flags up by user name; storing false for a name
        // suppresses the privacy screen for it.
        SharedPreferences.Editor editor = OverseasSDK.getInstance().getInitActivity().getSharedPreferences("privacyPromptInfo", Activity.MODE_PRIVATE).edit();
        editor.putBoolean(keyValue, flags);
        editor.apply();
    }

    // 获取提示信息
    public boolean getPrivacyPromptInfo(String keyValue) {
        SharedPreferences preferences = OverseasSDK.getInstance().getInitActivity().getSharedPreferences("privacyPromptInfo", Activity.MODE_PRIVATE);
        // Defaults to true, so the prompt is due until false has been saved for the key.
        return preferences.getBoolean(keyValue, true);
    }

    // 获取提示信息
    public boolean getBindEmailInfo(String keyValue) {
        SharedPreferences preferences = OverseasSDK.getInstance().getInitActivity().getSharedPreferences("bindEmailInfo", Activity.MODE_PRIVATE);
        // Reads from the same bindEmailInfo file that savaBindEmailInfo and isShowBindEmail use,
        // defaulting to true for an absent key.
        return preferences.getBoolean(keyValue, true);
    }

    // 保存绑定邮箱的提示信息到SharedPreferences
    public void savaBindEmailInfo(String keyValue) {
        // Stores "firstTime,lastTime" as Unix-time strings: the first timestamp is kept across
        // calls, and the second is refreshed on each call. For example, a first call at 1000
        // stores 1000,1000, and a later call at 5000 stores 1000,5000.
        SharedPreferences preferences = OverseasSDK.getInstance().getInitActivity().getSharedPreferences("bindEmailInfo", Activity.MODE_PRIVATE);
        String bindEmailInfo = preferences.getString(keyValue, "");
        String newTime = TimeUtil.unixTimeString();
        String currentTime = TimeUtil.unixTimeString();
        // 保留第一次的时间
        String firstTime = !TextUtils.isEmpty(bindEmailInfo) ? bindEmailInfo.split(",")[0] : newTime;

        SharedPreferences.Editor editor = preferences.edit();
        // Only the part before the first comma of an existing value is carried over as firstTime.
        editor.putString(keyValue, firstTime + "," + currentTime);
        editor.apply();
    }

    //删除绑定邮箱的提示信息
    public void delBindEmailInfo(String keyValue) {
        SharedPreferences preferences = OverseasSDK.getInstance().getInitActivity().getSharedPreferences("bindEmailInfo", Activity.MODE_PRIVATE);
        // Removing the key makes isShowBindEmail return true on its next call, since an absent
        // value means show.
        if (preferences.contains(keyValue)) {
            Log.d("删除 提示 绑定手机的提示信息");
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(keyValue);
            editor.apply();
        }
    }

    // 获取绑定邮箱界面显示信息
    public boolean isShowBindEmail(String keyValue) {
        SharedPreferences preferences = OverseasSDK.getInstance().getInitActivity().getSharedPreferences("bindEmailInfo", Activity.MODE_PRIVATE);
        String bindEmailInfo = preferences.getString(keyValue, "");
        // Whole days are computed with integer division of the second difference by 86400, so
        // partial days are dropped.
        long currentTime = TimeUtil.unixTime();
        if (!TextUtils.isEmpty(bindEmailInfo)) {
            String[] times = bindEmailInfo.split(",");
            if (times.length >= 2) {
                // The first field is when prompting began, the second when it was last recorded; a
                // value without a comma skips this block and ends in true.
                long bindEmailTime = Long.valueOf(times[0]);
                long lastFinishTime = Long.valueOf(times[1]);
                // The prompt is hidden for the first 7 whole days after firstTime. For example, 6
                // days and 23 hours gives toDay 6, so the result is false.
                long toDay = (currentTime - bindEmailTime) / 60 / 60 / 24;
                if (toDay < 7) {
                    Log.d("小于7天 : " + toDay);
                    return false;
                } else {
                    // 大于7天
                    if (bindEmailTime == lastFinishTime) {
                        Log.d("大于7天且为第一次" + " : " + toDay);
                        return true;
                    } else {
                        Log.d("大于7天 : " + toDay);
                        // 不是第一次显示判断时间
                        long lastToDay = (currentTime - lastFinishTime) / 60 / 60 / 24;
                        // After 7 days, if the two stored times are equal the prompt shows;
                        // otherwise it shows only once 2 whole days have passed since lastTime.
                        // For example, with first at day 0, last at day 7 and now at day 8,
                        // lastToDay is 1 and the result is false; at day 9 it is 2 and the result
                        // is true.
                        if (lastToDay < 2) {
                            Log.d("大于7天 但未再次超过两天 , 当前为 : " + lastToDay + " 天");
                            return false;
                        } else {
                            Log.d("大于7天 且 再次过了 " + lastToDay + " 天");
                            return true;
                        }
                    }

                }
            }
        }
        // No stored value, or one with fewer than two fields, means the prompt should be shown.
        return true;
    }

    // 获取保存的usetInfo 信息 （全部查询）
    public List<HashMap<String, Object>> getUserInfo() {
        return personService.checkUserInfo("user", "", "");
    }

    //  更新userInfo 表数据
    public void upDateUsetInfo(String key, String newValue, String whereKey, String whereValue) {
        personService.update(key, newValue, whereKey, whereValue);
    }

    // 获取保存的usetInfo 信息
    public List<HashMap<String, Object>> getUserInfo(String key, String value) {
        return personService.checkUserInfo("user", key, value);
    }

    // 删除指定的 userInfo
    public void delUserInfo(String userName) {
        // Deletes by user name; savaUserInfo calls this before re-saving an existing user.
        personService.delete(userName);
    }

    // 获取背景通过登陆类型
    public int getLoginTypeBackground(String loginType) {
        // Maps a DbLoginType value to a button drawable through mActivity, so init must have run;
        // any unlisted type falls back to the username button.
        int background;
        switch (loginType) {
            case DbLoginType.USER_NAME:
                background = UIManager.getDrawable(mActivity, "bn_os_btn_user_login");
                break;
            case DbLoginType.E_MAIL:
                background = UIManager.getDrawable(mActivity, "bn_os_btn_email_login");
                break;
            case DbLoginType.PHONE:
                background = UIManager.getDrawable(mActivity, "bn_os_btn_tel_login");
                break;
            case DbLoginType.FACEBOOK:
                background = UIManager.getDrawable(mActivity, "bn_os_btn_facebook_login");
                break;
            case DbLoginType.GOOGLE:
                background = UIManager.getDrawable(mActivity, "bn_os_btn_google_login");
                break;
            case DbLoginType.NAVER:
                background = UIManager.getDrawable(mActivity, "bn_os_btn_naver_login");
                break;
            default:
                background = UIManager.getDrawable(mActivity, "bn_os_btn_user_login");
                break;
        }
        return background;
    }


    public String generatePassword(String password) {
        // Double hash: the MD5 of the password concatenated with its own MD5. For password p, the
        // outer md5 receives p followed by md5(p).
        return Cryptography.md5(password + Cryptography.md5(password));
    }

    /**
     * Null or empty extra and sid become empty strings, and an empty msg falls back to the
     * localized login-success text, so all three keys are set in the returned object.
     */
    public JSONObject getJsonLoginInfo(String extra, String sid, String msg) {
        JSONObject jsonInfo = new JSONObject();
        try {
            jsonInfo.put("extra", TextUtils.isEmpty(extra) ? "" : extra);
            jsonInfo.put("sid", TextUtils.isEmpty(sid) ? "" : sid);
            // put with a literal key and a String value does not throw here, so the catch does not
            // drop any key in practice.
            jsonInfo.put("msg", TextUtils.isEmpty(msg) ? UIManager.getText("bn_os_login_success") : msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonInfo;
    }

    /**
     * Shows LoginSuccessWindow as a transparent popup at the top centre of the activity's decor
     * view and dismisses it 4000 ms later. If the decor view is null or setup throws, it falls
     * back to MyCommon.showText with the same success text.
     */
    public void loginSuccessWindow(final Activity activity){
        //PopupWindow
        LoginSuccessWindow loginSuccessWindow = new LoginSuccessWindow(activity);
        final PopupWindow popupWindow = new PopupWindow(loginSuccessWindow,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setTouchable(true);

        //从activity中获取decorView
        try {
            View decorView = activity.getWindow().getDecorView();
            if (decorView == null) {
                MyCommon.showText(activity, UIManager.getText("bn_os_login_success"));
                Log.d("LoginSuccessWindow getDecorView is Null");
            } else {
                // The animation style is resolved through mActivity from init, not through the
                // activity argument.
                popupWindow.setAnimationStyle(UIManager.getStyle(mActivity, "bn_os_login_popwin_anim_style"));
                popupWindow.showAtLocation(decorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                // new Handler() binds to the calling thread's Looper, so this method must run on a
                // thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //关闭popupWindow
                        popupWindow.dismiss();
                    }
                }, 4000);
            }
        } catch (Exception e) {
            MyCommon.showText(activity, UIManager.getText("bn_os_login_success"));
            Log.d("LoginSuccessWindow Load Fail");
        }
    }
}
