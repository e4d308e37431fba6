/*
 * Forwards each message at debug, info, warning or error level to android.util.Log under one fixed
 * tag, so all output can be filtered together.
 */
package com.galrolio.sdk.overseas.common;

/**
 * SDK日志, 统一使用一个TAG输出到 android.util.Log
 */
public class Log {

    private static final String TAG = "YW_OS";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
