/*
 * Mutable holder for registration input, shaped like LoginInfo without the tokens or login flags.
 * Strings start as "", signType at 0 and checkProtocol at false, and setters store values, null
 * included, unchecked.
 */
package com.galrolio.sdk.overseas.entity;

/**
 * 注册信息
 */
public class SignInfo {

    private int signType;
    private String userName = "";
    private String password = "";
    /**
     * Independent of password; setting one leaves the other as it was.
     */
    private String md5Pass = "";
    private String email = "";
    /**
     * Apart from signType, emailCode is the one field with no LoginInfo counterpart.
     */
    private String emailCode = "";
    private String area_code = "";
    private String phone = "";
    private String telCode = "";
    private boolean checkProtocol;

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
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
        // No length or character check here; Validator.validatePassword separately allows 6 to 20
        // letters or digits.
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
        // Stored as given; Validator.isEmail is a separate check.
        this.email = email;
    }

    public String getEmailCode() {
        return emailCode;
    }

    public void setEmailCode(String emailCode) {
        this.emailCode = emailCode;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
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

    public boolean isCheckProtocol() {
        return checkProtocol;
    }

    public void setCheckProtocol(boolean checkProtocol) {
        this.checkProtocol = checkProtocol;
    }
}
