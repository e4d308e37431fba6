/*
 * Mutable holder for one account request's input and tokens, filled by setters and read by
 * getters, with no validation or derived values. Every String field starts as "", the ints at 0
 * and the flags at false, so a getter returns null only if a setter stored null.
 */
package com.galrolio.sdk.overseas.entity;

/**
 * 登录信息 (also carries the fields for binding, unbinding and password changes)
 */
public class LoginInfo {

    /**
     * loginType and bindType are plain ints whose meaning is fixed by the code that sets them;
     * both start at 0.
     */
    private int loginType;
    private String userName = "";
    private String password = "";
    /**
     * Kept apart from password; nothing here derives one from the other, and Cryptography.md5
     * gives the 32-character hex form.
     */
    private String md5Pass = "";
    private String email = "";
    private String area_code = "";
    private String phone = "";
    private String telCode = "";
    /**
     * token is separate from the provider tokens below, and tokenLogin is its own flag, not set
     * from whether token is filled.
     */
    private String token = "";
    private String fbID = "";
    private String fbToken = "";
    private String g_token = "";
    private String n_token = "";
    private int bindType;
    private boolean tokenLogin;
    /**
     * autoLogin and tokenLogin are independent flags, and both can be true at once.
     */
    private boolean autoLogin;
    private boolean checkProtocol;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // Stores the text as given; Validator.validatePassword is not applied here.
        this.password = password;
    }

    public String getMd5Pass() {
        return md5Pass;
    }

    public void setMd5Pass(String md5Pass) {
        this.md5Pass = md5Pass;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        // area_code and phone are kept apart; no combined number is formed here.
        this.area_code = area_code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelCode() {
        return telCode;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFbID() {
        return fbID;
    }

    public void setFbID(String fbID) {
        this.fbID = fbID;
    }

    public String getFbToken() {
        return fbToken;
    }

    public void setFbToken(String fbToken) {
        this.fbToken = fbToken;
    }

    public String getG_token() {
        return g_token;
    }

    public void setG_token(String g_token) {
        this.g_token = g_token;
    }

    public String getN_token() {
        return n_token;
    }

    public void setN_token(String n_token) {
        this.n_token = n_token;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public boolean isTokenLogin() {
        return tokenLogin;
    }

    public void setTokenLogin(boolean tokenLogin) {
        this.tokenLogin = tokenLogin;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isCheckProtocol() {
        return checkProtocol;
    }

    public void setCheckProtocol(boolean checkProtocol) {
        this.checkProtocol = checkProtocol;
    }
}
