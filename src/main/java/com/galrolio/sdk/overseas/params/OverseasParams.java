/*
 * Collects the parameter names the SDK puts into its request maps, grouped by feature in nested
 * classes. Each value is the name sent on the wire, so changing one changes what the server
 * receives, not only the Java name. Several groups reuse the same text for related keys.
 */
package com.galrolio.sdk.overseas.params;

/**
 * 常用key
 */
public class OverseasParams {

    /**
     * Numeric role event types; the values 1 to 4 line up with the type numbers noted beside the
     * reporting URLs in SdkUrlApi.URL.
     */
    public class UploadRoleType {
        public final static int CREATE_ROLE = 1;
        public final static int ENTER_GAME = 2;
        public final static int ROLE_UPGRADE = 3;
        public final static int NOVICE_FINISH = 4;

    }

    /**
     * ACCESS_TOKEN and USER_ID have the same text as Login.TOKEN and Common.USER_ID.
     */
    public class UploadRoleData {
        public final static String ACCESS_TOKEN = "access_token";
        public final static String USER_ID = "user_id";
        public final static String SERVER_ID = "server_id";
        public final static String SERVER_NAME = "server_name";
        public final static String ROLE_ID = "role_id";
        public final static String ROLE_NAME = "role_name";
        public final static String ROLE_LEVEL = "role_level";
        public final static String LEVEL_FROM = "level_from";
        public final static String LEVEL_TO = "level_to";
        public final static String GUILD = "guild";
        public final static String MONEY = "money";
    }

    public class UpData {
        public final static String DEVICEID = "deviceid";    //设备唯一识别码
        public final static String AD_ID = "ad_id";
        /**
         * Named IMEI but sends the key imsi, while DeviceInfo.IMEI sends imei.
         */
        public final static String IMEI = "imsi";
        public final static String ANDROID_ID = "and_id";
        public final static String OS_VERSION = "os_version";    //操作系统版本
        public final static String DEVICE_NAME = "device_name";    //设备名称
        public final static String NETWORK = "network";         //网络标识，如 wifi、 4g
        public final static String SCREEN_SIZE = "screen_size"; //设备屏幕大小
        public final static String CHANNEL = "channel";            //游戏渠道版本
        public final static String SDK_VERSION = "sdk_version";    //游戏接入的SDK版本
    }

    /**
     * Shares ad_id, and_id and device_name with UpData, but uses device_id where UpData uses
     * deviceid, so a value put under one group's key is not found under the other's.
     */
    public class DeviceInfo {
        /**
         * Android中的广告id（Advertising ID）
         */
        public final static String AD_ID = "ad_id";
        public final static String ANDROID_ID = "and_id";//设备唯一识别码
        public final static String DEVICE_ID = "device_id";//设备唯一识别码
        public final static String DEVICE_NAME = "device_name";//设备名称
        public final static String IMEI = "imei";
        public final static String OS = "os";//开发的平台
        /**
         * OSV and OS_VERSION are distinct keys, osv and os_version, so a request can carry both.
         */
        public final static String OSV = "osv";
        public final static String OS_VERSION = "os_version";//操作系统版本
        public final static String WIFI_NAME = "wifi_name";
    }

    /**
     * PRODUCT_ID and G_PRODUCT_ID are both product_id. Putting both into one HashMap keeps only
     * the value put last.
     */
    public class Buy {
        /**
         * Same Java name as Login.G_TOKEN but a different key: token here, g_token there.
         */
        public static final String G_TOKEN = "token";
        public static final String PRODUCT_ID = "product_id";
        public static final String CP_ORDER = "cp_trade_no";
        public static final String TYPE = "pay_type";
        public static final String AMOUNT = "total_fee";
        public static final String AS_DID = "as_did";
        public static final String G_PRODUCT_ID = "product_id";
        public static final String ORDER_ID = "order_sn";
        public static final String PRODUCT = "product";
        public static final String SERVER_ID = "server_id";
        public static final String NOTIFY_URL = "notify_url";
        public static final String PACKAGE_NAME = "package_name";
        public static final String CURRENCY = "currency";
        public static final String RATE = "exchange_rate";
        public static final String ROLE_ID = "app_role_id";
        public static final String ROLE_NAME = "app_role_name";
        public static final String ROLE_LEVEL = "role_level";
        public static final String MONEY = "money";
    }

    public class Login {
        public static final String E_MAIL = "email";
        public static final String PASSWORD = "password";
        public static final String PHONE = "phone";
        /**
         * Same key text as E_mail.CODE.
         */
        public static final String TEL_CODE = "code";
        public static final String USER_NAME = "user_name";
        public static final String CUR_PASS = "cur_password";
        public static final String NEW_PASS = "new_password";
        public static final String REG_TYPE = "reg_type";
        public static final String LOGIN_TYPE = "login_type";
        public static final String TOKEN = "access_token";
        public static final String FB_TOKEN = "fb_token";
        public static final String FB_ID = "fb_id";
        public static final String N_TOKEN = "n_token";
        public static final String G_TOKEN = "g_token";
        public static final String NAME = "name";
        public static final String AREA_CODE = "area_code";
    }

    public class E_mail {
        public static final String CODE = "code";
        public static final String BIND = "bind";
        public static final String RESET = "reset";
        public static final String UN_BIND = "unbind";
        public static final String E_MAIL = "mail";
        public static final String MAIL_REG = "mailreg";
        public static final String CODE_TYPE = "type";
        public static final String BIND_TYPE = "op_type";
    }

    /**
     * RESET, BIND and UN_BIND have the same text as in E_mail, and AREA_CODE and PHONE match
     * Login, so these strings alone do not show whether mail or phone is meant.
     */
    public class Tel {
        public static final String TEL_REG = "phonereg";
        public static final String RESET = "reset";
        public static final String BIND = "bind";
        public static final String TEL_LOGIN = "phonelogin";
        public static final String AREA_CODE = "area_code";
        public static final String PHONE = "phone";
        public static final String UN_BIND = "unbind";
    }

    /**
     * SDK_VERSION and CHANNEL have the same text as their counterparts in UpData.
     */
    public class Common {
        public static final String SIGN = "sign";
        public static final String APP_ID = "app_id";
        public static final String TIME = "time";
        public static final String SDK_VERSION = "sdk_version";
        public static final String GAME_VERSION = "game_version";
        public static final String CHANNEL = "channel";
        public static final String USER_ID = "user_id";
        public static final String FIX_APPID = "fix_appid";
    }

}
