/*
 * Lets a user join an existing event by its code, or check that a new code is free before creating
 * an event. Both checks read the Firebase node _event_codes. onCreate copies the user's phone
 * number and profile from the starting Intent into static fields, which every later handler reads.
 * A join runs through one lookup, then a date window check, then event_details. event_details
 * either writes the membership at once or hands off to preeventjoiningdetails, which asks for a
 * role or alumni details first. Each completed join writes the user under the event and under the
 * user's own _MyTribe node, saves the code to the CurrentEvent preferences, and opens MainMap
 * before this screen finishes.
 */
package com.valnora.evh.Acitivity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.valnora.evh.Model.EventDetailsBusiness;
import com.valnora.evh.R;
import com.valnora.evh.Util.AppPermissions;
import com.valnora.evh.Util.JSONParser;
import com.valnora.evh.Util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds the widgets, the Firebase root and the last event lookup. During a join these are set in
 * order: hasmap_evedetails by the lookup, then alreadyJoined by event_details, and both are then
 * read by whichever join handler runs.
 */
public class Event_creation extends AppCompatActivity {
    /**
     * Code of the event to join. Every join path re-reads and trims this field at the moment it
     * writes to Firebase, so editing the text while a role dialog is open changes which event
     * receives the writes.
     */
    AutoCompleteTextView et_event_search;
    /**
     * Code typed to start a new event; it is cleared once the lookup finds it free and it has been
     * handed to ValnoraEventCreation.
     */
    AppCompatEditText et_event_searchorg;
    Button tv_main_continue, tv_title2_event;
    /**
     * Set to "Yes" by event_details when the user's phone number is already a key in
     * Event_user_count, and passed to MainMap as the alreadyJoined extra. Nothing in this class
     * sets it back to "No", so a second lookup in the same instance keeps "Yes".
     */
    String alreadyJoined = "No";
    Button lv_event_alllead;
    AppCompatImageButton ib_qr_scaan;
    /**
     * Request code for the camera permission prompt only; the scanner itself is started with
     * request code 175, the value onActivityResult checks.
     */
    private final int REQUEST_CODE_CAMERA_BARCODE = 6;
    boolean eve_code_chck;
    /**
     * Root of the Firebase database; event records sit under _event_codes/<code> and per-user
     * records under the user's phone number.
     */
    private Firebase mRef;
    /**
     * Static, so the values outlive one instance of this activity: an extra that is missing or
     * empty on a later launch leaves the value from an earlier launch in place.
     */
    static String my_user_mob,MyLatitude,MyLangitude;
    ArrayList<EventDetailsBusiness> arr_eventsdetails;
    /**
     * Event record from the most recent lookup, with every child value turned into a String by
     * String.valueOf.
     */
    Map<String, String> hasmap_evedetails;

    //New Toolbar
    Toolbar toolbar;
    AppCompatTextView mTitle, toolbar_title_des;


    /**
     * Profile fields that the join and create paths trim before sending, so they must have been
     * set by this launch or an earlier one before those handlers run.
     */
    static  String our_name,our_desig,our_org,our_email;
    TextView tv_title1_event;

    /**
     * Wraps the camera permission check and request used by the scan button.
     */
    private AppPermissions mRuntimePermission;

    //To Pass my tribe numbers to eventselection
    public ArrayList<Object> arr_remove_these_numbers;
    /**
     * Binds the views, opens the CurrentEvent preferences and the Firebase root, copies profile
     * extras into the static fields, then installs the click handlers. Each profile extra is
     * copied only when it is present and not empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_creation);

        //get IDs

        et_event_search = (AutoCompleteTextView)findViewById(R.id.et_event_search);
        et_event_searchorg = (AppCompatEditText)findViewById(R.id.et_event_searchorg);

        tv_main_continue = (Button)findViewById(R.id.tv_main_continue);
        tv_title1_event = (TextView) findViewById(R.id.tv_title1_event);
        lv_event_alllead = (Button)findViewById(R.id.lv_event_alllead);

        ib_qr_scaan = (AppCompatImageButton)findViewById(R.id.ib_qr_scaan);

        mRuntimePermission=new AppPermissions(this);
        // Keeps the soft keyboard hidden when the screen first shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //To Share the Event code
        pref = getSharedPreferences("CurrentEvent", MODE_PRIVATE);


        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title views are inside the toolbar layout, so they are looked up on the toolbar
        // rather than on the activity.
        mTitle = (AppCompatTextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title_des = (AppCompatTextView) toolbar.findViewById(R.id.toolbar_title_des);
        // Makes the toolbar the action bar and shows its up arrow; onOptionsItemSelected turns a
        // tap on that arrow into finish().
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRef = new Firebase("https://events-db.example/");

        // The null test comes before equals, so a missing extra short-circuits instead of calling
        // equals on null. The same pattern guards each profile field below.
        if (getIntent().getStringExtra("myPhoneNumber")!=null && !getIntent().getStringExtra("myPhoneNumber").equals("")){
            my_user_mob = getIntent().getStringExtra("myPhoneNumber");
            Log.d("my_user_mob_cr", my_user_mob);
        }

        if (getIntent().getStringExtra("my_user_name")!=null && !getIntent().getStringExtra("my_user_name").equals("")){
            our_name= getIntent().getStringExtra( "my_user_name");
        }
        if (getIntent().getStringExtra("my_user_desig")!=null && !getIntent().getStringExtra("my_user_desig").equals("")){
            our_desig= getIntent().getStringExtra( "my_user_desig");
        }
        if (getIntent().getStringExtra("my_user_org")!=null && !getIntent().getStringExtra("my_user_org").equals("")){
            our_org= getIntent().getStringExtra( "my_user_org");
        }
        if (getIntent().getStringExtra("my_user_email")!=null && !getIntent().getStringExtra("my_user_email").equals("")){
            our_email= getIntent().getStringExtra( "my_user_email");
        }
        if (getIntent().getStringExtra("my_latitude")!=null && !getIntent().getStringExtra("my_latitude").equals("")){
            MyLatitude= getIntent().getStringExtra( "my_latitude");
        }
        if (getIntent().getStringExtra("my_langitude")!=null && !getIntent().getStringExtra("my_langitude").equals("")){
            MyLangitude= getIntent().getStringExtra( "my_langitude");
        }

        // A passed Bundle is unpacked by its "ARRAYLIST" key, and without a Bundle the list starts
        // empty. If the Bundle is present but holds no ARRAYLIST entry, the field ends up null
        // rather than empty. The cast is unchecked, so the element types are not verified here.
        if (getIntent().getBundleExtra("BUNDLE_remove_these_numbers") !=null && !getIntent().getBundleExtra("BUNDLE_remove_these_numbers").equals("")){
            arr_remove_these_numbers = (ArrayList<Object>) getIntent().getBundleExtra("BUNDLE_remove_these_numbers").getSerializable("ARRAYLIST");
        }else {
            arr_remove_these_numbers = new ArrayList<>();
        }


        ib_qr_scaan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the scanner at once when the camera is already allowed; otherwise it
                // asks, and onRequestPermissionsResult starts the scanner if the user grants
                // access.
                if (mRuntimePermission.hasPermission(Manifest.permission.CAMERA)) {
                    // Request code 175 ties the scan result back to onActivityResult.
                    Intent ik = new Intent(Event_creation.this, BarCodeScanActivity.class);
                    startActivityForResult(ik,175);
                } else {
                    mRuntimePermission.requestPermission(Manifest.permission.CAMERA, REQUEST_CODE_CAMERA_BARCODE);
                }
            }
        });

        lv_event_alllead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens EventSelectionActivity with the user's number under the key
                // my_user_mob_eve, not myPhoneNumber, along with the trimmed profile fields.
                Intent ik = new Intent(Event_creation.this, EventSelectionActivity.class);
                ik.putExtra("my_user_mob_eve", my_user_mob);

                ik.putExtra("my_user_name", our_name.trim());
                ik.putExtra("my_user_desig", our_desig.trim());
                ik.putExtra("my_user_org",  our_org.trim());
                ik.putExtra("my_user_email", our_email.trim());

                startActivity(ik);
            }
        });

        tv_title1_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help dialog about event codes. With setCancelable(false), back and outside taps
                // do not close it; only its button does, and that listener adds nothing to the
                // default dismiss.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Event_creation.this);
                alertDialog.setMessage("If you have a code for the event, provided by the event organizer, please enter here to discover your tribe!" +
                        "\n\nFor trial, please use event code “GREETODEMO”");
                alertDialog.setCancelable(false);
                alertDialog.setNegativeButton("Got it. Super!",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }
        });

        tv_title2_event = (Button) findViewById(R.id.tv_title2_event);
        tv_title2_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking a new code: a trimmed, non-empty code is read once under _event_codes,
                // and any existing record means the code is taken.
                if (!et_event_searchorg.getText().toString().trim().equals("")) {
                    mRef.child("_event_codes").child(et_event_searchorg.getText().toString().trim()).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Any stored value, even a plain string, counts as taken; the message
                            // is shown as an error on the field itself.
                            if (dataSnapshot.getValue() != null) {
                                et_event_searchorg.setError(our_name + ", Oops... event code " + et_event_searchorg.getText().toString().trim() + " already exists. Please try another code");
                            }else {
                                // The code is read before the field is cleared, because
                                // setText("") empties the text the code would otherwise come from.
                                String eventCode = et_event_searchorg.getText().toString().trim();
                                et_event_searchorg.setText("");
                                Intent ik = new Intent(Event_creation.this, ValnoraEventCreation.class);
                                // The free code goes to ValnoraEventCreation as my_user_evecode,
                                // along with the trimmed number and profile. finish() drops this
                                // screen, so going back from the creation screen does not return
                                // here.
                                ik.putExtra("myPhoneNumber", my_user_mob.trim());

                                ik.putExtra("my_user_name", our_name.trim());
                                ik.putExtra("my_user_desig", our_desig.trim());
                                ik.putExtra("my_user_org",  our_org.trim());
                                ik.putExtra("my_user_evecode", eventCode);
                                ik.putExtra("my_user_email", our_email.trim());

                                startActivity(ik);
                                finish();
                            }
                        } @Override
                        public void onCancelled(FirebaseError firebaseError) {
                        }
                    });
                }else
                {
                    // An empty or whitespace-only code never reaches Firebase.
                    Toast.makeText(getApplicationContext(), "Please Enter your Event code", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_main_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the code check for creating an event, this emptiness check trims, so
                // whitespace-only input asks for a code.
                if (!et_event_search.getText().toString().trim().equals("")) {
                    // Hides the keyboard opened by the code field before the network read starts.
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_event_search.getWindowToken(), 0);
                    // One-time read of the whole event record. orderByKey only orders the
                    // children; it does not filter them, so every field arrives.
                    mRef.child("_event_codes").child(et_event_search.getText().toString().trim()).orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // A fresh map for each response, so keys from an earlier event never
                            // carry over into this one.
                            hasmap_evedetails = new HashMap<String, String>();
                            if (dataSnapshot.getValue() != null) {
                                // Map.class gives an untyped map. Nested children such as
                                // Event_user_count come back as maps, and String.valueOf flattens
                                // them into text like {5551=Ann, 5552=Bob}, which event_details
                                // parses back.
                                Map<String, Object> hasmap_evedetails_chck = dataSnapshot.getValue(Map.class);

                                if (dataSnapshot.getValue() != null) {
                                    for (Map.Entry<String, Object> ent_chck : hasmap_evedetails_chck.entrySet()) {
                                        Log.d("ent_chck_t", String.valueOf(ent_chck));

                                        // Every value is kept as text, so later code tests the
                                        // string "null" or compares strings, never typed values.
                                        hasmap_evedetails.put(ent_chck.getKey(), String.valueOf(ent_chck.getValue()));


                                    }

                                    try {

                                        // The tomorrow and yesterday dates come from one Calendar:
                                        // +1 day, then -2 days, which lands one day before today.
                                        // Month names are formatted and parsed in the device's
                                        // default locale, so the stored dates must use the same
                                        // month words.
                                        SimpleDateFormat parser = new SimpleDateFormat("MMM dd, yyyy");
                                        Calendar cal = Calendar.getInstance();
                                        cal.add(Calendar.DATE, 1);
                                        String tomorrow = parser.format(cal.getTime());

                                        cal.add(Calendar.DATE, -2);
                                        String yesterday = parser.format(cal.getTime());


                                        // Formatting and then parsing back drops the time of day,
                                        // so all four dates are at midnight and compare by day
                                        // only.
                                        Date date1 = new SimpleDateFormat("MMM dd, yyyy").parse(tomorrow);
                                        Date date_yestday = new SimpleDateFormat("MMM dd, yyyy").parse(yesterday);


                                        // Both dates must be present and in the "MMM dd, yyyy"
                                        // form. A bad string throws ParseException, which is told to
                                        // the user. A missing key passes null to parse.
                                        Date date2 = new SimpleDateFormat("MMM dd, yyyy").parse(hasmap_evedetails.get("Event_end_date"));
                                        Date date3 = new SimpleDateFormat("MMM dd, yyyy").parse(hasmap_evedetails.get("Event_strt_date"));
                                        Log.d("hasmap_evedetails", String.valueOf(hasmap_evedetails));

                                        // Join only within one day of the event's start and end dates
                                        if (date1.after(date3) || date1.equals(date3)) {
                                            // This test runs only after the start test passes, so
                                            // an event that fails both gets the "not started"
                                            // message. Example: if today is day D, tomorrow is D+1
                                            // and yesterday is D-1. An event starting on D+1 and
                                            // one that ended on D-1 can both be joined. One
                                            // starting on D+2 is "not started", and one that ended
                                            // on D-2 is "closed".
                                            if (date_yestday.before(date2) || date_yestday.equals(date2)) {
                                                event_details(hasmap_evedetails);
                                            }else {
                                                Toast.makeText(getApplicationContext(), "This event is closed", Toast.LENGTH_SHORT).show();
                                            }

                                        }else {
                                            Toast.makeText(getApplicationContext(), "This event has not started", Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (ParseException e) {
                                        // A date string in the wrong form ends the flow here with
                                        // a toast, and nothing is written.
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "The dates of this event could not be read", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            } else {
                                // An unknown code also ends the flow here, and nothing is written.
                                Toast.makeText(getApplicationContext(), our_name+", the event code you entered does not exist. Please check the code.", Toast.LENGTH_LONG)
                                        .show();
                            }
                        }

                        // A failed or refused read is ignored: the user sees no message and can
                        // tap continue again.
                        @Override
                        public void onCancelled(FirebaseError firebaseError) {
                        }
                    });


                } else {
                    Toast.makeText(Event_creation.this, "Enter the Event code to proceed!", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the camera prompt from the scan button is handled. An empty result array, which
        // Android returns when the request is interrupted, is treated as a denial.
        if (requestCode == REQUEST_CODE_CAMERA_BARCODE) {
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(getApplicationContext(), "Camera permissions not granted", Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(getApplicationContext(), "Camera permissions granted", Toast.LENGTH_SHORT).show();
                // Starts the scanner the same way the scan button does, so a grant goes straight
                // to scanning.
                Intent ik = new Intent(Event_creation.this, BarCodeScanActivity.class);
                startActivityForResult(ik,175);
            }
        }
    }


    //Activity result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //BarCodeCode
        if (resultCode == RESULT_OK){

            // The scanned value only fills the join field; the user still has to tap continue to
            // look it up. A cancelled scan leaves the field as it was.
            if (requestCode==175){
                if (data!=null) {
                    Log.d("scan_result_bar", data.getStringExtra("barcodeValue"));
                    et_event_search.setText(data.getStringExtra("barcodeValue"));
                }
            }
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen with no exit animation; other items go to the default
        // handling.
        if (item.getItemId()==android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Parses the flattened Event_user_count into a map of phone number to name, and sets
     * alreadyJoined when the user's number is among the keys. It then writes the membership
     * directly when the event has no Event_type, or defers to preeventjoiningdetails. The member
     * count passed on is taken before this user's own write.
     */
    private void event_details(Map<String, String> hasmap_evedetails) {

        Map<String, String> hasmap_evedetails_count = new HashMap<String, String>();


        // String.valueOf turns a missing key into the text "null", which the next test catches,
        // along with a count stored as 0.
        String val_chck = String.valueOf(hasmap_evedetails.get("Event_user_count"));
        Log.d("val_chck", val_chck);

        if (!val_chck.equals("null") && !val_chck.equals("0")) {
            // Drops the outer braces and splits on commas. Example: "{5551=Ann, 5552=Bob}" gives
            // "5551=Ann" and " 5552=Bob"; each is split on "=" and trimmed to the keys 5551 and
            // 5552, so the count is 2. A name holding a comma or "=" yields extra pieces. A piece
            // without "=" is not counted, but its first part is still compared with the user's
            // number.
            String[] my_array = val_chck.substring(1,val_chck.length()-1).split(",");


            for (String as: my_array) {
                String[] k = as.split("=");
                if (k.length>1) {
                    hasmap_evedetails_count.put(k[0].trim(), k[1].trim());
                }

                // The key was trimmed, but my_user_mob is compared as it was stored from the
                // Intent.
                if (k[0].trim().equals(my_user_mob)){
                  alreadyJoined = "Yes";
                }
            }
        }else
        {
            // A placeholder entry, so an event with no members still reports a size of 1.
            hasmap_evedetails_count.put("", "");
        }
        Log.d("map_size_chck", String.valueOf(hasmap_evedetails_count));

        //Events with a type ask for role details before joining
        if (hasmap_evedetails.get("Event_type")!=null){

              // The count is passed on as text. Writes and navigation then happen in the role or
              // alumni dialogs, or at once for any other type.
              preeventjoiningdetails(hasmap_evedetails, String.valueOf(hasmap_evedetails_count.size()));

         }else
          {
            Log.d("eve_type_fromlive", "noeventtype");

            // Adds the user to the event's member list, keyed by trimmed phone number with the
            // name as the value. A user who already joined just has the same entry written again.
            mRef.child("_event_codes").child(et_event_search.getText().toString().trim()).child("Event_user_count").child(my_user_mob.trim()).setValue(our_name.trim());
            // Mirror entry under the user's own _MyTribe/<code>. trim() is called on
            // Event_org_mob, so the record must contain that field.
            mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_code").setValue(et_event_search.getText().toString().trim());
            mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Mob").setValue(hasmap_evedetails.get("Event_org_mob").trim());

            // Event_Name falls back to the typed code when the event has no Event_code_name.
            if (hasmap_evedetails.get("Event_code_name")!=null){
                mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Name").setValue(hasmap_evedetails.get("Event_code_name").trim());
            }else {
                mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Name").setValue(et_event_search.getText().toString().trim());
            }

            // commit writes the code to the CurrentEvent file synchronously, before the next
            // activity is started.
            SharedPreferences.Editor edit = pref.edit();
            edit.putString("Event_code", et_event_search.getText().toString().trim());
            edit.commit();
            // MainMap receives the code twice, as event_code_selec and as event_join, and is
            // started with FLAG_ACTIVITY_NEW_TASK.
            Intent intobj = new Intent(this,MainMap.class).putExtra("event_code_selec",et_event_search.getText().toString().trim()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intobj.putExtra("event_join", et_event_search.getText().toString().trim());
            intobj.putExtra("alreadyJoined", alreadyJoined);
            intobj.putExtra("Event_location", hasmap_evedetails.get("Event_location"));
            intobj.putExtra("Event_strt_date", hasmap_evedetails.get("Event_strt_date"));
            intobj.putExtra("Event_end_date", hasmap_evedetails.get("Event_end_date"));
            intobj.putExtra("Event_org_org", hasmap_evedetails.get("Event_org_org"));
            intobj.putExtra("Event_org_name", hasmap_evedetails.get("Event_org_name"));
            String eventname;
            // For this extra, a missing Event_code_name falls back to the record's own Event_code
            // field, not to the typed code that the Firebase write above uses.
            if (hasmap_evedetails.get("Event_code_name")==null){
                eventname = hasmap_evedetails.get("Event_code");
            }else {
                eventname = hasmap_evedetails.get("Event_code_name");
            }
            intobj.putExtra("Event_code_name", eventname);

            intobj.putExtra("Event_org_email", hasmap_evedetails.get("Event_org_email"));

            String Event_pitch;
            if (hasmap_evedetails.get("Event_pitch") == null) {
                // Example: with no Event_pitch and an Event_code_name of "Expo", the pitch becomes
                // "Welcome to Expo".
                Event_pitch = "Welcome to "+eventname;
            }else {
                Event_pitch = hasmap_evedetails.get("Event_pitch");
            }

            intobj.putExtra("Event_pitch", Event_pitch);
            // The same count that would go to preeventjoiningdetails: it includes the placeholder
            // for an empty event and any earlier entry for this user.
            intobj.putExtra("usercount",  String.valueOf(hasmap_evedetails_count.size()));
            startActivity(intobj);
            finish();
        }



    }

    /**
     * Opened in onCreate on the CurrentEvent file; every completed join stores the joined code
     * under Event_code.
     */
    SharedPreferences pref;

    /**
     * Collects role or alumni details before joining, choosing a dialog by Event_type. Conference
     * and Tradeshow / Expo share a four-button role dialog; Alumni meet shows year, branch and
     * category spinners; any other type joins at once. Each completing path makes the same writes
     * as event_details plus Event_type and any extra details, then saves the code and opens
     * MainMap. Event_type must not be null; event_details checks this before calling.
     */
    public void preeventjoiningdetails(final Map<String, String> hasmap_evedetails, final String usercount) {

        Log.d("eve_type_fromlive",hasmap_evedetails.get("Event_type"));

        //for conference and tradeshow selection
        if (hasmap_evedetails.get("Event_type").equals("Conference")||hasmap_evedetails.get("Event_type").equals("Tradeshow / Expo")) {
            ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
            View dialogView = getLayoutInflater().inflate(R.layout.preeventjoining, viewGroup, false);
            // The role dialog uses the full AppTheme style, unlike the nested speaker and
            // exhibitor dialogs, which use the default dialog theme.
            AlertDialog.Builder builder = new AlertDialog.Builder(Event_creation.this, R.style.AppTheme);


            AppCompatButton btSpeaker = (AppCompatButton) dialogView.findViewById(R.id.btSpeaker);
            AppCompatButton btDelegate = (AppCompatButton) dialogView.findViewById(R.id.btDelegate);
            AppCompatButton btExhibitor = (AppCompatButton) dialogView.findViewById(R.id.btExhibitor);
            AppCompatButton btVisitor = (AppCompatButton) dialogView.findViewById(R.id.btVisitor);
            AppCompatTextView tvTitle = (AppCompatTextView) dialogView.findViewById(R.id.tv_jointitle);
            // The Speaker and Delegate labels are set here in code, while Exhibitor and Visitor
            // keep the text from the layout.
            btSpeaker.setText("Speaker");
            btDelegate.setText("Delegate");

            // The greeting names the event by the record's Event_code, not by Event_code_name.
            tvTitle.setText("Hi "+our_name+",\nPlease select your role in "+hasmap_evedetails.get("Event_code")+"?");

            btDelegate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delegate joins at once. The Event_type written to _MyTribe is fixed by the
                    // button, not taken from the event: Delegate and Speaker store Conference,
                    // while Visitor and Exhibitor store Tradeshow / Expo.
                    mRef.child("_event_codes").child(et_event_search.getText().toString().trim()).child("Event_user_count").child(my_user_mob.trim()).setValue(our_name.trim());
                    mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_code").setValue(et_event_search.getText().toString().trim());
                    // trim() is called on Event_org_mob here as in every join path, so the record
                    // must carry that field.
                    mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Mob").setValue(hasmap_evedetails.get("Event_org_mob").trim());

                    if (hasmap_evedetails.get("Event_code_name")!=null){
                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Name").setValue(hasmap_evedetails.get("Event_code_name").trim());
                    }else {
                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Name").setValue(et_event_search.getText().toString().trim());
                    }
                    mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_type").setValue("Conference");

                    mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("User_type").setValue("Delegate");

                    // The code is saved before MainMap starts, matching the order used in
                    // event_details.
                    SharedPreferences.Editor edit = pref.edit();
                    edit.putString("Event_code", et_event_search.getText().toString().trim());
                    edit.commit();
                    Intent intobj = new Intent(Event_creation.this, MainMap.class).putExtra("event_code_selec", et_event_search.getText().toString().trim()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intobj.putExtra("event_join", et_event_search.getText().toString().trim());
                    intobj.putExtra("Event_location", hasmap_evedetails.get("Event_location"));
                    intobj.putExtra("Event_strt_date", hasmap_evedetails.get("Event_strt_date"));
                    intobj.putExtra("Event_end_date", hasmap_evedetails.get("Event_end_date"));
                    intobj.putExtra("Event_org_org", hasmap_evedetails.get("Event_org_org"));
                    intobj.putExtra("alreadyJoined", alreadyJoined);
                    intobj.putExtra("Event_org_name", hasmap_evedetails.get("Event_org_name"));

                    String eventname;
                    if (hasmap_evedetails.get("Event_code_name")==null){
                        eventname = hasmap_evedetails.get("Event_code");
                    }else {
                        eventname = hasmap_evedetails.get("Event_code_name");
                    }
                    intobj.putExtra("Event_code_name", eventname);

                    intobj.putExtra("Event_org_email", hasmap_evedetails.get("Event_org_email"));

                    String Event_pitch;
                    if (hasmap_evedetails.get("Event_pitch") == null) {
                        Event_pitch = "Welcome to "+eventname;
                    }else {
                        Event_pitch = hasmap_evedetails.get("Event_pitch");
                    }
                    intobj.putExtra("Event_pitch", Event_pitch);
                    // usercount is the string event_details computed when the dialog opened; it is
                    // not read again at click time, so joins made meanwhile are not reflected.
                    intobj.putExtra("usercount", usercount);
                    startActivity(intobj);
                    finish();

                }
            });


            btSpeaker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
                    // Speaker opens a second dialog over the role dialog to collect the talk
                    // title, date and time. Nothing is written until its save button passes all
                    // three checks.
                    final View dialogView = getLayoutInflater().inflate(R.layout.sdeventjoiningdetails, viewGroup, false);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Event_creation.this);
                    final AppCompatTextView username = (AppCompatTextView) dialogView.findViewById(R.id.tv_username);

                    final AppCompatEditText et_speakertitle = (AppCompatEditText) dialogView.findViewById(R.id.et_speakertitle);
                    final AppCompatTextView et_date = (AppCompatTextView) dialogView.findViewById(R.id.et_date);
                    final AppCompatTextView et_time = (AppCompatTextView) dialogView.findViewById(R.id.et_time);
                    AppCompatButton bt_save = (AppCompatButton) dialogView.findViewById(R.id.bt_save);
                    et_date.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Utils.datePicker is handed et_date; the save check later reads
                            // whatever text ends up in that view.
                            Utils.datePicker(Event_creation.this, et_date, null, null);
                        }
                    });

                    et_time.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The time picker writes its result straight into et_time.
                            tiemPicker(et_time);
                        }
                    });

                    username.setText("Hi "+our_name+",");
                    bt_save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The checks run title, then date, then time, stopping at the first
                            // empty one with its own toast. The fields are not trimmed, so
                            // whitespace alone passes.
                            if (!et_speakertitle.getText().toString().equals("")){
                                if (!et_date.getText().toString().equals("")){
                                    if (!et_time.getText().toString().equals("")){

                                        // Same membership writes as the other paths, made only
                                        // after all three checks pass.
                                        mRef.child("_event_codes").child(et_event_search.getText().toString().trim()).child("Event_user_count").child(my_user_mob.trim()).setValue(our_name.trim());
                                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_code").setValue(et_event_search.getText().toString().trim());
                                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Mob").setValue(hasmap_evedetails.get("Event_org_mob").trim());

                                        if (hasmap_evedetails.get("Event_code_name")!=null){
                                            mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Name").setValue(hasmap_evedetails.get("Event_code_name").trim());
                                        }else {
                                            mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Name").setValue(et_event_search.getText().toString().trim());
                                        }
                                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_type").setValue("Conference");

                                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("User_type").setValue("Speaker");

                                        // Speaker details go to generic keys: mytitle holds the
                                        // talk title, mydata1 the date text and mydata2 the time
                                        // text. The exhibitor path reuses the same keys for
                                        // product, hall and stand.
                                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("mytitle").setValue(""+et_speakertitle.getText().toString());
                                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("mydata1").setValue(""+et_date.getText().toString());
                                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("mydata2").setValue(""+et_time.getText().toString());

                                        SharedPreferences.Editor edit = pref.edit();
                                        edit.putString("Event_code", et_event_search.getText().toString().trim());
                                        edit.commit();
                                        Intent intobj = new Intent(Event_creation.this, MainMap.class).putExtra("event_code_selec", et_event_search.getText().toString().trim()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intobj.putExtra("event_join", et_event_search.getText().toString().trim());
                                        intobj.putExtra("Event_location", hasmap_evedetails.get("Event_location"));
                                        intobj.putExtra("Event_strt_date", hasmap_evedetails.get("Event_strt_date"));
                                        intobj.putExtra("Event_end_date", hasmap_evedetails.get("Event_end_date"));
                                        intobj.putExtra("alreadyJoined", alreadyJoined);
                                        intobj.putExtra("Event_org_org", hasmap_evedetails.get("Event_org_org"));
                                        intobj.putExtra("Event_org_name", hasmap_evedetails.get("Event_org_name"));

                                        String eventname;
                                        if (hasmap_evedetails.get("Event_code_name")==null){
                                            eventname = hasmap_evedetails.get("Event_code");
                                        }else {
                                            eventname = hasmap_evedetails.get("Event_code_name");
                                        }
                                        intobj.putExtra("Event_code_name", eventname);

                                        intobj.putExtra("Event_org_email", hasmap_evedetails.get("Event_org_email"));

                                        String Event_pitch;
                                        if (hasmap_evedetails.get("Event_pitch") == null) {
                                            Event_pitch = "Welcome to "+eventname;
                                        }else {
                                            Event_pitch = hasmap_evedetails.get("Event_pitch");
                                        }

                                        intobj.putExtra("Event_pitch", Event_pitch);
                                        intobj.putExtra("usercount", usercount);
                                        startActivity(intobj);
                                        finish();

                                    }else {
                                        Toast.makeText(getApplicationContext(), "Please enter the time", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(getApplicationContext(), "Please enter the date", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(getApplicationContext(), "Please enter your talk title", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    builder.setView(dialogView);

                    // This dialog has no buttons of its own and is cancelable, so closing it
                    // returns to the role dialog with nothing written.
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });




            // Visitor joins at once with the Tradeshow / Expo type, and no extra details are
            // asked.
            btVisitor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRef.child("_event_codes").child(et_event_search.getText().toString().trim()).child("Event_user_count").child(my_user_mob.trim()).setValue(our_name.trim());
                    mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_code").setValue(et_event_search.getText().toString().trim());
                    mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Mob").setValue(hasmap_evedetails.get("Event_org_mob").trim());

                    if (hasmap_evedetails.get("Event_code_name")!=null){
                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Name").setValue(hasmap_evedetails.get("Event_code_name").trim());
                    }else {
                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Name").setValue(et_event_search.getText().toString().trim());
                    }
                    mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_type").setValue("Tradeshow / Expo");

                    mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("User_type").setValue("Visitor");

                    SharedPreferences.Editor edit = pref.edit();
                    edit.putString("Event_code", et_event_search.getText().toString().trim());
                    edit.commit();
                    Intent intobj = new Intent(Event_creation.this, MainMap.class).putExtra("event_code_selec", et_event_search.getText().toString().trim()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intobj.putExtra("event_join", et_event_search.getText().toString().trim());
                    intobj.putExtra("Event_location", hasmap_evedetails.get("Event_location"));
                    intobj.putExtra("Event_strt_date", hasmap_evedetails.get("Event_strt_date"));
                    intobj.putExtra("alreadyJoined", alreadyJoined);
                    intobj.putExtra("Event_end_date", hasmap_evedetails.get("Event_end_date"));
                    intobj.putExtra("Event_org_org", hasmap_evedetails.get("Event_org_org"));
                    intobj.putExtra("Event_org_name", hasmap_evedetails.get("Event_org_name"));

                    String eventname;
                    if (hasmap_evedetails.get("Event_code_name")==null){
                        eventname = hasmap_evedetails.get("Event_code");
                    }else {
                        eventname = hasmap_evedetails.get("Event_code_name");
                    }
                    intobj.putExtra("Event_code_name", eventname);

                    intobj.putExtra("Event_org_email", hasmap_evedetails.get("Event_org_email"));

                    String Event_pitch;
                    if (hasmap_evedetails.get("Event_pitch") == null) {
                        Event_pitch = "Welcome to "+eventname;
                    }else {
                        Event_pitch = hasmap_evedetails.get("Event_pitch");
                    }

                    intobj.putExtra("Event_pitch", Event_pitch);
                    intobj.putExtra("usercount", usercount);
                    startActivity(intobj);
                    finish();
                }
            });

            btExhibitor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
                    // Exhibitor opens a second dialog for product name, hall and stand; nothing is
                    // written until save passes all three checks.
                    final View dialogView = getLayoutInflater().inflate(R.layout.eveventjoiningdetails, viewGroup, false);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Event_creation.this);
                    final AppCompatTextView username = (AppCompatTextView) dialogView.findViewById(R.id.tv_username);

                    final AppCompatEditText et_productname = (AppCompatEditText) dialogView.findViewById(R.id.et_productname);
                    final AppCompatEditText et_hall = (AppCompatEditText) dialogView.findViewById(R.id.et_hall);

                    final AppCompatEditText et_stand = (AppCompatEditText) dialogView.findViewById(R.id.et_stand);

                    AppCompatButton bt_save = (AppCompatButton) dialogView.findViewById(R.id.bt_save);

                    // The greeting uses the static our_name, so it shows whatever name this or an
                    // earlier launch stored.
                    username.setText("Hi "+our_name+",");
                    bt_save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The checks run hall, then stand, then product name, stopping at the
                            // first empty field. As in the speaker dialog, the text is not
                            // trimmed.
                            if (!et_hall.getText().toString().equals("")) {
                                if (!et_stand.getText().toString().equals("")) {
                                    if (!et_productname.getText().toString().equals("")) {

                                        mRef.child("_event_codes").child(et_event_search.getText().toString().trim()).child("Event_user_count").child(my_user_mob.trim()).setValue(our_name.trim());
                                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_code").setValue(et_event_search.getText().toString().trim());
                                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Mob").setValue(hasmap_evedetails.get("Event_org_mob").trim());


                                        if (hasmap_evedetails.get("Event_code_name") != null) {
                                            mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Name").setValue(hasmap_evedetails.get("Event_code_name").trim());
                                        } else {
                                            mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Name").setValue(et_event_search.getText().toString().trim());
                                        }
                                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_type").setValue("Tradeshow / Expo");

                                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("User_type").setValue("Exhibitor");

                                        // Product goes to mytitle, hall to mydata1 and stand to
                                        // mydata2, the same keys the speaker path fills with
                                        // title, date and time.
                                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("mytitle").setValue("" + et_productname.getText().toString());
                                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("mydata1").setValue("" + et_hall.getText().toString());
                                        mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("mydata2").setValue("" + et_stand.getText().toString());

                                        SharedPreferences.Editor edit = pref.edit();
                                        edit.putString("Event_code", et_event_search.getText().toString().trim());
                                        edit.commit();
                                        Intent intobj = new Intent(Event_creation.this, MainMap.class).putExtra("event_code_selec", et_event_search.getText().toString().trim()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intobj.putExtra("event_join", et_event_search.getText().toString().trim());
                                        intobj.putExtra("Event_location", hasmap_evedetails.get("Event_location"));
                                        intobj.putExtra("Event_strt_date", hasmap_evedetails.get("Event_strt_date"));
                                        intobj.putExtra("alreadyJoined", alreadyJoined);
                                        intobj.putExtra("Event_end_date", hasmap_evedetails.get("Event_end_date"));
                                        intobj.putExtra("Event_org_org", hasmap_evedetails.get("Event_org_org"));
                                        intobj.putExtra("Event_org_name", hasmap_evedetails.get("Event_org_name"));

                                        String eventname;
                                        if (hasmap_evedetails.get("Event_code_name") == null) {
                                            eventname = hasmap_evedetails.get("Event_code");
                                        } else {
                                            eventname = hasmap_evedetails.get("Event_code_name");
                                        }
                                        intobj.putExtra("Event_code_name", eventname);

                                        intobj.putExtra("Event_org_email", hasmap_evedetails.get("Event_org_email"));

                                        String Event_pitch;
                                        if (hasmap_evedetails.get("Event_pitch") == null) {
                                            Event_pitch = "Welcome to " + eventname;
                                        } else {
                                            Event_pitch = hasmap_evedetails.get("Event_pitch");
                                        }

                                        intobj.putExtra("Event_pitch", Event_pitch);
                                        intobj.putExtra("usercount", usercount);
                                        startActivity(intobj);
                                        finish();

                                    } else {
                                        Toast.makeText(getApplicationContext(), "Enter your products name", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Enter your Stand", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "Enter your Hall", Toast.LENGTH_SHORT).show();
                            }


                        }

                    });

                    builder.setView(dialogView);

                    final AlertDialog alertDialog = builder.create();
                    // Closing this cancelable dialog returns to the role dialog with nothing
                    // written.
                    alertDialog.show();
                }
            });
            // Shows the role dialog. It is cancelable, so dismissing it leaves the user on this
            // screen without joining.
            builder.setView(dialogView);

            final AlertDialog alertDialog = builder.create();
            alertDialog.show();



            //for Alumni meet selection
        }
        else if (hasmap_evedetails.get("Event_type").equals("Alumni meet")){
            // For Alumni meet events, this user is added to Event_user_count only on submit, so
            // someone who closes the dialog is not counted.


            ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
            // Branch names come from the BranchName array resource.
            String[] lstObjs = getResources().getStringArray(R.array.BranchName);
            final View dialogView = getLayoutInflater().inflate(R.layout.preeventjoiningalumini, viewGroup, false);
            final AlertDialog.Builder builder = new AlertDialog.Builder(Event_creation.this, R.style.AppTheme);
            final AppCompatSpinner spYear = (AppCompatSpinner) dialogView.findViewById(R.id.spYear);
            final AppCompatSpinner spBranch = (AppCompatSpinner) dialogView.findViewById(R.id.spBranch);
            final AppCompatSpinner spCategory = (AppCompatSpinner) dialogView.findViewById(R.id.spCategory);
            AppCompatTextView tvTitle = (AppCompatTextView) dialogView.findViewById(R.id.tv_jointitle);
            // The greeting names the event by its Event_code, as the role dialog does.
            tvTitle.setText("Hi "+our_name+",\n\nCan you please provide below information for "+hasmap_evedetails.get("Event_code")+"?");
            AppCompatButton btSubmit = (AppCompatButton) dialogView.findViewById(R.id.btAluminiSubmit);

            List<String> spinnerArrayYear = new ArrayList<>();
            spinnerArrayYear.add("Select");
            //Generate years from 1964 to (current year + 5)
            int min = 1964;
            Calendar now = Calendar.getInstance();
            // Years run from 1964 up to five years past the current one, inclusive, after a
            // leading Select entry, so the list holds (current year + 5 - 1964 + 1) years plus
            // one.
            int max = now.get(Calendar.YEAR) + 5;
            for (int i = min; i <= max; i++) {
                spinnerArrayYear.add(Integer.toString(i));
            }

            List<String> spinnerCategories = new ArrayList<>();
            // Index 0 of the category and year lists is Select, which the submit checks treat as
            // no choice.
            spinnerCategories.add("Select");
            spinnerCategories.add("Alumnus");
            spinnerCategories.add("Student");
            spinnerCategories.add("Faculty");

            ArrayAdapter<String> categories = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, spinnerCategories);
            categories.setDropDownViewResource(R.layout.spinneradapter);
            spCategory.setAdapter(categories);

            ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, spinnerArrayYear);
            yearAdapter.setDropDownViewResource(R.layout.spinneradapter);

            spYear.setAdapter(yearAdapter);

            ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, lstObjs);
            adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The submit check also looks for a Select entry in the branch list; if BranchName has
            // none, its first branch counts as a choice.
            spBranch.setAdapter(adp1);

            btSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The checks run year, then branch, then category, stopping at the first
                    // spinner still on Select.
                    if (!spYear.getSelectedItem().toString().equals("Select")) {
                        if (!spBranch.getSelectedItem().toString().equals("Select")) {
                            if (!spCategory.getSelectedItem().toString().equals("Select")) {

                                // Membership writes happen only after all three spinners have a
                                // choice.
                                mRef.child("_event_codes").child(et_event_search.getText().toString().trim()).child("Event_user_count").child(my_user_mob.trim()).setValue(our_name.trim());
                                mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_code").setValue(et_event_search.getText().toString().trim());
                                mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Mob").setValue(hasmap_evedetails.get("Event_org_mob").trim());

                                if (hasmap_evedetails.get("Event_code_name") != null) {
                                    mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Name").setValue(hasmap_evedetails.get("Event_code_name").trim());
                                } else {
                                    mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Name").setValue(et_event_search.getText().toString().trim());
                                }
                                // Event_type is written as the literal "Alumni meet", and no
                                // User_type is written on this path.
                                mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_type").setValue("Alumni meet");

                                // Alumni details are stored outside _MyTribe, under
                                // <phone>/<Event_type>/<code>, using the untrimmed phone number
                                // and the event type text as the node name.
                                mRef.child(my_user_mob).child(hasmap_evedetails.get("Event_type")).child(et_event_search.getText().toString().trim()).child("Year").setValue(spYear.getSelectedItem().toString());
                                mRef.child(my_user_mob).child(hasmap_evedetails.get("Event_type")).child(et_event_search.getText().toString().trim()).child("Branch").setValue(spBranch.getSelectedItem().toString());
                                mRef.child(my_user_mob).child(hasmap_evedetails.get("Event_type")).child(et_event_search.getText().toString().trim()).child("youAreAn").setValue(spCategory.getSelectedItem().toString());

                                SharedPreferences.Editor edit = pref.edit();
                                edit.putString("Event_code", et_event_search.getText().toString().trim());
                                edit.commit();
                                Intent intobj = new Intent(Event_creation.this, MainMap.class).putExtra("event_code_selec", et_event_search.getText().toString().trim()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intobj.putExtra("event_join", et_event_search.getText().toString().trim());
                                intobj.putExtra("Event_location", hasmap_evedetails.get("Event_location"));
                                intobj.putExtra("Event_strt_date", hasmap_evedetails.get("Event_strt_date"));
                                intobj.putExtra("alreadyJoined", alreadyJoined);
                                // Only this path passes checkEventtype to MainMap.
                                intobj.putExtra("checkEventtype", hasmap_evedetails.get("Event_type"));
                                intobj.putExtra("Event_end_date", hasmap_evedetails.get("Event_end_date"));
                                intobj.putExtra("Event_org_org", hasmap_evedetails.get("Event_org_org"));
                                intobj.putExtra("Event_org_name", hasmap_evedetails.get("Event_org_name"));

                                String eventname;
                                if (hasmap_evedetails.get("Event_code_name") == null) {
                                    eventname = hasmap_evedetails.get("Event_code");
                                } else {
                                    eventname = hasmap_evedetails.get("Event_code_name");
                                }
                                intobj.putExtra("Event_code_name", eventname);

                                intobj.putExtra("Event_org_email", hasmap_evedetails.get("Event_org_email"));

                                String Event_pitch;
                                if (hasmap_evedetails.get("Event_pitch") == null) {
                                    Event_pitch = "Welcome to " + eventname;
                                } else {
                                    Event_pitch = hasmap_evedetails.get("Event_pitch");
                                }

                                intobj.putExtra("Event_pitch", Event_pitch);
                                // usercount is the value captured when the dialog opened.
                                intobj.putExtra("usercount", usercount);
                                startActivity(intobj);
                                finish();


                            } else {
                                Toast.makeText(getApplicationContext(), "Choose your category", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Choose your branch", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Choose your year", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.setView(dialogView);

            final AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } else
        {
            //for other event types
            mRef.child("_event_codes").child(et_event_search.getText().toString().trim()).child("Event_user_count").child(my_user_mob.trim()).setValue(our_name.trim());
            // Other types join at once with no dialog. They store the event's own Event_type in
            // _MyTribe and write no User_type.
            mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_code").setValue(et_event_search.getText().toString().trim());
            mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Mob").setValue(hasmap_evedetails.get("Event_org_mob").trim());

            if (hasmap_evedetails.get("Event_code_name") != null) {
                mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Name").setValue(hasmap_evedetails.get("Event_code_name").trim());
            } else {
                mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_Name").setValue(et_event_search.getText().toString().trim());
            }
            mRef.child(my_user_mob.trim()).child("_MyTribe").child(et_event_search.getText().toString().trim()).child("Event_type").setValue(hasmap_evedetails.get("Event_type"));

            SharedPreferences.Editor edit = pref.edit();
            edit.putString("Event_code", et_event_search.getText().toString().trim());
            edit.commit();
            // Same hand-off as the other paths: the code goes under event_code_selec and
            // event_join, and MainMap starts in a new task.
            Intent intobj = new Intent(Event_creation.this, MainMap.class).putExtra("event_code_selec", et_event_search.getText().toString().trim()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intobj.putExtra("event_join", et_event_search.getText().toString().trim());
            intobj.putExtra("alreadyJoined", alreadyJoined);
            intobj.putExtra("Event_location", hasmap_evedetails.get("Event_location"));
            intobj.putExtra("Event_strt_date", hasmap_evedetails.get("Event_strt_date"));
            intobj.putExtra("Event_end_date", hasmap_evedetails.get("Event_end_date"));
            intobj.putExtra("Event_org_org", hasmap_evedetails.get("Event_org_org"));
            intobj.putExtra("Event_org_name", hasmap_evedetails.get("Event_org_name"));

            String eventname;
            if (hasmap_evedetails.get("Event_code_name") == null) {
                eventname = hasmap_evedetails.get("Event_code");
            } else {
                eventname = hasmap_evedetails.get("Event_code_name");
            }
            intobj.putExtra("Event_code_name", eventname);

            intobj.putExtra("Event_org_email", hasmap_evedetails.get("Event_org_email"));

            String Event_pitch;
            if (hasmap_evedetails.get("Event_pitch") == null) {
                Event_pitch = "Welcome to " + eventname;
            } else {
                Event_pitch = hasmap_evedetails.get("Event_pitch");
            }

            intobj.putExtra("Event_pitch", Event_pitch);
            // The count passed through from event_details, unchanged.
            intobj.putExtra("usercount", usercount);
            startActivity(intobj);
            finish();

        }

    }
    /**
     * Opens a time picker preset to the current time and writes the chosen time as text into
     * et_timer. mHour and mMinute are reset from the clock on every call, so the dialog never
     * reopens at the last time picked.
     */
    private void tiemPicker(final TextView et_timer) {
        try {
            final Calendar c = Calendar.getInstance();
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);

            TimePickerDialog timePickerDialog = new TimePickerDialog(Event_creation.this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minutes) {
                    mHour = hourOfDay;
                    // Stored back, so the fields hold the last pick until the next call resets
                    // them from the clock.
                    mMinute = minutes;
                    // Minutes are zero padded, so 9:05 is shown as "9:05". The value is in 24-hour
                    // form even though the dialog opens in 12-hour mode.
                    et_timer.setText(hourOfDay + ":" + (minutes < 10 ? "0" : "") + minutes);
                }
            }, mHour, mMinute, false);
            timePickerDialog.show();

        } catch (Exception e) {
            // Silent
        }
    }
    /**
     * Hour and minute used to preset the time picker; only tiemPicker reads or writes them.
     */
    int mHour, mMinute;



/*Support request mail sending*/

    public class Cus_sup_Async extends AsyncTask<String, String, String> {
        /**
         * Response text from the mail request. doInBackground saves it here and onPostExecute
         * reads it from here, instead of from the task result, which is always null.
         */
        String mailResult;
        /**
         * Progress dialog shown while the request runs; onPostExecute dismisses it.
         */
        ProgressDialog pro;

        @Override
        protected void onPreExecute() {
            // Shows a progress dialog with empty title and message, then swaps its content for the
            // appprogressbar layout over a transparent window background.
            pro = ProgressDialog.show(Event_creation.this, "", "");
            pro.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pro.setContentView(R.layout.appprogressbar);
        }

        /**
         * Runs on the background thread. feed[1] becomes the mail body, so callers must pass at
         * least two strings; feed[0] is not read. The recipient, subject and cc are fixed in the
         * parameters.
         */
        @Override
        protected String doInBackground(String... feed) {
            JSONParser jParser = new JSONParser();

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("email_val", "feedback@mail.example"));
            params.add(new BasicNameValuePair("sub_val", "Requesting to extend participate limit"));
            params.add(new BasicNameValuePair("body_val", feed[1]));
            params.add(new BasicNameValuePair("email_cc", "support@app.example"));

            // GET request to the URL held in the mail_url string resource; the returned String is
            // kept as it is.
            String response = jParser.makeHttpRequest(getString(R.string.mail_url), "GET", params);
            Log.d("pro_to_url", response);
            Log.d("pro_to_arr", params.toString());

            mailResult = response;

            // The reply travels through mailResult, so the task result stays null.
            return null;
        }

        @Override
        protected void onPostExecute(String result_post) {
            pro.dismiss();

            // Only the exact reply "Success" shows the thank-you toast; a null, empty or other
            // reply ends quietly once the dialog is closed.
            if (mailResult != null && !mailResult.isEmpty()) {
                if (mailResult.equals("Success")) {
                    Toast.makeText(getApplicationContext(), "Thanks for your Feedback", Toast.LENGTH_LONG).show();

                }
            }

        }


    }
}
