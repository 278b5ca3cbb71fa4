package com.valnora.evh.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnora.evh.Model.greetochatbusiness;
import com.valnora.evh.R;
import com.valnora.evh.Util.Utils;

import java.util.ArrayList;

/**
 * Chat rows. The caller's list is kept by reference (callers add to it and notify). A row of type
 * "in" shows the left bubble (ll_chat_in), any other type ("out") the right one (ll_chat_out); each
 * bubble has the message text and its time as a "time ago" text.
 */
public class list_chat_adap extends ArrayAdapter<greetochatbusiness> {
    private final int layout;
    private final ArrayList<greetochatbusiness> arr_chat;
    private final Context context;

    public list_chat_adap(int layout, ArrayList<greetochatbusiness> arr_chat, Context context) {
        super(context, layout, arr_chat);
        this.layout = layout;
        this.arr_chat = arr_chat;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        greetochatbusiness gb = arr_chat.get(position);
        boolean in = "in".equals(gb.getGCMessageType());
        LinearLayout ll_in = convertView.findViewById(R.id.ll_chat_in);
        LinearLayout ll_out = convertView.findViewById(R.id.ll_chat_out);
        ll_in.setVisibility(in ? View.VISIBLE : View.GONE);
        ll_out.setVisibility(in ? View.GONE : View.VISIBLE);

        TextView tv_msg = convertView.findViewById(in ? R.id.tv_chat_in_msg : R.id.tv_chat_out_msg);
        TextView tv_time = convertView.findViewById(in ? R.id.tv_chat_in_time : R.id.tv_chat_out_time);
        tv_msg.setText(gb.getGCMessage());
        String ago = Utils.getTimeAgo(Long.parseLong(gb.getGCTime()), context);
        tv_time.setText(ago == null ? "Just now" : ago);
        return convertView;
    }
}
