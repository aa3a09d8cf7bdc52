/*
 * Turns each Firebase data message into one high-priority notification on channel "channel1" that
 * opens the splash screen when tapped. The message's values are copied into public instance
 * fields, and those fields choose the branch. A video url wins. Otherwise, a missing image url
 * gives a plain notification with the launcher icon, and a present one is downloaded and shown as
 * a big picture. For video messages, the video's details also become the only entry of
 * AppConfig.videoList, and AppConfig.openedFromNotification is set.
 */
package com.lorbevio.statuslike.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.SplashScreenActivity;
import app.config.AppConfig;
import app.model.VideoItem;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * These fields are overwritten by every incoming message; a key absent from the data map
     * leaves its field null.
     */
    public String imageUrl = null;
    public String title = null;
    public String message = null;
    public String languageName = null;
    public String videoThumbnail = null;
    public String videoId = null;
    public String videoUrl = null;
    public NotificationManagerCompat notificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();
        imageUrl = data.get("image");
        title = data.get("title");
        message = data.get("message");
        languageName = data.get("language_name");
        // The key is read exactly as spelled here, so the sender must use this same spelling.
        videoThumbnail = data.get("video_thumnail");
        videoId = data.get("video_id");
        videoUrl = data.get("video_url");

        String logMessage = "Message received data=" + data;
        PendingIntent pendingIntent;
        Notification notification;
        Bitmap bitmap;
        NotificationCompat.Builder builder = null;
        notificationManager = NotificationManagerCompat.from(this);

        // For example, a message carrying both video_url and image takes this branch, and its
        // image value is not used.
        if (videoUrl != null) {
            AppConfig.openedFromNotification = true;
            Intent splashIntent = new Intent(this, SplashScreenActivity.class);
            splashIntent.putExtra("position", 0);
            pendingIntent = PendingIntent.getActivity(this, 0, splashIntent, 0);

            VideoItem item = new VideoItem();
            item.languageName = languageName;
            item.videoId = videoId;
            item.videoThumbnail = videoThumbnail;
            item.title = title;
            item.videoUrl = videoUrl;
            // A fresh list holding only this one item replaces any earlier list.
            AppConfig.videoList = new ArrayList<>();
            AppConfig.videoList.clear();
            AppConfig.videoList.add(item);
            Log.d("is Null :", "false :" + videoUrl);
            // This blocks until the thumbnail is fetched; downloadBitmap returns null on an I/O
            // failure, so the large icon and big picture may both be null.
            bitmap = downloadBitmap(videoThumbnail);
            builder = new NotificationCompat.Builder(this, "channel1");
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setLargeIcon(bitmap);

            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.bigPicture(bitmap);
            // Passing null hides the large icon while the notification is expanded, so only the
            // big picture shows.
            style.bigLargeIcon((Bitmap) null);
            builder.setStyle(style);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setCategory("msg");
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setOnlyAlertOnce(true);
            notification = builder.build();
            // Every branch uses id 1, so a new message replaces any notification from this service
            // that is still showing.
            notificationManager.notify(1, notification);
        } else if (imageUrl == null) {

            // Unlike the other branches, this one does not set auto-cancel, so tapping the
            // notification leaves it in place.
            pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, SplashScreenActivity.class), 0);

            Log.d("is Null :", "true :" + imageUrl);

            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            builder = new NotificationCompat.Builder(this, "channel1");
            builder.setSmallIcon(R.mipmap.ic_launcher);

            builder.setLargeIcon(bitmap);
            builder.setContentTitle(title);
            builder.setContentText(message);

            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setCategory("msg");
            builder.setContentIntent(pendingIntent);
            notification = builder.build();
            notificationManager.notify(1, notification);
        } else {

            pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, SplashScreenActivity.class), 0);

            Log.d("is Null :", "false :" + imageUrl);
            bitmap = downloadBitmap(imageUrl);
            builder = new NotificationCompat.Builder(this, "channel1");
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setLargeIcon(bitmap);

            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.bigPicture(bitmap);
            style.bigLargeIcon((Bitmap) null);

            builder.setStyle(style);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setCategory("msg");
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setOnlyAlertOnce(true);
            notification = builder.build();
            notificationManager.notify(1, notification);

        }
    }

    /**
     * Opens a URL connection and decodes the response body as a bitmap on the calling thread. It
     * returns null on any IOException, including a malformed url. decodeStream itself returns null
     * for data it cannot decode.
     */
    public static Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();

            return BitmapFactory.decodeStream(connection.getInputStream());

        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onNewToken(String registrationToken) {

        String logMessage = "Firebase #onNewToken registrationToken=" + registrationToken;
        // The token argument is not passed on; the started service fetches the current instance id
        // itself and logs it.
        startService(new Intent(this, FcmTokenRegistrationService.class));
    }
}
