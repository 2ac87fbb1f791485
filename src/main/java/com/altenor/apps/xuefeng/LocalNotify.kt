/*
 * Builds and posts one notification for the video UgcActivity is playing, reusing the app's launch
 * intent with VideoId and Title extras. Nothing is posted unless the activity is a UgcActivity
 * with a currentInfo and the package has a launch intent.
 */
package com.altenor.apps.xuefeng

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.altenor.apps.ugc.UgcActivity
import com.altenor.hdmovie.R

class LocalNotify {
    /**
     * Posts a notification about the video the player shows; tapping it opens the app on that video
     * as a push does.
     */
    fun sendLocalNotify(activity: Activity) {
        val info = (activity as? UgcActivity)?.currentInfo ?: return
        val videoId = info.id
        val title = info.name
        val channel = activity.getString(R.string.default_notification_channel_id)
        val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; creating one that already exists again does nothing, so
        // this runs on every send.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(channel, activity.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT))
        }
        val open = (activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return)
            .putExtra("VideoId", videoId).putExtra("Title", title)
        // The text falls back to the video id when the title is null; request code 1 with
        // FLAG_UPDATE_CURRENT refreshes the extras of the one pending intent.
        val notification = NotificationCompat.Builder(activity, channel)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(activity.getString(R.string.app_name))
            .setContentText(title ?: videoId)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(activity, 1, open,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build()
        // The fixed id 1 replaces the earlier notification rather than stacking one per video.
        manager.notify(1, notification)
    }
}
