/*
 * Static helpers shared across the SDK. They post toasts on the main thread, build request strings
 * (signature input, percent-encoding, string maps and JSON, the query separator), check whether
 * the app is in the foreground, and open a browser or the Play Store. saveActivationTimeInfo and
 * getActivationTime share the "activationTimeInfo" SharedPreferences file, both reached through
 * OverseasSDK.getInstance().getInitActivity(), so that activity must exist before activation data
 * is saved.
 */
package com.galrolio.sdk.overseas.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrolio.sdk.overseas.common.util.Cryptography;
import com.galrolio.sdk.overseas.common.util.TimeUtil;
import com.galrolio.sdk.overseas.manager.OverseasSDK;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;

public class MyCommon {

    /**
     * Last toast shown; it is only read and replaced inside the main-thread runnable of showText,
     * so a new message cancels the previous one instead of queuing behind it.
     */
    private static Toast toast = null;

    /**
     * Safe to call from any thread because the work is posted to the main looper; exceptions while
     * building or showing the toast are caught and printed.
     */
    public static void showText(final Context context, final String showText){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(toast != null){
                        toast.cancel();
                    }
                    toast = Toast.makeText(context, showText, Toast.LENGTH_SHORT);
                    toast.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wraps msg as {"msg": msg}; a null msg leaves the object empty because JSONObject.put removes
     * a key whose value is null.
     */
    public static JSONObject jsonMsg(String msg){
        JSONObject json = new JSONObject();
        try {
            json.put("msg", msg);

        }catch (Exception e){
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Appends key=value for each key in ascending order with no separator, then sign_key, and
     * returns Cryptography.md5 of that string; e.g. {b=2, a=1} with key K hashes "a=1b=2K". A null
     * value appears as "null".
     */
    public static String getSign(HashMap<String, Object> map, String sign_key) {
        StringBuilder str = new StringBuilder("");
        TreeSet<String> keys = new TreeSet<String>(map.keySet());
        for (String key : keys) {
            str.append(key).append("=").append(map.get(key));
        }
        str.append(sign_key);
        return Cryptography.md5(str.toString());
    }

    /**
     * Returns "" for null or empty input or an encoding exception. URLEncoder uses form encoding,
     * so the replacements fix three characters; e.g. "a b*~" encodes to "a+b*%7E" and becomes
     * "a%20b%2A~". A literal "+" is already %2B, so only spaces turn into %20.
     */
    public static String percentEncode(String str){
        String result = "";

        if(TextUtils.isEmpty(str)){
            return "";
        }
        try {
            result =  URLEncoder.encode(str, "UTF-8")
                    .replace("+", "%20")
                    .replace("*", "%2A")
                    .replace("%7E", "~");

        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Each value goes through String.valueOf, so null becomes "null"; the result is a HashMap, so
     * the sorted loop gives it no order.
     */
    public static Map<String, String> getMapString(Map<String, Object> map){
        Map<String, String> result = new HashMap<>();
        TreeSet<String> keys = new TreeSet<>(map.keySet());
        for (String key : keys) {
            result.put(key, String.valueOf(map.get(key)));
        }
        return result;
    }

    /**
     * Every value is stored as a string, e.g. {n=1} gives {"n":"1"}; on an exception the entries
     * added so far are still returned.
     */
    public static String mapJsonString(HashMap<String, Object> map){
        JSONObject json = new JSONObject();
        try {
            TreeSet<String> keys = new TreeSet<String>(map.keySet());
            for (String key : keys) {
                json.put(key, String.valueOf(map.get(key)));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * True only for a process named like the app's package at foreground importance; no
     * ActivityManager or no process list gives false.
     */
    public static boolean isAppOnForeground(Activity activity) {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager am = (ActivityManager)activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activity.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = null;
        if(am != null){
            appProcesses = am.getRunningAppProcesses();
        }
        if (appProcesses == null){
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) &&
                    appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static void openBrowser(Activity activity, String url) {
        Intent local = new Intent();
        local.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        local.setData(uri);
        activity.startActivity(Intent.createChooser(local, UIManager.getText("bn_os_select_browser")));
    }

    /**
     * Writes once: a stored time above zero means activation was saved before, so nothing is
     * overwritten.
     */
    public static void saveActivationTimeInfo(){
        Long yhTime = (Long)getActivationTime("long", "time");
        if(yhTime > 0){
            Log.d("saveActivationTimeInfo Fail , Data existed");
            return;
        }
        Long currentTime = System.currentTimeMillis();
        String yhDate =  TimeUtil.formatTime(currentTime);
        SharedPreferences.Editor localEditor = OverseasSDK.getInstance().getInitActivity()
                .getSharedPreferences("activationTimeInfo", Context.MODE_PRIVATE).edit();
        localEditor.putString("date", yhDate);
        localEditor.putLong("time", currentTime);
        localEditor.putBoolean("isAfUpload", false);
        localEditor.apply();
        Log.d("saveActivationTimeInfo Success , date : " + yhDate + " , time : " + currentTime);
    }

    /**
     * type picks the getter: "String", "boolean" or "long", with defaults "", false and 0; any
     * other type reads a string, and any exception returns "".
     */
    public static Object getActivationTime(String type, String key){
        try{
            Context yhContext = OverseasSDK.getInstance().getInitActivity();
            SharedPreferences localSharedPreferences = yhContext.getSharedPreferences("activationTimeInfo", Context.MODE_PRIVATE);
            if("String".equals(type)){
                return localSharedPreferences.getString(key, "");
            }else if("boolean".equals(type)){
                return localSharedPreferences.getBoolean(key, false);
            }else if("long".equals(type)){
                return localSharedPreferences.getLong(key, 0);
            }
            return localSharedPreferences.getString(key, "");
        }catch(Exception e){
            return "";
        }
    }

    /**
     * Picks the separator for new query parameters, e.g. "a/b" gives "?", "a/b?x=1" gives "&", and
     * "a/b?" gives "" because split drops the trailing empty part.
     */
    public static String getUrlMark(String checkUrl){
        String urlMark = "?";
        if(checkUrl.contains("?")){
            urlMark = checkUrl.split("\\?").length >= 2 ? "&" : "";
        }
        return urlMark;
    }

    public void openGooglePlay(Activity context) {
        try {
            Intent intent;
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
