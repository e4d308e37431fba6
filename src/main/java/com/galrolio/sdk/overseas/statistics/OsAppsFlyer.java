/*
 * Wraps AppsFlyer, plus one Facebook purchase event, behind a singleton. init stores the activity,
 * reads the AppsFlyer dev key from the string resource "bn_af_dev_key", and passes the IMEI and
 * Android ID from SDKManager. It then calls startAppsFlyer, which registers a conversion listener
 * that only logs and starts tracking. The stored activity is the shared state: every upload method
 * checks it, and sends nothing if init never received an activity. Event names come from Type
 * constants or literal AppsFlyer names, with values in string-keyed maps.
 */
package com.galrolio.sdk.overseas.statistics;

import android.app.Activity;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.manager.SDKManager;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.util.HashMap;
import java.util.Map;

public class OsAppsFlyer {

    private static final OsAppsFlyer instance = new OsAppsFlyer();

    public static OsAppsFlyer getInstance() {
        return instance;
    }

    /**
     * Null until init receives a non-null activity; after that the activity is held for the
     * singleton's lifetime.
     */
    private Activity mActivity = null;
    /**
     * Stays empty unless init read the resource. Calling startAppsFlyer before init does nothing,
     * because mActivity is still null.
     */
    private String af_dev_key = "";

    public void init(Activity activity) {
        Log.d("[AppsFlyer] Init Start");
        if (activity != null) {
            mActivity = activity;
            // UIManager.getString returns a resource id, and the activity turns that id into the
            // key text.
            af_dev_key = mActivity.getString(UIManager.getString(activity, "bn_af_dev_key"));

            // The device identifiers are handed over before init and startTracking run in
            // startAppsFlyer below.
            AppsFlyerLib.getInstance().setImeiData(SDKManager.getInstance().getIMEI());
            AppsFlyerLib.getInstance().setAndroidIdData(SDKManager.getInstance().getAndroidID());
            startAppsFlyer();
        } else {
            Log.d("[AppsFlyer] Init Fail , Activity is Empty");
        }

    }

    public void startAppsFlyer() {


        // Guards against being called directly before init, when neither the activity nor the key
        // is set.
        if (mActivity != null) {
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    // Conversion data is only logged, key by key; nothing is stored or returned to
                    // callers.
                    for (String attrName : conversionData.keySet())   //获取所有的map集合key值
                        Log.d("[AppsFlyer]" + "attribute: " + attrName + " = " + conversionData.get(attrName));
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    Log.d("[AppsFlyer]" + "error getting conversion data: " + errorMessage);
                }

                //返回归因的数据的函数，转化归因信息，方便数据统计使用
                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {
                    for (String attrName : conversionData.keySet())
                        Log.d("[AppsFlyer]" + "attribute: " + attrName + " = " + conversionData.get(attrName));
                }

                //返回归因失败的信息
                @Override
                public void onAttributionFailure(String errorMessage) {
                    Log.d("[AppsFlyer]" + "error onAttributionFailure : " + errorMessage);
                }
            };
            // Registering with the key and listener comes before startTracking, which begins
            // sending data for the application.
            AppsFlyerLib.getInstance().init(af_dev_key, conversionListener, mActivity.getApplicationContext());

            AppsFlyerLib.getInstance().startTracking(mActivity.getApplication(), af_dev_key);

            Log.d("[AppsFlyer] Init Success");
        }
    }


    public String getAppsFlyerUID() {
        if (mActivity != null) {
            // Before init this returns an empty string rather than calling AppsFlyer.
            return AppsFlyerLib.getInstance().getAppsFlyerUID(mActivity);
        } else {
            Log.d("[AppsFlyer] getAppsFlyerUID Fail, Not Initialized");
            return "";
        }
    }

    public void uploadActivation() {
        if (mActivity != null) {
            // A null value map sends the event name with no parameters.
            AppsFlyerLib.getInstance().trackEvent(mActivity, Type.FIRST_OPEN, null);

            Log.d("[AppsFlyer] uploadActivation Success");
        } else {
            Log.d("[AppsFlyer] uploadActivation Fail, Not Initialized");
        }
    }

    public void uploadSignUpInfo(int type) {

    }

    public void uploadSecondDay() {

    }

    public void uploadLoginInfo() {
        if (mActivity != null) {
            AppsFlyerLib.getInstance().trackEvent(mActivity, "af_login", null);

            Log.d("[AppsFlyer] uploadLoginInfo Success");
        } else {
            Log.d("[AppsFlyer] uploadLoginInfo Fail, Not Initialized");
        }
    }

    public void setUserID(String uid) {
        if (mActivity != null) {
            // Set on AppsFlyer's side for later events; nothing is stored in this class.
            AppsFlyerLib.getInstance().setCustomerUserId(uid);

            Log.d("[AppsFlyer] setUserID Success, uid : " + uid);
        } else {
            Log.d("[AppsFlyer] setUserID Fail, Not Initialized");
        }
    }

    public void uploadCreatRole() {
        if (mActivity != null) {
            AppsFlyerLib.getInstance().trackEvent(mActivity, Type.CREAT_ROLE, null);

            Log.d("[AppsFlyer] uploadCreatRole Success");
        } else {
            Log.d("[AppsFlyer] uploadCreatRole Fail, Not Initialized");
        }
    }

    public void uploadLevelAchieved(String level, String score) {
        if (mActivity != null) {
            // Level and score are sent as strings under AppsFlyer's level and score keys.
            Map<String, Object> map = new HashMap<>();
            map.put("af_level", level);
            map.put("af_score", score);

            AppsFlyerLib.getInstance().trackEvent(mActivity, "af_level_achieved", map);

            Log.d("[AppsFlyer] uploadLevelAchieved Success, Level : " + level + " , Score : " + score);
        } else {
            Log.d("[AppsFlyer] uploadLevelAchieved Fail, Not Initialized");
        }

    }

    public void uploadOrder(String currency, String productName, String productID, String amount) {
        if (mActivity != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("af_currency", currency);
            map.put("af_content", productName);
            map.put("af_content_id", productID);
            // The amount string goes under af_price; for example "4.99" is sent as text, not as a
            // number.
            map.put("af_price", amount);

            AppsFlyerLib.getInstance().trackEvent(mActivity, Type.CLICK_ORDER, map);

            Log.d("[AppsFlyer] uploadOrder Success");
        } else {
            Log.d("[AppsFlyer] uploadOrder Fail, Not Initialized");
        }
    }

    public void uploadCustomEvent(String name, Map<String, Object> eventInfo) {
        if (mActivity != null) {
            // The map is passed through as given; from BN_AnalyticsSDK it is the caller's HashMap.
            AppsFlyerLib.getInstance().trackEvent(mActivity, name, eventInfo);

            Log.d("[AppsFlyer] uploadCustomEvent Success");
        } else {
            Log.d("[AppsFlyer] uploadCustomEvent Fail, Not Initialized");
        }
    }


    //付费成功调用
    /**
     * @param af_revenue  收入金额
     * @param af_price    未使用
     * @param af_quantity 购买数量
     * @param af_currency 货币
     * @param af_order_id 订单号
     */
    public void upPaySuccEvent2Af(double af_revenue, double af_price, int af_quantity, String af_currency, String af_order_id) {
        // Unlike the other upload methods, this one logs nothing in either branch, so a call
        // before init silently sends nothing.
        if (mActivity != null) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // Revenue is sent as a double, and quantity as an int, unlike the string values in
            // uploadOrder.
            eventValue.put("af_revenue", af_revenue);
            eventValue.put("af_quantity", af_quantity);
            eventValue.put("af_currency", af_currency);
            eventValue.put("af_order_id", af_order_id);

            AppsFlyerLib.getInstance().trackEvent(mActivity, "af_purchase", eventValue);
        }
    }

    /**
     * Created on the first Facebook purchase event from the stored activity and reused afterwards.
     */
    private AppEventsLogger fbLogger = null;
    //付费成功调用
    /**
     * @param fb_value_to_sum 金额
     * @param fb_price        未使用
     * @param fb_num_items    购买数量
     * @param fb_currency     货币
     * @param fb_order_id     订单号
     */
    public void upPaySuccEvent2Fb(double fb_value_to_sum, double fb_price, int fb_num_items, String fb_currency, String fb_order_id) {
        if (mActivity != null) {
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(mActivity);
            }
            Bundle bundle = new Bundle();
            bundle.putString("fb_currency", fb_currency);
            bundle.putString("fb_order_id", fb_order_id);

            // Both numbers are converted to strings, so a value of 4.99 is logged under
            // "_valueToSum" as "4.99".
            bundle.putString("fb_num_items", String.valueOf(fb_num_items));
            bundle.putString("_valueToSum", String.valueOf(fb_value_to_sum));
            fbLogger.logEvent("fb_mobile_purchase", bundle);
        }
    }



    /**
     * 定义事件类型
     */
    private class Type {
        /**
         * Names used for the activation, role-creation and order events; the login, level and
         * purchase events use literal names instead.
         */
        public static final String FIRST_OPEN = "first_open";
        public static final String SECOND_DAY = "yw_back1";
        public static final String CREAT_ROLE = "creat_role";
        public static final String CLICK_ORDER = "yw_order";
    }
}
