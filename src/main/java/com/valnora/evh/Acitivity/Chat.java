package com.valnora.evh.Acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.Model.greetochatbusiness;
import com.valnora.evh.R;
import com.valnora.evh.Util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * The list of conversations, newest first: one row per contact from the local chat table, plus
 * the contacts with messages waiting in chatroom/<me>. A row opens ChatPrivate, and its result
 * updates the row.
 */
public class Chat extends AppCompatActivity {
    static final int CHAT_PRIVATE = 7;
    MeowBottomNavigation footToolbar;
    DBHandler handler;
    ArrayList<greetochatbusiness> arr_chat;
    ArrayAdapter<greetochatbusiness> adapter;
    String myMob, myName, myLname, myEmail, myOrg, myDesig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Chat");
        footToolbar = (MeowBottomNavigation) findViewById(R.id.footToolbar);
        ListView lvChat = (ListView) findViewById(R.id.lv_chat);
        handler = DBHandler.getInstance(this);
        myMob = getIntent().getStringExtra("myMob");
        if (myMob == null || myMob.equals("")) myMob = handler.getLoaldb_mob();
        myName = getIntent().getStringExtra("myName");
        myLname = getIntent().getStringExtra("myLname");
        myEmail = getIntent().getStringExtra("myEmail");
        myOrg = getIntent().getStringExtra("myOrg");
        myDesig = getIntent().getStringExtra("myDesig");

        arr_chat = handler.getAllChatMessage();
        for (greetochatbusiness gb : arr_chat) {
            greetochatbusiness last = handler.getLastChat(gb.getGCMobile());
            newer(gb, last.getGCTime(), last.getGCMessage());
        }
        sort();
        adapter = new ArrayAdapter<greetochatbusiness>(this, R.layout.people_row, arr_chat) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                greetochatbusiness gb = getItem(position);
                String ago = Utils.getTimeAgo(Long.parseLong(gb.getGCTime()), Chat.this);
                return MainMap.row(Chat.this, convertView, parent, gb.getGCphotoUrl(), gb.getGCuserName(), gb.getGCMessage(),
                        ago == null ? "Just now" : ago);
            }
        };
        lvChat.setAdapter(adapter);
        lvChat.setEmptyView(findViewById(R.id.tv_no_chat));
        lvChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                greetochatbusiness gb = arr_chat.get(position);
                Intent intent = new Intent(Chat.this, ChatPrivate.class);
                intent.putExtra("otherUserMob", gb.getGCMobile());
                intent.putExtra("otherUserName", gb.getGCuserName());
                intent.putExtra("otherUserOrg", gb.getGCuserOrg());
                intent.putExtra("otherUserPhotoUrl", gb.getGCphotoUrl());
                intent.putExtra("arrIndex", String.valueOf(position));
                intent.putExtra("myMob", myMob);
                intent.putExtra("myName", myName);
                intent.putExtra("myLname", myLname);
                intent.putExtra("myEmail", myEmail);
                intent.putExtra("myOrg", myOrg);
                intent.putExtra("myDesig", myDesig);
                startActivityForResult(intent, CHAT_PRIVATE);
            }
        });
        MainMap.bottomBar(this, footToolbar, MainMap.ID_CHAT);

        // Messages not yet read wait in chatroom/<me>/<other>/in/<time>; the newest one of each
        // contact goes on its row, and an unknown contact gets a row from its own node.
        new Firebase("https://chat-db.example/").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot root) {
                DataSnapshot rooms = root.child("chatroom").child(myMob);
                Map<String, Object> others = rooms.getValue(Map.class);
                if (others == null) return;
                for (String other : others.keySet()) {
                    Map<String, Object> in = rooms.child(other).child("in").getValue(Map.class);
                    if (in == null) continue;
                    greetochatbusiness gb = null;
                    for (greetochatbusiness row : arr_chat) {
                        if (other.equals(row.getGCMobile())) gb = row;
                    }
                    if (gb == null) {
                        Map<String, Object> user = root.child(other).getValue(Map.class);
                        if (user == null) user = new HashMap<>();
                        gb = new greetochatbusiness(0, MainMap.str(user, "_imageUrl"), MainMap.str(user, "_name") + " " + MainMap.str(user, "_lastName"),
                                MainMap.str(user, "_organization"), other, null, "in", null);
                        arr_chat.add(gb);
                    }
                    for (String time : in.keySet()) newer(gb, time, String.valueOf(in.get(time)));
                }
                sort();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }

    /** Puts time and message on the row when they are newer than the row's. */
    static void newer(greetochatbusiness gb, String time, String message) {
        if (time != null && (gb.getGCTime() == null || Long.parseLong(time) > Long.parseLong(gb.getGCTime()))) {
            gb.setGCTime(time);
            gb.setGCMessage(message);
        }
    }

    void sort() {
        Collections.sort(arr_chat, new Comparator<greetochatbusiness>() {
            @Override
            public int compare(greetochatbusiness a, greetochatbusiness b) {
                return Long.valueOf(b.getGCTime()).compareTo(Long.valueOf(a.getGCTime()));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHAT_PRIVATE && resultCode == RESULT_OK && data != null && data.getStringExtra("arrIndex") != null) {
            greetochatbusiness gb = arr_chat.get(Integer.parseInt(data.getStringExtra("arrIndex")));
            if (data.getStringExtra("otherUserName") != null) gb.setGCuserName(data.getStringExtra("otherUserName"));
            if (data.getStringExtra("userOrg") != null) gb.setGCuserOrg(data.getStringExtra("userOrg"));
            if (data.getStringExtra("userProfUrl") != null) gb.setGCphotoUrl(data.getStringExtra("userProfUrl"));
            greetochatbusiness last = handler.getLastChat(gb.getGCMobile());
            newer(gb, last.getGCTime(), last.getGCMessage());
            sort();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        footToolbar.show(MainMap.ID_CHAT, true);
    }
}
