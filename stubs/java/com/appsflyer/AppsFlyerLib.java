// Stand-in for the AppsFlyer SDK's AppsFlyerLib: records tracked events and keeps an install id.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracked events (name, values, customer user id) are kept in a static list (getTrackedEvents) for runs and tests;
 * the AppsFlyer id is made once per install and kept in SharedPreferences.
 */
public class AppsFlyerLib {
    public static class Event {
        public final String name;
        public final Map<String, Object> values;
        public final String customerUserId;

        Event(String name, Map<String, Object> values, String customerUserId) {
            this.name = name;
            this.values = values;
            this.customerUserId = customerUserId;
        }
    }

    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private static final List<Event> trackedEvents = new ArrayList<Event>();
    private String customerUserId;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /** Test hook: the events tracked so far, oldest first. */
    public static List<Event> getTrackedEvents() {
        synchronized (trackedEvents) {
            return new ArrayList<Event>(trackedEvents);
        }
    }

    public static void clearTrackedEvents() {
        synchronized (trackedEvents) {
            trackedEvents.clear();
        }
    }

    // Nothing is sent anywhere, so the device ids, the dev key and the conversion listener have no use here.
    public void setImeiData(String imei) {
    }

    public void setAndroidIdData(String androidId) {
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void startTracking(Application application, String devKey) {
    }

    public synchronized void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = eventValues == null ? new HashMap<String, Object>() : new HashMap<String, Object>(eventValues);
        String userId;
        synchronized (this) {
            userId = customerUserId;
        }
        synchronized (trackedEvents) {
            trackedEvents.add(new Event(eventName, values, userId));
        }
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = prefs.getString("AF_INSTALLATION", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + (new SecureRandom().nextLong() >>> 1);
            prefs.edit().putString("AF_INSTALLATION", uid).commit();
        }
        return uid;
    }
}
