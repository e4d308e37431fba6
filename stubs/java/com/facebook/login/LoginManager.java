// Stand-in for the Facebook SDK's LoginManager: login whose user comes from the result Intent the host hands back.
package com.facebook.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

/**
 * logIn starts an Intent (ACTION_LOGIN) for result with LOGIN_REQUEST_CODE; the user comes from the result Intent's
 * extras (EXTRA_*) the host passes to CallbackManager.onActivityResult, or from what a test set; a cancelled result
 * or no user gives onCancel.
 */
public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    /** Extra of the login Intent: the requested permissions (ArrayList of String). */
    public static final String EXTRA_PERMISSIONS = "facebook.permissions";
    /** Extras of the result Intent: the logged-in user. EXTRA_ACCESS_TOKEN and EXTRA_USER_ID are required. */
    public static final String EXTRA_ACCESS_TOKEN = "facebook.access_token";
    public static final String EXTRA_USER_ID = "facebook.user_id";
    public static final String EXTRA_NAME = "facebook.name";
    public static final String EXTRA_EMAIL = "facebook.email";

    private static final LoginManager instance = new LoginManager();
    private static Intent testUser;

    public static LoginManager getInstance() {
        return instance;
    }

    /** Builds the result Intent a host hands back after the user logged in. */
    public static Intent buildResultIntent(String accessToken, String userId, String name, String email) {
        return new Intent().putExtra(EXTRA_ACCESS_TOKEN, accessToken).putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_NAME, name).putExtra(EXTRA_EMAIL, email);
    }

    /** Test hook: the user used when the result Intent carries none; a null token clears it. */
    public static synchronized void setUserForTests(String accessToken, String userId, String name, String email) {
        testUser = accessToken == null ? null : buildResultIntent(accessToken, userId, name, email);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                Intent source;
                synchronized (LoginManager.class) {
                    source = data != null && data.hasExtra(EXTRA_ACCESS_TOKEN) ? data : testUser;
                }
                if (resultCode == Activity.RESULT_CANCELED || source == null
                        || TextUtils.isEmpty(source.getStringExtra(EXTRA_ACCESS_TOKEN))) {
                    callback.onCancel();
                    return;
                }
                String userId = source.getStringExtra(EXTRA_USER_ID);
                AccessToken token = new AccessToken(source.getStringExtra(EXTRA_ACCESS_TOKEN), userId);
                AccessToken.setCurrentAccessToken(token);
                Profile.setCurrentProfile(new Profile(userId, source.getStringExtra(EXTRA_NAME), source.getStringExtra(EXTRA_EMAIL)));
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(loginIntent(permissions), LOGIN_REQUEST_CODE);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(loginIntent(permissions), LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private static Intent loginIntent(Collection<String> permissions) {
        return new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
    }
}
