/*
 * Reads the SDK's settings from the app manifest's meta-data and from JSON assets, and holds the
 * chosen screen orientation. Most getters read one meta-data key on their first successful call
 * and keep it in a static field. Later calls then skip the package manager and ignore the Context
 * passed in, and the single instance from getInstance only fronts these shared fields.
 * getChannelXml and isDebugEnable read the meta-data on every call, and getConfig and getSDKConfig
 * load fixed asset files through getJson.
 */
package com.galrolio.sdk.overseas.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SdkInfo {

	public static final String SDK_VERSION = "sdk_version";

	public static final String MY_SDK_VERSION = "my_sdk_version";
	
	public static final String SDK_TYPE = "sdk_type";
	/**
	 * These values equal Android's ActivityInfo.SCREEN_ORIENTATION_SENSOR,
	 * SCREEN_ORIENTATION_SENSOR_LANDSCAPE and SCREEN_ORIENTATION_SENSOR_PORTRAIT.
	 */
	public static final int SENSOR = 4;
	public static final int LANDSCAPE = 6;
	public static final int PORTRAIT = 7;
	private static final String XML_YW_GAME_ID = "YW_GAME_ID";// key =
																// YW_GAME_ID
	private static final String XML_YW_CHANNEL_ID = "YW_CHANNEL_ID";// key =
																// YW_CHANNEL_ID
	private static final String XML_YW_APP_ID = "YW_APP_ID";
	private static final String XML_YH_DEBUG = "BN_DEBUG"; //yh debug mode
	private static final String XML_JH_CHANNEL = "JUNHAI Channel";
	private static final String XML_YW_PAY_SIGN = "YW_PAY_SIGN";//pay sign


	private static final String XML_BN_APP_KEY = "BN_APPKEY";//getBnAppkey
	private static final String XML_BN_APPID = "BN_APPID";//getBnAppID

	/**
	 * Caches for the getters below; null means not read yet, and a failed read leaves the field
	 * null, so the next call tries again.
	 */
	private static String gameID = null;
	private static String channelID = null;
	private static String appID = null;
	private static String paySign = null;
	private static String bn_app_key = null;
	private static String jh_channel = null;
	private static String yw_app_id= null;

	/**
	 * Created eagerly; the constructor is private, so this is the only instance.
	 */
	private static SdkInfo instance = new SdkInfo();

	/**
	 * Stays LANDSCAPE until setOrientation changes it; being static, the value is shared by every
	 * caller.
	 */
	private static int SCREEN_ORIENTATION = LANDSCAPE;

	public static SdkInfo getInstance() {
		return instance;
	}

	private SdkInfo() {

	}

	/**
	 * Only this getter checks for a null context, logging and returning null; a cached value is
	 * still returned even for a null context.
	 */
	public String getGameID(Context context) {
		try {
			if (gameID != null) {
				return gameID;
			}
			if (context == null) {
				Log.e("context is null");
				return null;
			}
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			gameID = appInfo.metaData.get(XML_YW_GAME_ID).toString();
			return gameID;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getAppID(Context context) {
		try {
			if (appID != null) {
				return appID;
			}
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			appID = appInfo.metaData.get(XML_YW_APP_ID).toString();
			return appID;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Any failure, including an absent key whose null value makes toString throw, is printed and
	 * gives null without caching.
	 */
	public String getChannelId(Context context) {
		try {
			if (channelID != null) {
				return channelID;
			}
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			channelID = appInfo.metaData.get(XML_YW_CHANNEL_ID).toString();
			return channelID;
		}catch (Exception e) {
			e.printStackTrace();
			Log.d("new version getChannelFromXML, NameNotFoundException. "+e.getMessage());
		}
		return null;
	}

	public String getPaySign(Context context) {
		try {
			if (paySign != null) {
				return paySign;
			}
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			paySign = appInfo.metaData.get(XML_YW_PAY_SIGN).toString();
			return paySign;
		}catch (Exception e) {
			e.printStackTrace();
			Log.d("new version getChannelFromXML, NameNotFoundException. "+e.getMessage());
		}
		return null;
	}

	/**
	 * This getter and the two below return "" instead of null on any failure and log a warning
	 * rather than printing the trace.
	 */
	public String getBnAppKey(Context context) {
		try {
			if (bn_app_key != null) {
				return bn_app_key;
			}
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
		bn_app_key = appInfo.metaData.get(XML_BN_APP_KEY).toString();
		return bn_app_key;
		}catch (Exception e) {
			Log.w("new version getChannelFromXML, NameNotFoundException. "+e.getMessage());
		}
		return "";
	}

	public String getBnAppID(Context context) {
		try {
			if (yw_app_id != null) {
				return yw_app_id;
			}
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			yw_app_id = appInfo.metaData.get(XML_BN_APPID).toString();
			return yw_app_id;
		}catch (Exception e) {
			Log.w("new version getChannelFromXML, NameNotFoundException. "+e.getMessage());
		}
		return "";
	}

	public String getJHChannel(Context context) {
		try {
			if (jh_channel != null) {
				return jh_channel;
			}
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			jh_channel = appInfo.metaData.get(XML_JH_CHANNEL).toString();
			return jh_channel;
		}catch (Exception e) {
			Log.w("new version getChannelFromXML, NameNotFoundException. "+e.getMessage());
		}
		return "";
	}

	/**
	 * Not cached: reads the key on each call and strips a leading "BN_OS_" (6 characters), so
	 * "BN_OS_uc" becomes "uc" while "uc" is returned unchanged. Any failure, including an absent
	 * key, returns "".
	 */
	public String getChannelXml(Context context, String key) {
		try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				String value = appInfo.metaData.get(key).toString();//android:value="BN_OS_uc"
				if(value.startsWith("BN_OS_")){
					Log.d("获取渠道参数 带 BN_OS_");
					value = value.substring(6, value.length());
				}
				else{
					Log.d("获取渠道参数 不带 BN_OS_");
				}
				return value;
		}catch (Exception e) {
			e.printStackTrace();
			Log.d("new version getChannelFromXML, NameNotFoundException. "+e.getMessage());
		}
			return "";
	}

	/**
	 * Bundle.getBoolean gives false when BN_DEBUG is absent; only NameNotFoundException is caught
	 * here.
	 */
	public static boolean isDebugEnable(Context context){
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			return appInfo.metaData.getBoolean(XML_YH_DEBUG);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Always false, whatever flag isDebugEnable finds in the manifest.
	 */
	public static boolean getDebug(){
		return false;
	}

	public void setOrientation(int screen_orientation) {
		SCREEN_ORIENTATION = screen_orientation;
	}

	public int getOrientation() {
		return SCREEN_ORIENTATION;
	}

	public String getConfig(Context context){
		return getJson(context,"yhsdk/config/channel_config.json");
	}

	public String getSDKConfig(Context context){
		return getJson(context,"yhsdk/config/yh_sdk_config.json");
	}

	/**
	 * Joins the asset's lines without line breaks and trims the result; e.g. lines "{"a":" and
	 * "1}" give {"a":1}. A missing file or read error returns "", and the reader is closed in
	 * finally on both paths.
	 */
	private String getJson(Context context,String fileName){
		StringBuilder stringBuilder = new StringBuilder();
		AssetManager assetManager = context.getAssets();
		BufferedReader bf = null;
		try {
			bf = new BufferedReader(new InputStreamReader(
					assetManager.open(fileName)));
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			stringBuilder.delete(0, stringBuilder.length());
			return "";
		} finally {
			try {
				if (bf != null) bf.close();
			} catch (IOException ignored) {
			}
		}
		return stringBuilder.toString().trim();
	}

}
