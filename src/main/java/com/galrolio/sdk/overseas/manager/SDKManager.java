/*
 * Holds SDK-wide state in one instance created when the class loads. init stores the first
 * Activity and device info in static fields, opens both local databases and prepares login data.
 * Later getters read app, channel and device values through that stored context. H5 URL,
 * orientation and the replacement list are filled lazily from the init data the first time they
 * are read empty, and the UI type is read from the channel XML until a valid value is stored. Call
 * init before any getter that uses the context or device info.
 */
package com.galrolio.sdk.overseas.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.SdkInfo;
import com.galrolio.sdk.overseas.common.device.AndroidOSInfo;
import com.galrolio.sdk.overseas.common.device.ApkInfo;
import com.galrolio.sdk.overseas.common.device.DeviceInfo;
import com.galrolio.sdk.overseas.database.buy.GoogleDBOpenHelper;
import com.galrolio.sdk.overseas.database.user.DBOpenHelper;
import com.galrolio.sdk.overseas.entity.InitData;
import com.galrolio.sdk.overseas.login.model.LoginModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * SDK相关数据管理类
 */
@SuppressLint("StaticFieldLeak")
public class SDKManager {
    /**
     * Built once at class load, so getInstance returns this same object on every call.
     */
    private static final SDKManager instance = new SDKManager();
    /**
     * Static, so the first Activity passed to init is kept for the life of the process and also
     * acts as the once-only init flag.
     */
    private static Activity context;
    private static DeviceInfo deviceInfo;
    //========版本管理========
    private static final String SDK_VERSION = "1.1.1.1";
    private String platform;
    private String gameVersion;
    private String h5GameUrl;
    private String orientation;
    /**
     * Starts as an empty list so getReplaceH5Url can test its size before any init data has been
     * loaded.
     */
    private List<InitData.Replace_lp> replaceH5Url = new ArrayList<>();
    private boolean isPhoneView = false;

    private boolean isBuyActivity = false;//是否是购买界面

    //是否需要切换渠道
    private boolean isSwChannel = false;

    /**
     * Holds whatever JSON the caller passes to setInitData; it is separate from the InitData
     * object that the lazy getters below read.
     */
    private JSONObject initData;
    private HashMap<String, Object> role_info;

    private String config;
    private String sdkConfig;
    /**
     * A negative value means not yet read; getSdkUiType replaces it on first successful read.
     */
    private int SDK_UI_TYPE = -1;//H5横版 = 1 , H5竖版 = 2

    public static SDKManager getInstance() {
        return instance;
    }

    /**
     * 是否开启了调试
     *
     * @param context 上下文
     * @return 是否开启调试
     */
    public static boolean isDebugEnble(Context context) {
        return SdkInfo.isDebugEnable(context);
    }

    //========初始化信息========

    /**
     * 初始化相关数据, 只初始化一次
     *
     * @param context Activity
     */
    public void init(Activity context) {
        // Only the first call does the setup; later calls, even with a different Activity, keep
        // the original context and just log.
        if (SDKManager.context == null) {
            Log.i("YWOS SDK INIT");
            Log.i("YWOS SDK Version: " + SDK_VERSION);
            SDKManager.context = context;
            // getWritableDatabase is called on both helpers here so their databases are opened
            // during init rather than on first use.
            new DBOpenHelper(context).getWritableDatabase();
            new GoogleDBOpenHelper(context).getWritableDatabase();

            //提前初始化Login数据
            LoginModel.getInstance().init(context);
            // deviceInfo is assigned only here, so getDeviceId, getADID and the other device
            // getters throw NullPointerException if called before init.
            deviceInfo = DeviceInfo.getInstance(context);
            //预先获取一次AdId
            deviceInfo.getADID();
        } else {
            Log.d("SDKManager init 不重复初始化");
        }
    }


    //========获取应用信息========

    /**
     * 获取游戏ID
     *
     * @return 返回游戏ID
     */
    public String getGameID() {
        // Like the other SdkInfo lookups below, this passes the static context, which stays null
        // until init has run.
        return SdkInfo.getInstance().getGameID(context);
    }


    /**
     * 获取渠道号, 切换渠道时固定返回"2"
     *
     * @return 返回渠道号
     */
    public String getChannelID() {
        if (isSwChannel) {
            Log.i("SwitchChannel , ChannelID : 2");
            return "2";
        } else {
            return SdkInfo.getInstance().getChannelId(context);
        }
    }

    public String getPaySign() {
        return SdkInfo.getInstance().getPaySign(context);
    }

    public String getAppID() {
        return SdkInfo.getInstance().getAppID(context);
    }

    public String getBnAppKey() {
        return SdkInfo.getInstance().getBnAppKey(context);
    }

    public String getBnAppID() {
        return SdkInfo.getInstance().getBnAppID(context);
    }

    public String getJHChannel() {
        return SdkInfo.getInstance().getJHChannel(context);
    }

    public String getDeviceId() {
        return deviceInfo.getDeviceUUID();
    }

    public String getADID() {
        return deviceInfo.getAD_ID();
    }

    public String getAndroidID() {
        return deviceInfo.getAndroidID();
    }

    /**
     * 获取IMEI
     *
     * @return IMEI
     */
    public String getIMEI() {
        return deviceInfo.getIMEI();
    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    public String getApkPackageName() {
        return ApkInfo.getApkPackageName(context);
    }

    /**
     * 获取Apk版本名称
     *
     * @return 版本名称
     */
    public String getApkVersion() {
        return ApkInfo.getApkVersion(context);
    }

    /**
     * 获取Apk版本号
     *
     * @return 版本号
     */
    public int getApkVersionCode() {
        return ApkInfo.getVersionCode(context);
    }

    /**
     * 设备名称
     *
     * @return 设备名称
     */
    public String getDeviceName() {
        return deviceInfo.getDeviceName();
    }

    public String getLocalIpAddress() {
        return deviceInfo.getLocalIpAddress();
    }

    /**
     * 设备MAC地址
     */
    public String getMACAddress() {
        return deviceInfo.getMACAddress();
    }

    /**
     * 当前接入WIFI名称
     */
    public String getWifiName() {
        return deviceInfo.getWifiName();
    }

    /**
     * 获取Android系统版本名称
     *
     * @return 系统版本名称
     */
    public String getAndroidVersion() {
        return AndroidOSInfo.getAndroidVersion();
    }

    /**
     * 获取Android系统版本号
     *
     * @return 系统版本号
     */
    public String getAndroidSDKLevel() {
        // Concatenating with an empty string turns the int level into text, for example 30 becomes
        // "30".
        return AndroidOSInfo.getAndroidSDKInt() + "";
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getGameVersion() {
        // Null and empty both fall back to "1.0.0", and the default is written back into the field
        // until a setter replaces it.
        if (TextUtils.isEmpty(gameVersion)) {
            gameVersion = "1.0.0";
        }
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getH5GameUrl() {
        if (TextUtils.isEmpty(h5GameUrl)) {
            // An empty URL, including one set through setH5GameUrl(""), is refilled from the init
            // data's game_url on the next read and then kept.
            h5GameUrl = InitData.getInitData().getContent().getGame_url();
        }
        return h5GameUrl;
    }

    public void setH5GameUrl(String h5GameUrl) {
        this.h5GameUrl = h5GameUrl;
    }

    public String getOrientation() {
        if (TextUtils.isEmpty(orientation)) {
            // Same lazy fill as the URL: only an empty value is replaced from the init data; a
            // value set by the caller is returned as is.
            orientation = InitData.getInitData().getContent().getOrientation();
        }
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public List<InitData.Replace_lp> getReplaceH5Url() {
        // An empty list counts as not loaded, so the list from the init data replaces it on the
        // first read.
        if (replaceH5Url.size() <= 0) {
            replaceH5Url = InitData.getInitData().getContent().getReplace_lp();
        }
        return replaceH5Url;
    }

    public void setReplaceH5Url(List<InitData.Replace_lp> replaceH5Url) {
        this.replaceH5Url = replaceH5Url;
    }

    public int getSdkUiType() {
        // The XML is read only while the type is negative; once a value is stored it is returned
        // directly.
        if (SDK_UI_TYPE < 0) {
            try {
                //从XML中获取界面类型
                String typeStr = getChannelXml(context, "BN_OS_SDK_UI_TYPE");
                if (TextUtils.isEmpty(typeStr)) {
                    //获取失败, 赋值H5横版
                    SDK_UI_TYPE = 1;
                } else {
                    // A non-numeric value makes Integer.valueOf throw; the catch leaves the type
                    // at -1, so the XML is read again on the next call.
                    SDK_UI_TYPE = Integer.valueOf(typeStr);
                }
                Log.d("getSdkUiType : " + SDK_UI_TYPE);
            } catch (Exception e) {
                Log.d("Read SdkUiType Failed");
                e.printStackTrace();
            }
        }
        return SDK_UI_TYPE;
    }

    public void setSdkUiType(int sdkUiType) {
        // Storing zero or more stops getSdkUiType from reading the XML; storing a negative value
        // makes it read again.
        this.SDK_UI_TYPE = sdkUiType;
    }

    public boolean isPhoneView() {
        //界面类型为H5竖版时固定返回true
        if (getSdkUiType() == 2) {
            // Type 2 takes precedence over the stored flag, so setPhoneView(false) has no effect
            // while the UI type is 2.
            return true;
        }
        return isPhoneView;
    }

    public void setPhoneView(boolean phoneView) {
        isPhoneView = phoneView;
    }

    public JSONObject getInitData() {
        return initData;
    }

    public void setInitData(JSONObject initData) {
        this.initData = initData;
    }

    public HashMap<String, Object> getRole_info() {
        return role_info;
    }

    public void setRole_info(HashMap<String, Object> role_info) {
        this.role_info = role_info;
    }

    public boolean isBuyActivity() {
        return isBuyActivity;
    }

    public void setBuyActivity(boolean buyActivity) {
        isBuyActivity = buyActivity;
    }

    /**
     * 根据key,获取渠道XML中的配置信息
     *
     * @param context 上下文
     * @param key     key值
     * @return value值
     */
    public String getChannelConfig(Context context, String key) {
        String value = "";
        if (TextUtils.isEmpty(config)) {
            config = SdkInfo.getInstance().getConfig(context);
        }
        Log.i("Get Channel Config Info : " + key + " ===> " + value);
        return value;
    }

    /**
     * 根据key,获取SDK XML中的配置信息
     *
     * @param context 上下文
     * @param key     key值
     * @return value值
     */
    public String getSDKConfig(Context context, String key) {
        String value = "";
        if (TextUtils.isEmpty(sdkConfig)) {
            sdkConfig = SdkInfo.getInstance().getSDKConfig(context);
        }
        Log.i("Get SDK Config Info : " + key + " ===> " + value);
        return value;
    }

    /**
     * 根据name,获取渠道XML中的配置信息
     *
     * @param context 上下文
     * @param name    name的值
     * @return value值
     */
    public String getChannelXml(Context context, String name) {
        // Each call asks SdkInfo directly and nothing is cached here; the value found is logged
        // together with its name.
        String value = SdkInfo.getInstance().getChannelXml(context, name);
        Log.i("Get Channel XML , Config Info : " + name + " ===> " + value);
        return value;
    }

    /**
     * 获取SDK的版本
     *
     * @return sdk版本信息
     */
    public String getSDKVersion() {
        // The same constant that init writes to the log.
        return SDK_VERSION;
    }
}
