/*
 * Receives Firebase Cloud Messaging messages and, when the user's notification preference allows,
 * posts a system notification that opens MainActivity when tapped. onMessageReceived initialises
 * PreferenceServices, reads the preference, and passes a title and body to send. The title and
 * body come from the message's notification part, or are a fixed text when the message has none.
 * send builds the tap intent and picks a random notification id. On Android 8.0 and later it also
 * rebuilds the app's only channel, then builds the notification and posts it through
 * NotificationManager.
 */
package com.jalsalix.FirebaseNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.jalsalix.Activity.MainActivity;
import com.jalsalix.R;
import com.jalsalix.Util.PreferenceServices;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * One channel id is shared by the channel created in send and by both builders. The builder
     * ignores it before Android 8.0, where channels don't exist.
     */
    private static final String CHANNEL_ID = "jalsalix";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);


        // init runs on every message and must come before getInstance, because the preference is
        // read through the instance it sets up.
        PreferenceServices.init(this);
        if (PreferenceServices.getInstance().getShowNotification()) {

            // getNotification() is null for data-only messages, so those fall back to the same
            // fixed text for both title and body.
            if (remoteMessage.getNotification() != null) {
                send(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
            } else {
                send("Boom Movies",  "Boom Movies");
            }
        }

    }

    private void send(String body, String strTitle) {

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is the same for every notification, so each new one reuses one
        // PendingIntent to MainActivity. It is immutable, as Android 12 and later require a
        // mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, Intent.FILL_IN_ACTION | PendingIntent.FLAG_IMMUTABLE);

        // The id is a random value from 0 to 59999, so separate messages usually show as separate
        // notifications. When two draws are equal, the newer notification replaces the older one.
        int notificationId = new Random().nextInt(60000);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder;

        // Channels exist only from API 26. The null check keeps channel calls off a missing
        // manager, and in that case the code takes the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            // The channel's visible name is the latest message title and its description is the
            // latest body, so system settings show the most recent message's text.
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID,
                    strTitle,
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            notificationChannel.setDescription(body);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);

            notificationChannel.setSound(defaultSoundUri, audioAttributes);
            notificationChannel.enableVibration(true);
            List<NotificationChannel> notiList = notificationManager.getNotificationChannels();

            // Remove every existing channel before recreating the single one
            if (notiList != null) {
                for (int i = 0; i < notiList.size(); i++) {
                    notificationManager.deleteNotificationChannel(notiList.get(i).getId());
                }
            }

            // Deleting every channel first lets the new name, sound and lights take effect.
            // Android won't change the sound or importance of a channel that already exists with
            // the same id.
            notificationManager.createNotificationChannel(notificationChannel);

            notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(strTitle)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setContentIntent(pendingIntent);
            // These are the same icons and white accent colour as the older-API path, so
            // notifications look alike on all versions.
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_boom_circle));
            notificationBuilder.setSmallIcon(R.drawable.icon_notification_launcher);
            notificationBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        } else {
            notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(strTitle)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setContentIntent(pendingIntent);
            // setColor is applied only from API 21. Below that, only the two icons are set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_boom_circle));
                notificationBuilder.setSmallIcon(R.drawable.icon_notification_launcher);
                notificationBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            } else {
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_boom_circle));
                notificationBuilder.setSmallIcon(R.drawable.icon_notification_launcher);
            }
        }

        Notification notification = notificationBuilder.build();
        // DEFAULT_ALL asks for the default sound, vibration and lights on top of what the builder
        // set.
        notification.defaults = Notification.DEFAULT_ALL;

        // The random id isn't kept anywhere, so this notification can't be updated or cancelled by
        // id later.
        notificationManager.notify(notificationId, notification);
    }
}
