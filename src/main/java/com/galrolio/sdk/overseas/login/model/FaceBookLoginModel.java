/*
 * A singleton that runs Facebook login, fetches the signed-in user's profile and shares links,
 * reporting outcomes to a LoginInterface or an ICallback. init() must run before login: it creates
 * the login CallbackManager and registers a login callback. On success, that callback passes the
 * access token to getLoginInfo, which sends an asynchronous Graph "me" request and then calls
 * onLoginSuccess. login and getUserInfo store their listener in the shared loginCallback field, so
 * whoever called last receives the result. The host activity must forward activity results to
 * onActivityResult for login and onShareActivityResult for sharing, or the SDK callbacks never
 * fire.
 */
package com.galrolio.sdk.overseas.login.model;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.YW_Constants;
import com.galrolio.sdk.overseas.common.util.RC4;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.login.iapi.LoginInterface;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.util.Arrays;

import org.json.JSONObject;

public class FaceBookLoginModel {
    /**
     * Created eagerly, so getInstance always returns this same object.
     */
    public static final FaceBookLoginModel instance = new FaceBookLoginModel();
    /**
     * Both fields stay null until init or the first share, and the two result forwarders skip a
     * null manager.
     */
    public CallbackManager callbackManager, shareCallbackManager;
    /**
     * Each login or successful getUserInfo overwrites this field, and the asynchronous callbacks
     * read it only when results arrive, so a second request made before the first completes
     * redirects the first result.
     */
    public LoginInterface loginCallback;

    public static FaceBookLoginModel getInstance(){
        return instance;
    }

    public void init(){

        // Create a new Facebook Callback Manager
        callbackManager = CallbackManager.Factory.create();

        // The tracker only logs profile changes and feeds nothing into the login flow.
        ProfileTracker profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {

                if (oldProfile != null) {
                    Log.d("Facebook , oldProfile != null");
                }
                if (currentProfile != null) {
                    Log.d("Facebook , currentProfile != null");
                }
            }
        };

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        Profile profile = Profile.getCurrentProfile();
                        if (profile!=null){
                            Log.d("Facebook , profile != null");
                        }


                        // Success is not reported here directly: the Graph profile is fetched
                        // first so that a name or e-mail can be sent along with the token.
                        AccessToken accessToken = loginResult.getAccessToken();
                        getLoginInfo(accessToken);

                    }

                    @Override
                    public void onCancel() {
                        // A cancel maps to onLoginCancel, while an error passes only the
                        // exception's message on to onLoginFail.
                        loginCallback.onLoginCancel();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        loginCallback.onLoginFail(e.getMessage());
                    }
                }
        );
    }

    public void login(Fragment fragment, LoginInterface loginCallback){
        this.loginCallback = loginCallback;
        // Asks only for public_profile and email, the permissions the Graph fields below rely on
        // for name and e-mail.
        LoginManager.getInstance().logInWithReadPermissions(fragment,
                Arrays.asList("public_profile", "email"));
    }

    public void login(Activity activity, LoginInterface loginCallback){
        this.loginCallback = loginCallback;
        LoginManager.getInstance().logInWithReadPermissions(activity,
                Arrays.asList("public_profile", "email"));
    }

    public void getUserInfo(LoginInterface loginCallback){

        try {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            Profile currentProfile = Profile.getCurrentProfile();
            // Both a cached token and a current Profile are required. If either is missing, the
            // failure goes straight to the passed callback, and the stored field is left
            // unchanged.
            if (accessToken != null && currentProfile != null){
                this.loginCallback = loginCallback;
                getLoginInfo(accessToken);
            }else {
                loginCallback.onLoginFail("FaceBook " + UIManager.getText("bn_os_login_data_not_exist"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only exceptions thrown while starting the request land here; failures inside the
            // asynchronous Graph callback are not caught by this block.
            loginCallback.onLoginFail(UIManager.getText("bn_os_data_parsing_error"));
        }
    }

    public void logout(){
        LoginManager.getInstance().logOut();
    }

    public void getLoginInfo(final AccessToken accessToken){
        // executeAsync below returns at once, and onCompleted runs later when the response
        // arrives.
        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response){

                        // Starting with empty strings means a null object, as from a failed Graph
                        // request, still leads to onLoginSuccess, using only the token data.
                        String name = "", email = "";

                        if(object != null){
                            String id = object.optString("id");
                            name = object.optString("name");
                            String gender = object.optString("gender");
                            email = object.optString("email");
                            String locale = object.optString("locale");
                        }

                        // The token and user id come from the AccessToken, not from the Graph
                        // response, so they are set even when the response is empty.
                        String sessionToken = accessToken.getToken();
                        String userId = accessToken.getUserId();
                        Profile profile = Profile.getCurrentProfile();
                        if (profile!=null){
                            Log.d("Facebook , profile2 != null");
                        }

                        // Fall back to name and user id when no e-mail is available
                        if (TextUtils.isEmpty(email)){
                            if (!TextUtils.isEmpty(name)){
                                // For example, name "Tester" with user id "42" becomes
                                // "Tester(42)". With both e-mail and name empty, the bare user id
                                // "42" is sent instead.
                                email = name + "(" + userId + ")";
                            }else {
                                email = userId;
                            }
                        }

                        // The message argument is a fixed literal here, unlike the UIManager text
                        // used elsewhere.
                        loginCallback.onLoginSuccess(sessionToken, email, userId,"\u767b\u5f55\u6210\u529f");
                    }
                });
        Bundle parameters = new Bundle();
        // Many fields are requested, but only name and email are read in onCompleted.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void onFacebookShare(final Activity activity, String link, final ICallback callback){

        // The uid comes from the UserInfo singleton and is added to the shared link as parameter
        // "c".
        String uid = UserInfo.getInstance().getUid();

        try {
            // The uid and a fixed key go to RC4.encry_RC4_byte. If anything in this block throws,
            // uid keeps its plain value and that is appended instead.
            byte[] encrypted = RC4.encry_RC4_byte(uid, "YOUR_RC4_KEY");
            String encoded = Base64.encodeToString(encrypted, Base64.DEFAULT);
            // Base64.DEFAULT ends its output with a newline and wraps long output. Only the final
            // newline is removed; any inner line breaks are left for percentEncode to escape.
            int last_index = encoded.lastIndexOf("\n");
            if (last_index >= 0){
                encoded = encoded.substring(0,last_index);
            }
            uid = MyCommon.percentEncode(encoded);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The separator before "c=" comes from MyCommon.getUrlMark, based on the link as given.
        link += MyCommon.getUrlMark(link) + "c=" + uid;

        Log.d("onFacebookShare Start , link : " + link);

        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(link))
                .build();

        ShareDialog shareDialog = new ShareDialog(activity);

        // A fresh manager is made on every share, so onShareActivityResult reaches only the most
        // recent dialog's callback.
        shareCallbackManager = CallbackManager.Factory.create();
        shareDialog.registerCallback(shareCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

                Log.d("onFacebookShare Success , PostId : " + result.getPostId());

                callback.onFinished(YW_Constants.User.SHARE_SUCCESS, MyCommon.jsonMsg(UIManager.getText("bn_os_share_success")));
            }

            @Override
            public void onCancel() {

                Log.d("onFacebookShare Fail , Msg : Cancel" );

                // Cancel and error both report SHARE_FAIL with the same message; only the log line
                // tells them apart.
                callback.onFinished(YW_Constants.User.SHARE_FAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_share_fail")));
            }

            @Override
            public void onError(FacebookException e) {

                Log.d("onFacebookShare Fail , Msg : " + e.getMessage());

                callback.onFinished(YW_Constants.User.SHARE_FAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_share_fail")));
            }
        });
        // AUTOMATIC lets the SDK pick how the dialog is shown.
        shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing before init, since callbackManager is still null.
        if (callbackManager!=null){
            Log.d("[Facebook] Login onActivityResult Start");
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onShareActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing until the first share has created shareCallbackManager.
        if (shareCallbackManager!=null){
            Log.d("[Facebook] Share onActivityResult Start");
            shareCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


}
