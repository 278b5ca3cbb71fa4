/*
 * Shows the user's own profile: name, pitch, role, contact details, connection counts and five tag
 * grids. Values come from the launching Intent, and several fall back to static fields of MainMap
 * when an extra is missing or empty. onCreate fills the views, builds a chat-count listener and
 * wires the photo, thumbnail and bottom-bar clicks. onResume attaches that listener to the chat
 * room node keyed by myPhoneNumber, and onPause detaches it. Choosing the chat or greets tab
 * starts that screen with the profile values as extras, then finishes this one. Results from the
 * photo picker and the profile editor come back through onActivityResult, which overwrites both
 * fields and views.
 */
package com.valnora.evh.Acitivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.valnora.evh.Adapter.dashboard_adapter;
import com.valnora.evh.R;
import com.valnora.evh.Util.AppPermissions;
import com.valnora.evh.Util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

public class ViewMyProfile extends AppCompatActivity {
    /**
     * Bottom bar holding the four tabs added in onCreate. Its chat badge is updated from the chat
     * room listener and its greets badge from greetCount.
     */
    MeowBottomNavigation footToolbar;
    /**
     * Tab ids. Each is the key passed to MeowBottomNavigation.Model, to setCount and clearCount,
     * and to the switches in selectFragment and the show listener, so the values must stay
     * distinct.
     */
    private static final int ID_HOME = 1;
    private static final int ID_EXPLORE =2;
    private static final int ID_CHAT = 3;
    private static final int ID_GREETS = 4;
    private static final int ID_PROFILE = 5;
    AppCompatTextView tvUserName,tvUserPitch, tvUserDesignation, tvUserOrganization, tvUserEmail, tvUserMob, tvConSent, tvConReceived, tvConAccepted;
    CardView cvConnectionStatistics;
    SwitchCompat swtichMobile;
    SwitchCompat swtichEmail;
    AppCompatImageView bcThumbnail;
    AppCompatImageView ivChangePhoto;
    /**
     * Profile values read from extras in onCreate and forwarded to Chat and Greets. My_mob_ch and
     * My_mail_ch hold the strings "Checked" or "Not Checked" that drive the two switches.
     * chatCount and greetCount are kept as strings and passed on unchanged, unless the listener
     * has refreshed chatCount.
     */
    String connectionSent, connectionRecieved, connectionAccept, myDesignation, myMail, myOrganization, My_mob_ch, My_mail_ch, profile_pic,  chatCount  , greetCount;
    /**
     * myPhoneNumber is also the child key under "chatroom" that the listener watches. profileURL
     * feeds the thumbnail, the enlarged dialog and the photo picker.
     */
    String profileURL , myPhoneNumber, firstName, lastName;
    /**
     * Request code for the photo picker. onActivityResult tells it apart from PROFILE_UPDATE
     * (101), so the two values must differ.
     */
    Integer PROF_SELEC =1;
    private AppPermissions mRuntimePermission;
    /**
     * Request code passed to requestPermission and matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_CAMERA_BARCODE =6;
    /**
     * Root database reference, built once in the constructor. It is therefore non-null by the time
     * onResume and onPause use it.
     */
    private final Firebase mRef;
    /**
     * Held in a field so the exact instance added in onResume is the one removed in onPause.
     */
    ValueEventListener removeChatEventListener;
    Integer PROFILE_UPDATE = 101;
    /**
     * Reassigned for each grid. Each RecyclerView keeps its own adapter, and this field ends up
     * holding only the last one built.
     */
    dashboard_adapter customAdapter;
    /**
     * arrMyTags is a scratch variable reused for every grid. Each adapter holds its own list
     * reference, so reassigning the variable does not change a grid already set.
     */
    ArrayList<String> arrConnectionList, arrMyTags;
    RecyclerView gvSkills;
    RecyclerView gvAlma;
    RecyclerView gvPlaceOfWork;
    RecyclerView gvLivedIn;
    RecyclerView gvHobbiesInterests;
    /**
     * Runs before onCreate, so the reference exists for the whole lifecycle of the activity.
     */
    public ViewMyProfile() {
        this.mRef =new Firebase("https://chat-backend.example/");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_view_my_profile);
        footToolbar = (MeowBottomNavigation) findViewById(R.id.footToolbar);
        cvConnectionStatistics = (CardView) findViewById(R.id.cvConnectionStatistics);
        tvConSent = (AppCompatTextView) findViewById(R.id.tvConSent);
        tvConReceived = (AppCompatTextView) findViewById(R.id.tvConReceived);
        tvConAccepted = (AppCompatTextView) findViewById(R.id.tvConAccepted);
        bcThumbnail = (AppCompatImageView) findViewById(R.id.bcThumbnail);
        ivChangePhoto = (AppCompatImageView) findViewById(R.id.ivChangePhoto);
        tvUserName = (AppCompatTextView) findViewById(R.id.tvUserName);
        tvUserPitch = (AppCompatTextView) findViewById(R.id.tvUserPitch);
        tvUserDesignation = (AppCompatTextView) findViewById(R.id.tvUserDesignation);
        tvUserOrganization = (AppCompatTextView) findViewById(R.id.tvUserOrganization);
        tvUserEmail = (AppCompatTextView) findViewById(R.id.tvUserEmail);
        tvUserMob = (AppCompatTextView) findViewById(R.id.tvUserMob);
        swtichEmail = (SwitchCompat) findViewById(R.id.swtichEmail);
        swtichMobile = (SwitchCompat) findViewById(R.id.swtichMobile);
        gvSkills = (RecyclerView) findViewById(R.id.gvSkills);
        gvAlma = (RecyclerView) findViewById(R.id.gvAlma);
        gvPlaceOfWork = (RecyclerView) findViewById(R.id.gvPlaceOfWork);
        gvLivedIn = (RecyclerView) findViewById(R.id.gvLivedIn);
        gvHobbiesInterests = (RecyclerView) findViewById(R.id.gvHobbiesInterests);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Installing the toolbar as the action bar is what makes onCreateOptionsMenu and the up
        // arrow work. The up arrow reaches onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Permission helper used by the photo button to check for and request CAMERA.
        mRuntimePermission = new AppPermissions(this);
        // Each extra is copied only when it is present and non-empty. Otherwise the field stays
        // null, and these fields have no MainMap fallback.
        if (getIntent().getStringExtra("connectionSent")!= null && !getIntent().getStringExtra("connectionSent").equals("")){
            connectionSent = getIntent().getStringExtra("connectionSent");
        }
        if (getIntent().getStringExtra("connectionRecieved")!= null && !getIntent().getStringExtra("connectionRecieved").equals("")){
            connectionRecieved = getIntent().getStringExtra("connectionRecieved");
        }
        if (getIntent().getStringExtra("connectionAccept")!= null && !getIntent().getStringExtra("connectionAccept").equals("")){
            connectionAccept = getIntent().getStringExtra("connectionAccept");
        }
        if (getIntent().getStringExtra("myMail")!= null && !getIntent().getStringExtra("myMail").equals("")){
            myMail = getIntent().getStringExtra("myMail");
        }
        if (getIntent().getStringExtra("ID_GREETS_COUNT")!= null && !getIntent().getStringExtra("ID_GREETS_COUNT").equals("")){
            greetCount = getIntent().getStringExtra("ID_GREETS_COUNT");
        }
        if (getIntent().getStringExtra("ID_CHAT_COUNT")!= null && !getIntent().getStringExtra("ID_CHAT_COUNT").equals("")){
            chatCount = getIntent().getStringExtra("ID_CHAT_COUNT");
        }
        // The two visibility flags fall back to MainMap statics when the extra is absent or empty.
        // They are compared against "Checked" and "Not Checked" further down.
        if (getIntent().getStringExtra("other_user_mob_ch")!= null && !getIntent().getStringExtra("other_user_mob_ch").equals("")){
            My_mob_ch = getIntent().getStringExtra("other_user_mob_ch");
        }else {
            My_mob_ch= MainMap.My_mob_ch;
        }
        if (getIntent().getStringExtra("other_user_mail_ch")!= null && !getIntent().getStringExtra("other_user_mail_ch").equals("")){
            My_mail_ch = getIntent().getStringExtra("other_user_mail_ch");
        }else {
            My_mail_ch= MainMap.My_mail_ch;
        }
        // The thumbnail is loaded only when a URL was passed; otherwise the layout's own image
        // stays. Picasso shows the placeholder while loading and the error drawable on failure. It
        // resizes the image to 150x150 and passes it through Utils.CircleTransform.
        if (getIntent().getStringExtra("profileURL")!= null && !getIntent().getStringExtra("profileURL").equals("")){
            profileURL = getIntent().getStringExtra("profileURL");
            Log.d("profileURL", profileURL);
            Picasso.with(getApplicationContext())
                    .load(profileURL)
                    .placeholder(R.drawable.ic_man_user).transform(new Utils.CircleTransform())
                    .error(R.drawable.ic_man_user).resize(150, 150).
                    into(bcThumbnail);
        }
        // The fallback is MainMap.mobil_num. The resulting value becomes the chat room path used
        // in onResume and onPause.
        if (getIntent().getStringExtra("myPhoneNumber")!= null && !getIntent().getStringExtra("myPhoneNumber").equals("")){
            myPhoneNumber = getIntent().getStringExtra("myPhoneNumber");
        }else {
            myPhoneNumber = MainMap.mobil_num;
        }
        if (getIntent().getStringExtra("firstName")!= null && !getIntent().getStringExtra("firstName").equals("")){
            firstName= getIntent().getStringExtra("firstName");
        }else {
            firstName = MainMap.My_Name;
        }
        // Both branches display first and last name joined by one space. For example, "Ana" and
        // "Ruiz" show as "Ana Ruiz". The first name has already had its own fallback applied
        // above.
        if (getIntent().getStringExtra("my_user_lname")!= null && !getIntent().getStringExtra("my_user_lname").equals("")){
            lastName= getIntent().getStringExtra("my_user_lname");
            tvUserName.setText(firstName+" "+lastName);
        }else {
            lastName = MainMap.My_LName;
            tvUserName.setText(firstName+" "+lastName);
        }
        // With no designation or organization extra, these views keep whatever text the layout
        // gives them.
        if (getIntent().getStringExtra("myDesignation")!= null && !getIntent().getStringExtra("myDesignation").equals("")){
            myDesignation= getIntent().getStringExtra("myDesignation");
            tvUserDesignation.setText(myDesignation);
        }
        if (getIntent().getStringExtra("myOrganization")!= null && !getIntent().getStringExtra("myOrganization").equals("")){
            myOrganization= getIntent().getStringExtra("myOrganization");
            tvUserOrganization.setText(myOrganization);
        }

        // The list extra takes priority over the str_lukfr string. An ArrayList never equals a
        // String, so any non-null list passes this test, and an empty list gives empty text. A
        // list of "a" and "b" shows as "a,b".
        if (getIntent().getStringArrayListExtra("BUNDLE_lukfr")!= null && !getIntent().getStringArrayListExtra("BUNDLE_lukfr").equals("")){
            Log.d("MyPitch0","checked");
            // String.join needs API 26; below that TextUtils.join joins the list. The str_lukfr
            // fallback is not tried, because this branch has already matched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("MyPitch1","checked");
                tvUserPitch.setText(String.join(",", getIntent().getStringArrayListExtra("BUNDLE_lukfr")));
                Log.d("MyPitch2","checked");
            } else {
                tvUserPitch.setText(TextUtils.join(",", getIntent().getStringArrayListExtra("BUNDLE_lukfr")));
            }
        }else if (getIntent().getStringExtra("str_lukfr")!= null && !getIntent().getStringExtra("str_lukfr").equals("")){
            Log.d("MyPitch3","checked");
            tvUserPitch.setText(""+getIntent().getStringExtra("str_lukfr"));
            Log.d("MyPitch4","checked");
        }
        // Any non-null list is used as passed. A missing extra gives an empty list, so the adapter
        // always receives a non-null list.
        if (getIntent().getStringArrayListExtra("BUNDLE_skill")!= null && !getIntent().getStringArrayListExtra("BUNDLE_skill").equals("")){
            arrMyTags = new ArrayList<>();
            arrMyTags = getIntent().getStringArrayListExtra("BUNDLE_skill");
        }else {
            arrMyTags = new ArrayList<>();
        }
        // Every grid gets its own dashboard_adapter, built with the application context, its list
        // and the same third argument, 1.
        customAdapter = new dashboard_adapter(getApplicationContext(), arrMyTags, 1);
        // The column count is kept as text and parsed by Integer.valueOf, so "3" gives three
        // columns. Seven tags then fill rows of 3, 3 and 1.
        String noOfColumns = "3";
        gvSkills.setLayoutManager(new GridLayoutManager(getApplicationContext(), Integer.valueOf(noOfColumns)));
        gvSkills.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();
        //Alma
        if (getIntent().getStringArrayListExtra("BUNDLE_arr_school_my")!= null && !getIntent().getStringArrayListExtra("BUNDLE_arr_school_my").equals("")){
            arrMyTags = new ArrayList<>();
            arrMyTags = getIntent().getStringArrayListExtra("BUNDLE_arr_school_my");
        }else {
            arrMyTags = new ArrayList<>();
        }
        customAdapter = new dashboard_adapter(getApplicationContext(), arrMyTags, 1);
        gvAlma.setLayoutManager(new GridLayoutManager(getApplicationContext(), Integer.valueOf(noOfColumns)));
        gvAlma.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();
        //PlaceOfWork
        if (getIntent().getStringArrayListExtra("BUNDLE_place_of_work_my")!= null && !getIntent().getStringArrayListExtra("BUNDLE_place_of_work_my").equals("")){
            arrMyTags = new ArrayList<>();
            arrMyTags = getIntent().getStringArrayListExtra("BUNDLE_place_of_work_my");
        }else {
            arrMyTags = new ArrayList<>();
        }
        customAdapter = new dashboard_adapter(getApplicationContext(), arrMyTags, 1);
        gvPlaceOfWork.setLayoutManager(new GridLayoutManager(getApplicationContext(), Integer.valueOf(noOfColumns)));
        gvPlaceOfWork.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();
        //LivedIN
        if (getIntent().getStringArrayListExtra("BUNDLE_lived_my")!= null && !getIntent().getStringArrayListExtra("BUNDLE_lived_my").equals("")){
            arrMyTags = new ArrayList<>();
            arrMyTags = getIntent().getStringArrayListExtra("BUNDLE_lived_my");
        }else {
            arrMyTags = new ArrayList<>();
        }
        customAdapter = new dashboard_adapter(getApplicationContext(), arrMyTags, 1);
        gvLivedIn.setLayoutManager(new GridLayoutManager(getApplicationContext(), Integer.valueOf(noOfColumns)));
        gvLivedIn.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();
        //HobbiesInterests
        if (getIntent().getStringArrayListExtra("BUNDLE_arr_intrest_hob_my")!= null && !getIntent().getStringArrayListExtra("BUNDLE_arr_intrest_hob_my").equals("")){
            arrMyTags = new ArrayList<>();
            arrMyTags = getIntent().getStringArrayListExtra("BUNDLE_arr_intrest_hob_my");
        }else {
            arrMyTags = new ArrayList<>();
        }
        customAdapter = new dashboard_adapter(getApplicationContext(), arrMyTags, 1);
        gvHobbiesInterests.setLayoutManager(new GridLayoutManager(getApplicationContext(), Integer.valueOf(noOfColumns)));
        gvHobbiesInterests.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();
        // A flag matching neither string leaves the switch in its layout state. The same mapping
        // is applied again after a profile edit.
        if (My_mob_ch.equals("Checked")){
            swtichMobile.setChecked(true);
        }else if (My_mob_ch.equals("Not Checked")){
            swtichMobile.setChecked(false);
        }
        if (My_mail_ch.equals("Checked")){
            swtichEmail.setChecked(true);
        }else if (My_mail_ch.equals("Not Checked")){
            swtichEmail.setChecked(false);
        }

        // Watches the chat room node for this phone number. Every direct child counts as one chat,
        // so three children show a badge of "3". The listener is kept in a field so onResume can
        // attach it and onPause detach the same instance.
        removeChatEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshotAllChat) {
                Log.d("dataSnapshotAllChat0", "dataSnapshotAllChat0");
                // A missing node yields null, and then neither badge call runs, so the previous
                // badge stays as it was.
                Map<String,Object> mapAllChat= dataSnapshotAllChat.getValue(Map.class);
                if (mapAllChat != null) {
                    Log.d("dataSnapshotAllChat", ""+mapAllChat.toString());
                    // The badge shows the number of direct children. An empty map clears the badge
                    // instead of showing "0".
                    if (mapAllChat.size() > 0){
                        footToolbar.setCount(ID_CHAT, String.valueOf(mapAllChat.size()));
                        // The live count replaces the extra's value, so the Chat or Greets screen
                        // started later receives the current number.
                        chatCount = String.valueOf(mapAllChat.size());
                    }else {
                        footToolbar.clearCount(ID_CHAT);
                    }
                }
            }
            // Left empty: a cancelled listen leaves the last badge and chatCount in place.
            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        };

        // These fields come only from extras, so the views show whatever was passed in.
        tvUserEmail.setText(myMail);
        tvUserMob.setText(myPhoneNumber);
        tvConAccepted.setText(""+connectionAccept);
        tvConReceived.setText(""+connectionRecieved);
        tvConSent.setText(""+connectionSent);

        // With CAMERA already granted, the button opens Profile_pic for PROF_SELEC and passes the
        // current URL and phone number. Without it, the button requests the permission, and the
        // grant path below starts the same activity. Any exception is caught and dropped, which
        // leaves the screen as it was.
        ivChangePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mRuntimePermission.hasPermission(Manifest.permission.CAMERA)) {
                        Intent intent = new Intent(ViewMyProfile.this, Profile_pic.class);
                        intent.putExtra("status_pic_change", "pic_change");
                        intent.putExtra("image_url", profileURL);
                        intent.putExtra("mobile_number", myPhoneNumber);
                        startActivityForResult(intent, PROF_SELEC);
                    } else {
                        // The result is handled in onRequestPermissionsResult
                        mRuntimePermission.requestPermission(Manifest.permission.CAMERA , REQUEST_CODE_CAMERA_BARCODE);
                    }
                }catch (Exception e){
                }

            }
        });
        bcThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built fresh on each tap. The custom view exists once build() returns, so its
                // children can be looked up before show().
                final MaterialDialog proDialog = new MaterialDialog.Builder(ViewMyProfile.this)
                        .customView(R.layout.alert_image_view, true)
                        .build();
                ImageView mImageView = (ImageView) proDialog.getCustomView().findViewById(R.id.dialog_imageview);
                AppCompatImageView ivPicClose = (AppCompatImageView) proDialog.getCustomView().findViewById(R.id.iv_pic_close);
                AppCompatTextView tvPicTitle = (AppCompatTextView) proDialog.getCustomView().findViewById(R.id.tv_pic_title);
                // The title is hidden because this dialog shows only the picture.
                tvPicTitle.setVisibility(View.GONE);
                // Shows the profile picture at 720x720. With no URL it shows the camera drawable
                // at the same size.
                if (profileURL != null && !profileURL.isEmpty()) {
                    Picasso.with(getApplicationContext())
                            .load(profileURL)
                            .resize(720,720)
                            .into(mImageView);

                }else {
                    Picasso.with(getApplicationContext())
                            .load(R.drawable.camera)
                            .resize(720,720)
                            .into(mImageView);
                }
                // proDialog is final so this inner listener can dismiss the same dialog instance.
                ivPicClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        proDialog.dismiss();
                    }
                });
                proDialog.show();
            }
        });
        // Adds four tabs in display order. setCount, clearCount and show below refer to these ids,
        // so they come after the add calls.
        footToolbar.add(new MeowBottomNavigation.Model(ID_HOME, R.drawable.ic_home));
        footToolbar.add(new MeowBottomNavigation.Model(ID_CHAT, R.drawable.ic_all_chat));
        footToolbar.add(new MeowBottomNavigation.Model(ID_GREETS, R.drawable.ic_greet_request));
        footToolbar.add(new MeowBottomNavigation.Model(ID_PROFILE, R.drawable.ic_my_profile));
        // greetCount is an integer string when the extra was given. No count, or a value of zero or
        // below, clears the greets badge.
        if (greetCount != null && Integer.parseInt(greetCount)> 0) {
            footToolbar.setCount(ID_GREETS, String.valueOf(greetCount));
        }else {
            footToolbar.clearCount(ID_GREETS);
        }

        // Each tab click is routed to selectFragment, which either navigates away or does nothing.
        footToolbar.setOnClickMenuListener(new MeowBottomNavigation.ClickListener() {
            @Override
            public void onClickItem(MeowBottomNavigation.Model item) {
                selectFragment(item);
            }
        });
        // The four known tabs do nothing here. Only an id outside them reaches the default branch.
        footToolbar.setOnShowListener(new MeowBottomNavigation.ShowListener() {
            @Override
            public void onShowItem(MeowBottomNavigation.Model item) {
                switch (item.getId()) {
                    case ID_HOME:
                        break;
                    case ID_CHAT:
                        break;
                    case ID_GREETS:
                        break;
                    case ID_PROFILE:
                        break;
                    default:
                        Toast.makeText(ViewMyProfile.this, "", Toast.LENGTH_SHORT).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            footToolbar.setTooltipText("");
                        }
                        break;
                }
            }
        });
        footToolbar.setOnReselectListener(new MeowBottomNavigation.ReselectListener() {
            @Override
            public void onReselectItem(MeowBottomNavigation.Model item) {
            }
        });
        // Marks the profile tab as current, since this screen is the profile. onResume does the
        // same again after the user returns here.
        footToolbar.show(ID_PROFILE, true);

    }

    /**
     * Home finishes this screen and goes back to whatever started it. Chat and greets start their
     * screen with no animation and then finish this one, so back does not return here. The profile
     * tab is already current and does nothing.
     */
    private void selectFragment(MeowBottomNavigation.Model item) {
        switch (item.getId()) {
            case ID_HOME:
                finish();
                break;
            case ID_CHAT:
                Intent inte = new Intent(ViewMyProfile.this, Chat.class);
                inte.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                inte.putExtra("connectionAccept", connectionAccept);
                inte.putExtra("connectionRecieved", connectionRecieved);
                inte.putExtra("connectionSent", connectionSent);
                // The phone number sent here is MainMap.mobil_num, not myPhoneNumber. The two
                // differ when a myPhoneNumber extra was given.
                inte.putExtra("myMob", MainMap.mobil_num);
                inte.putExtra("myName", firstName);
                inte.putExtra("myLname", lastName);
                inte.putExtra("myEmail", myMail);
                inte.putExtra("myOrg", myOrganization);
                inte.putExtra("myDesig", myDesignation);
                inte.putExtra("ID_GREETS_COUNT", greetCount);
                // The chat count may have been refreshed by the listener since this screen
                // started.
                inte.putExtra("ID_CHAT_COUNT", chatCount);
                startActivity(inte);
                finish();
                break;
            case ID_GREETS:
                // Greets uses its own extra keys, such as My_Name and My_Mail, which differ from
                // those sent to Chat.
                Intent intg = new Intent(ViewMyProfile.this, Greets.class);
                intg.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intg.putExtra("connectionAccept", connectionAccept);
                intg.putExtra("connectionRecieved", connectionRecieved);
                intg.putExtra("connectionSent", connectionSent);
                intg.putExtra("My_Name", firstName);
                intg.putExtra("My_LName", lastName);
                intg.putExtra("My_Desig", myDesignation);
                intg.putExtra("My_Org", myOrganization);
                intg.putExtra("My_Mail", myMail);
                // profile_pic is set only after a photo change in onActivityResult; before that it
                // is null.
                intg.putExtra("My_pic", profile_pic);
                intg.putExtra("ID_GREETS_COUNT", greetCount);
                intg.putExtra("ID_CHAT_COUNT", chatCount);
                // Each list travels wrapped in its own Bundle under the key "ARRAYLIST". The
                // receiver must first read the Bundle extra, then read the list from it. All of
                // these lists come from MainMap statics, not from this screen's grids.
                Bundle args_sent = new Bundle();
                args_sent.putSerializable("ARRAYLIST", MainMap.arr_greet_user_list);
                intg.putExtra("BUNDLE_greets", args_sent);
                Bundle args_sent1 = new Bundle();
                args_sent1.putSerializable("ARRAYLIST", MainMap.arr_sent_greet_user_list);
                intg.putExtra("BUNDLE_greets_sent", args_sent1);
                intg.putExtra("My_mob_num", myPhoneNumber);
                Bundle args = new Bundle();
                args.putSerializable("ARRAYLIST", MainMap.arr_skills_my);
                intg.putExtra("BUNDLE_skill", args);
                Bundle arrFvnArr = new Bundle();
                arrFvnArr.putSerializable("ARRAYLIST", MainMap.arr_fav);
                intg.putExtra("BUNDLE_fav", arrFvnArr);
                Bundle lookFrmArr = new Bundle();
                lookFrmArr.putSerializable("ARRAYLIST", MainMap.arr_lookfor_my);
                intg.putExtra("BUNDLE_lukfr", lookFrmArr);
                Bundle place_of_work_my = new Bundle();
                place_of_work_my.putSerializable("ARRAYLIST", MainMap.arr_place_of_wrk_my);
                intg.putExtra("BUNDLE_place_of_work_my", place_of_work_my);
                Bundle arr_intrest_hob_my = new Bundle();
                arr_intrest_hob_my.putSerializable("ARRAYLIST", MainMap.arr_intrest_hob_my);
                intg.putExtra("BUNDLE_arr_intrest_hob_my", arr_intrest_hob_my);
                Bundle arr_school_my = new Bundle();
                arr_school_my.putSerializable("ARRAYLIST", MainMap.arr_school_my);
                intg.putExtra("BUNDLE_arr_school_my", arr_school_my);
                Bundle arr_lived_my = new Bundle();
                arr_lived_my.putSerializable("ARRAYLIST", MainMap.arr_lived_my);
                intg.putExtra("BUNDLE_lived_my", arr_lived_my);
                startActivity(intg);
                finish();
                break;
            case ID_PROFILE:
                break;
            default:
                // Any id outside the four tabs returns without navigating.
                return;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated edit_menu visible in the toolbar.
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow closes the screen. overridePendingTransition(0, 0) follows finish() so the
        // close runs without animation.
        if(item.getItemId() == android.R.id.home)
        {
            finish();
            overridePendingTransition(0, 0);
            return true;
        }

        // Opens the editor for PROFILE_UPDATE. Its result is applied in onActivityResult, and the
        // call then still falls through to super.
        if ( item.getItemId() == R.id.edit) {
            Intent intent = new Intent(this, ProfileEdit.class);
            intent.putExtra("myPhoneNumber", myPhoneNumber);
            this.startActivityForResult(intent, PROFILE_UPDATE);

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA_BARCODE) {
            // Only the first entry is checked, because the request asks for the single CAMERA
            // permission. An interrupted request gives no entry and counts as not granted.
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Utils.ToastMessage(getApplicationContext(), "Camera permissions not granted", Toast.LENGTH_SHORT);
            } else {
                Utils.ToastMessage(getApplicationContext(), "Camera permissions granted", Toast.LENGTH_SHORT);
                // Sends the same three extras as the click path, so the picker behaves the same
                // whether permission was already held or just granted.
                Intent intent = new Intent(this, Profile_pic.class);
                intent.putExtra("status_pic_change", "pic_change");
                intent.putExtra("mobile_number", myPhoneNumber);
                intent.putExtra("image_url", profileURL);
                startActivityForResult(intent, PROF_SELEC);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes are logged before the RESULT_OK check, so cancelled results show up here too.
        Log.d("PROFILE_UPDATE1", requestCode+"=="+resultCode);
        // Only RESULT_OK is handled. Cancelled or failed results are ignored, so nothing on screen
        // changes.
        if ((resultCode == RESULT_OK)) {
                Log.d("PROFILE_UPDATE2", requestCode+"=="+resultCode);
            // The new picture string is stored in MainMap.My_pic for other screens and in
            // profile_pic for the Greets extra. It is then parsed as a Uri and loaded into the
            // thumbnail at 150x150. A result without the extra changes nothing.
            if (requestCode == PROF_SELEC){
                if (data.getStringExtra("pic_after_change") != null){
                    Log.d("data_test2",""+data.getStringExtra("pic_after_change"));
                    MainMap.My_pic = data.getStringExtra("pic_after_change");
                    profile_pic = data.getStringExtra("pic_after_change");
                    Uri uri = Uri.parse(profile_pic);
                    Log.d("profile_pic_c1", profile_pic);
                    Picasso.with(getApplicationContext())
                            .load(uri)
                            .transform(new Utils.CircleTransform())
                            .resize(150, 150).
                            into(bcThumbnail);
                }
            }else if (requestCode == PROFILE_UPDATE){
                // The editor's result updates fields and views together. Text fields keep their
                // old value when the editor returns nothing, but the grids below are emptied in
                // that case.
                Log.d("PROFILE_UPDATE3", requestCode+"=="+resultCode);
                // A flag is replaced only when the editor returns a non-empty value. The switches
                // are then re-synced from whichever value is current.
                if (data.getStringExtra("My_mob_ch")!= null && !data.getStringExtra("My_mob_ch").equals("")){
                    My_mob_ch = data.getStringExtra("My_mob_ch");
                }
                if (data.getStringExtra("My_mail_ch")!= null && !data.getStringExtra("My_mail_ch").equals("")){
                    My_mail_ch = data.getStringExtra("My_mail_ch");
                }
                if (My_mob_ch.equals("Checked")){
                    swtichMobile.setChecked(true);
                }else if (My_mob_ch.equals("Not Checked")){
                    swtichMobile.setChecked(false);
                }
                if (My_mail_ch.equals("Checked")){
                    swtichEmail.setChecked(true);
                }else if (My_mail_ch.equals("Not Checked")){
                    swtichEmail.setChecked(false);
                }
                // Unlike the flags, a missing first name falls back to MainMap.My_Name rather than
                // keeping the current value. The last name does the same with MainMap.My_LName.
                if (data.getStringExtra("firstName") != null && !data.getStringExtra("firstName").equals("")){
                    firstName = data.getStringExtra("firstName");
                }else {
                    firstName = MainMap.My_Name;
                }
                if (data.getStringExtra("lastName") != null && !data.getStringExtra("lastName").equals("")){
                    lastName = data.getStringExtra("lastName");
                    tvUserName.setText(firstName+" "+lastName);
                }else {
                    lastName = MainMap.My_LName;
                    tvUserName.setText(firstName+" "+lastName);
                }
                if (data.getStringExtra("designation") != null && !data.getStringExtra("designation").equals("")){
                    myDesignation = data.getStringExtra("designation");
                    tvUserDesignation.setText(myDesignation);
                }
                if (data.getStringExtra("organization") != null && !data.getStringExtra("organization").equals("")){
                    myOrganization = data.getStringExtra("organization");
                    tvUserOrganization.setText(myOrganization);
                }
                // The pitch is shown as a plain string here, while onCreate can also build it from
                // a list. A missing pitch keeps the old text.
                if (data.getStringExtra("pitch") != null && !data.getStringExtra("pitch").equals("")){
                    tvUserPitch.setText(""+data.getStringExtra("pitch"));
                }
                //Skill bundle
                if (data.getStringArrayListExtra("BUNDLE_arrSkills")!= null && !data.getStringArrayListExtra("BUNDLE_arrSkills").equals("")){
                    arrMyTags = data.getStringArrayListExtra("BUNDLE_arrSkills");
                }else {
                    arrMyTags = new ArrayList<>();
                }
                customAdapter = new dashboard_adapter(getApplicationContext(), arrMyTags, 1);
                // Same value as in onCreate: three columns for every grid.
                String noOfColumns = "3";
                gvSkills.setLayoutManager(new GridLayoutManager(getApplicationContext(), Integer.valueOf(noOfColumns)));
                gvSkills.setAdapter(customAdapter);
                customAdapter.notifyDataSetChanged();
                //Alma bundle
                if (data.getStringArrayListExtra("BUNDLE_arrAlma")!= null && !data.getStringArrayListExtra("BUNDLE_arrAlma").equals("")){
                    arrMyTags = new ArrayList<>();
                    arrMyTags = data.getStringArrayListExtra("BUNDLE_arrAlma");
                }else {
                    arrMyTags = new ArrayList<>();
                }
                customAdapter = new dashboard_adapter(getApplicationContext(),arrMyTags, 1);
                gvAlma.setLayoutManager(new GridLayoutManager(getApplicationContext(), Integer.valueOf(noOfColumns)));
                gvAlma.setAdapter(customAdapter);
                customAdapter.notifyDataSetChanged();
                //Place of work
                if (data.getStringArrayListExtra("BUNDLE_arrPlaceOfWork")!= null && !data.getStringArrayListExtra("BUNDLE_arrPlaceOfWork").equals("")){
                    arrMyTags = new ArrayList<>();
                    arrMyTags = data.getStringArrayListExtra("BUNDLE_arrPlaceOfWork");
                }else {
                    arrMyTags = new ArrayList<>();
                }
                customAdapter = new dashboard_adapter(getApplicationContext(), arrMyTags, 1);
                gvPlaceOfWork.setLayoutManager(new GridLayoutManager(getApplicationContext(), Integer.valueOf(noOfColumns)));
                gvPlaceOfWork.setAdapter(customAdapter);
                customAdapter.notifyDataSetChanged();
                //LivedIn
                if (data.getStringArrayListExtra("BUNDLE_arrLivedIn")!= null && !data.getStringArrayListExtra("BUNDLE_arrLivedIn").equals("")){
                    arrMyTags = new ArrayList<>();
                    arrMyTags = data.getStringArrayListExtra("BUNDLE_arrLivedIn");
                }else {
                    arrMyTags = new ArrayList<>();
                }
                customAdapter = new dashboard_adapter(getApplicationContext(), arrMyTags, 1);
                gvLivedIn.setLayoutManager(new GridLayoutManager(getApplicationContext(), Integer.valueOf(noOfColumns)));
                gvLivedIn.setAdapter(customAdapter);
                customAdapter.notifyDataSetChanged();
                //Hobbies and Interests
                if (data.getStringArrayListExtra("BUNDLE_arrHobbiesInterests")!= null && !data.getStringArrayListExtra("BUNDLE_arrHobbiesInterests").equals("")){
                    arrMyTags = new ArrayList<>();
                    arrMyTags = data.getStringArrayListExtra("BUNDLE_arrHobbiesInterests");
                }else {
                    arrMyTags = new ArrayList<>();
                }
                customAdapter = new dashboard_adapter(getApplicationContext(), arrMyTags, 1);
                gvHobbiesInterests.setLayoutManager(new GridLayoutManager(getApplicationContext(), Integer.valueOf(noOfColumns)));
                gvHobbiesInterests.setAdapter(customAdapter);
                customAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null checks match the ones in onResume, so removal runs only when the add ran.
        if(this.removeChatEventListener != null && this.mRef!=null) {
            // Must use the same path as the registration in onResume. If myPhoneNumber changes in
            // between, this removal targets a different node.
            this.mRef.child("chatroom").child(myPhoneNumber).removeEventListener(this.removeChatEventListener);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-marks the profile tab when the screen comes back into view, after the user may have
        // touched another tab.
        footToolbar.show(ID_PROFILE, true);
        if(this.removeChatEventListener != null && this.mRef!=null) {
            // Attaches the listener made in onCreate on the first showing, and reattaches it to
            // the same chat room path after each onPause detached it.
            this.mRef.child("chatroom").child(myPhoneNumber).addValueEventListener(this.removeChatEventListener);
        }
    }

}
