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
import com.valnora.evh.Model.other_user_bus;
import com.valnora.evh.R;

import java.util.ArrayList;

/**
 * Connection requests: the received ones (status Requesting), then the sent ones (Requested),
 * from the Bundle extras ViewMyProfile and the bar send. A request opens TribeProfile in that
 * state, with the user's own data and tag lists from the same extras.
 */
public class Greets extends AppCompatActivity {
    MeowBottomNavigation footToolbar;
    ArrayList<other_user_bus> arr_greets = new ArrayList<>();
    /** The user's part of the TribeProfile extras. */
    Bundle mine = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greets);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Greets");
        footToolbar = (MeowBottomNavigation) findViewById(R.id.footToolbar);
        ListView lvGreets = (ListView) findViewById(R.id.lv_greets);

        for (String key : new String[]{"My_Name", "My_LName", "My_Desig", "My_Org", "My_Mail", "My_pic"}) {
            mine.putString(key, getIntent().getStringExtra(key));
        }
        mine.putString("myPhoneNumber", getIntent().getStringExtra("My_mob_num"));
        for (String key : new String[]{"BUNDLE_skill", "BUNDLE_fav", "BUNDLE_lukfr", "BUNDLE_place_of_work_my",
                "BUNDLE_arr_intrest_hob_my", "BUNDLE_arr_school_my", "BUNDLE_lived_my"}) {
            mine.putStringArrayList(key, this.<String>list(key));
        }
        arr_greets.addAll(this.<other_user_bus>list("BUNDLE_greets"));
        arr_greets.addAll(this.<other_user_bus>list("BUNDLE_greets_sent"));

        lvGreets.setAdapter(new ArrayAdapter<other_user_bus>(this, R.layout.people_row, arr_greets) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                other_user_bus u = getItem(position);
                return MainMap.row(Greets.this, convertView, parent, u.getImage_url(), u.getOther_user_name() + " " + u.getOther_user_lname(),
                        u.getOrganization(), u.getUser_status().equals("Requesting") ? "Wants to connect" : "Request sent");
            }
        });
        lvGreets.setEmptyView(findViewById(R.id.tv_no_greets));
        lvGreets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String event = getSharedPreferences("CurrentEvent", MODE_PRIVATE).getString("Event_code", "");
                startActivity(MainMap.tribeIntent(Greets.this, arr_greets.get(position), event).putExtras(mine));
            }
        });
        MainMap.bottomBar(this, footToolbar, MainMap.ID_GREETS);
    }

    /** The list held under "ARRAYLIST" in the named Bundle extra; empty when absent. */
    @SuppressWarnings("unchecked")
    <T> ArrayList<T> list(String key) {
        Bundle bundle = getIntent().getBundleExtra(key);
        if (bundle == null || bundle.getSerializable("ARRAYLIST") == null) return new ArrayList<>();
        return (ArrayList<T>) bundle.getSerializable("ARRAYLIST");
    }

    @Override
    public void onResume() {
        super.onResume();
        footToolbar.show(MainMap.ID_GREETS, true);
    }
}
