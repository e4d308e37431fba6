/*
 * Holds the push state in one eagerly created singleton. The current FCM token is written both by
 * init()'s asynchronous instance-id lookup and by the messaging service's token callback, and it
 * reads as empty until one of them writes. sendNotification builds an intent that opens the app's
 * launcher activity, wraps it in a PendingIntent whose request code is also the notification id,
 * and posts it through a lazily created NotificationUtils that is reused afterwards.
 */
package com.galrolio.sdk.overseas.push;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.device.ApkInfo;

public class FirebaseMessagManager {

    public static final FirebaseMessagManager instance = new FirebaseMessagManager();
    public static FirebaseMessagManager getInstance(){
        return instance;
    }

    /**
     * Nothing synchronizes writes from the task listener and the messaging service, so the last
     * writer wins.
     */
    private String token = "";
    public String getToken(){
        return token;
    }
    public void setToken(String token){
        this.token = token;
    }

    public void init(final Activity activity) {
        try {
            Log.d("[FirebaseMessagManager] init start");

            // The lookup finishes later in the listener, so getToken() called right after init()
            // can still return the old or empty value.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // On failure the previous token is kept and only the exception is
                            // logged.
                            if (!task.isSuccessful()) {
                                Log.d("[FirebaseMessagManager] getInstanceId failed : " + task.getException());
                                return;
                            }

                            // Get new Instance ID token
                            token = task.getResult().getToken();

                            Log.d("[FirebaseMessagManager] Token : " + token);
                        }
                    });

        } catch (Exception e) {
            // Only exceptions thrown while starting the lookup reach this block; a failed task is
            // reported through onComplete instead.
            e.printStackTrace();
            Log.e("[FirebaseMessagManager] init Fail , " + e.getMessage());
        }
    }

    /**
     * 重新进行Google Play Services认证
     */
    public void goGooglePlayServices(Activity activity){
        // Asks Google Play services to resolve a missing or outdated installation on this
        // activity, which may show a system prompt to the user.
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(activity);
    }

    /**
     * Created on the first sendNotification call from that call's context and kept afterwards, so
     * contexts passed in later calls are not used to build it.
     */
    private NotificationUtils notificationUtils;
    public void sendNotification(Context context , String title , String body){
        // A value from 2 up that also becomes the notification id, so separate pushes stack and
        // never take the progress (0) or fixed-id (1) notification's place. A repeated value, about
        // one in two billion, would replace the earlier notification and, with FLAG_UPDATE_CURRENT,
        // its intent.
        int requestCode = (int) (Math.random() * (Integer.MAX_VALUE - 2)) + 2;
        // Resolves the launcher activity of this app's own package, so a tap on the notification
        // opens that screen.
        String mainActivityname = ApkInfo.getLauncherActivityNameByPackageName(context, context.getApplicationContext().getPackageName());

        Intent intent = new Intent();
        intent.setClassName(context, mainActivityname);
        // Each random request code gives a separate PendingIntent; FLAG_UPDATE_CURRENT only
        // matters when a code repeats.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if(notificationUtils == null){
            notificationUtils = new NotificationUtils(context);
        }
        notificationUtils.sendNotification(requestCode , title , body , pendingIntent);
    }
}
