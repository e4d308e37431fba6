/*
 * Holds the server addresses the SDK calls, each made by joining a base address with a fixed path.
 * The URL fields are computed once, when URL is first loaded, from the values BASE_URL and
 * BASE_TJ_URL hold at that moment.
 */
package com.galrolio.sdk.overseas.network;

/**
 * 用来管理有关接口的类
 */
public final class SdkUrlApi {

    /**
     * Only TJ_API is built from this base; every other URL field, including the other reporting
     * endpoints, uses BASE_URL.
     */
    public static String BASE_TJ_URL = "http://api.example";
    /**
     * Not final, so it can be reassigned, but it must be set before any code reads SdkUrlApi.URL.
     * URL's fields are evaluated once at class initialisation, and a later assignment leaves them
     * on the old base.
     */
    public static String BASE_URL = "http://api.example";
    /**
     * Because the bases are not final, these fields are not compile-time constants. Callers read
     * them at run time instead of having the text inlined.
     */
    public static final class URL {

        /**
         * SDK初始化
         */
        public static final String INIT = BASE_URL + "/api/v1/api/init";

        /**
         * 快速注册
         */
        public static final String QUICK_REG = BASE_URL + "/api/v1/account/quickReg";

        /**
         * 账号注册
         */
        public static final String SIGN_UP = BASE_URL + "/api/v1/account/userReg";

        /**
         * 帐号登录
         */
        public static final String LOGIN = BASE_URL + "/api/v1/account/authorize";

        /**
         * 发送短信验证码
         */
        public static final String SEND_TEL_MSG = BASE_URL + "/api/v1/message/sendMessage";

        /**
         * 发送邮件验证码
         */
        public static final String SEND_CODE = BASE_URL + "/api/v1/message/sendMail";

        /**
         * 邮件重置密码
         */
        public static final String EMAIL_REST_PWD = BASE_URL + "/api/v1/account/mailChgPwd";

        /**
         * 短信重置密码
         */
        public static final String PHONE_REST_PWD = BASE_URL + "/api/v1/account/phoneChgPwd";

        /**
         * 修改密码
         */
        public static final String CHANGE_PWD = BASE_URL + "/api/v1/account/userChgPwd";

        /**
         * 绑定/解绑账号 邮箱
         */
        public static final String OP_BIND_E_MAIL = BASE_URL + "/api/v1/account/operateBind";

        public static final String INFO = BASE_URL + "/api/v1/account/info";

        /**
         * sw接口
         */
        public static final String SW_API = BASE_URL + "/api/v1/order/sw";

        /**
         * 用于web游戏
         */
        public static final String INDEX_WEB = BASE_URL + "/index/web";

        /**
         * 获取充值货币列表
         */
        public static final String CURRENCY = BASE_URL + "/api/v1/goods/getCurrency";

        /**
         * 请求服务器创建订单，获得商户单号
         */
        public static final String REQUEST = BASE_URL + "/api/v1/order/createOrder";

        /**
         * 查询订单状态
         */
        public static final String ORDER_STATE = BASE_URL + "/api/v1/order/getResult";

        /**
         * 用户协议地址
         */
        public static final String USER_PROTOCOL = BASE_URL + "/v1/agreement";

        /**
         * 用户隐私协议
         */
        public static final String PRIVACY_PROTOCOL = BASE_URL + "/v1/privacy";


        /**
         * 客服中心
         */
        public static final String CUSTOMER_SERVICE = BASE_URL + "/v1/service";


        /*-----数据上报------ */

        public static final String TJ_API_NOVICE_FINISH = BASE_URL + "/api/v1/game/noviceFinish";//统计API;  参数 type=4
        /**
         * The type values noted beside these endpoints match OverseasParams.UploadRoleType:
         * CREATE_ROLE is 1, ENTER_GAME 2, ROLE_UPGRADE 3 and NOVICE_FINISH 4.
         */
        public static final String TJ_API_CREAT_EROLE = BASE_URL + "/api/v1/game/createRole";//type=1
        public static final String TJ_API_ENTER_GAME = BASE_URL + "/api/v1/game/enter";//统计API;  参数 type=2
        public static final String TJ_API_ROLE_UPGRADE = BASE_URL + "/api/v1/game/roleUpgrade";//统计API， 参数 type=3
        public static final String TJ_API = BASE_TJ_URL + "/webapp";//统计API， 参数不固定
    }
}
