/*
 * Holds the integer result codes and string keys the SDK uses for user, purchase, initialisation
 * and server responses, grouped in nested classes. The User, Buy and Init codes lie in separate
 * ranges (0 to 28, 32 to 49, 64 to 67), so a code from one of these groups never equals a code
 * from another. Server reuses small numbers such as 0 and 1 for several meanings, so a Server
 * number only has meaning together with the field it came from.
 */
package com.galrolio.sdk.overseas.common;

/**
 * 常量类
 *
 * */
public class YW_Constants {

    public static final class User {


        /**
         * Same key that MyCommon.jsonMsg writes the message under.
         */
        public static final String MSG = "msg"; // 返回信息

        public static final int LOGIN_SUCCESS = 0;// 登录成功
        public static final int LOGIN_FAIL = 1; // 登录失败
        public static final int LOGIN_CANCEL = 2; // 取消登录

        public static final int SWITCH_ACCOUNT = 5;// 切换账号
        public static final int LOGOUT = 6; // 注销
        public static final int LOGIN_RSP_SUCCESS = 7; // login rsp success
        public static final int LOGIN_RSP_FAIL = 8; // login rsp fail
        public static final int IS_BIND_EMAIL = 9; // 是否绑定邮箱
        public static final int LOGOUT_SUCCESS = 21; // 退出成功
        public static final int LOGOUT_FAIL = 22; // 退出失败
        public static final int QUIT_GAME = 27; // 直接退出SDK
        public static final int NO_QUIT_VIEW = 28; // 没有退出gui, 让游戏注意

        public static final int NO_BIND_EMAIL = 16; // 无绑定邮箱
        public static final int SHARE_SUCCESS = 17; // 分享成功
        public static final int SHARE_FAIL = 18; // 分享失败
    }

    public static final class Buy {
        public static final String MSG = "msg";
        public static final String ORDER = "order"; // 订单
        public static final String PAY_TYPE = "type"; // 支付方式

        public static final int BUY_SUCCESS = 32; // 充值成功
        public static final int BUY_FAIL = 33;    // 充值失败
        public static final int BUY_CANCEL = 34; // 充值取消
        public static final int BUY_UNKNOWN = 37;

        /**
         * These are 48 and 49, distinct from Server.OPEN_SW and Server.CLOSE_SW, which are 1 and
         * 0.
         */
        public static final int OPEN_SW = 48; // 开启开关
        public static final int CLOSE_SW = 49; // 关闭开关
    }

    public static final class Init {
        public static final int INIT_OK = 64; // 初始化成功
        public static final int INIT_FAIL = 65; // 初始化失败
        public static final int PERMISSION_SUCCESS = 66; // 同意权限
        public static final int PERMISSION_FAIL = 67; // 拒绝权限

    }

    /**
     * Not static like the other groups, but every field is a compile-time constant, so Server.NAME
     * is read without an enclosing instance.
     */
    public class Server {

        public static final int CLOSE_SW = 0;  // 关闭开关
        public static final int OPEN_SW = 1;  // 打开开关

        public static final String MSG = "msg";
        public static final String RET_CODE = "ret";
        public static final String CONTENT = "content";
        public static final String Rate = "exchangeRate";
        public static final String ORDER_ID = "orderId";
        public static final String YH_NOTIFY_URL = "notifyUrl";
        public static final String SIGN = "sign";

        /**
         * FAIL/SUCCESS and CODE_FAIL/CODE_OK carry the same values 0 and 1.
         */
        public static final int FAIL = 0;
        public static final int SUCCESS = 1;

        /**
         * 0 enters the game, 2 updates it and 3 switches channels; 1 is left to BULLETIN below.
         */
        public static final int SWITCH_CHANNELS = 3; // 切换渠道
        public static final int ENTER_GAME = 0; // 进入游戏
        public static final int UPDATE_GAME = 2; // 更新游戏

        public static final int BULLETIN = 1; // 游戏公告
        public static final int CODE_OK = 1;
        public static final int CODE_FAIL = 0;
        public static final String SWITCH = "switch";


        public static final int BIND_EMAIL_SUCCESS = 1;
        public static final int BIND_EMAIL_FAIL = 0;

        public static final int RESET_PASSWORD_SUCCESS = 1;
        public static final int RESET_PASSWORD_FAIL = 0;
    }
}
