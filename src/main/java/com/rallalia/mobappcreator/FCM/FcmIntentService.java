/*
 * Turns incoming Firebase push messages into a saved text and a system notification.
 * onMessageReceived takes the text from the data payload, saves it in the private preferences
 * store under pushMessage, then calls sendNotification. sendNotification builds a notification
 * that opens MainActivity when tapped. The notification manager is fetched once and kept in a
 * field, and on Android O and later a high-importance channel is created the first time it is
 * missing.
 */
package com.rallalia.mobappcreator.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.arenal.app_146935_149398.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmIntentService extends FirebaseMessagingService {
    /**
     * Filled on first use in sendNotification, so later messages reuse the same system service.
     */
    private NotificationManager mNotificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the "message" entry of the data payload is read, so the sender must put the text
        // there; a push without it is ignored.
        String message = remoteMessage.getData().get("message");
        if (message == null) {
            return;
        }

        SharedPreferences settings = getSharedPreferences("mobappcreator_store", android.content.Context.MODE_PRIVATE);
        // commit writes synchronously, so the text is stored before the notification appears; each
        // later message overwrites it.
        settings.edit().putString("pushMessage", message).commit();

        sendNotification(message);

    }

    private void sendNotification(String message){
        int icon = R.drawable.icon;
        String title = getString(com.special.ResideMenu.R.string.app_name);

        //the time stamp
        long when = System.currentTimeMillis();

        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager)getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        }

        //the intent to show the Main Activity
        Intent notificationIntent = new Intent(this, com.rallalia.mobappcreator.MainActivity.class);

        // If MainActivity is already in the task, the activities above it are cleared and the
        // existing instance gets the intent instead of a new one being created.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // a PendingIntent that opens the Main Activity
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                0, notificationIntent, 0);

        Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);

        // Lollipop and later use the message icon as the small icon, while older versions keep the
        // app icon; the app icon is still the large icon through bm.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            icon = R.drawable.ic_message;
        }

        NotificationCompat.Builder mBuilder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            String channelId = "messages_channel";
            String channelName = getString(R.string.msg_channel_name);
            String channelDesc = getString(R.string.msg_channel_desc);

            NotificationChannel mChannel = mNotificationManager.getNotificationChannel(channelId);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();


            // A channel's settings are fixed once it is created, so these values apply only the
            // first time; on O and later the channel's sound and vibration take the place of the
            // builder's. The pattern {1000, 1000} waits 1000 ms, then vibrates for 1000 ms.
            if (mChannel == null) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                channel.setDescription(channelDesc);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{1000, 1000});
                channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, audioAttributes);

                mNotificationManager.createNotificationChannel(channel);
            }

            mBuilder = new NotificationCompat.Builder(this, channelId)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(icon)
                    .setLargeIcon(bm)
                    .setWhen(when)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);


        }else {
            // Before O there is no channel, so the builder's own vibrate and sound settings take
            // effect.
            mBuilder = new NotificationCompat.Builder(this)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(icon)
                    .setLargeIcon(bm)
                    .setWhen(when)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }


        // The fixed id 0 means each new push replaces the previous notification rather than
        // stacking.
        mNotificationManager.notify(0, mBuilder.build());
    }
}
