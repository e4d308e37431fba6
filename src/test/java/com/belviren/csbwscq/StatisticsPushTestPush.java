/*
 * Drives one push end to end under Robolectric: AppHost starts the app, then messages go through
 * FirebaseMessagingService.deliver and the NotificationManager shadow shows what was posted. The
 * test checks the notification's content and icon, fires its content intent, and ends with a
 * message that must post nothing.
 */
package com.belviren.csbwscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.galrolio.h5sdk.overseas.ui.GameWebViewActivity;
import com.galrolio.sdk.overseas.push.FirebaseMessagManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A push -> a notification on channel bn_game with the app icon; tapping it opens the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsPushTestPush {

    @Test
    public void pushShowsANotificationThatOpensTheGame() throws Exception {
        new AppHost().start();
        // Must follow start(), since the push manager is expected to hold the same token that
        // Firebase hands out.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), FirebaseMessagManager.getInstance().getToken());

        Application context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(FirebaseMessagingService.deliver(context, new RemoteMessage(new RemoteMessage.Notification("Double gold", "Tonight only", null))));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        // The three fields are joined so that one failed assertion shows all of them at once.
        assertEquals("bn_game Double gold Tonight only", n.getChannelId() + " " + n.extras.getString(Notification.EXTRA_TITLE)
                + " " + n.extras.getString(Notification.EXTRA_TEXT));
        // Without this guard, an app with no icon would pass the next check as 0 equals 0.
        assertTrue(context.getApplicationInfo().icon != 0);
        assertEquals(context.getApplicationInfo().icon, n.getSmallIcon().getResId());

        // Firing the PendingIntent makes Robolectric record the started activity, and
        // getNextStartedActivity then takes it off that queue.
        n.contentIntent.send();
        assertEquals(GameWebViewActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());

        FirebaseMessagingService.deliver(context, new RemoteMessage(null));
        // Still 1, because a message with no notification part must add no notification.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
