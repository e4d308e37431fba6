/*
 * Holds a second, mostly shorter set of key names for events, role, device, spending, product,
 * user and payment data. Many of these ideas also appear in OverseasParams under different text,
 * so a value stored under a key from one set is not found under the matching key from the other.
 */
package com.galrolio.sdk.overseas.params;

/**
 * 部分可能用到的key
 */
public class YW_ParamKey {

    /**
     * Top-level keys outside any group. DEBUG is upper case, like the UpData event names, so
     * lookups must match its case exactly.
     */
    public static final String ORIENTATION="orientation";
    public static final String DEBUG="DEBUG";

    /**
     * Event names rather than parameter keys; each value is the same text as its Java name.
     */
    public class UpData {
        public final static String CONSUME="CONSUME";//游戏币消耗
        public final static String START="START";//启动
        public final static String GAME="GAME";
        public final static String ENTER="ENTER";   //进入
        public final static String ROLE="ROLE";     //建角
        public final static String ROLEUPDATE="ROLEUPDATE"; //扩展接口
        public final static String PAYFAIL="PAYFAIL"; //支付失败
    }

    /**
     * Uses short names such as sn, rn and rid, where OverseasParams.UploadRoleData uses
     * server_name, role_name and role_id.
     */
    public class RoleData {
        public static final String ACCESS_TOKEN = "access_token";   //用户认证ID  用户账号的ID
        public static final String UID = "uid";
        public static final String SERVER_NAME = "sn";      //游戏服务器名称
        public static final String ROLE_NAME = "rn";        //角色名
        public static final String ROLE_ID = "rid";         //角色ID
        public static final String PARTY = "party";         //角色所在阵营
        public static final String ROLE_LEVEL = "rl";       //用户角色等级
        public static final String VIP_LEVEL = "vl";        //VIP等级
        public static final String ROLE_CTIME = "rctime";   //角色创建时间
        public static final String SERVER_ID = "sid";// 游戏服务器ID

        /**
         * These three use the long forms also found in OverseasParams.UploadRoleData.
         */
        public static final String MONEY = "money";//充值数量
        public static final String LEVEL_FROM = "level_from";//原等级
        public static final String LEVEL_TO = "level_to";//升级等级
        /**
         * Same key rcoin as Consume.REMAIN_COIN.
         */
        public static final String REMAIN_COIN = "rcoin";//剩余币的数量

    }

    /**
     * OS_VERSION here is osv, which matches OverseasParams.DeviceInfo.OSV and not its OS_VERSION.
     */
    public class DeviceInfo {
        public final static String AD_ID="ad_id";
        public final static String ANDROID_ID="and_id";
        public final static String NETWORK="net";
        public final static String DEVICE_NAME="dn";
        public final static String OS="os";
        public final static String OS_VERSION="osv";
        public final static String IMEI="imei";//设备唯一识别码
        public final static String DEVICE_ID="did";//设备唯一识别码
        public final static String SDK_VERSION="sdkv";//SDK版本
        public final static String GAME_VERSION="gv";//游戏版本
        public final static String SCREEN_SIZE="sc";//屏幕大小
    }

    /**
     * Keys describing a game-currency spend: the amount spent, the amount left, and the item and
     * activity it went on.
     */
    public class Consume {
        public final static String COIN="coin";//消耗币的数量
        public final static String REMAIN_COIN="rcoin";//剩余币的数量
        public final static String ITEM_NAME="iname";//物品名称
        public final static String ACTION_NAME="aname";//玩法名称
        public final static String ITEM_COUNT="icount";//数量
        public final static String ITEM_DESC="idecs";//描述
    }
    public class PRODUCT {
        public static final String PRICE = "price"; //商品金额
        public static final String GOOGLE_PRODUCT_ID = "ga_pid"; //google商品ID
        public static final String CP_PRODUCT_ID = "cp_pid"; //CP商品ID

    }
    public class User {
        public static final String UID = "uid";
        public static final String SID = "sid";
        public static final String EXTRA = "extra"; //额外信息

    }
    /**
     * AMOUNT is amount and CP_ORDER_ID is cp_order_id, where OverseasParams.Buy uses total_fee and
     * cp_trade_no.
     */
    public class PAY {

        public static final String CP_ORDER_ID = "cp_order_id"; //cp订单号
        public static final String AMOUNT = "amount"; //商品金额
        public static final String DESC = "product_desc"; //商品详情
        public static final String PRODUCT_ID = "product_id"; //商品ID
        public static final String PRODUCT_NAME = "product_name"; //商品名字
        public static final String PRODUCT_TYPE = "product_type"; //商品类型
        public static final String PRODUCT_COUNT = "product_count"; //商品数量
        public static final String CURRENCY = "currency"; //货币类型
        /**
         * rate here, but exchange_rate in OverseasParams.Buy.
         */
        public static final String RATE = "rate"; //换算比例
        public static final String SERVER_ID = "server_id";//服务器id
        public static final String SERVER_NAME = "server_name";//服务器名称
        public static final String ROLE_ID = "role_id"; //角色ID
        public static final String ROLE_NAME = "role_name"; //角色名
        public static final String ROLE_LEVEL = "role_level"; //角色等级
        public static final String VIP_LEVEL = "vip_level"; //VIP等级
        public static final String NOTIFY_URL = "notify_url"; //通知地址

    }

}
