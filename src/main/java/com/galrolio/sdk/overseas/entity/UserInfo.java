/*
 * Holds the signed-in user's session details in one shared instance that getInstance creates
 * lazily. onLogout ends the session. It swaps in a fresh, empty UserInfo and deletes the saved
 * auto-login data. It then shuts the floating widget if one exists, and logs out of Facebook and
 * then of Google or Naver depending on loginType. Fields start as "" and isFastLogin as false, so
 * the getters return "" rather than null until set.
 */
package com.galrolio.sdk.overseas.entity;

import android.text.TextUtils;

import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.floatwidget.FloatWindowSmallView;
import com.galrolio.sdk.overseas.login.model.FaceBookLoginModel;
import com.galrolio.sdk.overseas.login.model.GoogleLoginModel;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.login.model.NaverLoginModel;

/**
 * 用户信息
 */
public class UserInfo {

    private String uid = "";
    private String userName = "", email = "";
    private String phone = "";
    private String normalPass = "", md5Pass = "";
    private String loginType = "";
    private String token = "", time = "";
    private boolean isFastLogin = false;

    /**
     * The shared session object; onLogout replaces it, so callers should fetch it through
     * getInstance instead of keeping an old reference.
     */
    private static UserInfo instance;

    public static UserInfo getInstance(){
        if (instance == null){
            instance = new UserInfo();
        }
        return instance;
    }

    /**
     * 登出，初始化信息
     */
    public void onLogout() {
        // 重置UserInfo 对象
        instance = new UserInfo();

        // 删除保存的自动登录信息
        LoginModel.getInstance().delAutoLoginInfo();

        // 关闭浮标
        if (FloatWindowSmallView.getInstance() != null){
            FloatWindowSmallView.getInstance().onPause();
            FloatWindowSmallView.getInstance().onDestroy();
        }

        // FaceBook 登出
        try {
            FaceBookLoginModel.getInstance().logout();
        } catch (Exception e){
            // 忽略 facebook 登出异常
        }

        // google / naver 登出
        if (!TextUtils.isEmpty(loginType)) {
            switch (loginType) {
                case "google":
                    GoogleLoginModel.getInstance().logout();
                    break;
                case "naver":
                    NaverLoginModel.getInstance().logout();
                    break;
            }
        }

        // 标记登出
        Log.d("logout Success");
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNormalPass() {
        return normalPass;
    }

    public void setNormalPass(String normalPass) {
        this.normalPass = normalPass;
    }

    public String getMd5Pass() {
        return md5Pass;
    }

    public void setMd5Pass(String md5Pass) {
        this.md5Pass = md5Pass;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Starts false and is reset to false when onLogout creates the new instance.
     */
    public boolean isFastLogin() {
        return isFastLogin;
    }

    public void setFastLogin(boolean fastLogin) {
        isFastLogin = fastLogin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
