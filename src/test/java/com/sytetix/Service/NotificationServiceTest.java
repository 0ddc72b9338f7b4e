/*
 * Feeds hand-built notifications into NotificationService and checks what MessageDatabase keeps. A
 * message text is saved under its chat title only when a later notification from the messenger
 * package replaces it with the deletion text. Each save sends one "deletemsgrecover" broadcast,
 * and, while Preferencemaster is enabled, an alert. post is public and static so ChatTest can
 * reuse it, and it idles the main looper so anything the service posts there has run before the
 * checks.
 */
package com.sytetix.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import com.sytetix.Utilities.Preferencemaster;
import com.sytetix.database.DeletedMessage;
import com.sytetix.database.MessageDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    /**
     * A notification with exactly this text makes the service save the text it saw before it under
     * the same title.
     */
    static final String DELETED = "This message was deleted";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test, so each test gets its own service.
     */
    private final NotificationService service = Robolectric.buildService(NotificationService.class).create().get();

    /** Posts a notification of pkg with the given title, text and (when not null) text lines. */
    public static void post(NotificationService service, String pkg, String title, String text, String... lines) {
        // A bare Notification with only its extras set. Text lines go in EXTRA_TEXT_LINES, the
        // shape of a grouped summary.
        Notification notification = new Notification();
        notification.extras.putString(Notification.EXTRA_TITLE, title);
        if (text != null) {
            notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        }
        if (lines.length > 0) {
            notification.extras.putCharSequenceArray(Notification.EXTRA_TEXT_LINES, lines);
        }
        // The package is passed as both pkg and opPkg, with id 1, no tag, the current user and no
        // group key.
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> kept(String title) {
        List<String> texts = new ArrayList<>();
        for (DeletedMessage message : new MessageDatabase(context).getMessages(title)) {
            texts.add(message.getText());
        }
        return texts;
    }

    /**
     * A one-element array lets the anonymous receiver count into a final local; the test reads
     * count[0] after posting.
     */
    private int[] countBroadcasts() {
        final int[] count = {0};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) {
                count[0]++;
            }
        }, new IntentFilter("deletemsgrecover"));
        return count;
    }

    @Test
    public void singleMessageKeepsTextWhenDeleted() {
        int[] broadcasts = countBroadcasts();
        post(service, "com.whatsapp", "Ann", "hi");
        post(service, "com.whatsapp", "Ann", DELETED);

        // Two posts make exactly one title row and one kept message.
        assertEquals(1, new MessageDatabase(context).getChatTitles().size());
        assertEquals("Ann", new MessageDatabase(context).getChatTitles().get(0).getTitle());
        assertEquals("[hi]", kept("Ann").toString());
        assertEquals(1, broadcasts[0]);
    }

    @Test
    public void groupedMessageKeepsTextAfterFirstColon() {
        // Grouped form: the sender is the part before the first colon of the line, and the kept
        // text is everything after it. So "Bob: see you at 10:30" keeps " see you at 10:30",
        // leading space and the time's colon included.
        post(service, "com.whatsapp", "Chats", "2 messages", "Bob: see you at 10:30");
        post(service, "com.whatsapp", "Chats", "2 messages", "Bob: see you at 10:30", "Bob: " + DELETED);

        assertEquals("[ see you at 10:30]", kept("Bob").toString());
        assertEquals("Bob", new MessageDatabase(context).getChatTitles().get(0).getTitle());
    }

    @Test
    public void keptMessageAlertsOnlyWhileSwitchIsOn() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the switch off, a kept message posts no alert. With it on, the alert is posted with
        // id 101 on the channel checked below.
        Preferencemaster.setEnabled(false);
        post(service, "com.whatsapp", "Ann", "hi");
        post(service, "com.whatsapp", "Ann", DELETED);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        Preferencemaster.setEnabled(true);
        post(service, "com.whatsapp", "Ann", "again");
        post(service, "com.whatsapp", "Ann", DELETED);
        assertEquals("com.nolastseenwt.ANDROID", shadowOf(manager).getNotification(101).getChannelId());

        // Below API 26 the service takes the legacy path, which posts id 0 and only logs the missing sound.
        service.showLegacyNotification();
        assertEquals(2, shadowOf(manager).size());
        assertTrue(shadowOf(manager).getNotification(0) != null);
    }

    @Test
    public void otherPackagesAndMissingTextKeepNothing() {
        // Only the messenger package counts, and a notification without EXTRA_TEXT keeps nothing
        // even when it is posted twice.
        post(service, "com.other", "Ann", "hi");
        post(service, "com.other", "Ann", DELETED);
        post(service, "com.whatsapp", "Ann", null);
        post(service, "com.whatsapp", "Ann", null);

        assertTrue(new MessageDatabase(context).getChatTitles().isEmpty());
    }

    @Test
    public void secondDeletionAddsMessageNotTitleAndQueriesKeepChatsApart() {
        // A second deletion in the same chat adds a message but no new title. A title query
        // returns only that chat's texts in saved order, and an unknown title gives an empty list.
        post(service, "com.whatsapp", "Ann", "hi");
        post(service, "com.whatsapp", "Ann", DELETED);
        post(service, "com.whatsapp", "Ann", "yo");
        post(service, "com.whatsapp", "Ann", DELETED);
        post(service, "com.whatsapp", "Cy", "hey");
        post(service, "com.whatsapp", "Cy", DELETED);

        assertEquals(2, new MessageDatabase(context).getChatTitles().size());
        assertEquals("[hi, yo]", kept("Ann").toString());
        assertEquals("[hey]", kept("Cy").toString());
        assertTrue(kept("Nobody").isEmpty());
    }
}
