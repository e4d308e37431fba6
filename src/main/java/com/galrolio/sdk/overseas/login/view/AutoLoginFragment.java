/*
 * Signs in silently with the account saved for auto-login, then passes the outcome to the host's
 * login and sign-up callbacks. When the view is first built, initData either starts a fast login
 * (bundle flag isAutoReg true) or calls autoLogin. autoLogin reads the stored userName, email, tel
 * and type and branches on type. The facebook, google and naver types re-authenticate through
 * their provider models and report back via loginCallBack; any other type logs in with the first
 * saved local record for that user name. The field type is set only in autoLogin, and both
 * onLoginFail and loginCallBack switch on it.
 */
package com.galrolio.sdk.overseas.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.entity.LoginInfo;
import com.galrolio.sdk.overseas.login.iapi.LoginInterface;
import com.galrolio.sdk.overseas.login.iapi.SignUpInterface;
import com.galrolio.sdk.overseas.login.manager.LoginManager;
import com.galrolio.sdk.overseas.login.model.FaceBookLoginModel;
import com.galrolio.sdk.overseas.login.model.GoogleLoginModel;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.login.model.NaverLoginModel;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.util.HashMap;
import java.util.List;

public class AutoLoginFragment extends BaseFragment implements LoginInterface,SignUpInterface {
  private View rootView;
  public  LoginInterface loginInterface;
  public  SignUpInterface signUpInterface;
  public  String userName;
  public  String email;
  public  String tel;
  public  String type;
  /**
   * Allows a single retry of the local-account login: onLoginFail clears it before retrying, so a
   * later failure goes straight to onUserLoginFail.
   */
  public boolean isRetryLogin = true;

  protected int getLayoutResId() {
    return UIManager.getLayout(activity, "bn_os_fragment_container");
  }

  public void setLoginInterface(LoginInterface loginInterface) {
    this.loginInterface = loginInterface;
  }

  public void setSignUpInterface(SignUpInterface signUpInterface) {
    this.signUpInterface = signUpInterface;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is inflated and initialised once per instance, so later calls return the cached
    // rootView without starting another login.
    if (rootView == null) {
      rootView = inflater.inflate(getLayoutResId(), null);
      initView();
      initData();

    }
    return rootView;


  }

  public void initView() {
  }

  public void initData() {
    // With isAutoReg true, the saved-account path is skipped and fastLogin runs under a progress
    // dialog; a missing key or false falls through to autoLogin.
    if(getFragmentBundle() != null && getFragmentBundle().containsKey("isAutoReg")){
      boolean isAutoReg = getFragmentBundle().getBoolean("isAutoReg");
      if(isAutoReg){
        showDialog(UIManager.getText("bn_os_modify_in"));
        LoginManager.getInstance().fastLogin(isAutoReg);
        return;
      }
    }
    autoLogin();
  }


  public void autoLogin() {
    userName = LoginModel.getInstance().getAutoLoginInfo("userName");
    email = LoginModel.getInstance().getAutoLoginInfo("email");
    tel = LoginModel.getInstance().getAutoLoginInfo("tel");
    type = LoginModel.getInstance().getAutoLoginInfo("type");
    // Only the default branch reads this list; its first entry is the saved record handed to
    // LoginManager.autoLogin.
    List<HashMap<String,Object>> result = LoginModel.getInstance().getUserInfo("userName", userName);
    showDialog(UIManager.getText("bn_os_auto_login_in"));
    switch (type) {
      case "facebook":
        FaceBookLoginModel.getInstance().getUserInfo(loginCallBack);
        break;
      case "google":
        // GoogleLoginModel.login receives this fragment; onActivityResult below forwards activity
        // results to LoginManager.
        GoogleLoginModel.getInstance().login(this, loginCallBack);
        break;
      case "naver":
        NaverLoginModel.getInstance().refreshAccessToken(loginCallBack);
        break;
      default:
        if(result.size() > 0){
          LoginManager.getInstance().autoLogin(result.get(0));
        }else{
          Log.d("AutoLogin Fail , UserName Does Not Exist Database");
          // No saved record matches, so the user goes to account selection if any local accounts
          // exist, or else to the login chooser with its back button hidden; the dialog is closed
          // here because no login request was started.
          if(LoginModel.getInstance().getUserInfo().size() > 0){
            showFragment(getActivity(),"selectUser", null);
          }else{
            Bundle selectBundle = new Bundle();
            selectBundle.putBoolean("hideBack", true);
            showFragment(getActivity(),"selectLogin", selectBundle);
          }
          closeDialog();
        }
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }


  @Override
  public void onLoginSuccess(String sid, String name, String uid, String msg) {
    loginInterface.onLoginSuccess(sid, name, uid, msg);
  }

  @Override
  public void onLoginCancel() {
    dialogFragment.disableBackPress(true);
    loginInterface.onLoginCancel();


  }

  @Override
  public void onLoginFail(String data) {
    dialogFragment.disableBackPress(true);
    switch (type) {
      case "facebook":
        Log.d("FaceBook "+UIManager.getText("bn_os_auto_login_fail"));
        onUserLoginFail(data);
        break;
      case "google":
        Log.d("Google+ "+UIManager.getText("bn_os_auto_login_fail"));
        onUserLoginFail(data);
        break;
      case "naver":
        Log.d("Naver "+UIManager.getText("bn_os_auto_login_fail"));
        onUserLoginFail(data);
        break;
      default:
        // Only the local-account type is retried, passing the failure data and this fragment as
        // the callback to retryLogin; the provider types fail at once.
        if(isRetryLogin) {
          isRetryLogin = false;
          LoginModel.getInstance().retryLogin(userName, data, this);
        } else {
          onUserLoginFail(data);
        }
    }
  }
    public void onUserLoginFail(String data){
       loginInterface.onLoginFail(data);
    }

  @Override
  public void onSignUpSuccess(int regType, String sid, String username, String userPassword, String uid,String msg) {
    signUpInterface.onSignUpSuccess(regType, sid, username, userPassword, uid,msg);


  }

  /**
   * A failed sign-up is not passed to signUpInterface; the login chooser is shown instead, with
   * its back button hidden.
   */
  @Override
  public void onSignUpFail(String data) {
    Bundle selectBundle = new Bundle();
    selectBundle.putBoolean("hideBack", true);
    showFragment(getActivity(),"selectLogin", selectBundle);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBack() {
  }

  /**
   * Maps a provider result into a LoginInfo according to the current type, using the email as the
   * user name, and submits it to LoginManager.login. For example, type google stores the token as
   * G_token with LoginType.GOOGLE. Any other type becomes a failure with the generic error text,
   * and cancel and failure are forwarded to the fragment's own handlers.
   */
  LoginInterface loginCallBack = new LoginInterface() {
    @Override
    public void onLoginSuccess(String token, String email, String id, String extra) {
      LoginInfo loginInfo = new LoginInfo();
      if (type.equals("facebook")) {
        loginInfo.setFbID(id);
        loginInfo.setFbToken(token);
        loginInfo.setEmail(email);
        loginInfo.setUserName(email);
        loginInfo.setLoginType(LoginManager.LoginType.FACEBOOK);
      } else if (type.equals("google")) {
        loginInfo.setEmail(email);
        loginInfo.setUserName(email);
        loginInfo.setG_token(token);
        loginInfo.setLoginType(LoginManager.LoginType.GOOGLE);
      } else if (type.equals("naver")) {
        loginInfo.setEmail(email);
        loginInfo.setUserName(email);
        loginInfo.setN_token(token);
        loginInfo.setLoginType(LoginManager.LoginType.NAVER);
      } else {
        onLoginFail(UIManager.getText("bn_os_login_error"));
        return;
      }
      LoginManager.getInstance().login(loginInfo);
    }

    @Override
    public void onLoginCancel() {
      AutoLoginFragment.this.onLoginCancel();
    }

    @Override
    public void onLoginFail(String data) {
      AutoLoginFragment.this.onLoginFail(data);
    }
  };

}
