// Stand-in for the Naver login SDK's OAuthLogin: login whose tokens come from the host's hand-back or a test.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.nhn.android.naverlogin.data.OAuthErrorCode;
import com.nhn.android.naverlogin.data.OAuthLoginState;

import java.security.SecureRandom;

/**
 * startOauthLoginActivity starts an Intent (ACTION_LOGIN) and waits for the host to hand the login screen's result
 * to handOverLoginResult (extras EXTRA_*), or takes the account a test set; no access token means the user cancelled.
 * Tokens are kept in SharedPreferences, as the SDK keeps them.
 */
public class OAuthLogin {
    public static final String ACTION_LOGIN = "com.nhn.android.naverlogin.LOGIN";
    /** Extra of the login Intent: the client id given to init. */
    public static final String EXTRA_CLIENT_ID = "naver.client_id";
    /** Extras of the result Intent: EXTRA_ACCESS_TOKEN is required, EXTRA_EXPIRES_IN (seconds, long) defaults to 3600. */
    public static final String EXTRA_ACCESS_TOKEN = "naver.access_token";
    public static final String EXTRA_REFRESH_TOKEN = "naver.refresh_token";
    public static final String EXTRA_EXPIRES_IN = "naver.expires_in";
    public static final String EXTRA_TOKEN_TYPE = "naver.token_type";

    private static final OAuthLogin instance = new OAuthLogin();
    private static Intent testAccount;

    private String clientId;
    private OAuthLoginHandler pendingHandler;

    public static OAuthLogin getInstance() {
        return instance;
    }

    /** Builds the result Intent a host hands back after the user logged in. */
    public static Intent buildResultIntent(String accessToken, String refreshToken) {
        return new Intent().putExtra(EXTRA_ACCESS_TOKEN, accessToken).putExtra(EXTRA_REFRESH_TOKEN, refreshToken);
    }

    /** Test hook: an account that completes the next logins at once; a null access token clears it. */
    public static synchronized void setAccountForTests(String accessToken, String refreshToken) {
        testAccount = accessToken == null ? null : buildResultIntent(accessToken, refreshToken);
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        Intent account;
        synchronized (OAuthLogin.class) {
            pendingHandler = handler;
            account = testAccount;
        }
        activity.startActivity(new Intent(ACTION_LOGIN).putExtra(EXTRA_CLIENT_ID, clientId));
        if (account != null) {
            handOverLoginResult(activity, account);
        }
    }

    /** The host hands the login screen's result here, as the SDK's own login activity would on finishing. */
    public void handOverLoginResult(Context context, Intent data) {
        OAuthLoginHandler handler;
        synchronized (OAuthLogin.class) {
            handler = pendingHandler;
            pendingHandler = null;
        }
        String accessToken = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        boolean success = !TextUtils.isEmpty(accessToken);
        SharedPreferences.Editor editor = prefs(context).edit();
        if (success) {
            String tokenType = data.getStringExtra(EXTRA_TOKEN_TYPE);
            editor.putString("access_token", accessToken)
                    .putString("refresh_token", data.getStringExtra(EXTRA_REFRESH_TOKEN))
                    .putLong("expires_at", System.currentTimeMillis() / 1000 + data.getLongExtra(EXTRA_EXPIRES_IN, 3600))
                    .putString("token_type", tokenType == null ? "bearer" : tokenType)
                    .putString("error_code", OAuthErrorCode.NONE.name())
                    .putString("error_desc", "");
        } else {
            editor.putString("error_code", OAuthErrorCode.CLIENT_USER_CANCEL.name())
                    .putString("error_desc", "user cancel");
        }
        editor.commit();
        if (handler != null) {
            handler.sendEmptyMessage(success ? 1 : 0);
        }
    }

    public OAuthLoginState getState(Context context) {
        if (clientId == null) {
            return OAuthLoginState.NEED_INIT;
        }
        if (TextUtils.isEmpty(getRefreshToken(context))) {
            return OAuthLoginState.NEED_LOGIN;
        }
        if (TextUtils.isEmpty(getAccessToken(context)) || getExpiresAt(context) <= System.currentTimeMillis() / 1000) {
            return OAuthLoginState.NEED_REFRESH_TOKEN;
        }
        return OAuthLoginState.OK;
    }

    public String getAccessToken(Context context) {
        return prefs(context).getString("access_token", null);
    }

    public String getRefreshToken(Context context) {
        return prefs(context).getString("refresh_token", null);
    }

    public long getExpiresAt(Context context) {
        return prefs(context).getLong("expires_at", 0);
    }

    public String getTokenType(Context context) {
        return prefs(context).getString("token_type", null);
    }

    public OAuthErrorCode getLastErrorCode(Context context) {
        return OAuthErrorCode.valueOf(prefs(context).getString("error_code", OAuthErrorCode.NONE.name()));
    }

    public String getLastErrorDesc(Context context) {
        return prefs(context).getString("error_desc", "");
    }

    /**
     * Blocking, like the SDK's: a new access token for the stored refresh token, or null when there is none.
     * A token carries its user before the first dot (the first token's text), as Naver's profile lookup
     * ties every token of a login to one user.
     */
    public String refreshAccessToken(Context context) {
        if (TextUtils.isEmpty(getRefreshToken(context))) {
            return null;
        }
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        String user = getAccessToken(context) == null ? "" : getAccessToken(context).split("\\.")[0] + ".";
        String accessToken = user + Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        prefs(context).edit().putString("access_token", accessToken)
                .putLong("expires_at", System.currentTimeMillis() / 1000 + 3600).commit();
        return accessToken;
    }

    public void logout(Context context) {
        prefs(context).edit().remove("access_token").remove("refresh_token").remove("expires_at").commit();
    }

    /** The stand-in has no server to revoke the token on; it forgets it like logout. */
    public boolean logoutAndDeleteToken(Context context) {
        logout(context);
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("naver_oauth", Context.MODE_PRIVATE);
    }
}
