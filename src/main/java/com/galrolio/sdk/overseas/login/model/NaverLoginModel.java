/*
 * Wraps the Naver OAuthLogin SDK singleton for interactive login, token refresh and logout, and
 * turns its outcomes into LoginInterface callbacks. init must come first, because it sets
 * mActivity and mOAuthLoginModule, which login and logout use; the refresh task calls
 * OAuthLogin.getInstance() itself but still passes mActivity. Interactive login runs from
 * startOauthLoginActivity to LoginHandler.handleMessage, which reduces the SDK message to code 0
 * or 1. An ICallback then reads tokens or the last error from the module. Pending listeners live
 * in fields, so a second login or refresh started before the first finishes replaces the listener
 * the earlier one reports to.
 */
package com.galrolio.sdk.overseas.login.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.login.iapi.LoginInterface;
import com.galrolio.sdk.overseas.view.res.UIManager;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.nhn.android.naverlogin.data.OAuthErrorCode;

import org.json.JSONObject;

public class NaverLoginModel {

    //单例
    public static final NaverLoginModel instance = new NaverLoginModel();
    public static NaverLoginModel getInstance() {
        return instance;
    }

    private Activity mActivity;
    /**
     * Login and token refresh keep separate listeners, so a pending interactive login and a
     * pending refresh each report to their own caller.
     */
    private LoginInterface loginCallback;
    private LoginInterface autoLoginCallback;

    private static final String OAUTH_CLIENT_ID = "xxx";
    private static final String OAUTH_CLIENT_SECRET = "xxx";
    private static final String OAUTH_CLIENT_NAME = "xxx";

    private OAuthLogin mOAuthLoginModule;

    public void init(Activity activity){
        mActivity = activity;
        mOAuthLoginModule = OAuthLogin.getInstance();
        mOAuthLoginModule.init(mActivity, OAUTH_CLIENT_ID, OAUTH_CLIENT_SECRET, OAUTH_CLIENT_NAME);
    }

    /**
     * The success or failure details are not carried in the handler message; they are read back
     * from mOAuthLoginModule once the handler signals the outcome.
     */
    @SuppressLint("HandlerLeak")
    public void login(final Activity activity, final LoginInterface callback) {
        this.loginCallback = callback;
        OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
            @Override
            public void run(boolean success) {
            }
        };
        mOAuthLoginModule.startOauthLoginActivity(activity, new LoginHandler(new ICallback() {
            @Override
            public void onFinished(int code, JSONObject object) {
                if (code == 0) {
                    String state = mOAuthLoginModule.getState(activity).toString();
                    String accessToken = mOAuthLoginModule.getAccessToken(activity);
                    String refreshToken = mOAuthLoginModule.getRefreshToken(activity);
                    long expiresAt = mOAuthLoginModule.getExpiresAt(activity);
                    String tokenType = mOAuthLoginModule.getTokenType(activity);
                    Log.d("[Naver] Login Success");
                    // Only the access token is passed on as the success result; the two middle
                    // arguments are empty strings.
                    loginCallback.onLoginSuccess(accessToken, "", "", UIManager.getText("bn_os_login_success"));
                } else {
                    String errorCode = mOAuthLoginModule.getLastErrorCode(activity).getCode();
                    String errorDesc = mOAuthLoginModule.getLastErrorDesc(activity);
                    Log.d("[Naver] Login Fail , Code : " + errorCode + " , Msg : " + errorDesc);
                    // User cancellation is told apart from other failures by comparing the SDK's
                    // error code string with CLIENT_USER_CANCEL's code.
                    if (errorCode.equals(OAuthErrorCode.CLIENT_USER_CANCEL.getCode())) {
                        loginCallback.onLoginCancel();
                    } else {
                        loginCallback.onLoginFail(errorDesc);
                    }
                }
            }
        }));
    }

    /**
     * Runs the blocking refresh on an AsyncTask worker; onPostExecute then reports to
     * autoLoginCallback on the main thread.
     */
    public void refreshAccessToken(LoginInterface callback) {
        this.autoLoginCallback = callback;
        new RefreshTokenTask().execute();
    }

    private class RefreshTokenTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            // The SDK call returns the new access token; a null or empty result is treated as
            // failure in onPostExecute.
            return OAuthLogin.getInstance().refreshAccessToken(mActivity);
        }
        protected void onPostExecute(String token) {
            Log.d("[refreshAccessToken] Token received : " + !TextUtils.isEmpty(token));
            if (!TextUtils.isEmpty(token)) {
                autoLoginCallback.onLoginSuccess(token, "", "", UIManager.getText("bn_os_login_success"));
            } else {
                // The failure message is the literal Naver prefix joined to the localized
                // data-not-exist text.
                autoLoginCallback.onLoginFail("Naver" + UIManager.getText("bn_os_login_data_not_exist"));
            }
        }
    }

    /**
     * Static nested handler that holds only the ICallback it was given. It overrides
     * handleMessage, so the outcome comes from msg.what rather than from run.
     */
    public static class LoginHandler extends OAuthLoginHandler {
        private ICallback callback = null;

        public LoginHandler(ICallback callback) {
            this.callback = callback;
        }

        @Override
        public void run(boolean success) {
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d("[Naver] handleMessage Code : " + msg.what);
            // A message with what equal to 1 becomes code 0 (success) for the callback; any other
            // value becomes code 1.
            if (msg.what == 1) {
                callback.onFinished(0, null);
            } else {
                callback.onFinished(1, null);
            }
        }
    }

    /**
     * Does nothing if init has not run; neither call reports back, so callers get no signal when
     * the background thread finishes.
     */
    public void logout(){
        if(mOAuthLoginModule != null){
            // Revoking is a blocking network call, and needs the token that logout deletes
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mOAuthLoginModule.logoutAndDeleteToken(mActivity);
                    mOAuthLoginModule.logout(mActivity);
                }
            }).start();
        }
    }

}
