/*
 * Gives the current time in whole Unix seconds, as a number or as text, and formats millisecond
 * times in the default locale and time zone.
 */
package com.galrolio.sdk.overseas.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 当前Unix时间(秒)
     */
    public static long unixTime() {
        // Integer division truncates, so 5999 ms gives 5.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 当前Unix时间(秒)的字符串
     */
    public static String unixTimeString() {
        return String.valueOf(unixTime());
    }

    /**
     * 把毫秒时间格式化为 "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }
}
