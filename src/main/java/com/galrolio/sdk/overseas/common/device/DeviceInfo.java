/*
 * Lazily created singleton that collects device identifiers and network details through the
 * application context. getInstance keeps the context from the first Activity it receives and
 * ignores later arguments. The UUID is loaded from or saved to the deviceInfo preferences on first
 * use and then cached in the object; the other getters query the platform on each call, and the
 * IMEI, IP, MAC and Wi-Fi ones return "" when a permission or value is missing.
 */
package com.galrolio.sdk.overseas.common.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

/**
 * 设备信息
 */
@SuppressLint("StaticFieldLeak")
public class DeviceInfo {

    private static DeviceInfo instance;
    private Context context;
    private String deviceUUID;
    // 广告ID: 这里没有广告ID的来源(不带Google Play服务的广告库), 所以为空字符串
    private String adId = "";

    private DeviceInfo(Activity activity) {
        // The application context outlives the Activity, so the singleton does not keep the
        // Activity alive.
        this.context = activity.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized DeviceInfo getInstance(Activity activity) {
        if (instance == null) {
            instance = new DeviceInfo(activity);
        }
        return instance;
    }

    /**
     * 设备UUID, 第一次生成后保存在 SharedPreferences, 之后一直使用同一个
     */
    public String getDeviceUUID() {
        // Once set, the field is returned without reading preferences again.
        if (deviceUUID == null) {
            SharedPreferences preferences = context.getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
            deviceUUID = preferences.getString("deviceUUID", "");
            // Empty is the default passed to getString and means nothing is stored yet; a new
            // random UUID is then made and saved with apply, which writes asynchronously.
            if (deviceUUID.length() == 0) {
                deviceUUID = UUID.randomUUID().toString();
                preferences.edit().putString("deviceUUID", deviceUUID).apply();
            }
        }
        return deviceUUID;
    }

    /**
     * 广告ID
     */
    public String getADID() {
        return adId;
    }

    /**
     * 广告ID
     */
    public String getAD_ID() {
        return adId;
    }

    public String getAndroidID() {
        // Settings.Secure.getString returns null when the value is absent.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * IMEI, 没有权限或系统不允许(Android 10 起)时为空字符串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIMEI() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * 本机IPv4地址, 没有时为空字符串
     */
    public String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when the device has no interfaces, hence the null
            // check.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * wlan0 的MAC地址, 取不到时为空字符串
     */
    public String getMACAddress() {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
            if (networkInterface == null || networkInterface.getHardwareAddress() == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : networkInterface.getHardwareAddress()) {
                if (builder.length() > 0) {
                    builder.append(":");
                }
                // Two uppercase hex digits per byte, separated by colons, so bytes 0x0A and 0x1B
                // give 0A:1B.
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (SocketException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 当前连接的WIFI名称, 没有时为空字符串
     */
    @SuppressLint("MissingPermission")
    public String getWifiName() {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String ssid = wifiManager.getConnectionInfo().getSSID();
            if (ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID)) {
                return "";
            }
            // Named networks are reported wrapped in double quotes, which are stripped here.
            return ssid.replace("\"", "");
        } catch (SecurityException e) {
            return "";
        }
    }
}
