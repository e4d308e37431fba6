// Stand-in for Google Sign-In's GoogleSignInAccount: the account read from the sign-in result Intent's extras (see GoogleSignIn.EXTRA_*).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String idToken;
    private final String displayName;
    private final String givenName;
    private final String familyName;
    private final String serverAuthCode;

    /**
     * Each field is just the Intent extra, whatever the options requested; Google Sign-In returns
     * ID token, e-mail and auth code only when requested.
     */
    GoogleSignInAccount(Intent result) {
        id = result.getStringExtra(GoogleSignIn.EXTRA_ID);
        email = result.getStringExtra(GoogleSignIn.EXTRA_EMAIL);
        idToken = result.getStringExtra(GoogleSignIn.EXTRA_ID_TOKEN);
        displayName = result.getStringExtra(GoogleSignIn.EXTRA_DISPLAY_NAME);
        givenName = result.getStringExtra(GoogleSignIn.EXTRA_GIVEN_NAME);
        familyName = result.getStringExtra(GoogleSignIn.EXTRA_FAMILY_NAME);
        serverAuthCode = result.getStringExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE);
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
