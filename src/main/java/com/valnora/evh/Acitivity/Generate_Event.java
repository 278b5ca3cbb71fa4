/*
 * Lets an organizer create, edit or view one event through a single form. onCreate fills the form
 * from intent extras and decides which buttons and fields are usable. The Update, Next and Save
 * handlers check that the fields are filled in, then write the event into the Firebase tree twice:
 * once under the event code and once under the organizer's mobile number. Next and Save also store
 * a row through DBHandler. After a create, the user either goes to ProceedPaymentActivity or, on
 * "Later", gets a welcome e-mail sent by Cus_sup_Async, which records the event code in the
 * CurrentEvent preferences and then opens MainMap. onCreate must run before any handler, because
 * it assigns mRef, handler and pref.
 */
package com.valnora.evh.Acitivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.firebase.client.Firebase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.valnora.evh.Adapter.PlacesAutoCompleteAdapter;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.Model.tribe_business;
import com.valnora.evh.R;
import com.valnora.evh.Util.JSONParser;
import com.valnora.evh.Util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One Activity holds all the form state: the widgets, the static organizer values and the two mode
 * flags. Every click and menu handler reads the widgets directly when it needs a value, so a
 * field's current text is what gets written, mailed or forwarded, not the text the screen opened
 * with.
 */
public class Generate_Event extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener {
    Firebase childer;
    String date_time = "";
    String month_name = "";
    SharedPreferences pref;
    private Firebase mRef;
    /**
     * These organizer values are static, so every instance shares them and they outlive the
     * Activity. If a later launch omits an extra, the value from an earlier launch is still used
     * by the dialogs, the e-mail body, the exit path and the Event_info extras. If no launch ever
     * supplied one, it stays null.
     */
    static String my_user_mob;
    static String our_name;
    static String our_desig;
    static String our_org;
    static String our_email;
    /**
     * Mode flag from the my_user_event extra. After trimming, "yes" keeps Next visible and makes
     * it go straight to payment. Any other non-empty value makes most of the form read-only. The
     * initial empty string means the extra was absent, which leaves every field editable for a new
     * event.
     */
    String my_user_event = "";
    /**
     * Payment status from the extra. It stays an empty string when no status arrived, and
     * onCreateOptionsMenu relies on that: empty shows Save and hides the info item, any other
     * value does the reverse.
     */
    String my_user_pay_status = "";
    /**
     * Start date, end date and location as they arrived in the extras. They are kept apart from
     * the editable widgets, so the info menu item forwards the values the screen opened with even
     * after the user edits the fields.
     */
    String my_eve_strdat = "";
    String my_eve_enddat = "";
    String my_eve_loc = "";
    /**
     * Static copy of the my_user_mob_eve extra. Its only effect here is the text first placed in
     * the mobile field, and that text can be replaced by the myPhoneNumber extra.
     */
    static String my_user_mob_eve;
    AutoCompleteTextView et_loc, et_eve_name, et_code, et_participants, et_orgzr_name;
    EditText et_descrip, et_event_mob, et_event_email, et_name_event;
    TextView et_date_event, et_end_date;
    AppCompatButton tv_gen_event_next, tv_gen_event_update;
    Toolbar toolbar;
    AppCompatTextView mTitle, toolbar_title_des;
    public static final String DATE_FORMAT = "d/M/yyyy";
    /**
     * Full text of the chosen location suggestion. It is saved before the field is cut down to its
     * first comma-separated part, so the complete address is kept even though only the short name
     * stays visible.
     */
    String address_et = "";
    private static final int GOOGLE_API_CLIENT_ID = 0;
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
    /**
     * A single adapter instance backs both the location field and the organizer-name field, so
     * both offer the same place suggestions.
     */
    private PlacesAutoCompleteAdapter mPlaceArrayAdapter;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Coordinates shared through public static fields. They start as empty strings, this class
     * only reads them, and they are trimmed and passed into the local tribe row when Next or Save
     * stores an event.
     */
    public static String lat = "";
    public static String lang = "";
    /**
     * Local database helper, taken from DBHandler.getInstance, used to insert a tribe_business row
     * after the remote writes of a create or save.
     */
    DBHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate__event);
        // Initializes the Places SDK with the key from the string resources before the
        // PlacesAutoCompleteAdapter is built further down, so the suggestion lookups have an
        // initialized client.
        Places.initialize(getApplicationContext(),getResources().getString(R.string.google_maps_key));
        et_loc = (AutoCompleteTextView) findViewById(R.id.et_loc);
        et_code = (AutoCompleteTextView) findViewById(R.id.et_code);
        et_eve_name = (AutoCompleteTextView) findViewById(R.id.et_eve_name);
        et_participants = (AutoCompleteTextView) findViewById(R.id.et_participants);
        et_descrip = (EditText) findViewById(R.id.et_descrip);
        et_orgzr_name = (AutoCompleteTextView) findViewById(R.id.et_orgzr_name);
        et_name_event = (EditText) findViewById(R.id.et_name_event);
        et_event_email = (EditText) findViewById(R.id.et_event_email);
        et_event_mob = (EditText) findViewById(R.id.et_event_mob);
        et_date_event = (TextView) findViewById(R.id.et_date_event);
        et_end_date = (TextView) findViewById(R.id.et_end_date);
        tv_gen_event_next = (AppCompatButton) findViewById(R.id.tv_gen_event_next);
        tv_gen_event_update = (AppCompatButton) findViewById(R.id.tv_gen_event_update);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (AppCompatTextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title_des = (AppCompatTextView) toolbar.findViewById(R.id.toolbar_title_des);
        setSupportActionBar(toolbar);
        // The CurrentEvent preferences file. Cus_sup_Async writes the new event code into it on
        // its worker thread and reads it back in onPostExecute to tell MainMap which event to
        // select.
        pref = getSharedPreferences("CurrentEvent", MODE_PRIVATE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Update starts hidden. It becomes visible only when a payment status extra arrives, which
        // is how this screen tells an existing event from a new one.
        tv_gen_event_update.setVisibility(View.GONE);
        handler = DBHandler.getInstance(Generate_Event.this);
        // Each extra below is applied only when it is present and non-empty. A missing or blank
        // extra leaves the widget's layout text unchanged and, for the static fields, keeps
        // whatever an earlier launch stored.
        if (getIntent().getStringExtra("my_user_mob_eve") != null
                && !getIntent().getStringExtra("my_user_mob_eve").equals("")) {
            my_user_mob_eve = getIntent().getStringExtra("my_user_mob_eve");
            et_event_mob.setText(my_user_mob_eve);
        }
        // This block runs after the my_user_mob_eve block, so when both extras are sent, the
        // myPhoneNumber value ends up in the mobile field. The my_user_mob it sets is also the key
        // the exit action removes the _MyTribe entry under.
        if (getIntent().getStringExtra("myPhoneNumber") != null
                && !getIntent().getStringExtra("myPhoneNumber").equals("")) {
            my_user_mob = getIntent().getStringExtra("myPhoneNumber");
            et_event_mob.setText(my_user_mob);
        }
        if (getIntent().getStringExtra("my_user_name") != null
                && !getIntent().getStringExtra("my_user_name").equals("")) {
            our_name = getIntent().getStringExtra("my_user_name");
            et_name_event.setText(our_name);
        }
        if (getIntent().getStringExtra("my_user_desig") != null
                && !getIntent().getStringExtra("my_user_desig").equals("")) {
            // The designation is only stored. No widget in this class displays it, and nothing
            // here sends it on.
            our_desig = getIntent().getStringExtra("my_user_desig");
        }
        if (getIntent().getStringExtra("my_user_org") != null
                && !getIntent().getStringExtra("my_user_org").equals("")) {
            our_org = getIntent().getStringExtra("my_user_org");
            et_orgzr_name.setText(our_org);
        }
        if (getIntent().getStringExtra("my_user_evecode") != null
                && !getIntent().getStringExtra("my_user_evecode").equals("")) {

            // The event code extra is shown but not kept in a field. Every handler reads the code
            // from et_code, so an edited code becomes the Firebase key on the next write.
            et_code.setText(getIntent().getStringExtra("my_user_evecode"));

        }
        if (getIntent().getStringExtra("my_user_email") != null
                && !getIntent().getStringExtra("my_user_email").equals("")) {
            our_email = getIntent().getStringExtra("my_user_email");
            et_event_email.setText(our_email);

        }

        if (getIntent().getStringExtra("my_eve_strdat") != null
                && !getIntent().getStringExtra("my_eve_strdat").equals("")) {
            my_eve_strdat = getIntent().getStringExtra("my_eve_strdat");
            et_date_event.setText(my_eve_strdat);
        }
        if (getIntent().getStringExtra("my_eve_enddat") != null
                && !getIntent().getStringExtra("my_eve_enddat").equals("")) {
            my_eve_enddat = getIntent().getStringExtra("my_eve_enddat");
            et_end_date.setText(my_eve_enddat);
        }
        if (getIntent().getStringExtra("my_eve_loc") != null
                && !getIntent().getStringExtra("my_eve_loc").equals("")) {
            my_eve_loc = getIntent().getStringExtra("my_eve_loc");
            et_loc.setText(my_eve_loc);
        }

        // A payment status marks an existing event. Update becomes visible, and Next is turned
        // into either a disabled grey "Paid" button or an enabled "Activate" button. These set the
        // label and state that an incoming status gives Next; the my_user_event block below can
        // still hide the button.
        if (getIntent().getStringExtra("my_user_pay_status") != null
                && !getIntent().getStringExtra("my_user_pay_status").equals("")) {
            my_user_pay_status = getIntent().getStringExtra("my_user_pay_status");
            Log.d("my_user_pay_status", my_user_pay_status);
            tv_gen_event_update.setVisibility(View.VISIBLE);
            // The value is trimmed before comparing, so " Paid " counts as paid. "paid" in lower
            // case does not, and it falls into the Activate branch.
            if (my_user_pay_status.trim().equals("Paid")) {
                tv_gen_event_next.setText("Paid");
                tv_gen_event_next.setEnabled(false);
                 // setBackgroundTintList is only available from API 21. On older devices the
                 // button is still disabled and labelled "Paid", but it keeps its normal colour.
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_gen_event_next.setBackgroundTintList(getApplicationContext().getResources().getColorStateList(R.color.hint_color));
                }

            } else {
                tv_gen_event_next.setText("Activate");
                tv_gen_event_next.setEnabled(true);
            }

        }
        // When the my_user_event extra is present, the screen is titled "Event Info", and the
        // extra's value decides whether the event may be edited.
        if (getIntent().getStringExtra("my_user_event") != null
                && !getIntent().getStringExtra("my_user_event").equals("")) {
            my_user_event = getIntent().getStringExtra("my_user_event");
            getSupportActionBar().setTitle("Event Info");
            if (my_user_event.trim().equals("yes")) {
                tv_gen_event_next.setVisibility(View.VISIBLE);
            } else {
                // Any value other than "yes" locks the code, location, both dates, name, e-mail
                // and event-name fields. The organizer-name field is not locked, so a visible
                // Update button still writes its current text. INVISIBLE keeps Next's space in the
                // layout, unlike GONE.
                tv_gen_event_next.setVisibility(View.INVISIBLE);
                et_code.setEnabled(false);
                et_loc.setEnabled(false);
                et_date_event.setEnabled(false);
                et_end_date.setEnabled(false);
                et_name_event.setEnabled(false);
                et_event_email.setEnabled(false);
                et_eve_name.setEnabled(false);
            }
        } else {

            // With no my_user_event extra, this is a new event and all main fields are explicitly
            // made editable.
            et_code.setEnabled(true);
            et_eve_name.setEnabled(true);
            et_loc.setEnabled(true);
            et_date_event.setEnabled(true);
            et_end_date.setEnabled(true);
            et_name_event.setEnabled(true);
            et_event_email.setEnabled(true);

        }

        // Root reference of the remote tree. Every write and remove below builds its path from
        // here with child() calls.
        mRef = new Firebase("https://eventstore.example/");


        // The mobile field is never editable, whatever the branches above enabled. Its text is the
        // key under which the organizer's _MyTribe entries are written, so it keeps the value
        // supplied by the extras.
        et_event_mob.setEnabled(false);


        // Place suggestions appear only after three characters have been typed into the location
        // or organizer-name field.
        et_loc.setThreshold(3);
        mPlaceArrayAdapter = new PlacesAutoCompleteAdapter(this, android.R.layout.simple_list_item_1);
        et_loc.setAdapter(mPlaceArrayAdapter);

        et_orgzr_name.setThreshold(3);
        et_orgzr_name.setAdapter(mPlaceArrayAdapter);

        et_loc.setAdapter(mPlaceArrayAdapter);

        et_orgzr_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                try {

                    // Keeps only the part before the first comma. For example, "Hall A, 12 Main
                    // St, Springfield" becomes "Hall A". A text of just "," splits into an empty
                    // array, so arra[0] throws; that exception is swallowed and the field is left
                    // as it was.
                    String arra[] = et_orgzr_name.getText().toString()
                            .split(",");
                    et_orgzr_name.setText(arra[0]);
                } catch (Exception e) {

                }

            }
        });


        et_loc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                try {
                    // The full suggestion is stored in address_et first, because the next steps
                    // replace the field's text with its first comma-separated part.
                    address_et = et_loc.getText().toString();
                    String arra[] = et_loc.getText().toString()
                            .split(",");
                    et_loc.setText(arra[0]);
                } catch (Exception e) {

                }

            }
        });


        et_date_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared date picker for the start date. The Date comparisons below read
                // each field's tag, so they assume Utils.datePicker stores the picked Date in the
                // field's tag.
                Utils.datePicker(Generate_Event.this, et_date_event, new Utils.OnDateChangeListener() {
                    @Override
                    public void onDateChanged(Date date) {
                        // Keeps the end date from falling before the start date. For example, if
                        // the end is 5/3 and the user picks 10/3 as the start, the end field's
                        // text and tag both become 10/3. If either tag is still null, nothing is
                        // adjusted.
                        if(et_end_date.getTag()!=null && et_date_event.getTag()!=null &&((Date)et_date_event.getTag()).getTime()>((Date)et_end_date.getTag()).getTime()){
                            et_end_date.setText(et_date_event.getText());
                            et_end_date.setTag(et_date_event.getTag());
                        }
                    }
                }, null);
            }
        });
        et_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end date can only be picked after a start date has text. The start field's
                // Date tag is passed as the last argument; the start picker above passes null in
                // that position.
                if (!et_date_event.getText().toString().trim().equals("")) {
                    Utils.datePicker(Generate_Event.this, et_end_date, null, (Date) et_date_event.getTag());
                } else {
                    Toast.makeText(getApplicationContext(), "Please select start date", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_gen_event_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update checks nine fields in a fixed order and shows the toast of the first
                // empty one only. The checks use the untrimmed text, so a field holding only
                // spaces passes and is then written as an empty string after trim().
                if (!et_eve_name.getText().toString()
                        .equals("")) {
                    if (!et_loc.getText().toString()
                            .equals("")) {
                        if (!et_code.getText().toString()
                                .equals("")) {
                            if (!et_orgzr_name.getText().toString()
                                    .equals("")) {
                                if (!et_name_event.getText().toString()
                                        .equals("")) {
                                    if (!et_event_email.getText().toString()
                                            .equals("")) {
                                        if (!et_event_mob.getText().toString()
                                                .equals("")) {
                                            if (!et_date_event.getText().toString()
                                                    .equals("")) {
                                                if (!et_end_date.getText().toString()
                                                        .equals("")) {

                                                    // Firebase setValue calls only queue writes. This
                                                    // catch handles only exceptions thrown while the
                                                    // call is made, such as a child key containing a
                                                    // character Firebase rejects ('.', '#', '$', '[' or
                                                    // ']'). It does not catch a failure reported later
                                                    // by the server.
                                                    try {

                                                        // Every field of the event is written as its own
                                                        // child under _event_codes/<code>. The code text is
                                                        // read and trimmed again for each path, so all
                                                        // writes in one click go to the same node.
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim())
                                                                .child("Event_code")
                                                                .setValue(et_code.getText().toString().trim());
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim())
                                                                .child("Event_code_name")
                                                                .setValue(et_eve_name.getText().toString().trim());
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim())
                                                                .child("Event_location")
                                                                .setValue(et_loc.getText().toString().trim());
                                                        // Writes month_name, which is initialized to an
                                                        // empty string and is not reassigned anywhere in
                                                        // this class.
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_date")
                                                                .setValue(month_name);
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_strt_date")
                                                                .setValue(et_date_event.getText().toString().trim());
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_end_date")
                                                                .setValue(et_end_date.getText().toString().trim());
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_org_name")
                                                                .setValue(et_name_event.getText().toString().trim());
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_org_email")
                                                                .setValue(et_event_email.getText().toString().trim());
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_org_mob")
                                                                .setValue(et_event_mob.getText().toString().trim());
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_org_org")
                                                                .setValue(et_orgzr_name.getText().toString().trim());
                                                        // Each Update writes "Not paid" here, replacing any
                                                        // status stored earlier for this code.
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim())
                                                                .child("Event_payment_status")
                                                                .setValue("Not paid");

                                                        // Records the organizer as a member of the event,
                                                        // keyed by mobile number with the name as the value.
                                                        // Saving again with the same mobile overwrites that
                                                        // one child rather than adding another.
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim())
                                                                .child("/Event_user_count").child(et_event_mob.getText().toString().trim())
                                                                .setValue(et_name_event.getText().toString().trim());

                                                        // Mirrors the event under the organizer's own node.
                                                        // Here the mobile text is used untrimmed as the
                                                        // top-level key, while the code and values are
                                                        // trimmed.
                                                        mRef.child(et_event_mob.getText()
                                                                .toString())
                                                                .child("_MyTribe")
                                                                .child(et_code.getText().toString().trim())
                                                                .child("Event_code")
                                                                .setValue(et_code.getText().toString().trim());
                                                        mRef.child(et_event_mob.getText()
                                                                .toString())
                                                                .child("_MyTribe")
                                                                .child(et_code.getText().toString().trim())
                                                                .child("Event_Mob")
                                                                .setValue(et_event_mob.getText().toString().trim());
                                                        mRef.child(et_event_mob.getText()
                                                                .toString())
                                                                .child("_MyTribe")
                                                                .child(et_code.getText().toString().trim())
                                                                .child("Event_Name")
                                                                .setValue(et_eve_name.getText().toString().trim());


                                                    } catch (Exception e) {
                                                        Toast.makeText(getApplicationContext(), "Your event details could not be updated", Toast.LENGTH_SHORT).show();
                                                        // Returning here skips the success toast. Writes
                                                        // queued before the exception are still sent, so the
                                                        // event node can end up partly updated.
                                                        return;
                                                    }
                                                    // Shown as soon as all writes are queued, not after
                                                    // the server confirms them.
                                                    Toast.makeText(getApplicationContext(), "Your event details updated", Toast.LENGTH_SHORT).show();

                                                } else {
                                                    Toast.makeText(getApplicationContext(), "Please enter event end date !", Toast.LENGTH_SHORT).show();
                                                }


                                            } else {
                                                Toast.makeText(getApplicationContext(), "Please enter event start date !", Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please enter organizer mobile number !", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please enter event email address !", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(getApplicationContext(), "Please enter your name !", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "Please enter organizer name !", Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            Toast.makeText(getApplicationContext(), "Please enter event code !", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter event location !", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please enter event name!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_gen_event_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next runs the same nine checks in the same order as Update, and builds the same
                // remote paths.
                if (!et_eve_name.getText().toString()
                        .equals("")) {
                    if (!et_loc.getText().toString()
                            .equals("")) {
                        if (!et_code.getText().toString()
                                .equals("")) {
                            if (!et_orgzr_name.getText().toString()
                                    .equals("")) {
                                if (!et_name_event.getText().toString()
                                        .equals("")) {
                                    if (!et_event_email.getText().toString()
                                            .equals("")) {
                                        if (!et_event_mob.getText().toString()
                                                .equals("")) {
                                            if (!et_date_event.getText().toString()
                                                    .equals("")) {
                                                if (!et_end_date.getText().toString()
                                                        .equals("")) {

                                                    try {


                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_code")
                                                                .setValue(et_code.getText().toString().trim());
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim())
                                                                .child("Event_code_name")
                                                                .setValue(et_eve_name.getText().toString().trim());
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_location")
                                                                .setValue(et_loc.getText().toString().trim());
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_date")
                                                                .setValue(month_name);
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_strt_date")
                                                                .setValue(et_date_event.getText().toString().trim());
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_end_date")
                                                                .setValue(et_end_date.getText().toString().trim());
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_org_name")
                                                                .setValue(et_name_event.getText().toString().trim());
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_org_email")
                                                                .setValue(et_event_email.getText().toString().trim());
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_org_mob")
                                                                .setValue(et_event_mob.getText().toString().trim());
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_org_org")
                                                                .setValue(et_orgzr_name.getText().toString().trim());
                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim())
                                                                .child("Event_payment_status")
                                                                .setValue("Not paid");

                                                        mRef.child("_event_codes").child(et_code.getText().toString().trim())
                                                                .child("/Event_user_count").child(et_event_mob.getText().toString().trim())
                                                                .setValue(et_name_event.getText().toString().trim());

                                                        mRef.child(et_event_mob.getText()
                                                                .toString())
                                                                .child("_MyTribe")
                                                                .child(et_code.getText().toString().trim())
                                                                .child("Event_code")
                                                                .setValue(et_code.getText().toString().trim());
                                                        mRef.child(et_event_mob.getText()
                                                                .toString())
                                                                .child("_MyTribe")
                                                                .child(et_code.getText().toString().trim())
                                                                .child("Event_Mob")
                                                                .setValue(et_event_mob.getText().toString().trim());
                                                        mRef.child(et_event_mob.getText()
                                                                .toString())
                                                                .child("_MyTribe")
                                                                .child(et_code.getText().toString().trim())
                                                                .child("Event_Name")
                                                                .setValue(et_eve_name.getText().toString().trim());

                                                        // After the remote writes, the event is also stored
                                                        // locally with id 0, the static coordinates and
                                                        // status "Not paid". Because this call is inside the
                                                        // try, a database exception shows the failure toast,
                                                        // while the remote writes already queued above
                                                        // remain.
                                                        handler.InsertTribeDetails(new tribe_business(0, lat.trim(), lang.trim(), et_code.getText().toString().trim(), et_loc.getText().toString().trim(), month_name, et_date_event.getText().toString().trim(), et_end_date.getText().toString().trim(),
                                                                et_name_event.getText().toString().trim(), et_event_email.getText().toString().trim(), et_event_mob.getText().toString().trim(), et_orgzr_name.getText().toString().trim(), "Not paid"));


                                                    } catch (Exception e) {
                                                        Toast.makeText(getApplicationContext(), "Your event could not be created", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                    // When the mode flag is "yes", the user goes
                                                    // straight to payment with no dialog. Otherwise they
                                                    // are offered "Activate Now" or "Later".
                                                    if (my_user_event.trim().equals("yes")) {
                                                        Intent intent = new Intent(Generate_Event.this, ProceedPaymentActivity.class);
                                                        // ProceedPaymentActivity receives the eight form
                                                        // values under the eve_org_* keys. Every one is read
                                                        // fresh and trimmed from the widgets at click time.
                                                        intent.putExtra("eve_org_name", et_name_event.getText().toString().trim());
                                                        intent.putExtra("eve_org_email", et_event_email.getText().toString().trim());
                                                        intent.putExtra("eve_org_mob", et_event_mob.getText().toString().trim());
                                                        intent.putExtra("eve_org_loc", et_loc.getText().toString().trim());
                                                        intent.putExtra("eve_org_org", et_orgzr_name.getText().toString().trim());
                                                        intent.putExtra("eve_org_stdate", et_date_event.getText().toString().trim());
                                                        intent.putExtra("eve_org_enddate", et_end_date.getText().toString().trim());
                                                        intent.putExtra("eve_org_code", et_code.getText().toString().trim());
                                                        startActivity(intent);
                                                        // finish() removes this form from the back stack, so
                                                        // pressing back on the payment screen does not
                                                        // return to it.
                                                        finish();
                                                    } else {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(Generate_Event.this);
                                                        // All inserted values pass through htmlText before
                                                        // Html.fromHtml. If our_name was never supplied,
                                                        // String.valueOf turns the null into the text
                                                        // "null", so the message starts "null, Super!".
                                                        builder.setMessage(Html.fromHtml(htmlText(our_name) + ", Super!<br/><br/>Your event <b><u>" + htmlText(et_code.getText().toString().trim()) + "</u></b> has been created.<br/><br/>Up to 100 participants can discover each other.<br/><br/>Activate your event <b><u>" + htmlText(et_code.getText().toString().trim()) + "</u></b> for unlimited participants.<br/>"));
                                                        // A non-cancelable dialog can't be dismissed by back
                                                        // or an outside tap, so the user must pick Activate
                                                        // Now or Later.
                                                        builder.setCancelable(false);
                                                        builder.setPositiveButton("Activate Now ($99.00)", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int arg1) {
                                                                Intent intent = new Intent(Generate_Event.this, ProceedPaymentActivity.class);
                                                                intent.putExtra("eve_org_name", et_name_event.getText().toString().trim());
                                                                intent.putExtra("eve_org_email", et_event_email.getText().toString().trim());
                                                                intent.putExtra("eve_org_mob", et_event_mob.getText().toString().trim());
                                                                intent.putExtra("eve_org_loc", et_loc.getText().toString().trim());
                                                                intent.putExtra("eve_org_org", et_orgzr_name.getText().toString().trim());
                                                                intent.putExtra("eve_org_stdate", et_date_event.getText().toString().trim());
                                                                intent.putExtra("eve_org_enddate", et_end_date.getText().toString().trim());
                                                                intent.putExtra("eve_org_code", et_code.getText().toString().trim());
                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                        });
                                                        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int arg1) {
                                                                Toast.makeText(getApplicationContext(), "Event successfully created", Toast.LENGTH_SHORT).show();

                                                                // "Later" sends the welcome e-mail. The mail task
                                                                // finishes this Activity and opens MainMap when it
                                                                // completes.
                                                                EventGreetMail("Not activated");
                                                            }
                                                        });
                                                        builder.show();
                                                    }
                                                } else {
                                                    Toast.makeText(getApplicationContext(), "Please enter event end date !", Toast.LENGTH_SHORT).show();
                                                }


                                            } else {
                                                Toast.makeText(getApplicationContext(), "Please enter event start date !", Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please enter organizer mobile number !", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please enter event email address !", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(getApplicationContext(), "Please enter your name !", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "Please enter organizer name !", Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            Toast.makeText(getApplicationContext(), "Please enter event code !", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter event location !", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please enter event name!", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    /**
     * Builds an HTML welcome message from the current form fields and starts Cus_sup_Async to send
     * it. The pay_status argument is inserted without escaping, unlike every field value.
     */
    public void EventGreetMail(String pay_status) {
        String body_content;
        // Each user-supplied value is escaped with htmlText, so a name such as "A&B" appears as
        // "A&amp;B" in the source and renders correctly instead of breaking the table markup.
        body_content = "<html>\n<head>\n\n<title>You have successfully created <b>" + htmlText(et_code.getText().toString().trim()) + "</b> under Valnora</title>\n" +
                "<style>\n\n\n" +


                "table, th, tr {\n" +
                "                padding:10px;\n" +
                "                text-align:left;\n" +
                "                border-collapse:collapse;\n" +
                "                font-family:Arial,Helvetica, sans-serif;\n" +
                "                font-size:14px;\n" +
                "                \n" +
                "                \n" +
                "}\n" +
                "th{\n" +
                "                background-color:#148F77;\n" +
                "                color:white;\n" +
                "                font-weight:normal;\n" +
                "                width:200px;\n" +
                "                \n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<p>Dear " + htmlText(our_name) + ",<br/><br/> You have successfully created event code <b>'" + htmlText(et_code.getText().toString().trim()) + "'</b> in " +
                " Valnora with below details.<table style='border:1px solid black;'>\n" +
                "<tr>\n" +
                "<th style='border:1px solid black;'>Event Code</th>\n" +
                "<td style='border:1px solid black;'>" + htmlText(et_code.getText().toString().trim()) + "</td>\n" +
                "</tr>\n\n" +
                "<tr>\n" +
                "<th style='border:1px solid black;'>Event Location</th>\n" +
                "<td style='border:1px solid black;'>" + htmlText(et_loc.getText().toString().trim()) + "</td>\n" +
                "</tr>\n\n" +
                "<tr>\n" +
                "<th style='border:1px solid black;'>Event Date</th>\n" +
                "<td style='border:1px solid black;'>" + htmlText(et_date_event.getText().toString().trim()) + " to " + htmlText(et_end_date.getText().toString().trim()) + "</td>\n" +
                "</tr>\n\n" +
                "<tr>\n" +
                "<th style='border:1px solid black;'>Organized By</th>\n" +
                "<td style='border:1px solid black;'>" + htmlText(et_orgzr_name.getText().toString().trim()) + "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<th style='border:1px solid black;'>Organizer Name</th>\n" +
                "<td style='border:1px solid black;'>" + htmlText(et_name_event.getText().toString().trim()) + "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<th style='border:1px solid black;'>Organizer Email Id</th>\n" +
                "<td style='border:1px solid black;'>" + htmlText(et_event_email.getText().toString().trim()) + "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<th style='border:1px solid black;'>Organizer Mobile number</th>\n" +
                "<td style='border:1px solid black;'>" + htmlText(et_event_mob.getText().toString().trim()) + "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<th style='border:1px solid black;'>Payment Status</th>\n" +
                "<td style='border:1px solid black;'>" + pay_status + "</td>\n" +
                "</tr>\n" +
                "</table>\n" +
                "<p>" +
                "* If the event is activated , unlimited members can participate in Valnora. If not activated, up to 100 members can participate.  To activate please use Valnora app (charges apply)<br/>" +
                "For assistance and support, please contact me at alex@support.example<br/><br/>" +
                "Thank you and Best Regards,<br/>" +
                "Alex<br/>" +
                "Valnora Support Team<br/>" +
                "alex@support.example<br/>" +
                "</p>" +
                "</body></html>";


        // The argument order is fixed: doInBackground reads args[0] as the recipient address,
        // args[1] as the HTML body and args[2] as the event code.
        Cus_sup_Async cus_sup_async = new Cus_sup_Async();
        cus_sup_async.execute(et_event_email.getText().toString().trim(), body_content, et_code.getText().toString().trim());

    }

    /**
     * String.valueOf turns null into the four characters "null" instead of throwing.
     * TextUtils.htmlEncode then escapes <, >, &, ' and ", so "<b>" becomes "&lt;b&gt;".
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        // The menu resource is expected to contain delete_event, info_event and save_event.
        // findItem returns null for a missing id, and the setVisible calls below would then throw.
        MenuItem item_delete = menu.findItem(R.id.delete_event);
        MenuItem info_event = menu.findItem(R.id.info_event);
        MenuItem item_save = menu.findItem(R.id.save_event);
        // The delete item is always hidden, so its branch in onOptionsItemSelected only runs if
        // something else makes the item visible.
        item_delete.setVisible(false);
        // my_user_pay_status starts as "" and is only reassigned to non-empty strings, so it is
        // never null. An empty value means a new event, which shows Save; any status shows the
        // info item instead.
        if (my_user_pay_status != null && my_user_pay_status.equals("")) {
            info_event.setVisible(false);
            item_save.setVisible(true);


        } else {
            info_event.setVisible(true);
            item_save.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes with no transition animation. Control then still passes through the
        // switch, which matches no case, and ends in the superclass call.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }
        switch (item.getItemId()) {
            case R.id.delete_event:
                SpannableString media_msg;
                // The two messages differ only by "your" when the mode flag is "yes". Both escape
                // the name and the code before Html.fromHtml, and the "\n" characters are
                // collapsed by HTML parsing.
                if (my_user_event.trim().equals("yes")) {
                    media_msg = SpannableString.valueOf(Html.fromHtml("Hey " + htmlText(our_name) + ",\n\nDo you wish to exit from your <b><u>" + htmlText(et_code.getText().toString().trim()) + "</u></b>"));
                } else {


                    media_msg = SpannableString.valueOf(Html.fromHtml("Hey " + htmlText(our_name) + ",\n\nDo you wish to exit from <b><u>" + htmlText(et_code.getText().toString().trim()) + "</u></b>"));
                }
                new MaterialDialog.Builder(this)
                        .title(et_code.getText().toString().trim() + " is going to exit")
                        .content(media_msg)
                        .positiveText("Exit")
                        .negativeText("Nope")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Removes the event only from the organizer's _MyTribe list. The
                                // path uses the static my_user_mob and the untrimmed code text;
                                // the _event_codes node is not touched. If my_user_mob was never
                                // set, child(null) is called.
                                mRef.child(my_user_mob).child("_MyTribe").child(et_code.getText().toString()).removeValue();
                                finish();

                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .build()
                        .show();
                break;
            case R.id.info_event:
                Intent intent = new Intent(Generate_Event.this, Event_info.class);
                // Each setFlags call replaces the flags with the same single value, so the intent
                // ends up carrying only FLAG_ACTIVITY_NEW_TASK. The extras come from the
                // launch-time fields and statics, except the code, which is read from the widget.
                intent.putExtra("my_eve_loc", my_eve_loc).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("my_eve_strdat", my_eve_strdat).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("my_eve_enddat", my_eve_enddat).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("my_user_name", our_name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("my_user_org", our_org).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("my_user_evecode", et_code.getText().toString().trim()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("my_user_email", our_email).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.save_event:
                // Save checks one field fewer than Update and Next: the organizer-name field is
                // not required. Its text, even if empty, is still written to Event_org_org and to
                // the local row.
                if (!et_eve_name.getText().toString()
                        .equals("")) {
                    if (!et_loc.getText().toString()
                            .equals("")) {
                        if (!et_code.getText().toString()
                                .equals("")) {
                            if (!et_name_event.getText().toString()
                                    .equals("")) {
                                if (!et_event_email.getText().toString()
                                        .equals("")) {
                                    if (!et_event_mob.getText().toString()
                                            .equals("")) {
                                        if (!et_date_event.getText().toString()
                                                .equals("")) {
                                            if (!et_end_date.getText().toString()
                                                    .equals("")) {

                                                try {

                                                    mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_code")
                                                            .setValue(et_code.getText().toString().trim());
                                                    mRef.child("_event_codes").child(et_code.getText().toString().trim())
                                                            .child("Event_code_name")
                                                            .setValue(et_eve_name.getText().toString().trim());
                                                    mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_location")
                                                            .setValue(et_loc.getText().toString().trim());
                                                    mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_date")
                                                            .setValue(month_name);
                                                    mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_strt_date")
                                                            .setValue(et_date_event.getText().toString().trim());
                                                    mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_end_date")
                                                            .setValue(et_end_date.getText().toString().trim());
                                                    mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_org_name")
                                                            .setValue(et_name_event.getText().toString().trim());
                                                    mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_org_email")
                                                            .setValue(et_event_email.getText().toString().trim());
                                                    mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_org_mob")
                                                            .setValue(et_event_mob.getText().toString().trim());
                                                    mRef.child("_event_codes").child(et_code.getText().toString().trim()).child("Event_org_org")
                                                            .setValue(et_orgzr_name.getText().toString().trim());
                                                    mRef.child("_event_codes").child(et_code.getText().toString().trim())
                                                            .child("Event_payment_status")
                                                            .setValue("Not paid");

                                                    mRef.child("_event_codes").child(et_code.getText().toString().trim())
                                                            .child("/Event_user_count").child(et_event_mob.getText().toString().trim())
                                                            .setValue(et_name_event.getText().toString().trim());
                                                    // The same three _MyTribe writes as Next, each
                                                    // written on one line.
                                                    mRef.child(et_event_mob.getText().toString()).child("_MyTribe").child(et_code.getText().toString().trim()).child("Event_code").setValue(et_code.getText().toString().trim());
                                                    mRef.child(et_event_mob.getText().toString()).child("_MyTribe").child(et_code.getText().toString().trim()).child("Event_Mob").setValue(et_event_mob.getText().toString().trim());
                                                    mRef.child(et_event_mob.getText().toString()).child("_MyTribe").child(et_code.getText().toString().trim()).child("Event_Name").setValue(et_eve_name.getText().toString().trim());


                                                    // Same local insert as Next, with id 0, the static
                                                    // coordinates and "Not paid".
                                                    handler.InsertTribeDetails(new tribe_business(0, lat.trim(), lang.trim(), et_code.getText().toString().trim(), et_loc.getText().toString().trim(), month_name, et_date_event.getText().toString().trim(), et_end_date.getText().toString().trim(),
                                                            et_name_event.getText().toString().trim(), et_event_email.getText().toString().trim(), et_event_mob.getText().toString().trim(), et_orgzr_name.getText().toString().trim(), "Not paid"));


                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(getApplicationContext(), "Your event could not be created", Toast.LENGTH_SHORT).show();
                                                    // Returning true marks the item as handled and skips
                                                    // the dialog below. Remote writes already queued are
                                                    // still sent.
                                                    return true;
                                                }

                                                // Unlike Next, Save always shows the activation
                                                // dialog, whatever the mode flag holds.
                                                AlertDialog.Builder builder = new AlertDialog.Builder(Generate_Event.this);
                                                builder.setMessage(Html.fromHtml(htmlText(our_name) + ", Super!<br/><br/>Your event <b><u>" + htmlText(et_code.getText().toString().trim()) + "</u></b> has been created.<br/><br/>Up to 100 participants can discover each other.<br/><br/>Activate your event <b><u>" + htmlText(et_code.getText().toString().trim()) + "</u></b> for unlimited participants.<br/>"));
                                                builder.setCancelable(false);
                                                builder.setPositiveButton("Activate Now ($99.00)", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int arg1) {
                                                        Intent intent = new Intent(Generate_Event.this, ProceedPaymentActivity.class);
                                                        intent.putExtra("eve_org_name", et_name_event.getText().toString().trim());
                                                        intent.putExtra("eve_org_email", et_event_email.getText().toString().trim());
                                                        intent.putExtra("eve_org_mob", et_event_mob.getText().toString().trim());
                                                        intent.putExtra("eve_org_loc", et_loc.getText().toString().trim());
                                                        intent.putExtra("eve_org_org", et_orgzr_name.getText().toString().trim());
                                                        intent.putExtra("eve_org_stdate", et_date_event.getText().toString().trim());
                                                        intent.putExtra("eve_org_enddate", et_end_date.getText().toString().trim());
                                                        intent.putExtra("eve_org_code", et_code.getText().toString().trim());
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                });
                                                builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int arg1) {
                                                        Toast.makeText(getApplicationContext(), "Event successfully created", Toast.LENGTH_SHORT).show();
                                                        EventGreetMail("Not activated");
                                                    }
                                                });
                                                builder.show();
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Please enter event end date !", Toast.LENGTH_SHORT).show();
                                            }


                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please enter event start date !", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please enter organizer mobile number !", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(getApplicationContext(), "Please enter event email address !", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "Please enter your name !", Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            Toast.makeText(getApplicationContext(), "Please enter event code !", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter event location !", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please enter event name!", Toast.LENGTH_SHORT).show();
                }

        }

        // Reached after every branch except a failed save. The superclass result is returned even
        // for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The client is connected only when one exists. mGoogleApiClient is not assigned in this
        // class, so this depends on it being set elsewhere.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Sends the welcome e-mail off the main thread. It shows a progress overlay while running, and
     * then hands the event code to MainMap through the CurrentEvent preferences before closing the
     * form.
     */
    public class Cus_sup_Async extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String mailResult;

        @Override
        protected void onPreExecute() {
            // ProgressDialog.show needs a window, so it is created here on the main thread. Its
            // background is made transparent and its content replaced by the app's own progress
            // layout.
            progressDialog = ProgressDialog.show(Generate_Event.this, "", "");
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.appprogressbar);
        }

        @Override
        protected String doInBackground(String... args) {
            // Runs on the worker thread. The mail service URL comes from string resources, and
            // JSONParser performs the request with the parameters below.
            JSONParser jParser = new JSONParser();
            String url = getString(R.string.mail_url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("email_val", args[0]));
            // The subject is built from args[2], the event code passed by EventGreetMail, so it
            // names the event that was just created.
            params.add(new BasicNameValuePair("sub_val", "Welcome to Valnora : Event " + args[2] + " created successfully"));
            params.add(new BasicNameValuePair("body_val", args[1]));
            params.add(new BasicNameValuePair("email_cc", "helpdesk@support.example"));
            // The body travels as a GET parameter along with the address, subject and a fixed cc
            // address. The response text is kept in mailResult and logged, but it does not change
            // what happens next.
            String str = jParser.makeHttpRequest(url, "GET", params);
            Log.d("pro_to_url", str);
            Log.d("pro_to_arr", params.toString());
            mailResult = str;
            // commit() writes synchronously, which is acceptable on this worker thread. It also
            // guarantees that the code is saved before onPostExecute reads it back.
            SharedPreferences.Editor edit = pref.edit();
            edit.putString("Event_code", args[2]);
            edit.commit();
            // The task's result is always null. onPostExecute ignores its argument and proceeds
            // the same way whether or not the mail request succeeded.
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed only if it still exists and is showing, which avoids acting
            // on a dialog that was already closed.
            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.dismiss();
            }

            Intent intent = new Intent(Generate_Event.this, MainMap.class);
            // The event code is read back from preferences, with "" as the default if it is
            // missing. It is passed to MainMap as event_code_selec, and the intent is given
            // FLAG_ACTIVITY_NEW_TASK.
            intent.putExtra("event_code_selec", pref.getString("Event_code", "")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Closing the form here means that going back from MainMap does not return to the
            // form.
            finish();


        }
    }


}
