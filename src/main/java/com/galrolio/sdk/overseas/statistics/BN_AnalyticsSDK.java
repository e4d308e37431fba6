/*
 * Implements IAnalyticsSDK as a singleton that forwards game events to OsAppsFlyer. init starts
 * AppsFlyer with the given activity. Activation, user id, login, role creation, level-up, order
 * and custom events then become OsAppsFlyer calls built from fields of AnalyticsInfo. Lifecycle
 * callbacks and buy do nothing. Each forwarded event depends on OsAppsFlyer having stored an
 * activity during init; before that, the calls only log a failure.
 */
package com.galrolio.sdk.overseas.statistics;

import android.app.Activity;
import android.text.TextUtils;

import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.entity.AnalyticsInfo;
import com.galrolio.sdk.overseas.iapi.IAnalyticsSDK;

import java.util.HashMap;

public class BN_AnalyticsSDK implements IAnalyticsSDK {

    private static final BN_AnalyticsSDK instance = new BN_AnalyticsSDK();

    public static BN_AnalyticsSDK getInstance() {
        return instance;
    }

    @Override
    public void init(Activity activity) {
        Log.d("[BN_AnalyticsSDK] Init Start");

        //AppsFlyer
        OsAppsFlyer.getInstance().init(activity);
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void activation() {
        String activationTime = MyCommon.getActivationTime("String", "date").toString();

        Log.d("[BN_AnalyticsSDK] Activation Start , time : " + activationTime);

        // The first-open event is uploaded only when the stored activation time is empty. When any
        // value is present, the method only logs.
        if (TextUtils.isEmpty(activationTime)) {
            //AppsFlyer
            OsAppsFlyer.getInstance().uploadActivation();
        }
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void setUserID(AnalyticsInfo analyticsInfo) {
        Log.d("[BN_AnalyticsSDK] setUserID Start" + analyticsInfo.login);
        //AppsFlyer
        OsAppsFlyer.getInstance().setUserID(analyticsInfo.login.uid);
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void login(AnalyticsInfo analyticsInfo) {
        Log.d("[BN_AnalyticsSDK] Login Start" + analyticsInfo.login);

        //AppsFlyer
        OsAppsFlyer.getInstance().uploadLoginInfo();
    }

    @Override
    public void signUp(AnalyticsInfo analyticsInfo) {
        Log.d("[BN_AnalyticsSDK] SignUp Start" + analyticsInfo.register);

        //AppsFlyer
        OsAppsFlyer.getInstance().uploadSignUpInfo(analyticsInfo.register.type);
    }

    @Override
    public void creatRole(AnalyticsInfo analyticsInfo) {
        Log.d("[BN_AnalyticsSDK] CreatRole Start" + analyticsInfo.role);

        //AppsFlyer
        OsAppsFlyer.getInstance().uploadCreatRole();
    }

    @Override
    public void levelUp(AnalyticsInfo analyticsInfo) {
        Log.d("[BN_AnalyticsSDK] LevelUp Start" + analyticsInfo.role);

        //AppsFlyer
        OsAppsFlyer.getInstance().uploadLevelAchieved(analyticsInfo.role.roleLevel , "0");
    }

    @Override
    public void orderStrat(AnalyticsInfo analyticsInfo) {
        Log.d("[BN_AnalyticsSDK] Order Start" + analyticsInfo.buy);

        //AppsFlyer
        OsAppsFlyer.getInstance().uploadOrder(analyticsInfo.buy.currency , analyticsInfo.buy.productName , analyticsInfo.buy.productID , analyticsInfo.buy.amount);
    }

    @Override
    public void buy(AnalyticsInfo analyticsInfo) {

    }

    @Override
    public void customEvent(String name, HashMap<String, Object> eventInfo) {
        Log.d("[BN_AnalyticsSDK] customEvent Start");

        // The name and map reach AppsFlyer unchanged, so callers choose both the event name and
        // its keys.
        OsAppsFlyer.getInstance().uploadCustomEvent(name , eventInfo);
    }

    @Override
    public void exitGame(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

}
