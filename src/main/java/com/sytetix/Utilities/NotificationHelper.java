/*
 * Wraps a Context to build alerts in the notification channel it registers. The constructor
 * creates the channel right away. NotificationChannel requires API 26, so this class is only
 * constructed on O and above. buildNotification fills a custom RemoteViews layout with the given
 * title and text. It returns the builder unbuilt, and the caller posts it through getManager.
 */
package com.sytetix.Utilities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.sytetix.Activities.MainActivity;
import com.sytetix.R;

public class NotificationHelper extends ContextWrapper {

    /**
     * Fetched lazily and cached by getManager.
     */
    private NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);
        createChannel();
    }

    public Notification.Builder buildNotification(String title, String text){

        RemoteViews remoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification);
        // Tapping the alert opens MainActivity. FLAG_UPDATE_CURRENT reuses one PendingIntent for
        // request code 0 and updates its extras.
        PendingIntent pendingIntent=PendingIntent.getActivity(this,0,new Intent(this,MainActivity.class),PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_chat)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setChannelId("com.nolastseenwt.ANDROID")
                .setContent(remoteViews);
        remoteViews.setImageViewResource(R.id.notismallcon, R.drawable.ic_account_circle);
        remoteViews.setTextViewText(R.id.noticlean, "Show");
        remoteViews.setTextViewText(R.id.user, title);
        remoteViews.setTextViewText(R.id.jnkcount, text);

        return builder;
    }

    public void createChannel() {
        // Runs on every construction with the same id. Registering an existing id again does not
        // create a second channel.
        NotificationChannel notificationChannel = new NotificationChannel("com.nolastseenwt.ANDROID", "com.nolastseenwt", NotificationManager.IMPORTANCE_DEFAULT);

        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        getManager().createNotificationChannel(notificationChannel);
    }

    public NotificationManager getManager() {
        // The lookup happens at most once per helper, even when createChannel calls this during
        // construction.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

}
