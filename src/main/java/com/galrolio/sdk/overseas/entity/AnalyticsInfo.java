/*
 * Groups the data attached to analytics log reports into four sub-objects, login, register, role
 * and buy, each created with the AnalyticsInfo instance. The nested classes are inner classes, so
 * each one needs an enclosing AnalyticsInfo. Strings start as "" and flags as false, so a reporter
 * can read any field before it is set.
 */
package com.galrolio.sdk.overseas.entity;

/**
 * 上报日志用的信息
 */
public class AnalyticsInfo {
    public LoginInfo login = new LoginInfo();
    public RegisterInfo register = new RegisterInfo();
    public RoleInfo role = new RoleInfo();
    public BuyInfo buy = new BuyInfo();

    public class LoginInfo{
        public String uid = "";
        public String userName = "";
    }

    public class RegisterInfo{
        /**
         * Left at the int default of 0 until it is assigned.
         */
        public int type;
        public boolean isSuccess = false;
    }

    public class RoleInfo{
        public String sid = "";
        public String serverName = "";
        public String roleID = "";
        public String roleName = "";
        public String roleLevel = "";
        public String roleCtime = "";
        public String vipLevel = "";
        public String remainCoin = "";
        public String party = "";
    }

    public class BuyInfo{
        public String currency = "";
        public String productName = "";
        public String productID = "";
        public String buyPlatform = "";
        public boolean isSuccess = false;
        public String amount = "";
    }

}
