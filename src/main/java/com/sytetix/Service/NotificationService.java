/*
 * Listens to every posted notification and handles only those from the WhatsApp package. When one
 * reads "This message was deleted", it stores the text seen earlier for that chat in
 * MessageDatabase. It then optionally raises its own alert and broadcasts "deletemsgrecover".
 * Notifications with a single message and no tag are matched on their plain text. Grouped ones are
 * matched on the last entry of their text lines, split into sender and message. txt, previousText,
 * str and name are fields that carry state from one notification to the next, and that state is
 * what makes recovery possible.
 */
package com.sytetix.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.sytetix.Activities.MainActivity;
import com.sytetix.R;
import com.sytetix.Utilities.Preferencemaster;
import com.sytetix.Utilities.NotificationHelper;
import com.sytetix.database.MessageDatabase;

import java.io.IOException;

public class NotificationService extends NotificationListenerService {
    /**
     * Static so other classes can check whether the listener is bound. It is set and cleared only
     * by the two connection callbacks.
     */
    public static boolean isListenerConnected;
    Context context;
    String txt;
    MessageDatabase mydb;
    String previousText;
    String sender,title;
    String text;
    String packageName;
    /**
     * Shown as the title of the alert. Only the grouped path assigns it, so the single-message
     * path shows whatever name was set last, or "Unknown".
     */
    static String name = "Unknown";
    private NotificationHelper notificationHelper;
    /**
     * Holds the deleted marker between parsing a grouped line and acting on it. It is cleared once
     * handled.
     */
    String str="";

    /**
     * Starts unprepared. showLegacyNotification releases it and replaces it for each sound.
     */
    MediaPlayer player = new MediaPlayer();

    /**
     * Returns the trimmed last entry of EXTRA_TEXT_LINES. For the lines "Ann: hi" and "Bob: This
     * message was deleted" it returns "Bob: This message was deleted". It returns "" when the
     * array is missing or empty, or when the last entry is empty.
     */
    private String getLastLine(Notification n){
        String lastline = "";
        CharSequence[] charSequenceArray = n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        if (charSequenceArray != null && charSequenceArray.length>0) {
            lastline = !TextUtils.isEmpty(charSequenceArray[charSequenceArray.length - 1])
                    ? charSequenceArray[charSequenceArray.length - 1].toString() : "";
            lastline = lastline.trim();
        }
        return lastline;
    }

    public void showChannelNotification(){
        String total = "New Deleted Message";
        // notificationHelper exists only on O and above (see onCreate), so this guard keeps the
        // helper from being used when it is null.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Notification.Builder nb = notificationHelper.buildNotification(
                    name,total
            );
            // Fixed id 101, so each new alert replaces the previous one instead of stacking.
            notificationHelper.getManager().notify(101, nb.build());
        }
    }

    public void showLegacyNotification() {

        RemoteViews remoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification);
        PendingIntent pendingIntent=PendingIntent.getActivity(this,0,new Intent(this,MainActivity.class),PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_chat)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContent(remoteViews);
        // The RemoteViews texts are filled in before builder.build() is called below.
        remoteViews.setImageViewResource(R.id.notismallcon, R.drawable.ic_account_circle);
        remoteViews.setTextViewText(R.id.noticlean, "Show");
        remoteViews.setTextViewText(R.id.user, name);
        String total = "New Deleted Message";
        remoteViews.setTextViewText(R.id.jnkcount, total);
        NotificationManager notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Fixed id 0, so on older versions each new alert also replaces the one before it.
        notificationManager.notify(0,builder.build());
        try {

            AssetFileDescriptor assetFileDescriptor = getAssets().openFd("notification.mp3");
            // The previous sound's player is released before the next one takes its place.
            player.release();
            player = new MediaPlayer();
            player.setDataSource(assetFileDescriptor.getFileDescriptor(),assetFileDescriptor.getStartOffset(),assetFileDescriptor.getLength());
            // The descriptor is closed only after setDataSource has taken its range.
            assetFileDescriptor.close();
            player.prepare();
            player.start();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context=getApplicationContext();

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Built only on O and above, the same condition that gates showChannelNotification.
            notificationHelper = new NotificationHelper(context);
        }
        mydb = new MessageDatabase(context);

    }

    @Override
    public void onListenerConnected() {
        isListenerConnected = true;
        super.onListenerConnected();
    }

    @Override
    public void onListenerDisconnected() {
        isListenerConnected = false;
        super.onListenerDisconnected();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {

        String lastline;

        Notification notification = statusBarNotification.getNotification();
        if (notification == null) {
            return;
        }

        try {
            packageName = statusBarNotification.getPackageName();

            Bundle extras = statusBarNotification.getNotification().extras;
            title = extras.getString(Notification.EXTRA_TITLE);


            // If EXTRA_TEXT is absent, toString throws and is caught. By then packageName and
            // title have been updated, while text and sender keep their values from an earlier
            // notification.
            text = extras.getCharSequence(Notification.EXTRA_TEXT).toString();

            sender = title;
        } catch (Exception e) {
            e.printStackTrace();
        }

        lastline = getLastLine(notification);

        // Single-message notification: remember the last text so it can be stored once it gets deleted
        if (packageName.equals("com.whatsapp") && statusBarNotification.getTag() == null && lastline.equals("")) {

            if (notification.extras.get(Notification.EXTRA_TEXT) != null) {
                txt = notification.extras.get(Notification.EXTRA_TEXT).toString();
                if (txt.equals("This message was deleted")){
                    // previousText is the text of an earlier single-message notification. It is
                    // stored under this chat's title when the deleted placeholder arrives.
                    mydb.insertMessage(title, previousText);
                    if (Preferencemaster.isEnabled()){
                        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            showChannelNotification();
                        }else {
                            showLegacyNotification();
                        }
                    }
                    // A chat title is stored once, along with the recovered text that first
                    // created it.
                    if (!mydb.chatTitleExists(title)) {
                        mydb.insertChatTitle(title, previousText);
                    }
                    Intent intent = new Intent("deletemsgrecover");
                    // Local broadcast only, so just receivers inside this app are notified to
                    // refresh.
                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);

                } else {
                    // Kept so it can be recovered if the next notification turns out to be the
                    // deleted placeholder.
                    previousText =txt;
                }
                Log.e("aaa","txt : ="+ txt);

            }

        }

        // Grouped notification: the last line has the form "sender: message"
        if (packageName.equals("com.whatsapp") && !lastline.equals("")) {

            if (notification.extras.get(Notification.EXTRA_TITLE) != null){
                sender = notification.extras.get(Notification.EXTRA_TITLE).toString();
            }

            if (!lastline.equals("")) {
                // A limit of 2 keeps any later colons in the message. "Bob: see you: 5" splits
                // into "Bob" and " see you: 5".
                String[] splitData = lastline.split(":", 2);

                // No colon means the whole line is the message, and sender stays the notification
                // title.
                if (splitData.length == 1){
                    String sr = splitData[0].replaceAll("^\\s+", "");
                    if (!sr.equals("This message was deleted")) {
                        txt = splitData[0];
                    }
                    else
                    {
                        str = sr;
                    }
                }

                if (splitData.length == 2) {
                    sender = splitData[0];
                    // Only leading whitespace is stripped, and only for the comparison. txt keeps
                    // the original piece.
                    String sr = splitData[1].replaceAll("^\\s+","");
                    if (!sr.equals("This message was deleted")) {
                        txt = splitData[1];
                    } else {
                        str = sr;
                    }
                }
            }

            // txt still holds the last non-deleted message seen, by either path. "Bob: hello"
            // followed by "Bob: This message was deleted" inserts sender "Bob" with txt " hello",
            // keeping its leading space.
            if (str.equals("This message was deleted"))
            {
                mydb.insertMessage(sender,txt);
                name = sender;
                if (Preferencemaster.isEnabled()){
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        showChannelNotification();
                    }else {
                        showLegacyNotification();
                    }
                }
                if (!mydb.chatTitleExists(sender)) {
                    mydb.insertChatTitle(sender,txt);
                }

                Intent intent = new Intent("deletemsgrecover");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);

                // Cleared so the next notification is not treated as a deletion again.
                str = "";
            }

        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }
}
