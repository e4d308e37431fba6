/*
 * A singleton that wraps Google Sign-In and reports results to a LoginInterface. init(activity)
 * must run first: it reads the web client id from a string resource and builds a client that asks
 * for email, profile, an ID token and a server auth code. login starts the sign-in intent from a
 * fragment using request code 1000, and the host must forward the result to onActivityResult. That
 * method passes the completed task to handleSignInResult, which reports through the stored
 * loginCallback. getLoginInfo instead reads the cached last signed-in account without showing any
 * UI.
 */
package com.galrolio.sdk.overseas.login.model;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.login.iapi.LoginInterface;
import com.galrolio.sdk.overseas.view.res.UIManager;

public class GoogleLoginModel {
    public static final GoogleLoginModel instance = new GoogleLoginModel();

    /**
     * Holds the value used as the server client id. init overwrites it from the
     * "bn_google_web_client_id" resource unless that lookup throws, in which case the setter's
     * value or the empty default remains.
     */
    public String google_client_secret = "";
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * The same code launches sign-in and filters results in onActivityResult.
     */
    private int RC_SIGN_IN = 1000;
    public LoginInterface loginCallback;

    public static GoogleLoginModel getInstance(){
        return instance;
    }

    public void setGoogleClientSecret(String clientSecret){
        this.google_client_secret = clientSecret;
    }

    public void init(Activity activity){
        try {
            // UIManager.getString turns the resource name into an id, which activity.getString
            // then resolves to its text.
            google_client_secret = activity.getString( UIManager.getString(activity,"bn_google_web_client_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(google_client_secret)
                .requestServerAuthCode(google_client_secret)
                .requestProfile()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient( activity, gso);
    }

    public void login(Fragment fragment, LoginInterface loginCallback){
        this.loginCallback = loginCallback;
        // init must have run first, because the client is used here without a null check.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        fragment.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void logout(){
        // The null check makes logout before init a no-op.
        if (mGoogleSignInClient!=null){
            mGoogleSignInClient.signOut();
        }
    }

    public void getLoginInfo(Activity activity, LoginInterface loginCallback){

        // Only the cached account is used. The passed callback gets the result directly and is not
        // stored.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( activity);

        if (account != null){
            String personName = account.getDisplayName();
            String personGivenName = account.getGivenName();
            String personFamilyName = account.getFamilyName();
            String email = account.getEmail();
            String personId = account.getId();
            String personServerAuthCode = account.getServerAuthCode();
            String personIdToken = account.getIdToken();

            if (TextUtils.isEmpty(email)){
                if (!TextUtils.isEmpty(personName)){
                    // For example, display name "Tester" with id "42" becomes "Tester(42)". If
                    // both are empty, the bare id is used.
                    email = personName + "(" + personId + ")";
                }else {
                    email = personId;
                }
            }

            // The ID token is passed as the token argument; the server auth code is read but not
            // passed on.
            loginCallback.onLoginSuccess(personIdToken,email,personId, UIManager.getText("bn_os_login_success"));

        }else {
            loginCallback.onLoginFail("Google " + UIManager.getText("bn_os_login_data_not_exist"));
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult with ApiException.class throws that exception when sign-in failed, so a
            // failure skips the success path.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if (account != null){
                String personName = account.getDisplayName();
                String personGivenName = account.getGivenName();
                String personFamilyName = account.getFamilyName();
                String email = account.getEmail();
                String personId = account.getId();
                String personServerAuthCode = account.getServerAuthCode();
                String personIdToken = account.getIdToken();

                if (TextUtils.isEmpty(email)){
                    if (!TextUtils.isEmpty(personName)){
                        email = personName + "(" + personId + ")";
                    }else {
                        email = personId;
                    }
                }
                loginCallback.onLoginSuccess(personIdToken,email,personId,UIManager.getText("bn_os_login_success"));

            }else {
                // A completed task with no account is reported as a parsing error rather than as a
                // sign-in failure.
                loginCallback.onLoginFail(UIManager.getText("bn_os_data_parsing_error"));
            }

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("signInResult:failed code=" + e.getStatusCode());
            e.printStackTrace();

            // The numeric status code is turned into its readable name before being passed to
            // onLoginFail.
            loginCallback.onLoginFail(GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()));

        }
    }
}
