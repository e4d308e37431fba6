/*
 * Declares the hooks an analytics backend implements: one-time setup with an Activity, forwarding
 * of Activity lifecycle callbacks and exit, and one method per tracked game event. Account, role
 * and payment events carry an AnalyticsInfo, activation takes nothing, and customEvent takes an
 * event name with a free-form key/value map.
 */
package com.galrolio.sdk.overseas.iapi;

import android.app.Activity;

import com.galrolio.sdk.overseas.entity.AnalyticsInfo;

import java.util.HashMap;

/**
 * 数据分析自定义接口
 */
public interface IAnalyticsSDK {

    // 简单初始化
    public void init(Activity activity);

    public void exitGame(Activity activity);

    // 生命周期
    public void onStart(Activity activity);                   // onStart
    public void onResume(Activity activity);                  // onResume
    public void onPause(Activity activity);                   // onPause
    public void onStop(Activity activity);                    // onStop
    public void onDestroy(Activity activity);                 // onDestroy
    /**
     * Declared after onDestroy, so the order of these declarations says nothing about the order in
     * which callers invoke them.
     */
    public void onCreate(Activity activity);                  // onCreate

    // 启动事件
    public void activation();

    // 注册事件
    public void signUp(AnalyticsInfo analysisInfo);

    // 用户登录事件
    public void login(AnalyticsInfo analysisInfo);

    // 设置用户（后台ID）
    public void setUserID(AnalyticsInfo analysisInfo);

    // 创建角色事件
    public void creatRole(AnalyticsInfo analysisInfo);

    // 角色升级事件
    public void levelUp(AnalyticsInfo analysisInfo);

    // 付费开始
    public void orderStrat(AnalyticsInfo analysisInfo);

    // 付费购买成功事件
    public void buy(AnalyticsInfo analysisInfo);

    // 自定义事件
    public void customEvent(String eventName, HashMap<String, Object> data);
}
