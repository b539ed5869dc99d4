/*
 * Checks that MyFirebaseMessagingService turns a received message into exactly one notification on
 * channel "jalsalix" whose tap opens MainActivity. It also checks that a message without title and
 * body gets "Boom Movies" for both, and that nothing is posted when the show_notification
 * preference is false.
 */
package com.jalsalix.FirebaseNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.jalsalix.Activity.MainActivity;
import com.jalsalix.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class MyFirebaseMessagingServiceTest extends AppTest {

    /**
     * Creates a fresh service and hands it the message directly. It returns every notification the
     * shadow NotificationManager has recorded for the application, so the assertions see exactly
     * what onMessageReceived posted.
     */
    private static List<Notification> posted(RemoteMessage message) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void messageBecomesNotificationOnChannelThatOpensMain() {
        List<Notification> notifications = posted(new RemoteMessage("New movie", "Iron Harbor is out"));
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("jalsalix", notification.getChannelId());
        assertEquals("New movie", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Iron Harbor is out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent; its shadow gives back the intent it wraps, whose
        // component must be MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessageGetsFixedTitleAndBody() {
        // Null title and body make a message that carries no notification part.
        Notification notification = posted(new RemoteMessage(null, null)).get(0);
        assertEquals("Boom Movies", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Boom Movies", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void nothingPostedWhenNotificationsAreOff() {
        // The preference is committed before the message arrives, so the service already reads
        // false.
        prefs().edit().putBoolean("show_notification", false).commit();
        assertTrue(posted(new RemoteMessage("New movie", "Iron Harbor is out")).isEmpty());
    }
}
