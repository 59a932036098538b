/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification.
 * onMessageReceived logs the sender and payload, then reads the "message", "image" and
 * "AnotherActivity" data entries. It downloads the image over HTTP and hands all three to
 * sendNotification, which posts a big-picture notification that opens NotificationsMess on tap.
 * The "AnotherActivity" value is carried to that activity as an intent extra.
 */
package com.syratix.nhpccivilengineeringpbapp.notifiactions;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syratix.nhpccivilengineeringpbapp.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class MyFcmMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessageService";
    /**
     * Holds the image of the latest message. Each message overwrites it, and it is null when the
     * download fails.
     */
    Bitmap bitmap;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // The text and image come only from the data map, not from the notification body logged
        // above. A missing key gives null. A null image URL makes the download throw, which ends
        // in a null bitmap, so the notification is posted without a picture.
        String message_body = remoteMessage.getData().get("message");
        String image = remoteMessage.getData().get("image");
        String openAnother = remoteMessage.getData().get("AnotherActivity");
        // The download runs synchronously before posting, so a slow image server delays the
        // notification by the same amount.
        bitmap =getBitmapfromUrl(image);

        sendNotification(message_body,bitmap,openAnother);
    }

    private void sendNotification(String message_body, Bitmap bitmap, String openAnother) {

        Random random = new Random();
        // A random id from 0 to 59999 serves both the notification and its PendingIntent request
        // code. Two messages that draw the same id replace the earlier notification.
        int notificationId = random.nextInt(60000);
        Intent intent = new Intent(this, NotificationsMess.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // These flags reuse a NotificationsMess already on top of the task instead of stacking a
        // new copy, and they clear any activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("AnotherActivity",openAnother);
        // The notification id as request code gives each notification its own one-shot
        // PendingIntent, with its own "AnotherActivity" extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,notificationId,intent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // Auto-cancel removes the notification once it is tapped. The light blinks red, 1000 ms on
        // and 300 ms off.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setLargeIcon(bitmap)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(message_body)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                .setAutoCancel(true)
                .setColor(Color.RED)
                .setLights(Color.RED, 1000, 300)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSound(notificationSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId,builder.build());


    }

    /**
     * Returns the decoded bitmap. It returns null if the URL is null or malformed, the connection
     * fails, or the stream cannot be decoded. Any exception is printed and turned into null.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }
}
