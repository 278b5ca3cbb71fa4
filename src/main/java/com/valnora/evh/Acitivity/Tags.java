/*
 * Runs a multi-step profile wizard in which the user collects five lists of tags (skills, schools,
 * workplaces, places lived, interests) plus a free-text pitch, then writes them to the remote
 * Firebase tree under the user's mobile number and opens Arround_you. The int field screennum is
 * the wizard state. bt_tagnext and bt_tagback move it and redraw the shared entry panel, and on
 * each move the single ListView lv_tag is rebound to the list for that step through list_tag_adap.
 * The five lists are static so the static adapter class can remove items from them. A second set
 * of inputs (MultiAutoCompleteTextViews feeding horizontal RecyclerViews through the ItemCollector
 * methods) fills the same lists. Location callbacks only update the static lat and lang pairs.
 */
package com.valnora.evh.Acitivity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.valnora.evh.Adapter.CustomAdapter;
import com.valnora.evh.Adapter.PlacesAutoCompleteAdapter;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.Model.Tag;
import com.valnora.evh.R;
import com.valnora.evh.Util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tags extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener {

    /**
     * Tag lists, one per wizard step: ItemModelList_skills holds skills, _scl schools, _wrk workplaces,
     * _lived places and _hobbies interests. They are static so the nested static list_tag_adap can
     * remove entries from them by screen number. Each list object is also the backing data of its
     * CustomAdapter and, while its step is shown, of list_tag_adap, so a change made through
     * either path shows up in both. onCreate replaces every list with a new one.
     */
    static ArrayList<String> ItemModelList_skills, ItemModelList_lived, ItemModelList_wrk, ItemModelList_scl, ItemModelList_hobbies;
    static String My_pic, lat1, lang1 = "";
    /**
     * mobil_num is static and is only assigned when the launching intent carries a non-empty
     * "mobil_num" extra, so an earlier value survives into a later launch that omits it. It is the
     * child key under mRef where the tags are written, and it is also the key for the local image
     * URL and status lookups.
     */
    static String swtc_luk_visi = "", mobil_num;

    Menu mMenu;
    CustomAdapter customAdapter, customAdapter_lived, customAdapter_wrk, customAdapter_scl, customAdapter_hobbies;
    ImageView btn_tags_back;
    AppCompatEditText et_tag_lukfr;
    ImageView iv_tag_help, iv_select;
    MultiAutoCompleteTextView et_tag_skill, et_tag_plcwrk, et_tag_mskl, et_tag_liv, et_tag_int_hob;

    AppCompatTextView tv_lookingforcount, tv_compskil, tv_proprec, tv_compwork, tv_compplace, tv_comphob, tv_comppitch, tv_compschool, tv_welcome, tv_tagtitle, tv_tagnotes, tv_imageblur;
    Button tv_tag_letsgo;
    LinearLayoutCompat ll_tagentrydata, ll_pitch, ll_tagsoverview;
    ImageView imgViewAdd, imgViewAdd_school, imgViewAdd_work, imgViewAdd_lived, imgViewAdd_hobbies;
    ImageView imgViewArrow_skil, imgViewArrow_plcWrk, imgViewArrow_skl, imgViewArrow_livdin, imgViewArrow_hob;
    RecyclerView gridView, gridView_lived, gv_schl, gv_work, gridView_hobbies;
    LinearLayout llc_show_skills, llc_show_work, llc_show_school, llc_show_lived, llc_show_lived_hobbies;
    ArrayList<Tag> tags_list;
    AppCompatButton bt_tagback, bt_tagnext, bt_addtag;
    AutoCompleteTextView ac_tag_data;
    list_tag_adap arrayAdaptertagitem;
    ListView lv_tag;
    private GoogleApiClient mGoogleApiClient;
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
    private PlacesAutoCompleteAdapter mPlaceArrayAdapter;
    private PlacesAutoCompleteAdapter mAdapterForSchools;
    /**
     * Root Firebase reference. onCreate reads the "/My Skills" and "/My Hobbies" children from it
     * once for autocomplete suggestions, and submission or skip writes a Tag object to
     * <mobil_num>/_tags.
     */
    private Firebase mRef = new Firebase("https://example-app.firebaseio.example/");
    DBHandler handler;
    ArrayList<String> selectedItems = new ArrayList<String>();
    /**
     * Autocomplete suggestions filled asynchronously from the keys of the "/My Skills" and "/My
     * Hobbies" nodes. The ArrayAdapters made in onCreate wrap these same list objects, so the keys
     * are added to the lists those adapters hold.
     */
    ArrayList<String> SkillSuggestion = new ArrayList<String>();
    ArrayList<String> My_Hobbies_Suggestion = new ArrayList<String>();
    /**
     * s1, s2 and s3 accumulate place names for the three PlaceBuffer callbacks below (school, work
     * and lived-in fields). Each builds a comma-separated string that grows with every successful
     * lookup.
     */
    String pro_nam, s1, s2, s3;
    String appeder;
    String[] arr;
    private ProgressBar progressBar;
    /**
     * First-call flags for the three PlaceBuffer callbacks. While a flag is true its callback
     * starts a fresh string; after the first success the flag goes false and later names are
     * appended.
     */
    boolean value_chk1 = true;
    boolean value_chk2 = true;
    boolean value_chk3 = true;
    /**
     * Set by the first back press and cleared by a delayed runnable after 2000 ms; a second press
     * inside that window finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    Location mylocation;

    ArrayList<String> remainder_items = new ArrayList<>();
    /**
     * Static event code taken from the "event_code" extra. It is forwarded to the next activity
     * only when non-empty, so an empty string means no event.
     */
    static String event_code = "";

    AppCompatTextView mTitle, toolbar_title_des;
    Toolbar toolbar;
    /**
     * Stays 0 throughout this class; it is only used for the initial "0%" text and progress
     * value and in debug logs.
     */
    private int pStatus = 0;
    /**
     * Wizard step: 0 skills, 1 schools, 2 work, 3 places, 4 interests, 5 pitch, 6 overview, 7
     * submit. bt_tagnext never raises it past 7, and bt_tagback never lowers it below 0.
     */
    int screennum = 0;
    private Handler handler_thread = new Handler();
    /**
     * On a successful lookup, takes the first place in the buffer and builds s1: the first call
     * sets it to "Name," and later calls append "Name," plus a tab. The accumulated string then
     * replaces the text of et_tag_mskl. A failed status returns before touching s1 or the field.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceNameCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                return;
            }
            final Place place = places.get(0);
            if (value_chk1) {
                s1 = place.getName() + ",";
                value_chk1 = false;
                et_tag_mskl.setSelection((et_tag_mskl.length()));
            } else {
                s1 = s1 + place.getName() + ",\t";
                et_tag_mskl.setSelection((et_tag_mskl.length()));
            }
            et_tag_mskl.setText(s1);
            places.getAttributions();

        }
    };
    /**
     * Like the school callback, but accumulates into s2 without the tab. Instead of writing the
     * field at once, it installs a focus listener that writes s2 into et_tag_plcwrk when the field
     * loses focus. That listener replaces the one set in onCreate, so focus loss then stops
     * calling ItemCollector_work.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceWORKNameCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                return;
            }
            final Place place = places.get(0);
            final String placeName = (String) place.getName();
            if (value_chk2) {
                s2 = place.getName() + ",";
                value_chk2 = false;
                et_tag_plcwrk.setSelection((et_tag_plcwrk.length()));

            } else {
                s2 = s2 + place.getName() + ",";
                et_tag_plcwrk.setSelection((et_tag_plcwrk.length()));
            }
            et_tag_plcwrk.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        et_tag_plcwrk.setText(s2);
                    }
                }
            });
            places.getAttributions();

        }
    };
    /**
     * Accumulates place names into s3 for et_tag_liv. s3 is first set to the bare name and then
     * overwritten on both branches, so it ends up as "Name," on the first call and as the previous
     * s3 plus "Name," afterwards. It also swaps in a focus listener that writes s3 on focus loss,
     * replacing the ItemCollector_lived listener.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                return;
            }

            final Place place = places.get(0);
            s3 = (String) place.getName();
            if (value_chk3) {
                s3 = place.getName() + ",";
                value_chk3 = false;
                et_tag_liv.setSelection((et_tag_liv.length()));
            } else {

                s3 = s3 + place.getName() + ",";
                et_tag_liv.setSelection((et_tag_liv.length()));
            }
            et_tag_liv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        et_tag_liv.setText(s3);
                    }
                }
            });
            places.getAttributions();

        }
    };
    GoogleApiClient googleApiClient;
    Double latitude, longitude;
    /**
     * Static coordinates copied into every Tag that is written. onLocationChanged sets them from
     * the device location, and both submit paths take the latest fix (mylocation) just before
     * writing.
     */
    public static double lang, lat;
    /**
     * Request codes: 1 tags the location-settings resolution handled in onActivityResult, 2 tags
     * the runtime permission request, and 0 is the auto-manage client id passed to
     * GoogleApiClient.Builder.
     */
    static final int REQUEST_CHECK_SETTINGS_GPS = 1;
    static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2;
    private static final int GOOGLE_API_CLIENT_ID = 0;
    String pro_lastnam;
    AppCompatImageView ivpro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);
        // The Places SDK must be initialized before PlacesAutoCompleteAdapter is created further
        // down; the API key is read from string resources.
        Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
        // DBHandler is taken as a singleton. It supplies the stored name, the profile image URL
        // and the completion-status update.
        handler = DBHandler.getInstance(this);
        // The location client gives the device position that the submitted tags carry.
        setUpGClient();

        et_tag_skill = (MultiAutoCompleteTextView) findViewById(R.id.et_tag_skill);
        et_tag_mskl = (MultiAutoCompleteTextView) findViewById(R.id.et_tag_mskl);
        et_tag_plcwrk = (MultiAutoCompleteTextView) findViewById(R.id.et_tag_plcwrk);
        et_tag_liv = (MultiAutoCompleteTextView) findViewById(R.id.et_tag_liv);
        et_tag_int_hob = (MultiAutoCompleteTextView) findViewById(R.id.et_tag_int_hob);

        et_tag_lukfr = (AppCompatEditText) findViewById(R.id.et_tag_lukfr);
        iv_tag_help = (ImageView) findViewById(R.id.iv_tag_help);
        iv_select = (ImageView) findViewById(R.id.iv_select);

        tv_lookingforcount = (AppCompatTextView) findViewById(R.id.tv_lookingforcount);
        tv_compschool = (AppCompatTextView) findViewById(R.id.tv_compschool);
        tv_comppitch = (AppCompatTextView) findViewById(R.id.tv_comppitch);
        tv_comphob = (AppCompatTextView) findViewById(R.id.tv_comphob);
        tv_compplace = (AppCompatTextView) findViewById(R.id.tv_compplace);
        tv_compwork = (AppCompatTextView) findViewById(R.id.tv_compwork);
        tv_compskil = (AppCompatTextView) findViewById(R.id.tv_compskil);
        tv_proprec = (AppCompatTextView) findViewById(R.id.tv_proprec);
        tv_welcome = (AppCompatTextView) findViewById(R.id.tv_welcome);
        tv_tagtitle = (AppCompatTextView) findViewById(R.id.tv_tagtitle);
        tv_tagnotes = (AppCompatTextView) findViewById(R.id.tv_tagnotes);

        bt_tagnext = (AppCompatButton) findViewById(R.id.bt_tagnext);
        bt_tagback = (AppCompatButton) findViewById(R.id.bt_tagback);
        bt_addtag = (AppCompatButton) findViewById(R.id.bt_addtag);

        lv_tag = (ListView) findViewById(R.id.lv_tag);
        ac_tag_data = (AutoCompleteTextView) findViewById(R.id.ac_tag_data);
        ll_tagentrydata = (LinearLayoutCompat) findViewById(R.id.ll_tagentrydata);
        ll_pitch = (LinearLayoutCompat) findViewById(R.id.ll_pitch);
        ll_tagsoverview = (LinearLayoutCompat) findViewById(R.id.ll_tagsoverview);
        ivpro = (AppCompatImageView) findViewById(R.id.ivpro);
        tv_imageblur = (AppCompatTextView) findViewById(R.id.tv_imageblur);
        btn_tags_back = (ImageView) findViewById(R.id.btn_tags_back);
        tv_tag_letsgo = (Button) findViewById(R.id.tv_tag_letsgo);

        llc_show_skills = (LinearLayout) findViewById(R.id.llc_show_skills);
        llc_show_school = (LinearLayout) findViewById(R.id.llc_show_school);
        llc_show_work = (LinearLayout) findViewById(R.id.llc_show_work);
        llc_show_lived = (LinearLayout) findViewById(R.id.llc_show_lived);
        llc_show_lived_hobbies = (LinearLayout) findViewById(R.id.llc_show_lived_hobbies);
        // Each horizontal tag strip stays hidden until its ItemCollector method first runs, which
        // makes it visible even when that call adds nothing.
        llc_show_skills.setVisibility(View.INVISIBLE);
        llc_show_school.setVisibility(View.INVISIBLE);
        llc_show_work.setVisibility(View.INVISIBLE);
        llc_show_lived.setVisibility(View.INVISIBLE);
        llc_show_lived_hobbies.setVisibility(View.INVISIBLE);

        imgViewArrow_skil = (ImageView) findViewById(R.id.imgViewArrow_skil);
        imgViewArrow_skl = (ImageView) findViewById(R.id.imgViewArrow_skl);
        imgViewArrow_plcWrk = (ImageView) findViewById(R.id.imgViewArrow_plcWrk);
        imgViewArrow_livdin = (ImageView) findViewById(R.id.imgViewArrow_livdin);
        imgViewArrow_hob = (ImageView) findViewById(R.id.imgViewArrow_hob);

        imgViewAdd = (ImageView) findViewById(R.id.imgViewAdd);
        imgViewAdd_school = (ImageView) findViewById(R.id.imgViewAdd_school);
        imgViewAdd_work = (ImageView) findViewById(R.id.imgViewAdd_work);
        imgViewAdd_lived = (ImageView) findViewById(R.id.imgViewAdd_lived);
        imgViewAdd_hobbies = (ImageView) findViewById(R.id.imgViewAdd_hobbies);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (AppCompatTextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title_des = (AppCompatTextView) toolbar.findViewById(R.id.toolbar_title_des);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //get personal detals from db
        pro_nam = handler.getLoaldbName();
        // The add icons start hidden; each field's TextWatcher shows its icon once the text is
        // non-empty and hides it again when the field is cleared.
        imgViewAdd.setVisibility(View.INVISIBLE);
        imgViewAdd_school.setVisibility(View.INVISIBLE);
        imgViewAdd_work.setVisibility(View.INVISIBLE);
        imgViewAdd_lived.setVisibility(View.INVISIBLE);
        imgViewAdd_hobbies.setVisibility(View.INVISIBLE);
        // Each add icon sends its field's current text to the matching ItemCollector method. The
        // school icon maps to ItemCollector, which reads et_tag_mskl.
        imgViewAdd.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              ItemCollector_Skills();
                                          }
                                      }
        );
        imgViewAdd_school.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     ItemCollector();
                                                 }
                                             }
        );
        imgViewAdd_work.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   ItemCollector_work();
                                               }
                                           }
        );
        imgViewAdd_lived.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ItemCollector_lived();
                                                }
                                            }
        );
        imgViewAdd_hobbies.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      ItemCollector_hobbies();
                                                  }
                                              }
        );
        //Skills
        gridView = (RecyclerView) findViewById(R.id.gridView);
        // Skills strip: ItemModelList_skills is created here and shared by customAdapter, by
        // list_tag_adap on step 0 and by ac_tag_data additions. The arrow scrolls to the last item
        // and is only shown once more than three items exist.
        ItemModelList_skills = new ArrayList<>();
        customAdapter = new CustomAdapter(getApplicationContext(), ItemModelList_skills);
        // Each strip uses a horizontal LinearLayoutManager without reversed layout, so the first
        // item in the list is drawn at the left.
        gridView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        gridView.setAdapter(customAdapter);
        imgViewArrow_skil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridView.smoothScrollToPosition(ItemModelList_skills.size() - 1);
            }
        });
        //school
        gv_schl = (RecyclerView) findViewById(R.id.gv_schl);
        ItemModelList_scl = new ArrayList<>();
        customAdapter_scl = new CustomAdapter(getApplicationContext(), ItemModelList_scl);
        gv_schl.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        gv_schl.setAdapter(customAdapter_scl);
        imgViewArrow_skl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gv_schl.smoothScrollToPosition(ItemModelList_scl.size() - 1);
            }
        });
        //workplace
        gv_work = (RecyclerView) findViewById(R.id.gv_work);
        ItemModelList_wrk = new ArrayList<>();
        customAdapter_wrk = new CustomAdapter(getApplicationContext(), ItemModelList_wrk);
        gv_work.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        gv_work.setAdapter(customAdapter_wrk);
        imgViewArrow_plcWrk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gv_work.smoothScrollToPosition(ItemModelList_wrk.size() - 1);
            }
        });
        //livedin
        gridView_lived = (RecyclerView) findViewById(R.id.gridView_lived);
        ItemModelList_lived = new ArrayList<>();
        customAdapter_lived = new CustomAdapter(getApplicationContext(), ItemModelList_lived);
        gridView_lived.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        gridView_lived.setAdapter(customAdapter_lived);
        customAdapter.notifyDataSetChanged();
        imgViewArrow_livdin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridView_lived.smoothScrollToPosition(ItemModelList_lived.size() - 1);
            }
        });

        //Hobbies
        gridView_hobbies = (RecyclerView) findViewById(R.id.gridView_hobbies);
        ItemModelList_hobbies = new ArrayList<>();
        customAdapter_hobbies = new CustomAdapter(getApplicationContext(), ItemModelList_hobbies);
        gridView_hobbies.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        gridView_hobbies.setAdapter(customAdapter_hobbies);
        imgViewArrow_hob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridView_hobbies.smoothScrollToPosition(ItemModelList_hobbies.size() - 1);
            }
        });
        //get mobil num from intent
        if (getIntent().getStringExtra("mobil_num") != null && !getIntent().getStringExtra("mobil_num").equals("")) {
            mobil_num = getIntent().getStringExtra("mobil_num");
        }
        if (getIntent().getStringExtra("event_code") != null && !getIntent().getStringExtra("event_code").equals("")) {
            Log.d("event_code_profPic", getIntent().getStringExtra("event_code"));
            event_code = getIntent().getStringExtra("event_code").trim();
        }
        if (getIntent().getStringExtra("pro_lastnam") != null && !getIntent().getStringExtra("pro_lastnam").equals("")) {
            pro_lastnam = getIntent().getStringExtra("pro_lastnam").trim();
        }
        if (getIntent().getStringExtra("pro_nam") != null && !getIntent().getStringExtra("pro_nam").equals("")) {
            pro_nam = getIntent().getStringExtra("pro_nam").trim();
        }
        if (getIntent().getStringExtra("u_name") != null && !getIntent().getStringExtra("u_name").equals("")) {
            pro_nam = getIntent().getStringExtra("u_name").trim();
        }


        // Single read of the whole tree. Only the keys of "/My Hobbies" and "/My Skills" are kept
        // as suggestions, and their values are ignored. The callback runs after onCreate has
        // already built the ArrayAdapters that wrap these lists.
        mRef.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {

                try {
                    // getValue(Map.class) returns null when the child is absent, and the null
                    // checks skip that group. Any other failure is caught below, leaving whatever
                    // keys were already added.
                    Map<String, Object> map_tag1 = snapshot.child("/My Hobbies").getValue(Map.class);
                    if (map_tag1 != null) {
                        for (Map.Entry<String, Object> entry : map_tag1.entrySet()) {
                            My_Hobbies_Suggestion.add(entry.getKey());
                        }
                    }
                    Map<String, Object> map_tag2 = snapshot.child("/My Skills").getValue(Map.class);
                    if (map_tag2 != null) {
                        for (Map.Entry<String, Object> entry : map_tag2.entrySet()) {

                            SkillSuggestion.add(entry.getKey());
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        // Skill suggestions start after one typed character. CommaTokenizer lets several
        // comma-separated values share the field, matching each token on its own.
        ArrayAdapter<String> arrayAdapter_skills = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, SkillSuggestion);
        et_tag_skill.setAdapter(arrayAdapter_skills);
        et_tag_skill.setThreshold(1);
        et_tag_skill.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        arrayAdapter_skills.notifyDataSetChanged();
        // Interest suggestions use the same one-character threshold and comma tokenizing as
        // skills.
        ArrayAdapter<String> arrayAdapter_Mhobbies = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, My_Hobbies_Suggestion);
        et_tag_int_hob.setAdapter(arrayAdapter_Mhobbies);
        et_tag_int_hob.setThreshold(1);
        et_tag_int_hob.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        arrayAdapter_Mhobbies.notifyDataSetChanged();
        //Google Places API
        et_tag_liv.setThreshold(3);
        mPlaceArrayAdapter = new PlacesAutoCompleteAdapter(this, android.R.layout.simple_list_item_1);
        et_tag_liv.setAdapter(mPlaceArrayAdapter);
        et_tag_mskl.setThreshold(3);
        // When a suggestion is picked, CommaTokenizer has already appended ", ", so the text is
        // cut at the first comma and handed to ItemCollector. For example "Some College, " becomes
        // "Some College". If earlier tokens were in the field, only the first survives. Exceptions
        // are swallowed.
        et_tag_mskl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String ss = et_tag_mskl.getText().toString();
                    String[] valuecount = ss.split(",");
                    et_tag_mskl.setText(valuecount[0]);
                    ItemCollector();
                } catch (Exception e) {

                }
            }
        });
        et_tag_mskl.setAdapter(mPlaceArrayAdapter);


        // Shows the school add icon while et_tag_mskl has any text; an empty field hides it.
        et_tag_mskl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cc, int arg1, int arg2, int arg3) {
                if (cc.length() > 0) {
                    imgViewAdd_school.setVisibility(View.VISIBLE);
                } else {
                    imgViewAdd_school.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // Losing focus with non-empty text commits the school entry through ItemCollector, so
        // tabbing away has the same effect as pressing the add icon.
        et_tag_mskl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!et_tag_mskl.getText().toString().equals("")) {

                    if (!b) {
                        ItemCollector();

                    }
                }
            }

        });


        et_tag_skill.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                if (cs.length() > 0) {
                    imgViewAdd.setVisibility(View.VISIBLE);
                } else {
                    imgViewAdd.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // Focus loss with text commits skills through ItemCollector_Skills, which also clears the
        // field, so a second focus loss does nothing.
        et_tag_skill.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!et_tag_skill.getText().toString().equals("")) {

                    if (!b) {
                        ItemCollector_Skills();
                    }
                }
            }
        });

        et_tag_liv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                if (cs.length() > 0) {
                    imgViewAdd_lived.setVisibility(View.VISIBLE);
                } else {
                    imgViewAdd_lived.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        et_tag_liv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!et_tag_liv.getText().toString().equals("")) {

                    if (!b) {
                        ItemCollector_lived();
                    }
                }
            }
        });

        et_tag_int_hob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                if (cs.length() > 0) {
                    imgViewAdd_hobbies.setVisibility(View.VISIBLE);
                } else {
                    imgViewAdd_hobbies.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        et_tag_int_hob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (!et_tag_int_hob.getText().toString().equals("")) {

                    if (!b) {
                        ItemCollector_hobbies();
                    }
                }
            }
        });


        et_tag_plcwrk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                if (cs.length() > 0) {
                    imgViewAdd_work.setVisibility(View.VISIBLE);
                } else {
                    imgViewAdd_work.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        et_tag_plcwrk.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!et_tag_plcwrk.getText().toString().equals("")) {

                    if (!b) {
                        ItemCollector_work();
                    }
                }
            }
        });

        // After a skill suggestion is picked, only the text before the first comma is kept and
        // committed. For example "Java, " becomes "Java", which ItemCollector_Skills then appends
        // to ItemModelList_skills.
        et_tag_skill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String ss = et_tag_skill.getText().toString();
                    String[] valuecount = ss.split(",");
                    et_tag_skill.setText(valuecount[0]);
                    ItemCollector_Skills();

                } catch (Exception e) {

                }

            }
        });
        et_tag_liv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String ss = et_tag_liv.getText().toString();
                    String[] valuecount = ss.split(",");
                    et_tag_liv.setText(valuecount[0]);
                    ItemCollector_lived();
                } catch (Exception e) {

                }

            }
        });
        et_tag_plcwrk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String ss = et_tag_plcwrk.getText().toString();
                    String[] valuecount = ss.split(",");
                    et_tag_plcwrk.setText(valuecount[0]);
                    ItemCollector_work();
                } catch (Exception e) {

                }

            }
        });
        et_tag_int_hob.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String ss = et_tag_int_hob.getText().toString();
                    String[] valuecount = ss.split(",");
                    et_tag_int_hob.setText(valuecount[0]);
                    ItemCollector_hobbies();
                } catch (Exception e) {

                }

            }
        });

        // The work field gets the same threshold and shared places adapter as the other place
        // fields; the three place fields get CommaTokenizer only here, after their listeners are
        // wired.
        et_tag_plcwrk.setThreshold(3);
        et_tag_plcwrk.setAdapter(mPlaceArrayAdapter);
        et_tag_liv.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        et_tag_mskl.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        et_tag_plcwrk.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());


        // Greeting dialog shown on every creation, titled with the resolved name. The same content
        // is repeated by the help icon and the info menu item.
        new MaterialDialog.Builder(this)
                .title("Hi " + pro_nam + ",")
                .icon(getResources().getDrawable(R.drawable.ic_info))
                .titleColor(Color.parseColor("#000000"))
                .content("Don’t leave networking to chance. Add as many tags as possible and a pitch, that describe you, so that Valnora can discover & suggest people you would like to connect with or meet.")
                .positiveText("Got it. Super!")
                .autoDismiss(true)
                .build()
                .show();


        // Loads the profile image URL stored locally for mobil_num, crops it to a circle, resizes
        // it to 150 by 150, and falls back to the default user drawable while loading or on error.
        Picasso.with(getApplicationContext())
                .load(handler.getlocalde_imgurl(mobil_num))
                .transform(new Utils.CircleTransform())
                .placeholder(R.drawable.ic_man_user)
                .error(R.drawable.ic_man_user)
                .resize(150, 150)
                .into(ivpro);

        // lv_tag starts on step 0, so its adapter wraps ItemModelList_skills, the same list the skills
        // strip shows.
        arrayAdaptertagitem = new list_tag_adap(R.layout.singlevalueadap, ItemModelList_skills, getApplicationContext(), screennum);
        lv_tag.setAdapter(arrayAdaptertagitem);

        // ac_tag_data is the single entry box of the wizard panel. It starts with skill
        // suggestions; the step handlers later swap in the places adapter (steps 1 to 3) or
        // tagadapterHobbies (step 4).
        ArrayAdapter<String> tagadapterSkill = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, SkillSuggestion);
        ac_tag_data.setAdapter(tagadapterSkill);
        ac_tag_data.setThreshold(1);

        ArrayAdapter<String> tagadapterHobbies = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, My_Hobbies_Suggestion);

        // Picking a suggestion adds the text to the list for the current screennum. As in the
        // ItemCollector methods, the duplicate test here is exact equality through contains, and
        // new entries go to the front at index 0.
        ac_tag_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ac_tag_data.getText().toString().equals("")) {
                    if (screennum == 0) {
                        Log.d("ItemModelListCheck", ac_tag_data.getText().toString() + "=" + ItemModelList_skills.toString());
                        // Example: if ItemModelList_skills is ["Java"], picking "Java" shows "Java
                        // already added" and leaves the list unchanged, while "Jav" would be added
                        // as a separate entry.
                        if (!ItemModelList_skills.contains(ac_tag_data.getText().toString())) {
                            ItemModelList_skills.add(0, ac_tag_data.getText().toString());
                            arrayAdaptertagitem.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getApplicationContext(), ac_tag_data.getText().toString() + " already added", Toast.LENGTH_SHORT).show();
                        }
                    } else if (screennum == 1) {
                        if (!ItemModelList_scl.contains(ac_tag_data.getText().toString())) {
                            ItemModelList_scl.add(0, ac_tag_data.getText().toString());
                            arrayAdaptertagitem.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getApplicationContext(), ac_tag_data.getText().toString() + " already added", Toast.LENGTH_SHORT).show();
                        }
                    } else if (screennum == 2) {
                        if (!ItemModelList_wrk.contains(ac_tag_data.getText().toString())) {
                            ItemModelList_wrk.add(0, ac_tag_data.getText().toString());
                            arrayAdaptertagitem.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getApplicationContext(), ac_tag_data.getText().toString() + " already added", Toast.LENGTH_SHORT).show();
                        }
                    } else if (screennum == 3) {
                        if (!ItemModelList_lived.contains(ac_tag_data.getText().toString())) {
                            ItemModelList_lived.add(0, ac_tag_data.getText().toString());
                            arrayAdaptertagitem.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getApplicationContext(), ac_tag_data.getText().toString() + " already added", Toast.LENGTH_SHORT).show();
                        }
                    } else if (screennum == 4) {
                        if (!ItemModelList_hobbies.contains(ac_tag_data.getText().toString())) {
                            ItemModelList_hobbies.add(0, ac_tag_data.getText().toString());
                            arrayAdaptertagitem.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getApplicationContext(), ac_tag_data.getText().toString() + " already added", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (screennum == 0) {

                        Toast.makeText(getApplicationContext(), "Enter your skill", Toast.LENGTH_SHORT).show();
                    } else if (screennum == 1) {

                        Toast.makeText(getApplicationContext(), "Enter your alma mater / schools", Toast.LENGTH_SHORT).show();

                    } else if (screennum == 2) {

                        Toast.makeText(getApplicationContext(), "Enter your work", Toast.LENGTH_SHORT).show();
                    } else if (screennum == 3) {

                        Toast.makeText(getApplicationContext(), "Enter your places", Toast.LENGTH_SHORT).show();
                    } else if (screennum == 4) {

                        Toast.makeText(getApplicationContext(), "Enter your interests", Toast.LENGTH_SHORT).show();
                    }
                }

                // The box is cleared in every case, including after a duplicate or an empty-entry
                // toast.
                ac_tag_data.setText("");

            }
        });
        // The add button repeats the suggestion-click logic for typed text: exact-duplicate check,
        // insertion at index 0 of the list for screennum, a per-step prompt when empty, then
        // clearing the box.
        bt_addtag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!ac_tag_data.getText().toString().equals("")) {

                    if (screennum == 0) {
                        Log.d("ItemModelListCheck", ac_tag_data.getText().toString() + "=" + ItemModelList_skills.toString());
                        if (!ItemModelList_skills.contains(ac_tag_data.getText().toString())) {
                            ItemModelList_skills.add(0, ac_tag_data.getText().toString());
                            arrayAdaptertagitem.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getApplicationContext(), ac_tag_data.getText().toString() + " already added", Toast.LENGTH_SHORT).show();
                        }
                    } else if (screennum == 1) {
                        if (!ItemModelList_scl.contains(ac_tag_data.getText().toString())) {
                            ItemModelList_scl.add(0, ac_tag_data.getText().toString());
                            arrayAdaptertagitem.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getApplicationContext(), ac_tag_data.getText().toString() + " already added", Toast.LENGTH_SHORT).show();
                        }
                    } else if (screennum == 2) {
                        if (!ItemModelList_wrk.contains(ac_tag_data.getText().toString())) {
                            ItemModelList_wrk.add(0, ac_tag_data.getText().toString());
                            arrayAdaptertagitem.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getApplicationContext(), ac_tag_data.getText().toString() + " already added", Toast.LENGTH_SHORT).show();
                        }
                    } else if (screennum == 3) {
                        if (!ItemModelList_lived.contains(ac_tag_data.getText().toString())) {
                            ItemModelList_lived.add(0, ac_tag_data.getText().toString());
                            arrayAdaptertagitem.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getApplicationContext(), ac_tag_data.getText().toString() + " already added", Toast.LENGTH_SHORT).show();
                        }
                    } else if (screennum == 4) {
                        if (!ItemModelList_hobbies.contains(ac_tag_data.getText().toString())) {
                            ItemModelList_hobbies.add(0, ac_tag_data.getText().toString());
                            arrayAdaptertagitem.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getApplicationContext(), ac_tag_data.getText().toString() + " already added", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (screennum == 0) {

                        Toast.makeText(getApplicationContext(), "Enter your skill", Toast.LENGTH_SHORT).show();
                    } else if (screennum == 1) {

                        Toast.makeText(getApplicationContext(), "Enter your alma mater / schools", Toast.LENGTH_SHORT).show();

                    } else if (screennum == 2) {

                        Toast.makeText(getApplicationContext(), "Enter your work", Toast.LENGTH_SHORT).show();
                    } else if (screennum == 3) {

                        Toast.makeText(getApplicationContext(), "Enter your places", Toast.LENGTH_SHORT).show();
                    } else if (screennum == 4) {

                        Toast.makeText(getApplicationContext(), "Enter your interests", Toast.LENGTH_SHORT).show();
                    }
                }

                ac_tag_data.setText("");
            }
        });
        // Initial header for step 0: shows pStatus (0) as "0%" and greets the resolved name with
        // the skills prompt.
        tv_proprec.setText(pStatus + "%");
        progressBar.setProgress(pStatus);
        String htString1 = "Hi " + pro_nam + ",\n\nNow, let me know ";
        tv_welcome.setText(Html.fromHtml(htString1 + "<font color='#4400A7'>your skills:</font>"));

        // Advances the wizard. Every step from 1 to 5 first checks that the previous step's list
        // is non-empty; if it is not, screennum is decremented back and a toast names the missing
        // step, so the visible screen never changes on failure.
        bt_tagnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // screennum stops at 7. Trace: on step 6, Next makes it 7 and the final else
                // branch validates and submits. Pressing Next again at 7 keeps 7, sets the label
                // to "Submit" and runs that branch again.
                if (screennum != 7) {
                    screennum++;
                } else {
                    bt_tagnext.setText("Submit");
                    Log.d("screennum_num", String.valueOf(screennum));
                }
                bt_tagback.setVisibility(View.VISIBLE);
                Log.d("screennum=pstatus_next", screennum + "==" + pStatus);
                // Step 1 (schools) needs at least one skill. The blur overlay eases from the
                // step-0 alpha toward transparent as steps progress, and the progress bar moves to
                // 20.
                if (screennum == 1) {

                    if (ItemModelList_skills.size() > 0) {
                        bt_tagnext.setText("Next");
                        // Colours are #AARRGGBB: this is white at alpha 0x80 (128 of 255). Later
                        // steps use 0x66, 0x4D, 0x33, 0x1A and finally 0x00, fully transparent, on
                        // the overview.
                        tv_imageblur.setBackgroundColor(Color.parseColor("#80FFFFFF"));
                        ac_tag_data.setAdapter(mPlaceArrayAdapter);
                        tv_proprec.setText("20%");
                        progressBar.setProgress(20);
                        String htString = "Hi " + pro_nam + ",\n\nWhich are the <font color='#4400A7'>alma mater or schools</font> you have been to?";
                        tv_welcome.setText(Html.fromHtml(htString));
                        tv_tagtitle.setText("My alma mater / schools");
                        tv_tagnotes.setVisibility(View.GONE);
                        tv_welcome.setVisibility(View.VISIBLE);

                        // The old adapter is detached, then a new list_tag_adap wraps the list for
                        // this step. Its screennum argument tells the close buttons which static
                        // list to remove from, so the adapter must be rebuilt on every step
                        // change.
                        lv_tag.setAdapter(null);
                        arrayAdaptertagitem = new list_tag_adap(R.layout.singlevalueadap, ItemModelList_scl, getApplicationContext(), screennum);
                        lv_tag = (ListView) findViewById(R.id.lv_tag);
                        lv_tag.setAdapter(arrayAdaptertagitem);
                        ll_tagentrydata.setVisibility(View.VISIBLE);
                        ll_pitch.setVisibility(View.GONE);
                        ll_tagsoverview.setVisibility(View.GONE);
                        lv_tag.setVisibility(View.VISIBLE);
                    } else {
                        // Failure on step 1 also hides the back button, because screennum returns
                        // to 0 where there is nothing to go back to.
                        bt_tagback.setVisibility(View.GONE);
                        screennum--;
                        Toast.makeText(getApplicationContext(), "Enter your skill", Toast.LENGTH_SHORT).show();

                    }
                } else if (screennum == 2) {
                    bt_tagnext.setText("Next");
                    if (ItemModelList_scl.size() > 0) {


                        tv_imageblur.setBackgroundColor(Color.parseColor("#66FFFFFF"));
                        ac_tag_data.setAdapter(mPlaceArrayAdapter);
                        tv_proprec.setText("40%");
                        progressBar.setProgress(40);
                        String htString = "Hi " + pro_nam + ",\n\nDescribe <font color='#4400A7'>organizations you worked</font> for (past and present)?";
                        tv_welcome.setText(Html.fromHtml(htString));
                        tv_tagtitle.setText("My work");
                        tv_tagnotes.setVisibility(View.GONE);
                        tv_welcome.setVisibility(View.VISIBLE);

                        lv_tag.setAdapter(null);
                        arrayAdaptertagitem = new list_tag_adap(R.layout.singlevalueadap, ItemModelList_wrk, getApplicationContext(), screennum);
                        lv_tag = (ListView) findViewById(R.id.lv_tag);
                        lv_tag.setAdapter(arrayAdaptertagitem);
                        ll_tagentrydata.setVisibility(View.VISIBLE);
                        ll_pitch.setVisibility(View.GONE);
                        ll_tagsoverview.setVisibility(View.GONE);
                        lv_tag.setVisibility(View.VISIBLE);
                    } else {
                        screennum--;

                        Toast.makeText(getApplicationContext(), "Enter your alma mater / schools", Toast.LENGTH_SHORT).show();

                    }
                } else if (screennum == 3) {
                    bt_tagnext.setText("Next");
                    if (ItemModelList_wrk.size() > 0) {
                        tv_imageblur.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
                        ac_tag_data.setAdapter(mPlaceArrayAdapter);
                        tv_proprec.setText("60%");
                        progressBar.setProgress(60);
                        String htString = "Hi " + pro_nam + ",\n\nWhich <font color='#4400A7'>cities you have lived in</font> and associate yourself with?";
                        tv_welcome.setText(Html.fromHtml(htString));
                        tv_tagtitle.setText("My places");
                        tv_tagnotes.setVisibility(View.GONE);
                        tv_welcome.setVisibility(View.VISIBLE);

                        lv_tag.setAdapter(null);
                        arrayAdaptertagitem = new list_tag_adap(R.layout.singlevalueadap, ItemModelList_lived, getApplicationContext(), screennum);
                        lv_tag = (ListView) findViewById(R.id.lv_tag);
                        lv_tag.setAdapter(arrayAdaptertagitem);
                        ll_tagentrydata.setVisibility(View.VISIBLE);
                        ll_pitch.setVisibility(View.GONE);
                        ll_tagsoverview.setVisibility(View.GONE);
                        lv_tag.setVisibility(View.VISIBLE);
                    } else {
                        screennum--;

                        Toast.makeText(getApplicationContext(), "Enter your work", Toast.LENGTH_SHORT).show();

                    }
                } else if (screennum == 4) {

                    bt_tagnext.setText("Next");
                    if (ItemModelList_lived.size() > 0) {
                        tv_imageblur.setBackgroundColor(Color.parseColor("#33FFFFFF"));
                        tv_proprec.setText("80%");
                        progressBar.setProgress(80);
                        String htString = "Hi " + pro_nam + ",\n\nWhat are your <font color='#4400A7'>hobbies and interests</font> ?";
                        tv_welcome.setText(Html.fromHtml(htString));
                        tv_tagtitle.setText("My interests");
                        tv_tagnotes.setVisibility(View.GONE);
                        tv_welcome.setVisibility(View.VISIBLE);

                        lv_tag.setAdapter(null);
                        arrayAdaptertagitem = new list_tag_adap(R.layout.singlevalueadap, ItemModelList_hobbies, getApplicationContext(), screennum);
                        lv_tag = (ListView) findViewById(R.id.lv_tag);
                        lv_tag.setAdapter(arrayAdaptertagitem);
                        ac_tag_data.setAdapter(tagadapterHobbies);
                        ll_tagentrydata.setVisibility(View.VISIBLE);
                        ll_pitch.setVisibility(View.GONE);
                        lv_tag.setVisibility(View.VISIBLE);
                        ll_tagsoverview.setVisibility(View.GONE);
                    } else {
                        screennum--;

                        Toast.makeText(getApplicationContext(), "Enter your places", Toast.LENGTH_SHORT).show();


                    }

                } else if (screennum == 5) {
                    bt_tagnext.setText("Next");
                    if (ItemModelList_hobbies.size() > 0) {
                        tv_imageblur.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
                        tv_proprec.setText("90%");
                        progressBar.setProgress(90);
                        String htString = "Hi " + pro_nam + ",\n\nWhat are you <font color='#4400A7'>looking for</font>? What is your <font color='#4400A7'>pitch</font>";
                        tv_welcome.setText(Html.fromHtml(htString));
                        tv_tagtitle.setText("My pitch");
                        tv_tagnotes.setVisibility(View.GONE);
                        tv_welcome.setVisibility(View.VISIBLE);

                        ll_tagentrydata.setVisibility(View.GONE);
                        ll_pitch.setVisibility(View.VISIBLE);
                        ll_tagsoverview.setVisibility(View.GONE);
                        lv_tag.setVisibility(View.GONE);
                    } else {
                        screennum--;

                        Toast.makeText(getApplicationContext(), "Enter your interests", Toast.LENGTH_SHORT).show();
                    }

                } else if (screennum == 6) {
                    bt_tagnext.setText("Submit");
                    tv_imageblur.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                    tv_proprec.setText("100%");
                    progressBar.setProgress(100);

                    tv_tagnotes.setVisibility(View.VISIBLE);
                    tv_welcome.setVisibility(View.GONE);
                    tv_tagtitle.setText("Good job. You’re almost done");
                    ll_tagentrydata.setVisibility(View.GONE);
                    ll_tagsoverview.setVisibility(View.VISIBLE);
                    ll_pitch.setVisibility(View.GONE);
                    lv_tag.setVisibility(View.GONE);
                    if (ItemModelList_skills.size() > 0) {
                        tv_compskil.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_accept, 0, 0, 0);
                    } else {
                        tv_compskil.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tv_compskil.setText("The Text You Need In There");
                    }
                    if (ItemModelList_scl.size() > 0) {
                        tv_compschool.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_accept, 0, 0, 0);
                    } else {
                        tv_compschool.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tv_compschool.setText("The Text You Need In There");
                    }
                    if (ItemModelList_wrk.size() > 0) {
                        tv_compwork.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_accept, 0, 0, 0);
                    } else {
                        tv_compwork.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tv_compwork.setText("The Text You Need In There");
                    }
                    if (ItemModelList_lived.size() > 0) {
                        tv_compplace.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_accept, 0, 0, 0);
                    } else {
                        tv_compplace.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tv_compplace.setText("The Text You Need In There");
                    }
                    if (ItemModelList_hobbies.size() > 0) {
                        tv_comphob.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_accept, 0, 0, 0);
                    } else {
                        tv_comphob.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tv_comphob.setText("The Text You Need In There");
                    }
                    if (et_tag_lukfr.getText().toString().length() > 0) {
                        tv_comppitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_accept, 0, 0, 0);
                        tv_comppitch.setText("My pitch");
                    } else {
                        tv_comppitch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tv_comppitch.setText("The Text You Need In There");
                    }
                } else {

                    if (ItemModelList_skills.size() > 0) {
                        if (ItemModelList_scl.size() > 0) {
                            if (ItemModelList_wrk.size() > 0) {
                                if (ItemModelList_lived.size() > 0) {
                                    if (ItemModelList_hobbies.size() > 0) {

                                        if (!et_tag_lukfr.getText().toString().equals("")) {

                                            // ProgressDialog.show already displays the dialog; the
                                            // transparent background and custom layout are applied
                                            // to it afterwards.
                                            final ProgressDialog progres_dia;
                                            progres_dia = ProgressDialog.show(Tags.this, "", "");
                                            progres_dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            progres_dia.setContentView(R.layout.appprogressbar);
                                            progres_dia.show();
                                            try {
                                                // lat and lang take the latest device fix right
                                                // before the write, so the stored Tag carries the
                                                // user's location.
                                                if (mylocation != null) {
                                                    lat = mylocation.getLatitude();
                                                    lang = mylocation.getLongitude();
                                                }
                                                // Tag constructor order as used here: schools,
                                                // places lived, trimmed pitch, interests, skills,
                                                // work, lat, lang, status. setValue replaces the
                                                // whole _tags node; the call does not wait for the
                                                // server write to finish.
                                                mRef.child(mobil_num).child("_tags").setValue(new Tag(ItemModelList_scl, ItemModelList_lived, et_tag_lukfr.getText().toString().trim(), ItemModelList_hobbies, ItemModelList_skills, ItemModelList_wrk, lat, lang, "Completed"));
                                                et_tag_skill.setText("");
                                                et_tag_mskl.setText("");
                                                et_tag_plcwrk.setText("");
                                                et_tag_liv.setText("");
                                                et_tag_int_hob.setText("");
                                                et_tag_lukfr.setText("");
                                                // The local database status for this number becomes
                                                // "Completed"; the skip menu item writes
                                                // "InCompleted" through the same call.
                                                handler.UpdateStatus(mobil_num, "Completed");

                                                // Next screen receives mobil_num and, only when
                                                // non-empty, event_code; finish removes this wizard
                                                // from the back stack.
                                                Intent toarround_you = new Intent(Tags.this, Arround_you.class);
                                                toarround_you.putExtra("mobil_num", mobil_num);
                                                if (!event_code.equals("")) {
                                                    Log.d("event_code_profPic1", event_code);
                                                    toarround_you.putExtra("event_code", event_code);
                                                }
                                                startActivity(toarround_you);
                                                finish();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Dismissal runs after startActivity and finish, and
                                            // it also runs when the try block threw, so the dialog
                                            // never stays up after a failed write.
                                            progres_dia.dismiss();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please enter whome you looking for", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please enter your interests and hobbies", Toast.LENGTH_SHORT).show();

                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please enter the place where you live", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please enter your working organization", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please enter your school name", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter your skill", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });
        // Moves one step back with no validation and redraws that step. At step 0 the counter
        // stays at 0, the back button hides, and step 0 is redrawn.
        bt_tagback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: from step 7 (after a submit attempt), Back goes to 6 and redraws the
                // overview; from 0 it stays at 0.
                if (screennum != 0) {
                    screennum--;
                } else {
                    bt_tagback.setVisibility(View.GONE);
                }


                Log.d("screennum=pstatus_back", screennum + "==" + pStatus);
                if (screennum == 1) {
                    bt_tagnext.setText("Next");
                    tv_imageblur.setBackgroundColor(Color.parseColor("#80FFFFFF"));
                    ac_tag_data.setAdapter(mPlaceArrayAdapter);
                    tv_proprec.setText("20%");
                    progressBar.setProgress(20);
                    String htString = "Hi " + pro_nam + ",\n\nWhich are the <font color='#4400A7'>alma mater or schools</font> you have been to?";
                    tv_welcome.setText(Html.fromHtml(htString));
                    tv_tagtitle.setText("My alma mater / schools");
                    tv_tagnotes.setVisibility(View.GONE);
                    tv_welcome.setVisibility(View.VISIBLE);

                    lv_tag.setAdapter(null);
                    arrayAdaptertagitem = new list_tag_adap(R.layout.singlevalueadap, ItemModelList_scl, getApplicationContext(), screennum);
                    lv_tag = (ListView) findViewById(R.id.lv_tag);
                    lv_tag.setAdapter(arrayAdaptertagitem);
                    ll_tagentrydata.setVisibility(View.VISIBLE);
                    ll_pitch.setVisibility(View.GONE);
                    ll_tagsoverview.setVisibility(View.GONE);
                    lv_tag.setVisibility(View.VISIBLE);

                } else if (screennum == 2) {
                    bt_tagnext.setText("Next");
                    tv_imageblur.setBackgroundColor(Color.parseColor("#66FFFFFF"));
                    ac_tag_data.setAdapter(mPlaceArrayAdapter);
                    tv_proprec.setText("40%");
                    progressBar.setProgress(40);
                    String htString = "Hi " + pro_nam + ",\n\nDescribe <font color='#4400A7'>organizations you worked</font> for (past and present)?";
                    tv_welcome.setText(Html.fromHtml(htString));
                    tv_tagtitle.setText("My work");
                    tv_tagnotes.setVisibility(View.GONE);
                    tv_welcome.setVisibility(View.VISIBLE);

                    lv_tag.setAdapter(null);
                    arrayAdaptertagitem = new list_tag_adap(R.layout.singlevalueadap, ItemModelList_wrk, getApplicationContext(), screennum);
                    lv_tag = (ListView) findViewById(R.id.lv_tag);
                    lv_tag.setAdapter(arrayAdaptertagitem);
                    ll_tagentrydata.setVisibility(View.VISIBLE);
                    ll_pitch.setVisibility(View.GONE);
                    lv_tag.setVisibility(View.VISIBLE);
                    ll_tagsoverview.setVisibility(View.GONE);
                } else if (screennum == 3) {
                    bt_tagnext.setText("Next");
                    tv_imageblur.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
                    ac_tag_data.setAdapter(mPlaceArrayAdapter);
                    tv_proprec.setText("60%");
                    progressBar.setProgress(60);
                    String htString = "Hi " + pro_nam + ",\n\nWhich <font color='#4400A7'>cities you have lived in</font> and associate yourself with?";
                    tv_welcome.setText(Html.fromHtml(htString));
                    tv_tagtitle.setText("My places");
                    tv_tagnotes.setVisibility(View.GONE);
                    tv_welcome.setVisibility(View.VISIBLE);

                    lv_tag.setAdapter(null);
                    arrayAdaptertagitem = new list_tag_adap(R.layout.singlevalueadap, ItemModelList_lived, getApplicationContext(), screennum);
                    lv_tag = (ListView) findViewById(R.id.lv_tag);
                    lv_tag.setAdapter(arrayAdaptertagitem);
                    ll_tagentrydata.setVisibility(View.VISIBLE);
                    ll_pitch.setVisibility(View.GONE);
                    lv_tag.setVisibility(View.VISIBLE);
                    ll_tagsoverview.setVisibility(View.GONE);
                } else if (screennum == 4) {

                    bt_tagnext.setText("Next");
                    tv_imageblur.setBackgroundColor(Color.parseColor("#33FFFFFF"));
                    tv_proprec.setText("80%");
                    progressBar.setProgress(80);
                    String htString = "Hi " + pro_nam + ",\n\nWhat are your <font color='#4400A7'>hobbies and interests</font> ?";
                    tv_welcome.setText(Html.fromHtml(htString));
                    tv_tagtitle.setText("My interests");
                    tv_tagnotes.setVisibility(View.GONE);
                    tv_welcome.setVisibility(View.VISIBLE);

                    lv_tag.setAdapter(null);
                    arrayAdaptertagitem = new list_tag_adap(R.layout.singlevalueadap, ItemModelList_hobbies, getApplicationContext(), screennum);
                    lv_tag = (ListView) findViewById(R.id.lv_tag);
                    lv_tag.setAdapter(arrayAdaptertagitem);
                    ac_tag_data.setAdapter(tagadapterHobbies);
                    ll_tagentrydata.setVisibility(View.VISIBLE);
                    ll_pitch.setVisibility(View.GONE);
                    lv_tag.setVisibility(View.VISIBLE);
                    ll_tagsoverview.setVisibility(View.GONE);
                } else if (screennum == 5) {
                    bt_tagnext.setText("Next");
                    tv_imageblur.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
                    tv_proprec.setText("90%");
                    progressBar.setProgress(90);
                    String htString = "Hi " + pro_nam + ",\n\nWhat are you <font color='#4400A7'>looking for</font>? What is your <font color='#4400A7'>pitch</font>?";
                    tv_welcome.setText(Html.fromHtml(htString));
                    tv_tagtitle.setText("My pitch");
                    tv_tagnotes.setVisibility(View.GONE);
                    tv_welcome.setVisibility(View.VISIBLE);

                    ll_tagentrydata.setVisibility(View.GONE);
                    ll_pitch.setVisibility(View.VISIBLE);
                    lv_tag.setVisibility(View.GONE);
                    ll_tagsoverview.setVisibility(View.GONE);
                } else if (screennum == 6) {
                    bt_tagnext.setText("Submit");
                    tv_imageblur.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                    tv_proprec.setText("100%");
                    progressBar.setProgress(100);

                    tv_tagnotes.setVisibility(View.VISIBLE);
                    tv_welcome.setVisibility(View.GONE);
                    tv_tagtitle.setText("Good job. You’re almost done");
                    ll_tagentrydata.setVisibility(View.GONE);
                    ll_pitch.setVisibility(View.GONE);
                    lv_tag.setVisibility(View.GONE);
                    ll_tagsoverview.setVisibility(View.VISIBLE);
                    if (ItemModelList_skills.size() > 0) {
                        tv_compskil.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_accept, 0, 0, 0);
                    } else {
                        tv_compskil.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tv_compskil.setText("The Text You Need In There");
                    }
                    if (ItemModelList_scl.size() > 0) {
                        tv_compschool.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_accept, 0, 0, 0);
                    } else {
                        tv_compschool.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tv_compschool.setText("The Text You Need In There");
                    }
                    if (ItemModelList_wrk.size() > 0) {
                        tv_compwork.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_accept, 0, 0, 0);
                    } else {
                        tv_compwork.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tv_compwork.setText("The Text You Need In There");
                    }
                    if (ItemModelList_lived.size() > 0) {
                        tv_compplace.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_accept, 0, 0, 0);
                    } else {
                        tv_compplace.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tv_compplace.setText("The Text You Need In There");
                    }
                    if (ItemModelList_hobbies.size() > 0) {
                        tv_comphob.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_accept, 0, 0, 0);
                    } else {
                        tv_comphob.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tv_comphob.setText("The Text You Need In There");
                    }
                    if (et_tag_lukfr.getText().toString().length() > 0) {
                        tv_comppitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_accept, 0, 0, 0);
                        tv_comppitch.setText("My pitch");
                    } else {
                        tv_comppitch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tv_comppitch.setText("The Text You Need In There");
                    }
                } else if (screennum == 0) {
                    bt_tagnext.setText("Next");
                    tv_imageblur.setBackgroundColor(Color.parseColor("#99FFFFFF"));
                    tv_proprec.setText("0%");
                    progressBar.setProgress(0);
                    String htString1 = "Hi " + pro_nam + ",\n\nNow, let me know ";
                    tv_welcome.setText(Html.fromHtml(htString1 + "<font color='#4400A7'>your skills:</font>"));
                    tv_tagtitle.setText("My skills  ");
                    tv_tagnotes.setVisibility(View.GONE);
                    tv_welcome.setVisibility(View.VISIBLE);

                    ac_tag_data.setAdapter(tagadapterSkill);
                    lv_tag.setAdapter(null);
                    arrayAdaptertagitem = new list_tag_adap(R.layout.singlevalueadap, ItemModelList_skills, getApplicationContext(), screennum);
                    lv_tag = (ListView) findViewById(R.id.lv_tag);
                    lv_tag.setAdapter(arrayAdaptertagitem);
                    ll_tagentrydata.setVisibility(View.VISIBLE);
                    ll_pitch.setVisibility(View.GONE);
                    lv_tag.setVisibility(View.VISIBLE);
                    ll_tagsoverview.setVisibility(View.GONE);
                }

            }
        });
        // The help icon repeats the greeting dialog shown at creation.
        iv_tag_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(Tags.this)
                        .title("Hi " + pro_nam + ",")
                        .icon(getResources().getDrawable(R.drawable.ic_info))
                        .titleColor(Color.parseColor("#000000"))
                        .content("Don’t leave networking to chance. Add as many tags as possible and a pitch, that describe you, so that Valnora can discover & suggest people you would like to connect with or meet.")
                        .positiveText("Got it. Super!")
                        .autoDismiss(true)
                        .build()
                        .show();
            }
        });


        // The header back arrow returns to Profile_pic instead of the previous step, passing
        // markers that the image was unchanged and that the user came from this screen.
        btn_tags_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent toprofile_pic = new Intent(Tags.this, Profile_pic.class);
                    toprofile_pic.putExtra("mobil_num", mobil_num);
                    toprofile_pic.putExtra("stscode_tags", "BackFromTags");
                    toprofile_pic.putExtra("persistImg", "NotChanged");
                    if (!event_code.equals("")) {
                        Log.d("event_code_profPic1", event_code);
                        toprofile_pic.putExtra("event_code", event_code);
                    }
                    startActivity(toprofile_pic);
                    finish();

                } catch (Exception e) {

                }

            }
        });

        // Live pitch counter shown as "n/600". It turns red only when the length is exactly 600;
        // any other length, including one above 600, uses grey.
        et_tag_lukfr.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Log.d("textcount_2", "Editable=" + s.length());
                if (s.length() == 600) {
                    tv_lookingforcount.setTextColor(Color.parseColor("#d1395c"));
                } else {
                    tv_lookingforcount.setTextColor(Color.parseColor("#A7A4A4"));
                }
                tv_lookingforcount.setText(s.length() + "/600");

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        // A shortcut submit that runs the same nested validation, device coordinates, Firebase
        // write, local status update and navigation as Next on step 7, from any step.
        tv_tag_letsgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ItemModelList_skills.size() > 0) {
                    if (ItemModelList_scl.size() > 0) {
                        if (ItemModelList_wrk.size() > 0) {
                            if (ItemModelList_lived.size() > 0) {
                                if (ItemModelList_hobbies.size() > 0) {

                                    if (!et_tag_lukfr.getText().toString().equals("")) {

                                        final ProgressDialog progres_dia;
                                        progres_dia = ProgressDialog.show(Tags.this, "", "");
                                        progres_dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        progres_dia.setContentView(R.layout.appprogressbar);
                                        progres_dia.show();
                                        try {
                                            if (mylocation != null) {
                                                lat = mylocation.getLatitude();
                                                lang = mylocation.getLongitude();
                                            }
                                            mRef.child(mobil_num).child("_tags").setValue(new Tag(ItemModelList_scl, ItemModelList_lived, et_tag_lukfr.getText().toString().trim(), ItemModelList_hobbies, ItemModelList_skills, ItemModelList_wrk, lat, lang, "Completed"));
                                            et_tag_skill.setText("");
                                            et_tag_mskl.setText("");
                                            et_tag_plcwrk.setText("");
                                            et_tag_liv.setText("");
                                            et_tag_int_hob.setText("");
                                            et_tag_lukfr.setText("");
                                            handler.UpdateStatus(mobil_num, "Completed");

                                            Intent toarround_you = new Intent(Tags.this, Arround_you.class);
                                            toarround_you.putExtra("mobil_num", mobil_num);
                                            if (!event_code.equals("")) {
                                                Log.d("event_code_profPic1", event_code);
                                                toarround_you.putExtra("event_code", event_code);
                                            }
                                            startActivity(toarround_you);
                                            finish();


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        progres_dia.dismiss();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please enter whome you looking for", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please enter your interests and hobbies", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please enter the place where you live", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please enter your working organization", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter your school name", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter your skill", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * Stores the menu each time it is prepared; returning true keeps the menu shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The inflated infomenu provides the id_info and id_skip items handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.infomenu, menu);
        return true;
    }

    /**
     * Home closes the activity with no transition, info shows the greeting dialog, and skip saves
     * progress and leaves. Every case still falls through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.id_info:
                new MaterialDialog.Builder(this)
                        .title("Hi " + pro_nam + ",")
                        .icon(getResources().getDrawable(R.drawable.ic_info))
                        .titleColor(Color.parseColor("#000000"))
                        .content("Don’t leave networking to chance. Add as many tags as possible and a pitch, that describe you, so that Valnora can discover & suggest people you would like to connect with or meet.")
                        .positiveText("Got it. Super!")
                        .autoDismiss(true)
                        .build()
                        .show();
                break;
            // Skipping writes the lists gathered so far with status "InCompleted", using whatever
            // lat and lang hold at that moment, and with no non-empty checks. It needs mobil_num
            // to be set, because it is used as a child key.
            case R.id.id_skip:
                Toast.makeText(getApplicationContext(), "Tag Skiped", Toast.LENGTH_SHORT).show();
                mRef.child(mobil_num).child("_tags").setValue(new Tag(ItemModelList_scl, ItemModelList_lived, et_tag_lukfr.getText().toString().trim(), ItemModelList_hobbies, ItemModelList_skills, ItemModelList_wrk, lat, lang, "InCompleted"));
                handler.UpdateStatus(mobil_num, "InCompleted");

                Intent toarround_you = new Intent(Tags.this, Arround_you.class);
                toarround_you.putExtra("mobil_num", mobil_num);
                if (!event_code.equals("")) {
                    Log.d("event_code_profPic1", event_code);
                    toarround_you.putExtra("event_code", event_code);
                }

                startActivity(toarround_you);
                finish();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void alertMethod(final ArrayList<String> postevt_array) {
        try {
            AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(Tags.this);
            View promptsView = getLayoutInflater().inflate(R.layout.lookingfor_dia, null);
            myAlertDialog.setView(promptsView);
            myAlertDialog.setPositiveButton("Save", null);
            myAlertDialog.setNegativeButton("Cancel", null);
            myAlertDialog.setTitle("I am Looking For...");
            myAlertDialog.setTitle(Html.fromHtml("<font color='#01A3C4'>I am Looking For...</font>"));
            final ListView chl = (ListView) promptsView.findViewById(R.id.checkable_list);
            chl.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            // Fixed option order. The Save handler walks the checked rows by index in this order,
            // so the joined text follows it rather than the order of tapping.
            final ArrayList<String> items = new ArrayList<String>();
            items.add("Customers");
            items.add("Suppliers");
            items.add("Hiring People");
            items.add("Career Openings");
            items.add("Funding");
            items.add("To fund ventures");
            items.add("Teaching");
            items.add("Learning");
            items.add("Seeking Help");
            items.add("Helping Others");

            chl.setAdapter(new ArrayAdapter<String>(this, R.layout.checkable_list_layout, R.id.txt_title, items));
            // Pre-checks rows for earlier selections, matching by text through indexOf; names not
            // in the option list are skipped, and any exception is swallowed.
            try {
                for (int i = 0; i < selectedItems.size(); i++) {
                    Log.d("selectedItems_chck", selectedItems.get(i) + "=" + items.get(i));
                    if (items.contains(selectedItems.get(i))) {
                        chl.setItemChecked(items.indexOf(selectedItems.get(i)), true);
                    }
                }
            } catch (Exception e) {

            }

            // Tapping a row records its text once. Unticking is not recorded here, which is why
            // Save rebuilds selectedItems from the checked state.
            chl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                    String text = ((TextView) view).getText().toString();
                    if (!selectedItems.contains(text)) {
                        selectedItems.add(text);
                    }
                }
            });


            final AlertDialog b = myAlertDialog.create();
            // The positive button's listener is replaced after the dialog is shown, so pressing
            // Save does not close it on its own; dismiss is called only when something is
            // selected.
            b.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialog) {
                    Button button = b.getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Log.d("item_test", String.valueOf(items.size()));
                            // selectedItems is rebuilt from isItemChecked, so it reflects exactly
                            // the rows ticked at the moment Save is pressed.
                            selectedItems.clear();
                            for (int k = 0; k < items.size(); k++) {
                                if (chl.isItemChecked(k)) {
                                    selectedItems.add(items.get(k));
                                }
                            }
                            if (!selectedItems.isEmpty()) {
                                et_tag_lukfr.clearComposingText();
                                String text = "";
                                // The first choice starts the text and each later one is added
                                // after ", ". For example, Funding and Teaching checked gives
                                // "Funding, Teaching", which replaces the pitch text.
                                for (String s : selectedItems) {
                                    if (text == "") {
                                        text = s;
                                    } else {
                                        text = text + ", " + s;
                                    }


                                }
                                et_tag_lukfr.setText(text);
                                Toast.makeText(getApplicationContext(), "Selected Successfully", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            } else {
                                Log.d("chck_detail", "empty");
                                Toast.makeText(getApplicationContext(), "Please choose what you looking for", Toast.LENGTH_SHORT).show();
                            }


                        }
                    });
                }
            });

            b.show();
            // getButton returns the dialog's buttons only after show(), so the all-caps styling
            // must come after that call.
            b.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            b.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
        } catch (Exception e) {

        }
    }


    /**
     * Once the location client is connected, asks for fine location if needed and starts the
     * location updates; the other callbacks do nothing here.
     */
    @Override
    public void onConnected(Bundle bundle) {
        checkPermissions();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int arg0) {

    }

    /**
     * Connects mGoogleApiClient on start only when it has been assigned.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }


    /**
     * Commits et_tag_skill into ItemModelList_skills and always reveals the skills strip. Input with
     * commas is split and each piece checked on its own; a single value is checked whole. The
     * field is cleared in every non-empty case.
     */
    public void ItemCollector_Skills() {
        try {
            llc_show_skills.setVisibility(View.VISIBLE);
            String s1 = et_tag_skill.getText().toString();
            if (s1.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Plz enter Values", Toast.LENGTH_SHORT).show();
            } else if (s1.contains(",")) {

                // The split drops the spaces around each comma, so "Java, Kotlin" yields "Java"
                // and "Kotlin"; a trailing comma adds no empty piece.
                String[] value_splt = s1.trim().split("\\s*,\\s*");
                for (int i = 0; i < value_splt.length; i++) {
                    // Duplicate test is an exact match against the list, so "Java" is still
                    // added when "JavaScript" is already there.
                    if (!ItemModelList_skills.contains(value_splt[i])) {
                        Log.d("name_skills_test", value_splt[i]);
                        ItemModelList_skills.add(value_splt[i]);
                        customAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), value_splt[i] + " already added", Toast.LENGTH_SHORT).show();
                    }
                }
                et_tag_skill.setText("");
            } else {
                if (!ItemModelList_skills.contains(s1)) {
                    ItemModelList_skills.add(s1);
                    customAdapter.notifyDataSetChanged();
                    et_tag_skill.setText("");
                } else {
                    Toast.makeText(getApplicationContext(), s1 + " already added", Toast.LENGTH_SHORT).show();
                    et_tag_skill.setText("");
                }
            }
            // The scroll arrow appears only once more than three items exist; for example, a
            // fourth skill shows it.
            if (ItemModelList_skills.size() > 3) {
                imgViewArrow_skil.setVisibility(View.VISIBLE);
            } else {
                imgViewArrow_skil.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * School entries are committed whole, without splitting on commas, so "A, B" becomes one item.
     * The duplicate test is the same exact match against the list, and the field is
     * cleared either way.
     */
    public void ItemCollector() {
        try {
            llc_show_school.setVisibility(View.VISIBLE);
            String s1 = et_tag_mskl.getText().toString();
            if (s1.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please enter values", Toast.LENGTH_SHORT).show();
            } else {
                if (!ItemModelList_scl.contains(s1)) {
                    ItemModelList_scl.add(s1);
                    customAdapter_scl.notifyDataSetChanged();
                    et_tag_mskl.setText("");
                } else {
                    Toast.makeText(getApplicationContext(), "Already added", Toast.LENGTH_SHORT).show();
                    et_tag_mskl.setText("");
                }

            }
            if (ItemModelList_scl.size() > 3) {
                imgViewArrow_skl.setVisibility(View.VISIBLE);
            } else {
                imgViewArrow_skl.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Commits et_tag_plcwrk into ItemModelList_wrk with the same comma split, exact duplicate
     * test, field clearing and more-than-three arrow rule as skills.
     */
    public void ItemCollector_work() {
        try {
            llc_show_work.setVisibility(View.VISIBLE);
            String s1 = et_tag_plcwrk.getText().toString();
            if (s1.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Plz enter Values", Toast.LENGTH_SHORT).show();
            } else if (s1.contains(",")) {

                String[] value_splt = s1.trim().split("\\s*,\\s*");
                for (int i = 0; i < value_splt.length; i++) {
                    if (!ItemModelList_wrk.contains(value_splt[i])) {
                        ItemModelList_wrk.add(value_splt[i]);
                        customAdapter_wrk.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), value_splt[i] + " already added", Toast.LENGTH_SHORT).show();
                    }
                }
                et_tag_plcwrk.setText("");
            } else {
                if (!ItemModelList_wrk.contains(s1)) {
                    ItemModelList_wrk.add(s1);
                    customAdapter_wrk.notifyDataSetChanged();
                    et_tag_plcwrk.setText("");
                } else {
                    Toast.makeText(getApplicationContext(), s1 + " already added", Toast.LENGTH_SHORT).show();
                    et_tag_plcwrk.setText("");
                }

            }
            if (ItemModelList_wrk.size() > 3) {
                imgViewArrow_plcWrk.setVisibility(View.VISIBLE);
            } else {
                imgViewArrow_plcWrk.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the school add icon when et_tag_mskl contains a comma or a space, and hides it
     * otherwise.
     */
    private void processButtonByTextLength() {
        try {
            String string = et_tag_mskl.getText().toString();
            if (string.contains(",") || string.contains(" ")) {
                imgViewAdd_school.setVisibility(View.VISIBLE);
            } else {
                imgViewAdd_school.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Commits et_tag_liv into ItemModelList_lived using the split and exact-match rules of the
     * skills collector; the lived-in arrow appears past three items.
     */
    public void ItemCollector_lived() {
        try {
            llc_show_lived.setVisibility(View.VISIBLE);
            String s1 = et_tag_liv.getText().toString();
            if (s1.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Plz enter Values", Toast.LENGTH_SHORT).show();
            } else if (s1.contains(",")) {

                String[] value_splt = s1.trim().split("\\s*,\\s*");
                for (int i = 0; i < value_splt.length; i++) {
                    if (!ItemModelList_lived.contains(value_splt[i])) {
                        ItemModelList_lived.add(value_splt[i]);
                        customAdapter_lived.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), value_splt[i] + " already added", Toast.LENGTH_SHORT).show();
                    }
                }
                et_tag_liv.setText("");
            } else {
                if (!ItemModelList_lived.contains(s1)) {
                    ItemModelList_lived.add(s1);
                    customAdapter_lived.notifyDataSetChanged();
                    et_tag_liv.setText("");
                } else {
                    Toast.makeText(getApplicationContext(), s1 + " already added", Toast.LENGTH_SHORT).show();
                    et_tag_liv.setText("");
                }
            }
            if (ItemModelList_lived.size() > 3) {
                imgViewArrow_livdin.setVisibility(View.VISIBLE);
            } else {
                imgViewArrow_livdin.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Commits et_tag_int_hob into ItemModelList_hobbies with the same rules; note that its strip
     * container is llc_show_lived_hobbies.
     */
    public void ItemCollector_hobbies() {
        try {
            llc_show_lived_hobbies.setVisibility(View.VISIBLE);
            String s1 = et_tag_int_hob.getText().toString();
            if (s1.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Plz enter Values", Toast.LENGTH_SHORT).show();
            } else if (s1.contains(",")) {

                String[] value_splt = s1.trim().split("\\s*,\\s*");
                for (int i = 0; i < value_splt.length; i++) {
                    if (!ItemModelList_hobbies.contains(value_splt[i])) {
                        ItemModelList_hobbies.add(value_splt[i]);
                        customAdapter_hobbies.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), value_splt[i] + " already added", Toast.LENGTH_SHORT).show();
                    }
                }
                et_tag_int_hob.setText("");
            } else {
                if (!ItemModelList_hobbies.contains(s1)) {
                    ItemModelList_hobbies.add(s1);
                    customAdapter_hobbies.notifyDataSetChanged();
                    et_tag_int_hob.setText("");
                } else {
                    Toast.makeText(getApplicationContext(), s1 + " already added", Toast.LENGTH_SHORT).show();
                    et_tag_int_hob.setText("");
                }
            }
            if (ItemModelList_hobbies.size() > 3) {
                imgViewArrow_hob.setVisibility(View.VISIBLE);
            } else {
                imgViewArrow_hob.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }


    /**
     * ListView adapter for the current wizard step. It shows each tag with a close icon, and its
     * screennum picks which static list a removal targets. Because that list is the same object as
     * arr_tagitem, removing from it also changes what this adapter shows.
     */
    public static class list_tag_adap extends ArrayAdapter {
        ArrayList<String> arr_tagitem;
        Context context;
        int screennum;

        /**
         * arr_tagitem is held by reference and also handed to ArrayAdapter, so both see the list
         * the activity keeps mutating.
         */
        public list_tag_adap(int layout, ArrayList<String> arr_tagitem, Context context, int screennum) {
            super(context, layout, arr_tagitem);
            this.arr_tagitem = arr_tagitem;
            this.context = context;
            this.screennum = screennum;

        }

        /**
         * Reuses a recycled row through its ViewHolder, binds the tag text, and installs a new
         * close listener on every bind so it refers to the current position.
         */
        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            ViewHolder vh;
            if (convertview == null) {
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertview = li.inflate(R.layout.singlevalueadap, parent, false);
                vh = new ViewHolder(convertview);
                convertview.setTag(vh);
            } else {
                vh = (ViewHolder) convertview.getTag();
            }
            vh.tv_tagitem.setText(arr_tagitem.get(position));

            // Close removes the tag text from the static list for this adapter's screennum and
            // refreshes. remove(Object) drops the first equal string, and the add paths keep those
            // lists free of exact duplicates.
            vh.iv_tagitemclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (screennum == 0) {
                        Toast.makeText(context, arr_tagitem.get(position) + " removed", Toast.LENGTH_SHORT).show();
                        ItemModelList_skills.remove(arr_tagitem.get(position));
                        notifyDataSetChanged();
                    } else if (screennum == 1) {
                        Toast.makeText(context, arr_tagitem.get(position) + " removed", Toast.LENGTH_SHORT).show();
                        ItemModelList_scl.remove(arr_tagitem.get(position));
                        notifyDataSetChanged();
                    } else if (screennum == 2) {
                        Toast.makeText(context, arr_tagitem.get(position) + " removed", Toast.LENGTH_SHORT).show();
                        ItemModelList_wrk.remove(arr_tagitem.get(position));
                        notifyDataSetChanged();
                    } else if (screennum == 3) {
                        Toast.makeText(context, arr_tagitem.get(position) + " removed", Toast.LENGTH_SHORT).show();
                        ItemModelList_lived.remove(arr_tagitem.get(position));
                        notifyDataSetChanged();
                    } else if (screennum == 4) {
                        Toast.makeText(context, arr_tagitem.get(position) + " removed", Toast.LENGTH_SHORT).show();
                        ItemModelList_hobbies.remove(arr_tagitem.get(position));
                        notifyDataSetChanged();
                    }
                }
            });
            return convertview;
        }

        @Override
        public int getCount() {
            return arr_tagitem.size();
        }

        @Override
        public Object getItem(int position) {
            return arr_tagitem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reports one view type per item when the list is non-empty, falling back to the
         * superclass count when it is empty.
         */
        @Override
        public int getViewTypeCount() {
            if (getCount() > 0) return getCount();
            else
                return super.getViewTypeCount();

        }


        /**
         * Caches the text and close views of a row so getView avoids repeated findViewById calls
         * on recycled rows.
         */
        public static class ViewHolder {

            final AppCompatTextView tv_tagitem;
            final AppCompatImageView iv_tagitemclose;

            ViewHolder(View v) {
                tv_tagitem = (AppCompatTextView) v.findViewById(R.id.tv_tagitem);
                iv_tagitemclose = (AppCompatImageView) v.findViewById(R.id.iv_tagitemclose);
            }
        }
    }


    /**
     * Builds a location client that is auto-managed by this activity, registered for its
     * connection callbacks, and connects it immediately; exceptions are swallowed.
     */
    private synchronized void setUpGClient() {
        try {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
            googleApiClient.connect();
        } catch (Exception e) {
        }
    }


    /**
     * Requires googleApiClient to be connected and fine location to be granted; otherwise it does
     * nothing. It takes the last known fix, requests high-accuracy updates every 3000 ms delivered
     * to onLocationChanged, and checks the device settings.
     */
    private void getMyLocation() {
        try {
            if (googleApiClient != null) {
                if (googleApiClient.isConnected()) {
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        mylocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                        LocationRequest locationRequest = new LocationRequest();
                        locationRequest.setInterval(3000);
                        locationRequest.setFastestInterval(3000);
                        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                        // setAlwaysShow asks the settings check to offer its dialog to the user
                        // when the settings do not satisfy the request.
                        builder.setAlwaysShow(true);
                        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                        PendingResult<LocationSettingsResult> result =
                                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
                        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                            @Override
                            public void onResult(LocationSettingsResult result) {
                                final Status status = result.getStatus();
                                // SUCCESS re-reads the last location. RESOLUTION_REQUIRED opens
                                // the system settings dialog, whose outcome arrives in
                                // onActivityResult under REQUEST_CHECK_SETTINGS_GPS. Other status
                                // codes are ignored.
                                switch (status.getStatusCode()) {
                                    case LocationSettingsStatusCodes.SUCCESS:
                                        if (ContextCompat.checkSelfPermission(Tags.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                                                == PackageManager.PERMISSION_GRANTED) {
                                            mylocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                        }
                                        break;
                                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                        try {
                                            // Show the dialog by calling startResolutionForResult(), and check the result
                                            // in onActivityResult().
                                            status.startResolutionForResult(Tags.this, REQUEST_CHECK_SETTINGS_GPS);
                                        } catch (IntentSender.SendIntentException e) {
                                        }
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks for fine location when it is missing; once already granted it goes straight to
     * getMyLocation. The result of the request comes back in onRequestPermissionsResult.
     */
    private void checkPermissions() {
        int permissionLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        } else {
            getMyLocation();
        }
    }

    /**
     * Handles the location-settings dialog: acceptance retries getMyLocation, while cancelling
     * leaves the wizard open without a new fix. Other request codes are ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS_GPS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        getMyLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        // Declining the location settings must not end the tag set-up.
                        break;
                }
                break;
        }
    }


    /**
     * Ignores the request code and arrays and simply re-checks fine location, continuing to
     * getMyLocation only if it is now granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getMyLocation();
        }
    }


    /**
     * The first press arms the flag and shows a hint; a second press within 2000 ms calls finish
     * and returns.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            finish();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Each update is stored as mylocation and copied into the instance latitude and longitude and
     * the static lat and lang used by the skip path; null locations are ignored.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            mylocation = location;
            if (mylocation != null) {
                latitude = mylocation.getLatitude();
                longitude = mylocation.getLongitude();
                lat = latitude;
                lang = longitude;


            }
        } catch (Exception e) {
        }
    }
}
