/*
 * Saves the application context into a static field when the process's Application is created, so
 * static code can reach it without a Context parameter.
 */
package com.galrolio.sdk.overseas;

import android.app.Application;
import android.content.Context;

/**
 * SDK的Application, 保存应用上下文, 供不带Context的方法(如 UIManager.getText)使用
 */
public class BN_Application extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * 获取应用上下文, onCreate 之前为 null
     */
    public static Context getContext() {
        return context;
    }
}
