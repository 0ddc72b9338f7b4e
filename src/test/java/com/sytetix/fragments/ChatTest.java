/*
 * Checks MainActivity's chat page against messages saved through NotificationService. The list
 * shows one row per title with a TextDrawable, refreshes when messages are kept, and opens
 * Single_Chat_Message for a title. A confirmed long press deletes a chat, and the banner container
 * is hidden. keep posts a text and then the deletion text, which is what makes the service save
 * it. open idles the looper and clears starts made during setup, so later reads see only what the
 * test caused.
 */
package com.sytetix.fragments;

import static com.sytetix.Service.NotificationServiceTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.sytetix.Activities.MainActivity;
import com.sytetix.Activities.Single_Chat_Message;
import com.sytetix.R;
import com.sytetix.Service.NotificationService;
import com.sytetix.database.MessageDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private final NotificationService service = Robolectric.buildService(NotificationService.class).create().get();

    /**
     * Two posts per kept message; the first post alone keeps nothing.
     */
    private void keep(String title, String text) {
        post(service, "com.whatsapp", title, text);
        post(service, "com.whatsapp", title, "This message was deleted");
    }

    private MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private static ListView chatList(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.chatlist);
    }

    @Test
    public void chatListShowsTitlesOrEmptyTextAndRefreshesOnBroadcast() {
        MainActivity activity = open();
        ListView list = chatList(activity);
        // An empty database shows no rows and shows the empty-state text instead.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_message).getVisibility());

        // Messages kept after open() must reach the list without reopening the page. Ann's two
        // messages still give one row, so there are two rows for two titles.
        keep("Ann", "hi");
        keep("Ann", "yo");
        keep("Bob", "ok");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_message).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.chttv)).getText().toString());
        // The row image is a TextDrawable rather than a loaded picture.
        assertTrue(((ImageView) row.findViewById(R.id.chtiv)).getDrawable() instanceof TextDrawable);
    }

    @Test
    public void openedChatShowsItsMessagesRefreshesAndCloses() {
        keep("Ann", "hi");
        MainActivity activity = open();
        ListView list = chatList(activity);
        // The clicked row's title travels to the chat screen as the "gettitle" extra.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Ann", intent.getStringExtra("gettitle"));

        Single_Chat_Message chat = Robolectric.buildActivity(Single_Chat_Message.class, intent).setup().get();
        ListView messages = (ListView) chat.findViewById(R.id.single_chat_msg_list);
        assertEquals("Ann", ((TextView) chat.findViewById(R.id.username)).getText().toString());
        assertEquals(1, messages.getAdapter().getCount());
        // Messages kept after the chat opened show up in it, but Bob's does not, because the chat
        // lists only its own title.
        keep("Ann", "yo");
        keep("Bob", "ok");
        assertEquals(2, messages.getAdapter().getCount());
        TextView second = (TextView) messages.getAdapter().getView(1, null, messages).findViewById(R.id.singlemsg);
        assertEquals("yo", second.getText().toString());

        chat.findViewById(R.id.btnclose).performClick();
        assertTrue(chat.isFinishing());
    }

    private void longPressAndAnswer(ListView list, int button) {
        // Calls the listener directly with a null view, so the delete prompt must work from
        // position 0 alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void longPressDeletesChatOnlyWhenConfirmed() {
        keep("Ann", "hi");
        MainActivity activity = open();
        ListView list = chatList(activity);
        MessageDatabase database = new MessageDatabase(RuntimeEnvironment.getApplication());

        // Negative leaves the title and its message in place. Positive removes the row, the title
        // and every message of that chat.
        longPressAndAnswer(list, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, database.getMessages("Ann").size());

        longPressAndAnswer(list, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(database.getChatTitles().isEmpty());
        assertTrue(database.getMessages("Ann").isEmpty());
    }

    @Test
    public void bannerNoFillHidesItsContainerAndOpeningChatRunsHandler() {
        keep("Ann", "hi");
        MainActivity activity = open();
        // The banner gets no fill here, so its container must end up gone.
        assertEquals(View.GONE, activity.findViewById(R.id.native_banner_ad_container).getVisibility());
        assertNotNull(MainActivity.chatOpenHandler);

        ListView list = chatList(activity);
        // A null view is enough to open the chat. Exactly one Single_Chat_Message is started,
        // since a second read finds nothing left.
        list.performItemClick(null, 0, 0);
        assertEquals(Single_Chat_Message.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
