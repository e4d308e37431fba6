/*
 * Receives Firebase Cloud Messaging callbacks and passes two of them to the FirebaseMessagManager
 * singleton. A refreshed token is stored there. An incoming notification payload is shown there as
 * a local notification when it has both a non-empty title and a non-empty body. The
 * deleted-messages, sent and send-error callbacks only log.
 */
package com.galrolio.sdk.overseas.push;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galrolio.sdk.overseas.common.Log;

public class BN_FirebaseMessagingService extends FirebaseMessagingService {
    public BN_FirebaseMessagingService() {
    }

    /**
     * 当推送令牌更新时调用，保存新的令牌
     *
     * @param token 新的令牌
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("[BN_FirebaseMessagingService] 更新了 Token : " + token);
        // Overwrites any token that FirebaseMessagManager.init() fetched earlier, so the singleton
        // holds whichever value was written last.
        FirebaseMessagManager.getInstance().setToken(token);
    }

    /**
     * 当收到消息时调用
     * <p>
     * 通知的标题和内容都不为空时，显示本地通知
     *
     * @param remoteMessage 收到的消息
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // getNotification() returns null for data-only messages, so those are not logged here and
        // never produce a local notification.
        RemoteMessage.Notification msg = remoteMessage.getNotification();
        if (msg != null) {
            Log.d("[BN_FirebaseMessagingService] 接收到 推送信息 Title : " + msg.getTitle()
                    + " , Body : " + msg.getBody() + " , ChannelID : " + msg.getChannelId());

            // A message with a title but an empty body, or the reverse, is logged and then
            // dropped.
            if (!TextUtils.isEmpty(msg.getTitle())
                    && !TextUtils.isEmpty(msg.getBody())) {
                // The application context is passed because the manager caches a NotificationUtils
                // built from the first context it receives.
                FirebaseMessagManager.getInstance().sendNotification(getApplicationContext(), msg.getTitle(), msg.getBody());
            }
        }
    }

    /**
     * 当FCM服务器删除了挂起的消息时调用
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.d("[BN_FirebaseMessagingService] 在FCM服务器 删除了 挂起的 消息");
    }

    /**
     * 当上游消息 已经成功发送到GCM连接服务器时调用
     *
     * @param msgId 消息id
     */
    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
        Log.d("[BN_FirebaseMessagingService] 上游消息已成功发送到GCM连接服务器时调用 msgId : " + msgId);
    }

    /**
     * 当发送上游消息时发生错误时调用
     *
     * @param msgId 消息id
     * @param e 错误
     */
    @Override
    public void onSendError(String msgId, Exception e) {
        super.onSendError(msgId, e);
        Log.d("[BN_FirebaseMessagingService] 发送上游消息时发生错误时调用");
    }
}
