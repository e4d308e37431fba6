/*
 * Static helpers that read the current locale as a language tag, the OS release and API level, and
 * whether this app's main process is in the foreground. Each call queries the platform afresh;
 * nothing is cached.
 */
package com.galrolio.sdk.overseas.common.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/**
 * Android系统信息
 */
public class AndroidOSInfo {

    /**
     * 当前语言, 格式 "语言-国家", 如 "en-US", "zh-TW"
     */
    public static String getLanguage(Activity activity) {
        Locale locale = activity.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Country is empty for a language-only locale, so Locale("en") yields "en" with no dash.
        if (!TextUtils.isEmpty(locale.getCountry())) {
            language += "-" + locale.getCountry();
        }
        return language;
    }

    /**
     * 系统版本名称, 如 "13"
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 系统版本号(API Level)
     */
    public static int getAndroidSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 应用是否处于前台
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // The process list can be null; that counts as not in the foreground.
        if (appProcesses == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process named exactly as the package counts, so a process such as
            // pkg:remote is ignored.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
