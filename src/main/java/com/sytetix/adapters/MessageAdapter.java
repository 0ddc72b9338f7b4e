/*
 * Lists DeletedMessage entries in a list view, one msgrow per message showing only its text; title
 * and date are not displayed.
 */
package com.sytetix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytetix.R;
import com.sytetix.database.DeletedMessage;

import java.util.List;

public class MessageAdapter extends BaseAdapter {


    Context context;
    List<DeletedMessage> messages;
    LayoutInflater inflater;

    public MessageAdapter(Context context, List<DeletedMessage> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * Returns the position, not the DeletedMessage.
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
        // Each call inflates a new row with no parent; the passed-in view is not reused.
        view = inflater.inflate(R.layout.msgrow,null);
        TextView textView = (TextView)view.findViewById(R.id.singlemsg);

        textView.setText(messages.get(i).getText());



        return view;
    }
}
