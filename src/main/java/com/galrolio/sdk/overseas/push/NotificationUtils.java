/*
 * Wraps a context to post notifications on a single channel, "bn_game". On Android 8.0 and later
 * the constructor registers that channel with high importance, vibration and lock-screen
 * visibility set to secret. Every builder shares the title, body, app icons and tap intent. Each
 * posting path uses a fixed or caller-chosen id: 1 for the plain overload, the caller's id for the
 * other overload, and 0 for progress. A new post replaces any earlier one with the same id.
 */
package com.galrolio.sdk.overseas.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galrolio.sdk.overseas.common.device.ApkInfo;

public class NotificationUtils extends ContextWrapper {

    /**
     * On 8.0 and later both builders attach this id. Each new instance registers it again, and the
     * platform leaves an existing channel's importance unchanged when the same id is created
     * again.
     */
    public static final String CHANNEL_ID = "bn_game";
    private static final String CHANNEL_NAME = "BN Notification";
    private static final String CHANNEL_DESCRIPTION = "this is default channel!";
    /**
     * Looked up lazily by getManager() and cached for the life of this wrapper.
     */
    private NotificationManager mManager;

    public NotificationUtils(Context context) {
        super(context);
        // Creating the channel in the constructor ensures it exists before any builder on 8.0 and
        // later posts to it. Without the channel, those posts would not be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android8.0以上版本，添加通知栏渠道，执行以下方法
            createNotificationChannel();
        }
    }

    /**
     * 获取通知管理器
     *
     * @return 通知管理器
     */
    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        // VISIBILITY_SECRET hides these notifications entirely on a secure lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        //是否在桌面icon右上角展示小红点
        channel.canShowBadge();
        //是否允许震动
        channel.enableVibration(true);
        channel.getAudioAttributes();

        // Registration goes through the cached manager, so the constructor is also the first
        // caller of getManager().
        getManager().createNotificationChannel(channel);
    }

    private NotificationCompat.Builder getNotification(String title, String body , PendingIntent pendingIntent) {
        NotificationCompat.Builder builder;
        // On 8.0 and later the channel's importance decides how the notification alerts. On older
        // versions the builder's priority decides it instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        // Both icons come from the app's own icon, so the notification looks like the app without
        // a separate drawable.
        builder.setContentTitle(title)						//设置通知标题
                .setContentText(body)							//设置通知内容
                .setSmallIcon(ApkInfo.getAppIcon(getApplicationContext()))
                .setLargeIcon(ApkInfo.getAppIconBitmap(getApplicationContext()))
                .setDefaults(Notification.DEFAULT_SOUND)		// 设置默认的提示音
                .setAutoCancel(true)							//打开程序后图标消失
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        return builder;
    }

    public void sendNotification(String title , String body , PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = getNotification(title, body , pendingIntent);
        // Always id 1, so each call through this overload replaces the previous notification from
        // it.
        getManager().notify(1, builder.build());
    }

    public void sendNotification(int notificationId ,String title , String body , PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = getNotification(title, body , pendingIntent);
        // Same id replaces, different ids stack. FirebaseMessagManager's random ids start at 2, so
        // they leave the progress (0) and fixed-id (1) notifications alone.
        getManager().notify(notificationId, builder.build());
    }

    /**
     * @param title          标题
     * @param body           内容
     * @param percentage     进度（0-100）
     * @param pendingIntent  点击通知时的意图
     */
    public void sendNotificationProgress(String title , String body , int percentage , PendingIntent pendingIntent){

        NotificationCompat.Builder builder = getNotificationProgress(title , body , percentage , pendingIntent);

        // Id 0 is fixed, so repeated calls, for example at 10, 20 and then 100, update one
        // notification in place instead of stacking.
        getManager().notify(0, builder.build());
    }

    private NotificationCompat.Builder getNotificationProgress(String title , String body , int percentage , PendingIntent pendingIntent){
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            // Below 8.0 progress posts use default priority. On 8.0 and later no priority is set
            // and the channel's high importance applies.
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        builder.setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(ApkInfo.getAppIcon(getApplicationContext()))
                .setLargeIcon(ApkInfo.getAppIconBitmap(getApplicationContext()));

        // Only 0-99 draws a bar, e.g. 45 shows 45/100. A value of 100 or anything outside the
        // range removes the bar and replaces the body with "下载完成".
        if(percentage >= 0 && percentage < 100){
            builder.setProgress(100 , percentage , false) ;
        }else{
            builder.setProgress(0 , 0 , false);
            builder.setContentText("下载完成");
        }
        builder.setAutoCancel(true);
        // The timestamp is reset on every update, so the shown time follows the latest progress
        // call.
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent);
        return builder;
    }
}
