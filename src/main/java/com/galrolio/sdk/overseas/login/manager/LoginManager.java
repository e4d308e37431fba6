/*
 * Coordinates account sign-up and login for the SDK. It turns saved credentials,
 * quick-registration results and Facebook, Google or Naver sign-ins into LoginInfo or SignInfo
 * requests sent through SDKApi, then parses each JSON reply and reports to the registered
 * listeners. Sign-up and login replies are read the same way: ret 1 is success, with a content
 * object carrying authorize_code, user_name and r_user_id; ret 2 also shows an error view; any
 * other value, or a parse exception, is a failure. Successful replies record the user in analytics
 * and save the account through LoginModel. init must run first with the host Activity, and the
 * listeners must be set before any request, because the reply handlers call them without null
 * checks. Email and SMS verification codes, password change and an email-binding check are relayed
 * here too.
 */
package com.galrolio.sdk.overseas.login.manager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.text.TextUtils;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.util.RC4;
import com.galrolio.sdk.overseas.entity.AnalyticsInfo;
import com.galrolio.sdk.overseas.entity.LoginInfo;
import com.galrolio.sdk.overseas.entity.SignInfo;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.floatwidget.model.FloatWidgetModel;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.iapi.OkHttpInterface;
import com.galrolio.sdk.overseas.login.iapi.LoginInterface;
import com.galrolio.sdk.overseas.login.iapi.SignUpInterface;
import com.galrolio.sdk.overseas.login.model.FaceBookLoginModel;
import com.galrolio.sdk.overseas.login.model.GoogleLoginModel;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.login.model.NaverLoginModel;
import com.galrolio.sdk.overseas.manager.SDKApi;
import com.galrolio.sdk.overseas.manager.SDKManager;
import com.galrolio.sdk.overseas.statistics.BN_AnalyticsSDK;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginManager {
    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Eagerly created shared instance that getInstance returns. All callers therefore share the
     * listener and activity fields below.
     */
    public static final LoginManager instance = new LoginManager();

    /**
     * Receives the outcome of signUp and fastLogin. It must be non-null before those run, because
     * every reply path calls it directly.
     */
    private SignUpInterface signUpInterface;
    /**
     * Receives the outcome of login, autoLogin and the three third-party logins, including
     * cancellation. It is also handed to LoginModel when a token login fails.
     */
    private LoginInterface loginInterface;
    /**
     * Set only by the first init call. It hosts the error and bind-email views opened from reply
     * handlers.
     */
    public Activity activity;
    /**
     * Codes stored as LoginInfo's login type. The values are not contiguous (TEL is 8, NAVER is 9,
     * FAST is -1), so compare against the constants rather than ranges.
     */
    public class LoginType {
        public static final int EMAIL = 0;  //邮箱登录
        public static final int USER = 1;  //用户名登录
        public static final int TOKEN = 2;  //Token登录
        public static final int FACEBOOK = 3;  //Facebook登录
        public static final int GOOGLE = 4;  //Google登录
        public static final int NAVER = 9;  //Naver登录
        public static final int TEL = 8;  //Tel登录
        public static final int FAST = -1;  //快速登录
    }
    /**
     * Codes stored as SignInfo's sign type. signUp maps each one to a LoginType when it saves the
     * account, and FAST_LOGIN and AUTO_REG both become FAST.
     */
    public class SignUpType {
        public static final int FAST_LOGIN = 0;  //快速登录
        public static final int USER_NAME = 1;  //用户名注册
        public static final int E_MAIL = 2;  //邮箱注册
        public static final int TEL = 4;  //手机注册
        public static final int AUTO_REG = -1;  //自动注册
    }

    public void setSignUpInterface(SignUpInterface signUpInterface) {
        this.signUpInterface = signUpInterface;
    }

    public void setLoginInterface(LoginInterface loginInterface) {
        this.loginInterface = loginInterface;
    }

    /**
     * Only the first call takes effect. Once activity is set, later calls return without
     * re-initialising the third-party models, even when given a different Activity.
     */
    public void init(Activity activity) {
        if (this.activity != null) {
            return;
        }
        this.activity = activity;
        FaceBookLoginModel.getInstance().init();
        GoogleLoginModel.getInstance().init(activity);
        NaverLoginModel.getInstance().init(activity);
    }

    //自动登录
    public void autoLogin(HashMap<String, Object> savedUser) {
        LoginInfo loginInfo = new LoginInfo();
        // Every key read here must be present with a non-null value, since toString is called on
        // each lookup result.
        String loginType = savedUser.get("loginType").toString();
        String userName = savedUser.get("userName").toString();
        String email = savedUser.get("email").toString();
        String token = savedUser.get("token").toString();
        String md5Pass = savedUser.get("md5Pass").toString();
        String password = savedUser.get("normalPass").toString();
        String phone = savedUser.get("tel").toString();
        String areaCode = savedUser.get("areaCode").toString();
        // USER is the fallback: a loginType not matched below, such as an empty string, logs in by
        // user name.
        int type = LoginType.USER;
        switch (loginType) {
            case "userName":
                type = LoginType.USER;
                break;
            case "email":
                type = LoginType.EMAIL;
                break;
            // Saved third-party accounts are not logged in again here. The method returns without
            // calling login or any listener, so the caller gets no callback.
            case "facebook":
                return;
            case "google":
                return;
            case "naver":
                return;
            case "phone":
                type = LoginType.TEL;
                break;
        }
        // A stored token switches the request to token login while the password fields are still
        // filled. login's failure paths then go through LoginModel's token retry instead of the
        // plain fail callback.
        if (!TextUtils.isEmpty(token)) {
            loginInfo.setTokenLogin(true);
            loginInfo.setToken(token);
        }
        loginInfo.setUserName(userName);
        loginInfo.setPassword(password);
        loginInfo.setMd5Pass(md5Pass);
        loginInfo.setEmail(email);
        loginInfo.setLoginType(type);
        loginInfo.setPhone(phone);
        loginInfo.setArea_code(areaCode);
        loginInfo.setAutoLogin(true);
        login(loginInfo);
    }

    //快速登录
    public void fastLogin(final boolean isAutoReg) {
        // Asks the server for generated credentials and then registers them through signUp, so a
        // successful quick registration makes two requests. The final result reaches
        // signUpInterface from signUp.
        SDKApi.getInstance().quickReg(new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int code, Call call, Response response, String responseMsg) {
                try {
                    JSONObject result = new JSONObject(responseMsg);
                    // A missing ret counts as 0, which is failure. The server's msg is preferred
                    // over the local fallback text.
                    int ret = result.optInt("ret", 0);
                    String msg = result.optString("msg", UIManager.getText("bn_os_get_sign_up_info_fail"));
                    if (ret == 1) {
                        // If content is absent, optJSONObject returns null and the resulting
                        // exception lands in the catch, which reports a parse failure.
                        String userName = result.optJSONObject("content").optString("user_name");
                        String password = result.optJSONObject("content").optString("password");
                        // The two branches differ only in sign type. That type later goes to
                        // analytics, and both values make the saved account FAST.
                        if (isAutoReg) {
                            SignInfo signInfo = new SignInfo();
                            signInfo.setSignType(SignUpType.AUTO_REG);
                            signInfo.setUserName(userName);
                            signInfo.setPassword(password);
                            signUp(signInfo);
                        }else{
                            SignInfo signInfo = new SignInfo();
                            signInfo.setSignType(SignUpType.FAST_LOGIN);
                            signInfo.setUserName(userName);
                            signInfo.setPassword(password);
                            signUp(signInfo);
                        }
                    } else {
                        signUpInterface.onSignUpFail(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    signUpInterface.onSignUpFail(UIManager.getText("bn_os_sign_up_parsing"));
                }
            }

            @Override
            public void onFailure(int code, Call call, String responseMsg) {
                signUpInterface.onSignUpFail(responseMsg);
            }
        });
    }

     //注册
    public void signUp(final SignInfo signInfo) {
        // md5Pass is filled from the plain password before the request is built. The plain
        // password stays on signInfo for the success callback.
        signInfo.setMd5Pass(LoginModel.getInstance().generatePassword(signInfo.getPassword()));
        SDKApi.getInstance().signUp(signInfo, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int code, Call call, Response response, String responseMsg) {
                try {
                    // Prepared from the sign-up fields up front. On success it becomes the saved
                    // account, with the user name replaced by the server's.
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setArea_code(signInfo.getArea_code());
                    loginInfo.setPhone(signInfo.getPhone());
                    loginInfo.setUserName(signInfo.getUserName());
                    JSONObject json = new JSONObject(responseMsg);
                    int ret = json.optInt("ret", 0);
                    String msg = json.optString("msg", UIManager.getText("bn_os_sign_up_error"));
                    if (ret == 1) {
                        String authorize_code = json.optJSONObject("content").optString("authorize_code");
                        String userName = json.optJSONObject("content").optString("user_name");
                        String r_user_id = json.optJSONObject("content").optString("r_user_id");
                        String encodePwd = json.optJSONObject("content").optString("password");
                        // The new account is recorded twice in analytics: once as the current user
                        // ID, and once as a successful registration of this sign type.
                        AnalyticsInfo analyticsInfo = new AnalyticsInfo();
                        analyticsInfo.login.uid = r_user_id;
                        analyticsInfo.login.userName = userName;
                        analyticsInfo.register.isSuccess = true;
                        analyticsInfo.register.type = signInfo.getSignType();
                        BN_AnalyticsSDK.getInstance().setUserID(analyticsInfo);
                        BN_AnalyticsSDK.getInstance().signUp(analyticsInfo);
                        loginInfo.setUserName(userName);
                        loginInfo.setPassword(signInfo.getPassword());
                        // Example: an E_MAIL sign-up with a non-empty email code also stores the
                        // returned user_name as the email. Without a code, only the login type is
                        // set to EMAIL.
                        if (signInfo.getSignType()==SignUpType.E_MAIL) {
                            if (!TextUtils.isEmpty(signInfo.getEmailCode())){
                                loginInfo.setEmail(userName);
                            }
                            loginInfo.setLoginType(LoginType.EMAIL);
                        }else if (signInfo.getSignType()==SignUpType.TEL) {
                            loginInfo.setLoginType(LoginType.TEL);
                            // For phone sign-ups, the saved password is the server's returned
                            // password, decoded with RC4 keyed by the pay sign, replacing the
                            // typed one. The callback below still receives signInfo's password.
                            loginInfo.setPassword(RC4.decodeRC4(encodePwd, SDKManager.getInstance().getPaySign()));
                        }else if (signInfo.getSignType()==SignUpType.FAST_LOGIN || signInfo.getSignType()==SignUpType.AUTO_REG){
                            loginInfo.setLoginType(LoginType.FAST);
                        }else{
                            loginInfo.setLoginType(LoginType.USER);
                        }
                        // When the protocol box was checked, the privacy-prompt flag for this user
                        // name is saved as false.
                        if (signInfo.isCheckProtocol()) {
                            LoginModel.getInstance().savaPrivacyPromptInfo(userName,false);
                        }
                        LoginModel.getInstance().savaUserInfo(loginInfo);
                        signUpInterface.onSignUpSuccess(signInfo.getSignType(), authorize_code, userName, signInfo.getPassword(),r_user_id, UIManager.getText("bn_os_sign_up_success"));
                    } else if (ret==2){
                        LoginModel.getInstance().showRetErrorView(activity, msg);
                        signUpInterface.onSignUpFail("ret=2|" + msg);
                    }else{
                        signUpInterface.onSignUpFail(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    signUpInterface.onSignUpFail(UIManager.getText("bn_os_sign_up_parsing"));
                }
            }
            @Override
            public void onFailure(int code, Call call, String responseMsg) {
                signUpInterface.onSignUpFail(responseMsg);
            }
        });
    }

    //登录
    public void login(final LoginInfo loginInfo) {
        // The request is sent with loginInfo as the caller built it. Unlike signUp, nothing is
        // hashed here.
        SDKApi.getInstance().login(loginInfo, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int code, Call call, Response response, String responseMsg) {
                try {
                    JSONObject json = new JSONObject(responseMsg);
                    int ret = json.optInt("ret", 0);
                    String msg = json.optString("msg", UIManager.getText("bn_os_login_fail"));
                    if (ret == 1) {
                        String authorize_code = json.optJSONObject("content").optString("authorize_code");
                        String userName = json.optJSONObject("content").optString("user_name");
                        String r_user_id = json.optJSONObject("content").optString("r_user_id");
                        AnalyticsInfo analyticsInfo = new AnalyticsInfo();
                        analyticsInfo.login.uid = r_user_id;
                        analyticsInfo.login.userName = userName;
                        BN_AnalyticsSDK.getInstance().setUserID(analyticsInfo);
                        if (loginInfo.isCheckProtocol()) {
                            LoginModel.getInstance().savaPrivacyPromptInfo(userName,false);
                        }
                        // Naver replies carry the address under content.extra. When email is
                        // empty, the label falls back to the Naver id, so id 12345 gives "Naver (
                        // 12345)".
                        if (loginInfo.getLoginType() == LoginType.NAVER) {
                            String email = json.optJSONObject("content").optJSONObject("extra").optString("email");
                            if (TextUtils.isEmpty(email)) {
                                String naverId = json.optJSONObject("content").optJSONObject("extra").optString("id");
                                email = "Naver" + " ( " + naverId + ")";
                            }
                            loginInfo.setEmail(email);
                        }
                        // The server's user_name overrides the caller's value, for example the
                        // email used by third-party logins, before the account is saved.
                        loginInfo.setUserName(userName);
                        LoginModel.getInstance().savaUserInfo(loginInfo);
                        loginInterface.onLoginSuccess(authorize_code, userName, r_user_id, UIManager.getText("bn_os_login_success"));

                    } else if (ret==2){
                        // Token logins never show the ret-2 error view. Every token failure,
                        // including other ret values, parse errors and network failure, is handed
                        // to retryTokenLoginError together with the listener.
                        if (loginInfo.isTokenLogin()) {
                            LoginModel.getInstance().retryTokenLoginError(loginInfo.getUserName(), msg, loginInterface);
                        } else {
                            LoginModel.getInstance().showRetErrorView(activity, msg);
                            loginInterface.onLoginFail("ret=2|" + msg);
                        }
                    }else {
                        if (loginInfo.isTokenLogin()) {
                            LoginModel.getInstance().retryTokenLoginError(loginInfo.getUserName(), msg, loginInterface);
                        } else {
                            loginInterface.onLoginFail(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The parse-error text replaces the server message, because the reply could
                    // not be read.
                    String error = UIManager.getText("bn_os_data_parsing_error");
                    if (loginInfo.isTokenLogin()) {
                        LoginModel.getInstance().retryTokenLoginError(loginInfo.getUserName(), error, loginInterface);
                    } else {
                        loginInterface.onLoginFail(error);
                    }
                }
            }
            @Override
            public void onFailure(int code, Call call, String responseMsg) {
                if (loginInfo.isTokenLogin()) {
                    LoginModel.getInstance().retryTokenLoginError(loginInfo.getUserName(), responseMsg, loginInterface);
                } else {
                    loginInterface.onLoginFail(responseMsg);
                }
            }
        });
    }
    //Facebook登录
    public void facebookLogin(Fragment fragment) {
        // The Facebook model supplies only a token, email and user id. The SDK account login is
        // this class's login(), so success reaches loginInterface only after the server replies.
        FaceBookLoginModel.getInstance().login(fragment, new LoginInterface() {
            @Override
            public void onLoginSuccess(String token, String email, String userId, String msg) {
                LoginInfo loginInfo = new LoginInfo();
                // The Facebook email doubles as the user name until the server's user_name
                // replaces it.
                loginInfo.setFbID(userId);
                loginInfo.setFbToken(token);
                loginInfo.setEmail(email);
                loginInfo.setUserName(email);
                loginInfo.setLoginType(LoginType.FACEBOOK);
                login(loginInfo);
            }

            @Override
            public void onLoginCancel() {
                // Cancellation and failure from the third-party step go straight to loginInterface
                // without any server request.
                loginInterface.onLoginCancel();
            }

            @Override
            public void onLoginFail(String msg) {
                loginInterface.onLoginFail(msg);
            }
        });
    }
    //Google登录
    public void googleLogin(Fragment fragment) {
        // Same flow as Facebook, except the token goes into g_token and no user id is stored.
        GoogleLoginModel.getInstance().login(fragment, new LoginInterface() {
            @Override
            public void onLoginSuccess(String token, String email, String userId, String msg) {
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setEmail(email);
                loginInfo.setUserName(email);
                loginInfo.setG_token(token);
                loginInfo.setLoginType(LoginType.GOOGLE);
                login(loginInfo);
            }

            @Override
            public void onLoginCancel() {
                loginInterface.onLoginCancel();
            }

            @Override
            public void onLoginFail(String msg) {
                loginInterface.onLoginFail(msg);
            }
        });
    }
    //Naver登录
    public void naverLogin(Activity cActivity) {
        // Takes an Activity instead of a Fragment and stores the token as n_token. login() then
        // replaces the email with the one found in the server reply.
        NaverLoginModel.getInstance().login(cActivity, new LoginInterface() {
            @Override
            public void onLoginSuccess(String token, String email, String userId, String msg) {
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setEmail(email);
                loginInfo.setUserName(email);
                loginInfo.setN_token(token);
                loginInfo.setLoginType(LoginType.NAVER);
                login(loginInfo);
            }

            @Override
            public void onLoginCancel() {
                loginInterface.onLoginCancel();
            }

            @Override
            public void onLoginFail(String msg) {
                loginInterface.onLoginFail(msg);
            }
        });
    }

    /**
     * 向邮箱发送认证码
     */
    public void sendCode(String email, String sendType, final OkHttpInterface.CallBack callBack) {
        // Converts the raw reply into success or failure on the caller's callback. On success,
        // responseMsg is the server message, or a local success text when msg is missing.
        SDKApi.getInstance().sendMailCode(email, sendType, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int code, Call call, Response response, String responseMsg) {
                try {
                    JSONObject json = new JSONObject(responseMsg);
                    int ret = json.optInt("ret", 0);
                    String msg = json.optString("msg", UIManager.getText("bn_os_mail_send_fail"));
                    if (ret == 1) {
                        String tMsg = json.optString("msg", UIManager.getText("bn_os_mail_send_success"));
                        callBack.onSuccess(code, call, response, tMsg);
                    } else {
                        callBack.onFailure(code, call, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailure(code, call, UIManager.getText("bn_os_server_exception"));
                }
            }

            @Override
            public void onFailure(int code, Call call, String responseMsg) {
                // Network failures get a local prefix. For example, server text "timeout" becomes
                // the send-fail text followed by " , timeout"; an empty responseMsg leaves only
                // the local text.
                String msg = UIManager.getText("bn_os_send_fail");
                if (!TextUtils.isEmpty(responseMsg)) {
                    msg += " , " + responseMsg;
                }
                callBack.onFailure(code, call, msg);
            }
        });
    }

    /**
     * 向手机发送认证码
     */
    public void sendTelCode(final String area_code, final String telNum, final String sendType, final OkHttpInterface.CallBack callBack) {
        SDKApi.getInstance().sendTelMsg(area_code, telNum, sendType, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int code, Call call, Response response, String responseMsg) {
                try {
                    JSONObject json = new JSONObject(responseMsg);
                    int ret = json.optInt("ret", 0);
                    String msg = json.optString("msg", UIManager.getText("bn_os_send_fail"));
                    if (ret == 1) {
                        // On success, the callback's message is the send type actually used. After
                        // a fallback, the caller sees "phonelogin" rather than "phonereg".
                        callBack.onSuccess(code, call, response, sendType);
                    } else if (ret == 5) {
                        // 注册验证码发送返回5时改为发送登录验证码
                        if (sendType.equals("phonereg")) {
                            // The retry passes "phonelogin", so a second ret 5 takes the else
                            // branch and fails. The fallback therefore happens at most once.
                            sendTelCode(area_code, telNum, "phonelogin", callBack);
                        }else{
                            callBack.onFailure(code, call, msg);
                        }
                    } else {
                        callBack.onFailure(code, call, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailure(code, call, UIManager.getText("bn_os_server_exception"));
                }
            }

            @Override
            public void onFailure(int code, Call call, String responseMsg) {
                String msg = UIManager.getText("bn_os_send_fail");
                if (!TextUtils.isEmpty(responseMsg)) {
                    msg += " , " + responseMsg;
                }
                callBack.onFailure(code, call, msg);
            }
        });
    }

    /**
     * 忘记密码
     */
    public void forgetPwd(LoginInfo loginInfo, final ICallback callback) {
        // Results arrive through ICallback: 1 with the full reply JSON on success, or 0 with
        // MyCommon.jsonMsg of the message otherwise, including on network failure.
        SDKApi.getInstance().chgPwdApi(loginInfo, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int code, Call call, Response response, String responseMsg) {
                try {
                    JSONObject json = new JSONObject(responseMsg);
                    int ret = json.optInt("ret", 0);
                    String msg = json.optString("msg", UIManager.getText("bn_os_modify_fail"));
                    if (ret == 1) {
                        callback.onFinished(1, json);
                    } else {
                        callback.onFinished(0, MyCommon.jsonMsg(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFinished(0, MyCommon.jsonMsg(UIManager.getText("bn_os_data_parsing_error")));
                }
            }

            @Override
            public void onFailure(int code, Call call, String responseMsg) {
                callback.onFinished(0, MyCommon.jsonMsg(responseMsg));
            }
        });
    }

    // E-mail绑定检测
    public void checkBindEmial(final String userName, String password) {
        // Quick-login accounts and Google, Facebook or Naver accounts are skipped, so only the
        // remaining login types are checked.
        if (UserInfo.getInstance().isFastLogin()) {
            return;
        }
        if (UserInfo.getInstance().getLoginType().equals("google")
                || UserInfo.getInstance().getLoginType().equals("facebook")
                || UserInfo.getInstance().getLoginType().equals("naver")) {
            return;
        }
        // The lookup uses the given user name and password. Result codes other than 1 leave the
        // bind-email records unchanged.
        FloatWidgetModel.getInstance().getUserInfoApi(userName, password, new ICallback() {
            @Override
            public void onFinished(int resultCode, JSONObject data) {
                // 1 且 content.mail 为空：提示绑定邮箱；1 且有邮箱：清除绑定邮箱提示记录
                if (resultCode == 1 && TextUtils.isEmpty(data.optJSONObject("content").optString("mail"))) {
                    // The bind-email view opens only when LoginModel allows it for this user name,
                    // and it is shown on the stored host Activity.
                    boolean isShowBind = LoginModel.getInstance().isShowBindEmail(userName);
                    if (isShowBind) {
                        LoginModel.getInstance().showBindEmailView(activity, null, null);
                    }
                } else if (resultCode == 1) {
                    LoginModel.getInstance().delBindEmailInfo(userName);
                }
            }
        });
    }

    /**
     * Must be forwarded from the host's onActivityResult. Only the Facebook and Google models
     * receive the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FaceBookLoginModel.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleLoginModel.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
