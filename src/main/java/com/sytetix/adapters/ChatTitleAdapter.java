/*
 * Feeds chat titles into a list view, one row per ChatTitle showing a round avatar with the
 * title's first letter beside the title text. Counting the list also switches the static
 * empty-state text in ChatFragment, so that view must exist before the adapter is attached.
 */
package com.sytetix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.sytetix.R;
import com.sytetix.database.ChatTitle;
import com.sytetix.fragments.ChatFragment;

import java.util.List;

public class ChatTitleAdapter extends BaseAdapter {

    Context context;
    List<ChatTitle> chats;
    LayoutInflater inflater;
    ColorGenerator colorGenerator = ColorGenerator.MATERIAL;

    public ChatTitleAdapter(Context context, List<ChatTitle> chats) {
        this.context = context;
        this.chats = chats;
        inflater = LayoutInflater.from(context);

    }


    /**
     * The static ChatFragment.messageText must be non-null here; the list calls this when attached
     * and after each data change, so the visibility follows the current size.
     */
    @Override
    public int getCount() {
        // The empty-list message is shown only while there are no chats
        if (chats.size() == 0) {
            ChatFragment.messageText.setVisibility(View.VISIBLE);
        } else {
            ChatFragment.messageText.setVisibility(View.GONE);
        }
        return chats.size();
    }

    /**
     * Returns the position itself as an Integer, not the ChatTitle.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call; the passed-in view is not reused.
        view = inflater.inflate(R.layout.singlechatrow, null);
        TextView textView = (TextView) view.findViewById(R.id.chttv);
        ImageView imageView = (ImageView) view.findViewById(R.id.chtiv);
        // A title that trims to empty makes charAt(0) throw, so each title needs a non-space
        // character. For "  Mom" the letter is "M".
        String initial = "" + chats.get(i).getTitle().trim().charAt(0);
        // A random color is picked on each bind, so a chat's avatar color can change when its row
        // is redrawn.
        imageView.setImageDrawable(TextDrawable.builder().buildRound(initial, colorGenerator.getRandomColor()));
        textView.setText(chats.get(i).getTitle());


        return view;
    }
}
