/*
 * Shows the stored chat titles in a list and, when AdConfig.showAds is set, a native banner ad.
 * onCreate opens the MessageDatabase, and onCreateView loads the titles into a ChatTitleAdapter
 * and wires up tap, long-press and refresh handling. In all three places the list is loaded, chats
 * and the adapter are rebuilt together from chatStore.getChatTitles(), so a list position is an
 * index into chats. A tap opens Single_Chat_Message for that title and notifies MainActivity
 * through its static handler. A confirmed long-press deletes the title and its messages, and a
 * local broadcast received between onResume and onPause reloads the list.
 */
package com.sytetix.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytetix.R;
import com.sytetix.Activities.MainActivity;
import com.sytetix.Activities.Single_Chat_Message;
import com.sytetix.adapters.ChatTitleAdapter;
import com.sytetix.config.AdConfig;
import com.sytetix.database.ChatTitle;
import com.sytetix.database.MessageDatabase;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends Fragment {
    MessageDatabase chatStore;
    ChatTitleAdapter chatAdapter;
    LinearLayout adContainer;
    ListView chatList;
    List<ChatTitle> chats = new ArrayList<>();
    BroadcastReceiver refreshReceiver;
    /**
     * Static, so it holds the message view from the most recently created view of any instance and
     * can be reached without a fragment reference.
     */
    public static TextView messageText;
    /**
     * Null until loadAds runs, which happens only when AdConfig.showAds is set.
     */
    private NativeBannerAd bannerAd;
    /**
     * Root of the inflated ad template; each showNativeAd call reassigns it and adds it to
     * adContainer again.
     */
    LinearLayout adView;

    /**
     * Populate the Native Ad Template
     */

    private void showNativeAd(NativeBannerAd nativeAd) {
        // Detaches the ad from any view it was registered with earlier, before it is bound to the
        // new template at the end of this method.
        nativeAd.unregisterView();
        // Inflated with attachToRoot false so the container only supplies layout params; the next
        // line adds the view explicitly.
        adView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ads_nativebanner, this.adContainer, false);
        this.adContainer.addView(this.adView);
        ((RelativeLayout) adView.findViewById(R.id.ad_choices_container)).addView(new AdChoicesView(getContext(), nativeAd, true), 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are passed as clickable views; the icon
        // view is handed over separately as the ad's icon.
        nativeAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView= inflater.inflate(R.layout.fragment_chat,container,false);
        // Load the native banner ad
        if (AdConfig.showAds){
        // Runs before adContainer is looked up below; the listener reads adContainer only when a
        // load callback arrives.
        loadAds();
        }

        adContainer=(LinearLayout)rootView.findViewById(R.id.native_banner_ad_container);
        chatList=(ListView) rootView.findViewById(R.id.chatlist);
        messageText=(TextView)rootView.findViewById(R.id.txt_message);


        // chatStore is created in onCreate(Bundle), so that must have run before this line.
        chats = chatStore.getChatTitles();
        // chats and the adapter are built from the same list, so an item position in chatList is
        // an index into chats.
        chatAdapter = new ChatTitleAdapter(getActivity(), chats);
        chatList.setAdapter(chatAdapter);

        // Registered in onResume() and unregistered in onPause(), so refreshes happen only between those two
        // calls.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Refresh
                chats = chatStore.getChatTitles();
                // chats now refers to a new list, so a new adapter is built on it and set, which
                // keeps click positions aligned with chats.
                chatAdapter = new ChatTitleAdapter(getActivity(), chats);
                chatList.setAdapter(chatAdapter);
            }
        };

        chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent myIntent = new Intent(getContext(), Single_Chat_Message.class);
                // The title is the only extra passed, under the key gettitle.
                myIntent.putExtra("gettitle",chats.get(i).getTitle());
                startActivity(myIntent);
                // Runs after the chat screen is started; it does nothing if MainActivity has no
                // handler set.
                notifyMainActivity();
            }
        });

        chatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                AlertDialog.Builder builder;
                // On API 21 and up the dialog uses the platform Material alert theme; older
                // versions get the default theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(getContext());
                }
                builder.setTitle("Delete Chat")
                        .setMessage("Are you sure you want to delete this Chat?")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Code for Delete the Chats
                                chatStore.deleteChatTitle(chats.get(i).getTitle());
                                // Messages are removed by the same title, so a deleted chat leaves
                                // neither its title row nor its messages behind.
                                chatStore.deleteMessagesByTitle(chats.get(i).getTitle());
                                chats = chatStore.getChatTitles();
                                chatAdapter = new ChatTitleAdapter(getActivity(), chats);
                                chatList.setAdapter(chatAdapter);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            // Empty: the dialog closes on its own and nothing is deleted.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                // Returning true consumes the long-press, so the item click listener does not also
                // open the chat.
                return true;
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, which reads chatStore right away.
        chatStore = new MessageDatabase(getContext());
    }

    public void loadAds(){
        // Each call creates a new ad and overwrites bannerAd. Callbacks from an earlier ad then
        // fail the check in onAdLoaded(Ad).
        bannerAd = new NativeBannerAd(getContext(), AdConfig.nativeBannerId);

        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            // A failed load hides the whole container, so no empty ad space is left.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for an ad other than the current one
                if (bannerAd == null || bannerAd != ad) {
                    return;
                }
                // The container is made visible only for the current ad, which undoes a GONE set
                // by an earlier error.
                adContainer.setVisibility(View.VISIBLE);
                // Inflate Native Ad into Container
                showNativeAd(bannerAd);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        bannerAd.loadAd();
    }

    @Override

    public void onResume() {
        super.onResume();
        // Only intents with the action deletemsgrecover, sent through LocalBroadcastManager,
        // trigger a reload.
        IntentFilter intentFilter = new IntentFilter("deletemsgrecover");
        // The list is not reloaded on resume itself; changes made while paused show up only when
        // such a broadcast arrives or the view is recreated.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no reload touches the list while the
        // fragment is paused.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }

    private void notifyMainActivity() {
        // chatOpenHandler is a static field on MainActivity and may be null, in which case opening
        // a chat notifies nobody.
        if (MainActivity.chatOpenHandler!=null){
            MainActivity.chatOpenHandler.onChatOpened();
        }
    }
}
