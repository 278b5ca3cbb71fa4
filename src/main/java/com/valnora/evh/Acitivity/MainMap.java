package com.valnora.evh.Acitivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.Model.Tag;
import com.valnora.evh.Model.other_user_bus;
import com.valnora.evh.R;
import com.valnora.evh.Util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Hub screen: the attendees of the current event, the user's own data (kept in the static fields
 * the other screens read), the bottom bar shared with Chat and Greets, and a menu to the user's
 * events and to support. With no current event it sends the user to Event_creation.
 */
public class MainMap extends AppCompatActivity {
    static final int ID_HOME = 1;
    static final int ID_CHAT = 3;
    static final int ID_GREETS = 4;
    static final int ID_PROFILE = 5;

    public static String mobil_num, My_Name, My_LName, My_Org, My_Desig, My_Mail, My_pic, My_mob_ch, My_mail_ch, str_lookfor_my;
    public static ArrayList<String> arr_skills_my = new ArrayList<>(), arr_school_my = new ArrayList<>(), arr_lived_my = new ArrayList<>(),
            arr_place_of_wrk_my = new ArrayList<>(), arr_intrest_hob_my = new ArrayList<>(), arr_lookfor_my = new ArrayList<>(), arr_fav = new ArrayList<>();
    /** Requests received (status Requesting) and sent (status Requested). */
    public static ArrayList<other_user_bus> arr_greet_user_list = new ArrayList<>(), arr_sent_greet_user_list = new ArrayList<>();
    /** Accepted connections and chat rooms, for the bar badges and ViewMyProfile's statistics. */
    static int con_accepted, chat_count;

    String event_code;
    Firebase mRef;
    ValueEventListener treeListener;
    MeowBottomNavigation footToolbar;
    AppCompatImageView ivMyPic;
    AppCompatTextView tvMyName, tvMyDesig, tvMyOrg;
    ArrayList<other_user_bus> arr_attendees = new ArrayList<>();
    ArrayAdapter<other_user_bus> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_map);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        footToolbar = (MeowBottomNavigation) findViewById(R.id.footToolbar);
        ivMyPic = (AppCompatImageView) findViewById(R.id.iv_my_pic);
        tvMyName = (AppCompatTextView) findViewById(R.id.tv_my_name);
        tvMyDesig = (AppCompatTextView) findViewById(R.id.tv_my_desig);
        tvMyOrg = (AppCompatTextView) findViewById(R.id.tv_my_org);
        ListView lvAttendees = (ListView) findViewById(R.id.lv_attendees);
        mRef = new Firebase("https://realtime-db.example/");

        if (getIntent().getStringExtra("mobil_num") != null && !getIntent().getStringExtra("mobil_num").equals("")) {
            mobil_num = getIntent().getStringExtra("mobil_num");
        } else if (mobil_num == null || mobil_num.equals("")) {
            mobil_num = DBHandler.getInstance(this).getLoaldb_mob();
        }
        event_code = getIntent().getStringExtra("event_code_selec");
        if (event_code == null || event_code.equals("")) event_code = getIntent().getStringExtra("event_code");
        if (event_code == null || event_code.equals("")) event_code = getSharedPreferences("CurrentEvent", MODE_PRIVATE).getString("Event_code", "");
        getSupportActionBar().setTitle(event_code);

        adapter = new ArrayAdapter<other_user_bus>(this, R.layout.people_row, arr_attendees) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                other_user_bus u = getItem(position);
                return row(MainMap.this, convertView, parent, u.getImage_url(), u.getOther_user_name() + " " + u.getOther_user_lname(),
                        u.getOrganization(), u.getOther_user_matches() + " matches");
            }
        };
        lvAttendees.setAdapter(adapter);
        lvAttendees.setEmptyView(findViewById(R.id.tv_no_attendees));
        lvAttendees.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = tribeIntent(MainMap.this, arr_attendees.get(position), event_code);
                intent.putExtra("myPhoneNumber", mobil_num);
                intent.putExtra("My_Name", My_Name);
                intent.putExtra("My_LName", My_LName);
                intent.putExtra("My_Org", My_Org);
                intent.putExtra("My_Desig", My_Desig);
                intent.putExtra("My_Mail", My_Mail);
                intent.putExtra("My_pic", My_pic);
                intent.putStringArrayListExtra("BUNDLE_skill", arr_skills_my);
                intent.putStringArrayListExtra("BUNDLE_lukfr", arr_lookfor_my);
                intent.putStringArrayListExtra("BUNDLE_place_of_work_my", arr_place_of_wrk_my);
                intent.putStringArrayListExtra("BUNDLE_arr_intrest_hob_my", arr_intrest_hob_my);
                intent.putStringArrayListExtra("BUNDLE_arr_school_my", arr_school_my);
                intent.putStringArrayListExtra("BUNDLE_lived_my", arr_lived_my);
                intent.putStringArrayListExtra("BUNDLE_fav", arr_fav);
                startActivity(intent);
            }
        });
        bottomBar(this, footToolbar, ID_HOME);

        // The whole tree is watched while the screen is shown: the user's node fills the statics,
        // the event's Event_user_count lists the attendees and chatroom/<me> counts the chats.
        treeListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot root) {
                if (isFinishing()) return;
                DataSnapshot me = root.child(mobil_num);
                Map<String, Object> map = me.getValue(Map.class);
                if (map == null) map = new HashMap<>();
                My_Name = str(map, "_name");
                My_LName = str(map, "_lastName");
                My_Org = str(map, "_organization");
                My_Desig = str(map, "_designation");
                My_Mail = str(map, "_email id");
                My_pic = str(map, "_imageUrl");
                My_mob_ch = str(map, "_mobile visibility");
                My_mail_ch = str(map, "_email visibility");
                if (event_code.equals("")) {
                    Intent intent = new Intent(MainMap.this, Event_creation.class);
                    intent.putExtra("myPhoneNumber", mobil_num);
                    intent.putExtra("my_user_name", My_Name);
                    intent.putExtra("my_user_desig", My_Desig);
                    intent.putExtra("my_user_org", My_Org);
                    intent.putExtra("my_user_email", My_Mail);
                    startActivity(intent);
                    finish();
                    return;
                }
                Tag tag = me.child("_tags").getValue(Tag.class);
                if (tag == null) tag = new Tag();
                str_lookfor_my = tag.get_lookingforstr();
                arr_lookfor_my = list(tag.get_lookingfor());
                arr_skills_my = list(tag.get_skills());
                arr_school_my = list(tag.get_schools());
                arr_lived_my = list(tag.get_livedin());
                arr_place_of_wrk_my = list(tag.get_placeofwork());
                arr_intrest_hob_my = list(tag.get_HobbiesInterests());

                ArrayList<String> fav = new ArrayList<>();
                Map<String, Object> favMap = me.child("_favourite list").getValue(Map.class);
                if (favMap != null) {
                    for (String other : favMap.keySet()) {
                        if ("Yes".equals(favMap.get(other))) fav.add(other);
                    }
                }
                arr_fav = fav;

                ArrayList<other_user_bus> received = new ArrayList<>(), sent = new ArrayList<>();
                con_accepted = 0;
                Map<String, Object> requests = me.child("_ConnectionRequest").getValue(Map.class);
                if (requests != null) {
                    for (String other : requests.keySet()) {
                        String status = status(me, other);
                        if (status.equals("Requesting")) received.add(person(root, other, status));
                        else if (status.equals("Requested")) sent.add(person(root, other, status));
                        else if (status.equals("Accepted")) con_accepted++;
                    }
                }
                arr_greet_user_list = received;
                arr_sent_greet_user_list = sent;
                Map<String, Object> rooms = root.child("chatroom").child(mobil_num).getValue(Map.class);
                chat_count = rooms == null ? 0 : rooms.size();
                badges(footToolbar);

                arr_attendees.clear();
                Map<String, Object> users = root.child("_event_codes").child(event_code).child("Event_user_count").getValue(Map.class);
                if (users != null) {
                    for (String other : users.keySet()) {
                        if (!other.equals(mobil_num)) arr_attendees.add(person(root, other, status(me, other)));
                    }
                }
                adapter.notifyDataSetChanged();

                tvMyName.setText(My_Name + " " + My_LName);
                tvMyDesig.setText(My_Desig);
                tvMyOrg.setText(My_Org);
                if (!My_pic.equals("")) {
                    Picasso.with(getApplicationContext()).load(My_pic).placeholder(R.drawable.ic_man_user)
                            .transform(new Utils.CircleTransform()).error(R.drawable.ic_man_user).resize(150, 150).into(ivMyPic);
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        footToolbar.show(ID_HOME, true);
        mRef.addValueEventListener(treeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mRef.removeEventListener(treeListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_map_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_my_events) {
            Intent intent = new Intent(this, EventSelectionActivity.class);
            intent.putExtra("myPhoneNumber", mobil_num);
            intent.putExtra("event_code", event_code);
            intent.putExtra("my_user_name", My_Name);
            intent.putExtra("my_user_desig", My_Desig);
            intent.putExtra("my_user_org", My_Org);
            intent.putExtra("my_user_email", My_Mail);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.menu_support) {
            Intent intent = new Intent(this, Customer_support.class);
            intent.putExtra("supp_mob", mobil_num);
            intent.putExtra("sup_Uname", My_Name + " " + My_LName);
            intent.putExtra("sup_Email", My_Mail);
            intent.putExtra("sup_Org", My_Org);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The user's own view of the connection with other: /<me>/_ConnectionRequest/<other>/_status. */
    static String status(DataSnapshot me, String other) {
        String status = me.child("_ConnectionRequest").child(other).child("_status").getValue(String.class);
        return status == null ? "StartRequest" : status;
    }

    /** An attendee or requester read from its node, with the tags it shares with the user. */
    static other_user_bus person(DataSnapshot root, String mob, String status) {
        Map<String, Object> map = root.child(mob).getValue(Map.class);
        if (map == null) map = new HashMap<>();
        Tag tag = root.child(mob).child("_tags").getValue(Tag.class);
        if (tag == null) tag = new Tag();
        int matches = shared(arr_skills_my, tag.get_skills()) + shared(arr_place_of_wrk_my, tag.get_placeofwork())
                + shared(arr_intrest_hob_my, tag.get_HobbiesInterests()) + shared(arr_lived_my, tag.get_livedin())
                + shared(arr_school_my, tag.get_schools());
        return new other_user_bus(null, null, null, null, null, null, null, null, status, String.valueOf(matches), null,
                str(map, "_name"), str(map, "_lastName"), str(map, "_designation"), str(map, "_organization"), mob,
                str(map, "_email id"), str(map, "_imageUrl"), null, null);
    }

    static int shared(ArrayList<String> mine, ArrayList<String> theirs) {
        if (theirs == null) return 0;
        ArrayList<String> both = new ArrayList<>(theirs);
        both.retainAll(mine);
        return both.size();
    }

    static String str(Map<String, Object> map, String key) {
        return map.get(key) == null ? "" : map.get(key).toString();
    }

    static ArrayList<String> list(ArrayList<String> tags) {
        return tags == null ? new ArrayList<String>() : tags;
    }

    /** TribeProfile for one person, with that person's data, the status and the event. */
    static Intent tribeIntent(Context context, other_user_bus u, String event) {
        Intent intent = new Intent(context, TribeProfile.class);
        intent.putExtra("firstName", u.getOther_user_name());
        intent.putExtra("lastName", u.getOther_user_lname());
        intent.putExtra("myOrganization", u.getOrganization());
        intent.putExtra("myDesignation", u.getDesignation());
        intent.putExtra("myMail", u.getEmail_id());
        intent.putExtra("other_user_mob", u.getMobile_Number());
        intent.putExtra("profileURL", u.getImage_url());
        intent.putExtra("other_user_matches", u.getOther_user_matches());
        intent.putExtra("other_user_status", u.getUser_status());
        intent.putExtra("event_code_selec", event);
        return intent;
    }

    /** One people_row: round picture, name, second line and the text on the right. */
    static View row(Context context, View convertView, ViewGroup parent, String pic, String name, String sub, String info) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.people_row, parent, false);
        }
        AppCompatImageView ivPic = (AppCompatImageView) convertView.findViewById(R.id.iv_row_pic);
        if (pic != null && !pic.equals("")) {
            Picasso.with(context).load(pic).placeholder(R.drawable.ic_man_user).transform(new Utils.CircleTransform())
                    .error(R.drawable.ic_man_user).resize(150, 150).into(ivPic);
        } else {
            Picasso.with(context).cancelRequest(ivPic);
            ivPic.setImageResource(R.drawable.ic_man_user);
        }
        ((AppCompatTextView) convertView.findViewById(R.id.tv_row_name)).setText(name);
        ((AppCompatTextView) convertView.findViewById(R.id.tv_row_sub)).setText(sub);
        ((AppCompatTextView) convertView.findViewById(R.id.tv_row_info)).setText(info);
        return convertView;
    }

    /**
     * The bottom bar of MainMap, Chat and Greets. Home goes back to MainMap (the screen below the
     * other two); Chat, Greets and Profile open their screen, and Chat or Greets give way to it.
     */
    static void bottomBar(final AppCompatActivity from, MeowBottomNavigation bar, final int current) {
        bar.add(new MeowBottomNavigation.Model(ID_HOME, R.drawable.ic_home));
        bar.add(new MeowBottomNavigation.Model(ID_CHAT, R.drawable.ic_all_chat));
        bar.add(new MeowBottomNavigation.Model(ID_GREETS, R.drawable.ic_greet_request));
        bar.add(new MeowBottomNavigation.Model(ID_PROFILE, R.drawable.ic_my_profile));
        badges(bar);
        bar.setOnClickMenuListener(new MeowBottomNavigation.ClickListener() {
            @Override
            public void onClickItem(MeowBottomNavigation.Model item) {
                if (item.getId() == current) return;
                if (item.getId() != ID_HOME) {
                    from.startActivity(tabIntent(from, item.getId()).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                }
                if (current != ID_HOME) from.finish();
            }
        });
        bar.show(current, true);
    }

    static void badges(MeowBottomNavigation bar) {
        if (arr_greet_user_list.size() > 0) bar.setCount(ID_GREETS, String.valueOf(arr_greet_user_list.size()));
        else bar.clearCount(ID_GREETS);
        if (chat_count > 0) bar.setCount(ID_CHAT, String.valueOf(chat_count));
        else bar.clearCount(ID_CHAT);
    }

    /** Chat, Greets or ViewMyProfile with the extras each one reads, from the statics above. */
    static Intent tabIntent(Context context, int id) {
        Intent intent;
        if (id == ID_CHAT) {
            intent = new Intent(context, Chat.class);
            intent.putExtra("myMob", mobil_num);
            intent.putExtra("myName", My_Name);
            intent.putExtra("myLname", My_LName);
            intent.putExtra("myEmail", My_Mail);
            intent.putExtra("myOrg", My_Org);
            intent.putExtra("myDesig", My_Desig);
        } else if (id == ID_GREETS) {
            intent = new Intent(context, Greets.class);
            intent.putExtra("My_Name", My_Name);
            intent.putExtra("My_LName", My_LName);
            intent.putExtra("My_Desig", My_Desig);
            intent.putExtra("My_Org", My_Org);
            intent.putExtra("My_Mail", My_Mail);
            intent.putExtra("My_pic", My_pic);
            intent.putExtra("My_mob_num", mobil_num);
            wrap(intent, "BUNDLE_greets", arr_greet_user_list);
            wrap(intent, "BUNDLE_greets_sent", arr_sent_greet_user_list);
            wrap(intent, "BUNDLE_skill", arr_skills_my);
            wrap(intent, "BUNDLE_fav", arr_fav);
            wrap(intent, "BUNDLE_lukfr", arr_lookfor_my);
            wrap(intent, "BUNDLE_place_of_work_my", arr_place_of_wrk_my);
            wrap(intent, "BUNDLE_arr_intrest_hob_my", arr_intrest_hob_my);
            wrap(intent, "BUNDLE_arr_school_my", arr_school_my);
            wrap(intent, "BUNDLE_lived_my", arr_lived_my);
        } else {
            intent = new Intent(context, ViewMyProfile.class);
            intent.putExtra("myPhoneNumber", mobil_num);
            intent.putExtra("firstName", My_Name);
            intent.putExtra("my_user_lname", My_LName);
            intent.putExtra("myDesignation", My_Desig);
            intent.putExtra("myOrganization", My_Org);
            intent.putExtra("myMail", My_Mail);
            intent.putExtra("profileURL", My_pic);
            if (arr_lookfor_my.size() > 0) intent.putStringArrayListExtra("BUNDLE_lukfr", arr_lookfor_my);
            else intent.putExtra("str_lukfr", str_lookfor_my);
            intent.putStringArrayListExtra("BUNDLE_skill", arr_skills_my);
            intent.putStringArrayListExtra("BUNDLE_place_of_work_my", arr_place_of_wrk_my);
            intent.putStringArrayListExtra("BUNDLE_arr_intrest_hob_my", arr_intrest_hob_my);
            intent.putStringArrayListExtra("BUNDLE_arr_school_my", arr_school_my);
            intent.putStringArrayListExtra("BUNDLE_lived_my", arr_lived_my);
        }
        intent.putExtra("connectionAccept", String.valueOf(con_accepted));
        intent.putExtra("connectionRecieved", String.valueOf(arr_greet_user_list.size()));
        intent.putExtra("connectionSent", String.valueOf(arr_sent_greet_user_list.size()));
        intent.putExtra("ID_GREETS_COUNT", String.valueOf(arr_greet_user_list.size()));
        intent.putExtra("ID_CHAT_COUNT", String.valueOf(chat_count));
        return intent;
    }

    /** A list wrapped in its own Bundle under "ARRAYLIST", the way Greets reads it. */
    static void wrap(Intent intent, String name, ArrayList<?> list) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARRAYLIST", list);
        intent.putExtra(name, bundle);
    }
}
