/*
 * Builds the signed request maps for the SDK's account, payment and reporting calls and hands them
 * to the shared OkHttpClientInstance, with results going back through the caller's
 * OkHttpInterface.CallBack. Most methods follow one pattern: put request fields into a HashMap,
 * add device and app identifiers read from the SDKManager and UserInfo singletons, pass the map
 * and the pay-sign key to MyCommon.getSign, put the result under "sign", then issue a GET or POST.
 * The signature is worked out last, so that every field it should cover is already in the map. The
 * only mutable state is the currency field, which getOrderInfo updates and reuses across orders.
 * The role reporting calls and the purchase error report build their maps without a sign field.
 */
package com.galrolio.sdk.overseas.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.util.Cryptography;
import com.galrolio.sdk.overseas.common.util.TimeUtil;
import com.galrolio.sdk.overseas.entity.LoginInfo;
import com.galrolio.sdk.overseas.entity.OkHttpInfo;
import com.galrolio.sdk.overseas.entity.SignInfo;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.iapi.OkHttpInterface;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.network.OkHttpClientInstance;
import com.galrolio.sdk.overseas.network.SdkUrlApi;
import com.galrolio.sdk.overseas.params.OverseasParams;
import com.galrolio.sdk.overseas.statistics.OsAppsFlyer;

import java.util.HashMap;

public class SDKApi {

    /**
     * Single shared instance, created when the class loads; getInstance returns it.
     */
    private static final SDKApi instance = new SDKApi();
    public SDKApi() {
    }

    /**
     * Sent as the "os" value by most requests here. uploadStartGame and uploadBuyInfo write the
     * same text literally instead of reading this field.
     */
    public final String OS_NAME = "android";
    /**
     * Shared state across orders, starting at "USD". getOrderInfo replaces it whenever an order
     * supplies a non-empty currency. A later order without one then reuses the last value instead
     * of going back to "USD".
     */
    public String currency = "USD";

    public static SDKApi getInstance() {
        return instance;
    }

    /**
     * Returns a fresh settings object with a time of 20 and 2 retries, so no caller can change the
     * settings another caller uses. quickReg, login, signUp, sw and request use it. init and
     * getCurrency build their own settings, and the remaining calls use the client overloads that
     * take no settings.
     */
    public OkHttpInfo getOkHttpInfo() {
        OkHttpInfo okHttpInfo = new OkHttpInfo();
        okHttpInfo.setTime(20);
        okHttpInfo.setRetryNum(2);
        return okHttpInfo;
    }

    /**
     * 游戏初始化(init)
     */
    public void init(OkHttpInterface.CallBack callBack) {
        // Every request field must be put before getSign is called. The map is read at that call,
        // so a field added afterwards is sent to the server without being covered by the
        // signature.
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", SDKManager.getInstance().getJHChannel());
        params.put("app_id", SDKManager.getInstance().getAppID());
        params.put("game_version", SDKManager.getInstance().getGameVersion());
        params.put("device_id", SDKManager.getInstance().getDeviceId());
        params.put("os", OS_NAME);
        params.put("sdk_version", SDKManager.getInstance().getSDKVersion());
        // An empty IMEI is replaced by the fixed text "android10". Every request here that sends
        // "imei" uses the same fallback, so the value stays consistent across calls.
        params.put("imei", TextUtils.isEmpty(SDKManager.getInstance().getIMEI()) ? "android10" : SDKManager.getInstance().getIMEI());
        params.put("time", TimeUtil.unixTime());
        String sign = MyCommon.getSign(params, SDKManager.getInstance().getPaySign());
        params.put("sign", sign);

        // init uses a time of 10 instead of the 20 from getOkHttpInfo, keeping the same 2 retries.
        OkHttpInfo okHttpInfo = new OkHttpInfo();
        okHttpInfo.setTime(10);
        okHttpInfo.setRetryNum(2);

        OkHttpClientInstance.getInstance().get(SdkUrlApi.URL.INIT, params, okHttpInfo, callBack);
    }

    /**
     * 快速注册
     */
    public void quickReg(OkHttpInterface.CallBack callBack) {
        // Sends device identifiers only, with no user name or password, over GET to the
        // quick-registration endpoint.
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_id", SDKManager.getInstance().getDeviceId());
        params.put("imei", TextUtils.isEmpty(SDKManager.getInstance().getIMEI()) ? "android10" : SDKManager.getInstance().getIMEI());
        params.put("os_version", SDKManager.getInstance().getAndroidVersion());
        params.put("sdk_version", SDKManager.getInstance().getSDKVersion());
        params.put("device_name", SDKManager.getInstance().getDeviceName());
        params.put("app_id", SDKManager.getInstance().getAppID());
        params.put("channel", SDKManager.getInstance().getJHChannel());
        params.put("os", OS_NAME);
        params.put("time", TimeUtil.unixTime());
        String sign = MyCommon.getSign(params, SDKManager.getInstance().getPaySign());
        params.put("sign", sign);

        OkHttpClientInstance.getInstance().get(SdkUrlApi.URL.QUICK_REG, params, getOkHttpInfo(), callBack);
    }

    /**
     * 登录
     */
    public void login(LoginInfo loginInfo, OkHttpInterface.CallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        // 登录方式(0：邮箱登录 1：账号登录 3：fb登录 4:Google登录 8:手机登录)
        int loginType = loginInfo.getLoginType();
        // The login_type sent to the server is not always the caller's type. The branches below
        // replace it in three cases: token login sends 2, email login (0) sends 1, and phone login
        // (8) falling back to account login sends 1.
        params.put("login_type", loginType);
        // access_token 登录
        if(loginInfo.isTokenLogin() && !TextUtils.isEmpty(loginInfo.getToken())) {
            // Token login is checked first and overrides every other type whenever a non-empty
            // token is present. Only access_token is added, with no name or password. For example,
            // a type 4 login that carries a token sends login_type 2 and no g_token.
            params.put("access_token", loginInfo.getToken());
            params.put("login_type", 2);
        } else if(loginType == 1) {
                // Account login sends the stored MD5 password, never the plain one.
                params.put("name", loginInfo.getUserName());
                params.put("password", loginInfo.getMd5Pass());
        } else if(loginType == 0) {// 邮箱登录
            // Email login reuses the account-login fields: the email goes in "name", and
            // login_type is overwritten with 1.
            params.put("name", loginInfo.getEmail());
            params.put("password", loginInfo.getMd5Pass());
            params.put("login_type", 1);
        } else if(loginType == 8) {// 手机登录

            //允许自动登录，并且手机登录参数为空时按账号登录
            if(loginInfo.isAutoLogin() &&
                    (TextUtils.isEmpty(loginInfo.getArea_code()) || TextUtils.isEmpty(loginInfo.getPhone()) || TextUtils.isEmpty(loginInfo.getTelCode()))
                    ){
                // This runs only on auto-login when any of area code, phone or SMS code is empty.
                // The request then becomes an account login with the saved user name and password.
                // Without auto-login, the phone fields are sent as they are, even if some are
                // empty.
                params.put("login_type", 1);
                params.put("name", loginInfo.getUserName());
                params.put("password", loginInfo.getMd5Pass());

            } else {
                params.put("area_code", loginInfo.getArea_code());
                params.put("phone", loginInfo.getPhone());
                params.put("code", loginInfo.getTelCode());
            }
        } else if(loginType == 3) {// fb登录
            // Each third-party type adds only its own token fields. A type not listed here, such
            // as 5, sends just login_type and the common fields below.
            params.put("fb_id", loginInfo.getFbID());
            params.put("fb_token", loginInfo.getFbToken());
        } else if(loginType == 4){// Google登录
            params.put("g_token", loginInfo.getG_token());
        } else if(loginType == 9){
            params.put("n_token", loginInfo.getN_token());
        }
        // These common device and app fields are added after the type-specific ones, so they are
        // also covered by the signature computed below.
        params.put("game_version", SDKManager.getInstance().getGameVersion());
        params.put("os_version", SDKManager.getInstance().getAndroidVersion());
        params.put("sdk_version", SDKManager.getInstance().getSDKVersion());
        params.put("device_name", SDKManager.getInstance().getDeviceName());
        params.put("and_id", SDKManager.getInstance().getAndroidID());
        params.put("ad_id", SDKManager.getInstance().getADID());
        // Reads the AppsFlyer device ID at request time and sends it as as_did. It is read again
        // for each request, not cached here.
        String asDid = OsAppsFlyer.getInstance().getAppsFlyerUID();// appsflyerID
        params.put("as_did", asDid);
        params.put("time", TimeUtil.unixTime());
        params.put("os", OS_NAME);
        params.put("app_id", SDKManager.getInstance().getAppID());
        params.put("channel", SDKManager.getInstance().getJHChannel());
        params.put("device_id", SDKManager.getInstance().getDeviceId());
        params.put("imei", TextUtils.isEmpty(SDKManager.getInstance().getIMEI()) ? "android10" : SDKManager.getInstance().getIMEI());
        params.put("wifi_name", SDKManager.getInstance().getWifiName());

        String sign = MyCommon.getSign(params, SDKManager.getInstance().getPaySign());
        params.put("sign", sign);
        // login uses POST, while init and quickReg use GET.
        OkHttpClientInstance.getInstance().post(SdkUrlApi.URL.LOGIN, params, getOkHttpInfo(), callBack);
    }

    /**
     * 注册
     */
    public void signUp(SignInfo signInfo, OkHttpInterface.CallBack callBack) {

        HashMap<String, Object> params = new HashMap<>();
        // A reg_type of 0 or -1 is sent as 1 (account registration); any other value is sent
        // unchanged. The branches below still test the raw sign type, so type 0 and type 1 take
        // the same path.
        int signType = signInfo.getSignType();
        //  注册时，没有类型的，默认当成账号注册进行
        params.put("reg_type", signInfo.getSignType() == 0 || signInfo.getSignType() == -1? 1: signType);
        // Phone registration (type 4) sends area code, phone and SMS code in place of name and
        // password. Every other type sends the name and MD5 password.
        if(signInfo.getSignType() == 4){
            params.put("area_code", signInfo.getArea_code());
            params.put("phone", signInfo.getPhone());
            params.put("code", signInfo.getTelCode());
        } else {
            params.put("name", signInfo.getUserName());
            params.put("password", signInfo.getMd5Pass());
        }
        // Email registration (type 2) adds the email and its verification code on top of the name
        // and password. Here "code" holds the email code, while for phone registration it holds
        // the SMS code.
        if(signInfo.getSignType() == 2){
            params.put("email", signInfo.getEmail());
            params.put("code", signInfo.getEmailCode());
        }
        params.put("device_id", SDKManager.getInstance().getDeviceId());
        params.put("imei", TextUtils.isEmpty(SDKManager.getInstance().getIMEI()) ? "android10" : SDKManager.getInstance().getIMEI());
        params.put("os_version", SDKManager.getInstance().getAndroidVersion());
        params.put("sdk_version", SDKManager.getInstance().getSDKVersion());
        params.put("device_name", SDKManager.getInstance().getDeviceName());
        params.put("time", TimeUtil.unixTime());
        params.put("app_id", SDKManager.getInstance().getAppID());
        params.put("channel", SDKManager.getInstance().getJHChannel());
        params.put("and_id", SDKManager.getInstance().getAndroidID());
        params.put("ad_id", SDKManager.getInstance().getADID());
        params.put("os", OS_NAME);
        params.put("game_version", SDKManager.getInstance().getGameVersion());
        String asDid = OsAppsFlyer.getInstance().getAppsFlyerUID();// appsflyerID
        params.put("as_did", asDid);
        params.put("wifi_name", SDKManager.getInstance().getWifiName());

        // The sign covers the type-specific fields and all the device fields added above.
        String sign = MyCommon.getSign(params, SDKManager.getInstance().getPaySign());
        params.put("sign", sign);

        OkHttpClientInstance.getInstance().post(SdkUrlApi.URL.SIGN_UP, params, getOkHttpInfo(), callBack);

    }

    /**
     * 发送短信验证码
     * @param areaCode 区域码
     * @param phone 手机号
     * @param type 短信类型
     */
    public void sendTelMsg(String areaCode, String phone, String type, OkHttpInterface.CallBack callBack) {

        // The type string is passed through unchanged; its values are decided by the caller and
        // the server.
        HashMap<String, Object> params = new HashMap<>();
        params.put("area_code", areaCode);
        params.put("phone", phone);
        params.put("app_id", SDKManager.getInstance().getAppID());
        params.put("channel", SDKManager.getInstance().getJHChannel());
        params.put("os", OS_NAME);
        params.put("time", TimeUtil.unixTime());
        params.put("type", type);
        String sign = MyCommon.getSign(params, SDKManager.getInstance().getPaySign());
        params.put("sign", sign);

        // Uses the client overload without OkHttpInfo, as do the mail-code, password and bind
        // calls.
        OkHttpClientInstance.getInstance().post(SdkUrlApi.URL.SEND_TEL_MSG, params, callBack);
    }

    /**
     *  发送Email验证码
     * @param mail
     * @param type 验证码类型
     */
    public void sendMailCode(String mail, String type, OkHttpInterface.CallBack callBack) {

        // The address goes under "mail", which is the same key that chgPwdApi and opBind use for
        // email.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mail", mail);
        params.put("app_id", SDKManager.getInstance().getAppID());
        params.put("channel", SDKManager.getInstance().getJHChannel());
        params.put("os", OS_NAME);
        params.put("time", TimeUtil.unixTime());
        params.put("type", type);
        String sign = MyCommon.getSign(params, SDKManager.getInstance().getPaySign());
        params.put("sign", sign);

        OkHttpClientInstance.getInstance().post(SdkUrlApi.URL.SEND_CODE, params, callBack);
    }

    /**
     * 重置密码(邮箱/手机 验证码)
     */
    public void chgPwdApi(LoginInfo loginInfo, OkHttpInterface.CallBack callBack) {

        // The same loginType == 8 test appears twice: once to choose the fields here and once
        // below to choose the endpoint. Both must change together, or phone fields would be sent
        // to the email reset endpoint, or the other way round.
        HashMap<String, Object> params = new HashMap<>();
        // 手机登录类型按手机方式，否则按邮箱方式
        if(loginInfo.getLoginType() == 8) {
            params.put("area_code", loginInfo.getArea_code());
            params.put("phone", loginInfo.getPhone());
        } else {
            params.put("mail", loginInfo.getEmail());
        }
        // The verification code is always read from getTelCode, even when resetting by email.
        params.put("code", loginInfo.getTelCode());
        // The new plain password is hashed through LoginModel.generatePassword before it is sent,
        // so callers pass the raw password.
        String md5Pasd = LoginModel.getInstance().generatePassword(loginInfo.getPassword());
        params.put("password", md5Pasd);
        params.put("time", TimeUtil.unixTime());
        params.put("app_id", SDKManager.getInstance().getAppID());
        params.put("channel", SDKManager.getInstance().getJHChannel());
        params.put("os", OS_NAME);

        String sign = MyCommon.getSign(params, SDKManager.getInstance().getPaySign());
        params.put("sign", sign);

        if(loginInfo.getLoginType() == 8) {
            OkHttpClientInstance.getInstance().post(SdkUrlApi.URL.PHONE_REST_PWD, params, callBack);
        } else {
            OkHttpClientInstance.getInstance().post(SdkUrlApi.URL.EMAIL_REST_PWD, params, callBack);
        }

    }

    /**
     * 修改密码
     */
    public void chgPwd(String userName, String oldPass, String newPass, String token, OkHttpInterface.CallBack callBack) {

        // Both passwords are sent exactly as given; no hashing is applied here. Authorisation
        // comes from the user name together with the access token.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("cur_password", oldPass);
        params.put("new_password", newPass);
        params.put("access_token", token);
        params.put("time", TimeUtil.unixTime());
        params.put("app_id", SDKManager.getInstance().getAppID());
        params.put("channel", SDKManager.getInstance().getJHChannel());
        params.put("os", OS_NAME);

        String sign = MyCommon.getSign(params, SDKManager.getInstance().getPaySign());
        params.put("sign", sign);

        OkHttpClientInstance.getInstance().post(SdkUrlApi.URL.CHANGE_PWD, params, callBack);

    }

    /**
     * 绑定/修改绑定
     * @param loginInfo
     */
    public void opBind(LoginInfo loginInfo, OkHttpInterface.CallBack callBack) {

        // bindType selects which contact fields are added: 1 or 2 add the email, 3 or 4 add the
        // area code and phone. Any other value adds neither. The type itself is sent as op_type.
        HashMap<String, Object> params = new HashMap<>();
        int bindType = loginInfo.getBindType();

        // 1、2：邮箱绑定
        if(bindType == 1 || bindType == 2){
            params.put("mail", loginInfo.getEmail());
        }
        // 3、4：手机绑定
        if(bindType == 3 || bindType == 4){
            params.put("area_code", loginInfo.getArea_code());
            params.put("phone", loginInfo.getPhone());
        }
        params.put("user_name", loginInfo.getUserName());
        // The verification code is read from getTelCode for both email and phone binding.
        params.put("code", loginInfo.getTelCode());
        params.put("access_token", loginInfo.getToken());
        params.put("app_id", SDKManager.getInstance().getAppID());
        params.put("channel", SDKManager.getInstance().getJHChannel());
        params.put("os", OS_NAME);
        params.put("op_type", bindType);

        params.put("time", TimeUtil.unixTime());
        String sign = MyCommon.getSign(params, SDKManager.getInstance().getPaySign());
        params.put("sign", sign);

        // Every bind type goes to the same endpoint; op_type tells the server which operation is
        // meant.
        OkHttpClientInstance.getInstance().post(SdkUrlApi.URL.OP_BIND_E_MAIL, params, callBack);

    }

    /**
     * 获取用户信息
     */
    public void info(String userName, String token, OkHttpInterface.CallBack callBack) {

        // A signed GET that identifies the account by user name and access token and returns
        // through the default client settings.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("access_token", token);
        params.put("time", TimeUtil.unixTime());
        params.put("app_id", SDKManager.getInstance().getAppID());
        params.put("channel", SDKManager.getInstance().getJHChannel());
        params.put("game_version", SDKManager.getInstance().getGameVersion());
        params.put("sdk_version", SDKManager.getInstance().getSDKVersion());
        params.put("device_id", SDKManager.getInstance().getDeviceId());
        params.put("imei", TextUtils.isEmpty(SDKManager.getInstance().getIMEI()) ? "android10" : SDKManager.getInstance().getIMEI());
        params.put("os", OS_NAME);

        String sign = MyCommon.getSign(params, SDKManager.getInstance().getPaySign());
        params.put("sign", sign);

        OkHttpClientInstance.getInstance().get(SdkUrlApi.URL.INFO, params, callBack);

    }

    /**
     * 请求SW接口
     */
    public void sw(String money, String productId, String roleLevel, long time, OkHttpInterface.CallBack callBack) {

        // Unlike most calls here, sw does not stamp its own time. It signs and sends the time
        // supplied by the caller.
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_version", SDKManager.getInstance().getGameVersion());
        params.put("sdk_version", SDKManager.getInstance().getSDKVersion());
        params.put("device_id", SDKManager.getInstance().getDeviceId());
        params.put("imei", TextUtils.isEmpty(SDKManager.getInstance().getIMEI()) ? "android10" : SDKManager.getInstance().getIMEI());
        params.put("os", OS_NAME);

        // User name and uid come from the UserInfo singleton, so the user must be logged in before
        // this call.
        params.put("user_name", UserInfo.getInstance().getUserName());
        params.put("user_id", UserInfo.getInstance().getUid());
        params.put("channel", SDKManager.getInstance().getJHChannel());
        params.put("app_id", SDKManager.getInstance().getAppID());
        params.put("time", time);

        params.put("money", money);
        params.put("product_id", productId);
        params.put("osv", SDKManager.getInstance().getAndroidVersion());
        params.put("role_level", roleLevel);

        String sign = MyCommon.getSign(params, SDKManager.getInstance().getPaySign());
        params.put("sign", sign);

        OkHttpClientInstance.getInstance().get(SdkUrlApi.URL.SW_API, params, getOkHttpInfo(), callBack);

    }

    /**
     * 请求生成订单
     */
    public void request(HashMap<String, Object> params, OkHttpInterface.CallBack callBack) {

        // Order creation always uses pay_type "100". The map that is sent is the new signed one
        // built by getOrderInfo, not the caller's map.
        OkHttpClientInstance.getInstance().post(SdkUrlApi.URL.REQUEST, getOrderInfo(params, "100"), getOkHttpInfo(), callBack);

    }

    /***
     * 生成订单参数
     * @param params
     */
    public HashMap<String, Object> getOrderInfo(HashMap<String, Object> params, String payType) {

        // Reads the game's order map and builds a separate signed map, renaming keys along the
        // way: amount becomes total_fee, cp_order_id becomes cp_trade_no, product_name becomes
        // product, rate becomes exchange_rate, and role_id and role_name become app_role_id and
        // app_role_name.
        HashMap<String, Object> mp = new HashMap<>();
        // If the "currency" key is present, its value must be non-null, because toString is called
        // on it. An empty string leaves the stored currency unchanged.
        if(params.containsKey("currency") && !TextUtils.isEmpty(params.get("currency").toString())){
            this.currency = params.get("currency").toString();
        }

        // The access token comes from the logged-in UserInfo, not from the caller's map.
        mp.put("access_token", UserInfo.getInstance().getToken());
        // Keys missing from the caller's map are stored as null values, and the signature is still
        // computed over them.
        mp.put("total_fee", params.get("amount"));
        mp.put("currency", this.currency);
        mp.put("server_id", params.get("server_id"));
        mp.put("cp_trade_no", params.get("cp_order_id"));
        mp.put("product", params.get("product_name"));
        mp.put("product_id", params.get("product_id"));
        mp.put("exchange_rate", params.get("rate"));
        mp.put("app_role_id", params.get("role_id"));
        mp.put("app_role_name", params.get("role_name"));
        mp.put("notify_url", params.get("notify_url"));
        mp.put("device_id", SDKManager.getInstance().getDeviceId());
        mp.put("imei", TextUtils.isEmpty(SDKManager.getInstance().getIMEI()) ? "android10" : SDKManager.getInstance().getIMEI());
        mp.put("os", OS_NAME);
        mp.put("os_version", SDKManager.getInstance().getAndroidVersion());
        mp.put("sdk_version", SDKManager.getInstance().getSDKVersion());
        mp.put("game_version", SDKManager.getInstance().getGameVersion());
        mp.put("device_name", SDKManager.getInstance().getDeviceName());
        mp.put("app_id", SDKManager.getInstance().getAppID());
        mp.put("channel", SDKManager.getInstance().getJHChannel());
        mp.put("time", TimeUtil.unixTime());
        mp.put("and_id", SDKManager.getInstance().getAndroidID());
        mp.put("pay_type", payType);
        String asDid = OsAppsFlyer.getInstance().getAppsFlyerUID();// appsflyerID
        mp.put("as_did", asDid);

        // The sign is computed after pay_type and as_did are added, so both are covered by it.
        String sign = MyCommon.getSign(mp, SDKManager.getInstance().getPaySign());
        mp.put("sign", sign);

        return mp;
    }

    /**
     * 发送充值信息
     * @param orderSn
     * @param token
     * @param packageName
     * @param purchase
     * @param url
     */
    public void sendNotifyUrl(String orderSn, String token, String packageName, String purchase, String url, OkHttpInterface.CallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_sn", orderSn);
        params.put("token", token);
        params.put("package_name", packageName);
        params.put("product_id", purchase);
        String sign = MyCommon.getSign(params, SDKManager.getInstance().getPaySign());
        params.put("sign", sign);

        OkHttpClientInstance.getInstance().post(url, params, callBack);
    }

    /**
     *  根据参数构建url
     * @param totalFee  字符串传入
     * @param currencyCode
     * @param productName
     * @param time
     * @return
     */
    public String getIndexUrl(String totalFee, String currencyCode, String productName, long time) {
        // Returns an empty string unless the user name, user id, total fee and product name are
        // all non-empty. Callers must check for the empty result.
        String indexUrl = "";
        String baseUrl = SdkUrlApi.BASE_URL;
        String app_id = SDKManager.getInstance().getAppID();
        String channel = SDKManager.getInstance().getJHChannel();
        String sdk_version = SDKManager.getInstance().getSDKVersion();
        String user_name = UserInfo.getInstance().getUserName();
        String user_id = UserInfo.getInstance().getUid();
        // An empty or null currency code falls back to "USD". The stored currency field is not
        // used here.
        currencyCode = TextUtils.isEmpty(currencyCode) ? "USD" : currencyCode;
        if(!TextUtils.isEmpty(user_name) && !TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(totalFee) && !TextUtils.isEmpty(productName)){
            // Only the product name and user name are URL-encoded; the other values are inserted
            // as they are. For example, "Gold Pack" becomes "Gold%20Pack", giving
            // ".../index/web/?app_id=...&product_name=Gold%20Pack&...&currency=USD".
            indexUrl = baseUrl
                    + "/index/web/?app_id="+ app_id
                    + "&channel=" + channel
                    + "&total_fee=" + totalFee
                    + "&sdk_version=" + sdk_version
                    + "&os=" + OS_NAME
                    + "&product_name=" + Uri.encode(productName)
                    + "&user_name=" + Uri.encode(user_name)
                    + "&user_id=" + user_id
                    + "&time=" + time
                    + "&currency=" + currencyCode;
        }
        return indexUrl;
    }

    /**
     *  获取可用货币信息
     */
    public void getCurrency(OkHttpInterface.CallBack callBack){
        // Asks the server which currencies are available, using a signed GET.
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_version", SDKManager.getInstance().getGameVersion());
        params.put("sdk_version", SDKManager.getInstance().getSDKVersion());
        params.put("time", TimeUtil.unixTime());
        params.put("app_id", SDKManager.getInstance().getAppID());
        params.put("channel", SDKManager.getInstance().getJHChannel());
        params.put("os", OS_NAME);

        String sign = MyCommon.getSign(params, SDKManager.getInstance().getPaySign());
        params.put("sign", sign);

        // 请求参数
        OkHttpInfo okHttpInfo = new OkHttpInfo();
        // Only the retry count is set, to 10000; the time setting keeps whatever default
        // OkHttpInfo has.
        okHttpInfo.setRetryNum(10000);
        OkHttpClientInstance.getInstance().get(SdkUrlApi.URL.CURRENCY, params, okHttpInfo, callBack);
    }

    /**
     * 统计事件上报
     * event   事件
     * deviceInfo  设备信息
     */
    public void uploadStartGame(String event,String  deviceInfo, OkHttpInterface.CallBack callBack){

        // This signature is built by hand rather than through MyCommon.getSign, and it does not
        // use the pay-sign key.
        String appId = SDKManager.getInstance().getAppID();
        long timestamp = TimeUtil.unixTime();

        // The signed string lists the keys in alphabetical order with raw values, followed by a
        // fixed suffix. The map below must carry exactly the same values; if a field is changed in
        // one place but not the other, the sign will cover different data from what is sent.
        String mSign = "appid=" + appId + "&device_info=" + deviceInfo + "&event=" + event + "&os=android&time="+ timestamp  + "YOUR_SIGN_SALT";

        // The MD5 digest of that string becomes the sign value.
        String bkSign = Cryptography.md5(mSign);

        // The map uses the key "appid", not "app_id", to match the signed string.
        HashMap<String, Object> mp = new HashMap<>();
        mp.put("appid", appId);
        mp.put("device_info", deviceInfo);
        mp.put("event", event);
        mp.put("os", "android");
        mp.put("time", timestamp);
        mp.put("sign", bkSign);

        // 请求参数
        OkHttpInfo okHttpInfo = new OkHttpInfo();
        // Analytics uploads use a time of 20 with 5 retries.
        okHttpInfo.setTime(20);
        okHttpInfo.setRetryNum(5);
        OkHttpClientInstance.getInstance().get(SdkUrlApi.URL.TJ_API, mp, okHttpInfo, callBack);
    }

    /**
     * 上报创建角色
     * @param map
     * @param callBack
     */
    public void uploadCreateRole(HashMap<String, Object> map, OkHttpInterface.CallBack callBack) {
        // Creating a role, entering the game, levelling up and finishing the novice task all share
        // greateRoleUpdateParams and differ only in the type constant and the endpoint.
        HashMap<String, Object> params = greateRoleUpdateParams(map, OverseasParams.UploadRoleType.CREATE_ROLE);
        OkHttpClientInstance.getInstance().post(SdkUrlApi.URL.TJ_API_CREAT_EROLE, params, callBack);
    }

    /**
     * 上报进入游戏
     * @param map
     * @param callBack
     */
    public void uploadEnterGame(HashMap<String, Object> map, OkHttpInterface.CallBack callBack) {
        // The map is built with the ENTER_GAME type, so it carries role_level rather than
        // level_from and level_to.
        HashMap<String, Object> params = greateRoleUpdateParams(map, OverseasParams.UploadRoleType.ENTER_GAME);
        OkHttpClientInstance.getInstance().post(SdkUrlApi.URL.TJ_API_ENTER_GAME, params, callBack);
    }

    /**
     * 上报角色升级
     * @param map
     * @param callBack
     */
    public void uploadRoleUpgrade(HashMap<String, Object> map, OkHttpInterface.CallBack callBack) {
        // This is the only type that makes the helper send level_from and level_to instead of
        // role_level.
        HashMap<String, Object> params = greateRoleUpdateParams(map, OverseasParams.UploadRoleType.ROLE_UPGRADE);
        OkHttpClientInstance.getInstance().post(SdkUrlApi.URL.TJ_API_ROLE_UPGRADE, params, callBack);
    }

    /**
     * 上报完成新手任务
     * @param map
     * @param callBack
     */
    public void doneNewPlayerTask(HashMap<String, Object> map, OkHttpInterface.CallBack callBack) {
        // Novice completion is reported with the same role fields as create and enter.
        HashMap<String, Object> params = greateRoleUpdateParams(map, OverseasParams.UploadRoleType.NOVICE_FINISH);
        OkHttpClientInstance.getInstance().post(SdkUrlApi.URL.TJ_API_NOVICE_FINISH, params, callBack);
    }

    /**
     * 上报购买错误信息
     *
     * @param orderSn 订单号
     * @param purchaseInfo  购买信息
     */
    public void uploadBuyInfo(String orderSn ,String  purchaseInfo, OkHttpInterface.CallBack callBack){
        // Sent to the same TJ_API endpoint as uploadStartGame, but this map has no sign field and
        // uses the default client settings.
        String appId = SDKManager.getInstance().getAppID();
        long timestamp = TimeUtil.unixTime();

        // The event name is always "IAPERROR", so the server can tell purchase errors apart from
        // start-game events on the shared endpoint.
        HashMap<String, Object> mp = new HashMap<>();
        // 事件名称
        mp.put("event", "IAPERROR");
        // 用户id
        mp.put("user_id", UserInfo.getInstance().getUid());
        // 订单号
        mp.put("order_sn", orderSn);
        // The purchase details are passed through unchanged as the msg value.
        mp.put("msg", purchaseInfo);
        mp.put("deviceid", SDKManager.getInstance().getDeviceId());
        mp.put("sdkv", SDKManager.getInstance().getSDKVersion());

        // The timestamp is taken once above and stored here.
        mp.put("time", timestamp);
        mp.put("appid", appId);
        mp.put("os", "android");

        // 请求参数
        OkHttpClientInstance.getInstance().get(SdkUrlApi.URL.TJ_API, mp, callBack);
    }

    /**
     * 构建上报的角色信息参数
     * @param rdata
     * @param updateType
     * @return
     */
    private HashMap<String, Object> greateRoleUpdateParams(HashMap<String, Object> rdata, int updateType) {
        // Translates the game's short keys into server field names: uid becomes user_id, sid
        // becomes server_id, sn becomes server_name, rid becomes role_id, rn becomes role_name,
        // rcoin becomes money and party becomes guild. Missing keys produce null values.
        HashMap<String, Object> params = new HashMap<>();
        // For an upgrade, "rl" is read as the new level (level_to) and "level_from" as the old
        // one. For example, going from 9 to 10 sends level_from 9 and level_to 10.
        if(updateType == OverseasParams.UploadRoleType.ROLE_UPGRADE){
            // 若为升级类型，设置原始等级
            params.put("level_from", rdata.get("level_from"));
            // 升级后的角色等级，属性为rl
            params.put("level_to",rdata.get("rl"));
        } else {
            // For the other types, "rl" is the current level and is sent as role_level.
            params.put("role_level", rdata.get("rl"));
        }
        // The user id is read from the caller's map, not from UserInfo.
        params.put("user_id", rdata.get("uid"));
        params.put("app_id", SDKManager.getInstance().getAppID());
        params.put("server_id",  rdata.get("sid"));
        params.put("server_name", rdata.get("sn"));
        params.put("role_id", rdata.get("rid"));
        params.put("role_name", rdata.get("rn"));
        params.put("money", rdata.get("rcoin"));
        // The access token is also taken from the caller's map, and no time or sign is added to
        // these role reports.
        params.put("access_token", rdata.get("access_token"));
        params.put("guild", rdata.get("party"));
        return params;
    }
}
