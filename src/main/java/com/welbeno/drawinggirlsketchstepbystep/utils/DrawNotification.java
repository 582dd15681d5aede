/*
 * Broadcast receiver that posts a reminder notification opening MainPage. If AppUtils reports a
 * pending flag, it clears that flag and posts nothing this time. An AppUtils instance is built
 * from the context before the static flag is read. Any exception while building or posting is
 * printed and otherwise ignored.
 */
package com.welbeno.drawinggirlsketchstepbystep.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.welbeno.drawinggirlsketchstepbystep.MainPage;
import com.welbeno.drawinggirlsketchstepbystep.R;

public class DrawNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new AppUtils(context);
        // A set flag skips exactly one broadcast: the flag is reset to false, and the next
        // broadcast posts.
        if (AppUtils.isNotificationPending())
        {
            AppUtils.setNotificationPending(context, false);
            return;
        }

            try {
                String message = "Draw step by step and coloring girl using this amazing app";
                NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent i = new Intent(context, MainPage.class);
                // With CLEAR_TOP, a running MainPage is brought forward and the activities above
                // it are closed.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // FLAG_UPDATE_CURRENT reuses a PendingIntent with the same request code 0 and
                // replaces its extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                String NOTIFICATION_CHANNEL_ID = "default";
                // Notification channels exist only from Android O on. On older versions
                // NotificationCompat ignores the channel id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    String channelName = "Channel name";
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.setDescription("Channel description");
                    notificationmanager.createNotificationChannel(notificationChannel);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);

                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

                builder.setSmallIcon(R.drawable.img_notification);
                builder.setContentTitle(context.getResources().getString(R.string.app_name));
                builder.setContentText(message);
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setAutoCancel(true);
                builder.setWhen(System.currentTimeMillis());

                builder.setContentIntent(pendingIntent);
                // The fixed id 101 makes each post replace the previous notification instead of
                // adding another.
                notificationmanager.notify(101, builder.build());
            } catch (Exception r) {
                r.printStackTrace();
            }
    }
}
