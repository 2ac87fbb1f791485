/*
 * Turns incoming Firebase messages that carry a notification payload into a system notification
 * that opens MainActivity. The title, body and optional image come from the payload. VideoId,
 * Title and NewMarketUrl from the data map are passed on as intent extras. An image is downloaded
 * with Glide, blocking the call, and becomes the large icon. On Android O and later a channel is
 * created before the notification is posted. A token refresh is only logged.
 */
package com.altenor.apps.xuefeng;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.altenor.apps.framework.MainActivity;
import com.altenor.hdmovie.R;

import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * my firebase messaging service.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * TAG.
     */
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public final void onNewToken(final String token) {
        Log.d(TAG, "Refreshed token: " + token);
    }

    @Override
    public final void onMessageReceived(final RemoteMessage remoteMessage) {
        // Messages with only a data payload pass the check below and produce no notification.
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // imageUri stays null when there is no image URL, which skips the download.
            String imageUri = null;
            if (remoteMessage.getNotification().getImageUrl() != null) {
                imageUri = remoteMessage.getNotification().getImageUrl().toString();
            }
            String title = remoteMessage.getNotification().getTitle();
            String message = remoteMessage.getNotification().getBody();

            // Keys missing from the data map come back as null, and their extras are then left out
            // of the intent.
            Map<String, String> params = remoteMessage.getData();
            Intent intent = new Intent(this, MainActivity.class);
            String videoId = params.get("VideoId");
            String dataTitle = params.get("Title");
            String test = params.get("Test");
            if (videoId != null) {
                intent.putExtra("VideoId", videoId);

            }
            if (dataTitle != null) {
                intent.putExtra("Title", dataTitle);
            }
            String newMarketUrl = params.get("NewMarketUrl");
            if (newMarketUrl != null) {
                intent.putExtra("NewMarketUrl", newMarketUrl);
            }
            // The global flag is set when the notification is built, not when it is tapped.
            Global.Companion.instance().setOpenAppFromNotify(true);
            // When MainActivity is already on top, these flags deliver the intent to that instance
            // and clear any activities above it, instead of starting a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras with those of the newest message. FLAG_IMMUTABLE is required on Android 12
            // and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Bitmap bitmap = null;
            if (imageUri != null) {
                FutureTarget<Bitmap> futureTarget = Glide.with(this)
                        .asBitmap()
                        .load(imageUri)
                        .submit();
                try {
                    // get() blocks until the image loads. If loading fails or is interrupted,
                    // bitmap stays null and the notification has no large icon.
                    bitmap = futureTarget.get();

                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Clearing the target frees Glide's resources for the request once the bitmap has
                // been taken or has failed.
                Glide.with(this).clear(futureTarget);
            }
            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            @SuppressLint("InlinedApi") NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.mipmap.ic_stat_ic_notification)
                    .setContentTitle(title)
                    .setTicker(getString(R.string.msg_Ticker))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                    .setLargeIcon(bitmap)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26. On older versions the builder's sound,
            // vibration and light settings apply directly.
            if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O){
                NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                channel.setLightColor(Color.RED);
                channel.canShowBadge();
                channel.enableVibration(true);
                channel.getAudioAttributes();
                channel.getGroup();
                channel.setBypassDnd(true);
                channel.setVibrationPattern(new long[]{100, 100, 200});
                channel.shouldShowLights();
                notificationManager.createNotificationChannel(channel);
            }
            // Every notification uses id 0, so each new message replaces the one shown before.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }
}
