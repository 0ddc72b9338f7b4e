/*
 * Shows the stored messages for one contact, whose name arrives in the "gettitle" extra and is
 * used both as the title and as the key for MessageDatabase.getMessages. While the screen is in
 * the foreground, a local broadcast with action "deletemsgrecover" makes it reread the database
 * and swap in a new adapter. The receiver is registered in onResume and unregistered in onPause. A
 * back press shows MainActivity's shared AdMob interstitial if one is loaded.
 */
package com.sytetix.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytetix.R;
import com.sytetix.adapters.MessageAdapter;
import com.sytetix.database.MessageDatabase;

public class Single_Chat_Message extends AppCompatActivity {

    MessageDatabase dbHelper;
    ListView chatList;
    Bundle extras;
    BroadcastReceiver refreshReceiver;

    ImageView closeButton;
    TextView titleView;
    MessageAdapter chatAdapter;
    String contactName;

    private void showAd() {
        // Relies on MainActivity's static field, which stays null if MainActivity has not been
        // created in this process.
        if (MainActivity.adMobInterstitial != null && MainActivity.adMobInterstitial.isLoaded()) {
            MainActivity.adMobInterstitial.show();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        showAd();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_single_chat_message);
        chatList = (ListView) findViewById(R.id.single_chat_msg_list);
        titleView = (TextView) findViewById(R.id.username);
        closeButton = (ImageView) findViewById(R.id.btnclose);
        // Works on a copy of the launching intent's extras.
        extras = new Bundle(getIntent().getExtras());
        this.contactName = extras.getString("gettitle");
        titleView.setText(contactName);
        dbHelper = new MessageDatabase(getApplicationContext());
        chatAdapter = new MessageAdapter(getApplicationContext(), dbHelper.getMessages(contactName));
        chatList.setAdapter(chatAdapter);
        // Reloads the list whenever a new message is broadcast
        refreshReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // Rebuilds the whole list from the database rather than appending, so the adapter
                // always matches the stored rows for this contact.
                chatAdapter = new MessageAdapter(getApplicationContext(), dbHelper.getMessages(contactName));
                chatList.setAdapter(chatAdapter);
            }
        };
        // Unlike the back press, closing with this button finishes without showing an ad.
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Single_Chat_Message.this.finish();
            }
        });
    }

    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(refreshReceiver);
    }

    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("deletemsgrecover");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(refreshReceiver, filter);
    }
}
