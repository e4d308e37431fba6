// Stand-in for Google Sign-In's GoogleSignIn: the account comes from the sign-in result Intent or a test.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * The account is read from the result Intent the host hands back to onActivityResult (extras EXTRA_*),
 * or from an account a test set; there is no built-in account.
 */
public class GoogleSignIn {
    /** Action of the Intent from GoogleSignInClient.getSignInIntent(); it carries EXTRA_SERVER_CLIENT_ID. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "googlesignin.server_client_id";
    /** Extras of the result Intent: the signed-in account. EXTRA_ID is required. */
    public static final String EXTRA_ID = "googlesignin.id";
    public static final String EXTRA_EMAIL = "googlesignin.email";
    public static final String EXTRA_ID_TOKEN = "googlesignin.id_token";
    public static final String EXTRA_DISPLAY_NAME = "googlesignin.display_name";
    public static final String EXTRA_GIVEN_NAME = "googlesignin.given_name";
    public static final String EXTRA_FAMILY_NAME = "googlesignin.family_name";
    public static final String EXTRA_SERVER_AUTH_CODE = "googlesignin.server_auth_code";

    private static Intent testAccount;
    private static GoogleSignInAccount lastAccount;

    /** Builds the result Intent a host hands back after the user picked this account. */
    public static Intent buildResultIntent(String id, String email, String idToken, String displayName) {
        return new Intent().putExtra(EXTRA_ID, id).putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_ID_TOKEN, idToken).putExtra(EXTRA_DISPLAY_NAME, displayName);
    }

    /** Test hook: the account used when the result Intent carries none; a null id clears it. */
    public static synchronized void setAccountForTests(String id, String email, String idToken, String displayName) {
        testAccount = id == null ? null : buildResultIntent(id, email, idToken, displayName);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Intent source = data != null && data.hasExtra(EXTRA_ID) ? data : testAccount;
        if (source == null) {
            // No result Intent means the user backed out of the sign-in screen.
            return Task.forException(new ApiException(data == null
                    ? GoogleSignInStatusCodes.SIGN_IN_CANCELLED : GoogleSignInStatusCodes.SIGN_IN_FAILED));
        }
        lastAccount = new GoogleSignInAccount(source);
        return Task.forResult(lastAccount);
    }

    static synchronized void forgetAccount() {
        lastAccount = null;
    }
}
