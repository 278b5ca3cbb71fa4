/*
 * Runs a four-step form in a ViewPager that either creates a new event or updates an existing one,
 * then writes it to a Firebase database. onCreate copies the launching Intent's extras into static
 * fields, sets the title, the payment button and an optional plan dialog, and only then builds the
 * pages, because the static nested fragments read those statics in onViewCreated to prefill their
 * views. The pager order is basics (EveOne), place and dates (EveTwo), branding (EveFour) and
 * contacts (EveThree), and both swipes and the Next button refuse to leave a page whose required
 * fields are empty. On the last page Next either overwrites the event's database nodes or, for a
 * new event, also stores the code in SharedPreferences and a local database row and offers payment
 * or a free start. The free start sends a confirmation mail through Cus_sup_Async, which then
 * opens MainMap and closes this screen.
 */
package com.valnora.evh.Acitivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.firebase.client.Firebase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.material.tabs.TabLayout;
import com.valnora.evh.Adapter.PlacesAutoCompleteAdapter;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.Fragments.EveFour;
import com.valnora.evh.Model.tribe_business;
import com.valnora.evh.R;
import com.valnora.evh.Util.JSONParser;
import com.valnora.evh.Util.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The GoogleApiClient connection callbacks and the LocationListener methods below all have empty
 * bodies, so the behaviour of this screen comes from the view listeners wired in onCreate and from
 * the nested page fragments.
 */
public class ValnoraEventCreation extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener {
    /**
     * Static so the static nested fragment classes can read them without a reference to the
     * activity; onCreate resets both from their Intent extras on every launch, falling back to an
     * empty string, so a value from an earlier visit never carries over unless the new Intent
     * repeats it.
     */
    public static String eve_pitch = "", eve_type = "";
    public static String my_user_event = "";
    private static final int GOOGLE_API_CLIENT_ID = 0;
    private static Uri filepath;
    /**
     * Static and recreated by EveTwo each time that page's view is built, so it always belongs to
     * the latest EveTwo view.
     */
    private static PlacesAutoCompleteAdapter mPlaceArrayAdapter;
    private GoogleApiClient mGoogleApiClient;
    private static Target mTarget;
    /**
     * Event code, start date, end date and location of the event being edited, copied from the
     * Intent in onCreate; EveOne and EveTwo prefill their fields from them, and a non-empty
     * location also switches the toolbar title to Update Event.
     */
    public static String my_user_evecode, my_eve_strdat = "", my_eve_enddat = "", my_eve_loc = "";
    /**
     * Organizer name, email, organization and designation from the Intent; the contact page
     * prefills from them, the payment Intents send them, and our_name and our_email also go into
     * the greeting dialog and the confirmation mail.
     */
    public static String our_name = "", our_email = "", our_org = "", our_desig = "";
    static Integer REQUEST_CAMERA = 1, SELECT_FILE = 0;
    Toolbar toolbar;
    AppCompatImageView iv_eveone, iv_evetwo, iv_evethree;
    public ViewPager viewpagereve;
    public TabLayout tabLayout;
    /**
     * Index of the selected tab, written only by the tab listener and read by Next and Back to
     * decide which page to validate and where to move; it starts at 0, which matches the first
     * page shown.
     */
    int tabposition;
    AppCompatButton bt_evenext, bt_eveback,bt_payment, bt_evescreen1, bt_evescreen2, bt_evescreen3, bt_evescreen4;

    /**
     * Branding values from the Intent; unlike the other statics, the two file fields are reset to
     * null rather than to an empty string when their extra is missing or empty.
     */
    public static String eveWelMessag="",eveWelSubMesg,eveLink,eveLinkMsg,fileLogo,fileBanner;
    /**
     * my_user_mob prefills the contact number on the last page and goes into the payment Intents;
     * my_user_pay_status and payment_type together decide the payment button text and whether the
     * plan dialog appears in onCreate.
     */
    public static String my_user_mob = "",my_user_mob_eve = "",my_user_pay_status = "",payment_type = "";
    /**
     * Root reference for every database write in this class; nothing here reads from it or listens
     * for changes.
     */
    Firebase mRef;
    /**
     * Private preferences file named CurrentEvent; the only key written here is Event_code, and
     * only when a new event is created.
     */
    SharedPreferences pref;
    DBHandler handler;
    /**
     * The four pages are created once with the activity and kept in fields, so the listeners can
     * read their views directly; the order they appear in the pager is set by fragmentsetup, not
     * by the order of these fields.
     */
    EveOne eveoneobj = new EveOne();
    EveTwo evetwoobj = new EveTwo();
    EveThree evethreeobj = new EveThree();
    EveFour evefourobj = new EveFour();
    /**
     * True only when the my_user_event extra is exactly yes; it labels the last page's button
     * Update instead of Submit and sends the save into the update branch instead of the create
     * branch.
     */
    boolean eventupdate = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valnora_event_creation);

        // Places has to be initialized before EveTwo builds its place autocomplete adapter, which
        // happens later when fragmentsetup attaches the pages and the pager creates their views.
        Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));

        tabLayout = findViewById(R.id.tabLayout);
        viewpagereve = findViewById(R.id.viewpagereve);
        iv_evethree = (AppCompatImageView) findViewById(R.id.iv_evethree);
        iv_evetwo = (AppCompatImageView) findViewById(R.id.iv_evetwo);
        iv_eveone = (AppCompatImageView) findViewById(R.id.iv_eveone);
        bt_evenext = (AppCompatButton) findViewById(R.id.bt_evenext);
        bt_eveback = (AppCompatButton) findViewById(R.id.bt_eveback);

        bt_payment = (AppCompatButton) findViewById(R.id.bt_payment);
        bt_evescreen1 = (AppCompatButton) findViewById(R.id.bt_evescreen1);
        bt_evescreen2 = (AppCompatButton) findViewById(R.id.bt_evescreen2);
        bt_evescreen3 = (AppCompatButton) findViewById(R.id.bt_evescreen3);
        bt_evescreen4 = (AppCompatButton) findViewById(R.id.bt_evescreen4);
        // Local database helper used only by the create branch, to mirror the new event into a
        // tribe_business row.
        handler = DBHandler.getInstance(ValnoraEventCreation.this);
        pref = getSharedPreferences("CurrentEvent", MODE_PRIVATE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // All writes below are relative to this root, e.g. root/_event_codes/<code>/Event_pitch.
        mRef = new Firebase("https://events-db.example/");
        // Each extra below is read the same way: a non-null, non-empty value is copied into its
        // static field, and anything else resets that field, so statics left from a previous visit
        // to this screen are cleared before the pages read them.
        if (getIntent().getStringExtra("eveWelMessag") != null && !getIntent().getStringExtra("eveWelMessag").equals("")) {
            eveWelMessag = getIntent().getStringExtra("eveWelMessag");
            Log.d("eveWelMessagdf",eveWelMessag);

        } else {
            eveWelMessag = "";
        }
        if (getIntent().getStringExtra("eveWelSubMesg") != null && !getIntent().getStringExtra("eveWelSubMesg").equals("")) {
            eveWelSubMesg = getIntent().getStringExtra("eveWelSubMesg");
        } else {
            eveWelSubMesg = "";
        }
        if (getIntent().getStringExtra("eveLink") != null && !getIntent().getStringExtra("eveLink").equals("")) {
            eveLink = getIntent().getStringExtra("eveLink");
        } else {
            eveLink = "";
        }
        if (getIntent().getStringExtra("eveLinkMsg") != null && !getIntent().getStringExtra("eveLinkMsg").equals("")) {
            eveLinkMsg = getIntent().getStringExtra("eveLinkMsg");
        } else {
            eveLinkMsg = "";
        }
        if (getIntent().getStringExtra("fileLogo") != null && !getIntent().getStringExtra("fileLogo").equals("")) {
            fileLogo = getIntent().getStringExtra("fileLogo");
        } else {
            fileLogo = null;
        }
        if (getIntent().getStringExtra("fileBanner") != null && !getIntent().getStringExtra("fileBanner").equals("")) {
            fileBanner = getIntent().getStringExtra("fileBanner");
        } else {
            fileBanner = null;
        }
        if (getIntent().getStringExtra("my_user_email") != null && !getIntent().getStringExtra("my_user_email").equals("")) {
            our_email = getIntent().getStringExtra("my_user_email");
        } else {
            our_email = "";
        }
        if (getIntent().getStringExtra("my_user_org") != null && !getIntent().getStringExtra("my_user_org").equals("")) {
            our_org = getIntent().getStringExtra("my_user_org");
        } else {
            our_org = "";
        }
        if (getIntent().getStringExtra("my_user_name") != null && !getIntent().getStringExtra("my_user_name").equals("")) {
            our_name = getIntent().getStringExtra("my_user_name");
        } else {
            our_name = "";
        }
        if (getIntent().getStringExtra("my_eve_enddat") != null && !getIntent().getStringExtra("my_eve_enddat").equals("")) {
            my_eve_enddat = getIntent().getStringExtra("my_eve_enddat");
        } else {
            my_eve_enddat = "";
        }
        // A location in the extras is taken to mean an existing event, so the toolbar says Update
        // Event; without one it says Create Event. This title is independent of eventupdate, which
        // comes only from the my_user_event extra.
        if (getIntent().getStringExtra("my_eve_loc") != null && !getIntent().getStringExtra("my_eve_loc").equals("")) {
            my_eve_loc = getIntent().getStringExtra("my_eve_loc");
            getSupportActionBar().setTitle("Update Event");
        } else {
            my_eve_loc = "";
            getSupportActionBar().setTitle("Create Event");
        }
        if (getIntent().getStringExtra("my_user_evecode") != null && !getIntent().getStringExtra("my_user_evecode").equals("")) {
            my_user_evecode = getIntent().getStringExtra("my_user_evecode");
        } else {
            my_user_evecode = "";
        }
        if (getIntent().getStringExtra("my_eve_strdat") != null && !getIntent().getStringExtra("my_eve_strdat").equals("")) {
            my_eve_strdat = getIntent().getStringExtra("my_eve_strdat");
        } else {
            my_eve_strdat = "";
        }
        if (getIntent().getStringExtra("eve_type") != null && !getIntent().getStringExtra("eve_type").equals("")) {
            eve_type = getIntent().getStringExtra("eve_type");
            Log.d("eve_type", eve_type);
        } else {
            eve_type = "";
        }

        // The extra key my_user_evecode_name fills my_user_evecodename, which is declared at the
        // end of the class and prefills the event name on the first page.
        if (getIntent().getStringExtra("my_user_evecode_name") != null && !getIntent().getStringExtra("my_user_evecode_name").equals("")) {
            my_user_evecodename = getIntent().getStringExtra("my_user_evecode_name");
        } else {
            my_user_evecodename = "";
        }
        if (getIntent().getStringExtra("eve_pitch") != null && !getIntent().getStringExtra("eve_pitch").equals("")) {
            eve_pitch = getIntent().getStringExtra("eve_pitch");
        } else {
            eve_pitch = "";
        }
        if (getIntent().getStringExtra("myPhoneNumber") != null && !getIntent().getStringExtra("myPhoneNumber").equals("")) {
            my_user_mob = getIntent().getStringExtra("myPhoneNumber");
            Log.d("myPhoneNumber", my_user_mob);
        } else {
            my_user_mob = "";
        }

        if (getIntent().getStringExtra("my_user_desig") != null && !getIntent().getStringExtra("my_user_desig").equals("")) {
            our_desig = getIntent().getStringExtra("my_user_desig");
        } else {
            our_desig = "";
        }

        if (getIntent().getStringExtra("my_user_pay_status") != null && !getIntent().getStringExtra("my_user_pay_status").equals("")) {
            my_user_pay_status = getIntent().getStringExtra("my_user_pay_status");
        } else {

            my_user_pay_status = "";
        }

        // Runs only when a payment_type extra is present, and relies on my_user_pay_status having
        // been filled just above. With status Paid the button reads "<type> plan activated", e.g.
        // "S, Free plan activated", and the activation dialog is shown only for the type S, Free;
        // any other paid type shows no dialog. Any status other than Paid labels the button
        // Activate and always shows the dialog.
        if (getIntent().getStringExtra("payment_type") != null && !getIntent().getStringExtra("payment_type").equals("")) {
            payment_type = getIntent().getStringExtra("payment_type");

            if(my_user_pay_status.equals("Paid")){
                bt_payment.setText(payment_type+" plan activated");


                if(payment_type.equals("S, Free")){
                    bt_payment.setEnabled(true);
                    // The dialog text is built from the raw Intent extras rather than the statics,
                    // and eve_count is read only here, to show the current participant number;
                    // Later simply closes the dialog, while Activate opens the payment screen.
                    new MaterialDialog.Builder(this)
                            .title("Hello "+getIntent().getStringExtra("my_user_name"))
                            .content(Html.fromHtml("Your event "+getIntent().getStringExtra("my_user_evecode_name")+" is in " + payment_type + " plan and can hold a maximum of 100 participants only (it has "+getIntent().getStringExtra("eve_count")+" already) .\nPlease pay and activate to have more or unlimited participants"))
                            .negativeText("Later")
                            .positiveText("Activate")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Sends the same organizer and event values as the payment
                                    // button below, plus the event name, and dismisses the dialog
                                    // after starting the payment screen; this activity stays open
                                    // underneath.
                                    Intent mainIntent = new Intent(ValnoraEventCreation.this, ProceedPaymentActivity.class);
                                    mainIntent.putExtra("eve_org_name", our_name);
                                    mainIntent.putExtra("eve_org_email", our_email);
                                    mainIntent.putExtra("eve_org_mob", my_user_mob);
                                    mainIntent.putExtra("eve_org_loc", my_eve_loc);
                                    mainIntent.putExtra("eve_org_org", our_org);
                                    mainIntent.putExtra("eve_org_stdate", my_eve_strdat);
                                    mainIntent.putExtra("eve_org_enddate", my_eve_enddat);
                                    mainIntent.putExtra("eve_org_code", my_user_evecode);
                                    mainIntent.putExtra("my_user_evecodename", my_user_evecodename);
                                    startActivity(mainIntent);
                                    dialog.dismiss();                                }
                            })
                            .build()
                            .show();


                    }


            }
            else{
                bt_payment.setText("Activate");
                // Same dialog as the paid S, Free case, with Activate listed first in the builder;
                // the wording says currently instead of already.
                new MaterialDialog.Builder(this)
                        .title("Hello "+getIntent().getStringExtra("my_user_name"))
                        .content(Html.fromHtml("Your event "+getIntent().getStringExtra("my_user_evecode_name")+" is in " + payment_type + " plan and can hold a maximum of 100 participants only (it has "+getIntent().getStringExtra("eve_count")+" currently) .\nPlease pay and activate to have more or unlimited participants."))
                        .positiveText("Activate")
                        .negativeText("Later")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Intent mainIntent = new Intent(ValnoraEventCreation.this, ProceedPaymentActivity.class);
                                mainIntent.putExtra("eve_org_name", our_name);
                                mainIntent.putExtra("eve_org_email", our_email);
                                mainIntent.putExtra("eve_org_mob", my_user_mob);
                                mainIntent.putExtra("eve_org_loc", my_eve_loc);
                                mainIntent.putExtra("eve_org_org", our_org);
                                mainIntent.putExtra("eve_org_stdate", my_eve_strdat);
                                mainIntent.putExtra("eve_org_enddate", my_eve_enddat);
                                mainIntent.putExtra("eve_org_code", my_user_evecode);
                                startActivity(mainIntent);
                                dialog.dismiss();                                }
                        })
                        .build()
                        .show();                    }
        } else {
            payment_type = "";
        }
        // The payment button is visible only for an existing event (my_user_event equal to yes);
        // any other value, or no extra, hides it with INVISIBLE, which keeps its space in the
        // layout.
        if (getIntent().getStringExtra("my_user_event") != null && !getIntent().getStringExtra("my_user_event").equals("")) {
            my_user_event = getIntent().getStringExtra("my_user_event");
            if(my_user_event.equals("yes")){
                bt_payment.setVisibility(View.VISIBLE);
                eventupdate=true;
            }else{
                bt_payment.setVisibility(View.INVISIBLE);
                eventupdate=false;
            }
        } else {
            my_user_event = "";
            bt_payment.setVisibility(View.INVISIBLE);
            eventupdate=false;
           }

        // Must run after every static above has been set, since each page copies those values into
        // its views when its view is created.
        fragmentsetup();
        // Opens the payment screen with the organizer and event values received in the Intent, not
        // with anything typed into the pages, and leaves this activity open behind it.
        bt_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(ValnoraEventCreation.this, ProceedPaymentActivity.class);
                mainIntent.putExtra("eve_org_name", our_name);
                mainIntent.putExtra("eve_org_email", our_email);
                mainIntent.putExtra("eve_org_mob", my_user_mob);
                mainIntent.putExtra("eve_org_loc", my_eve_loc);
                mainIntent.putExtra("eve_org_org", our_org);
                mainIntent.putExtra("eve_org_stdate", my_eve_strdat);
                mainIntent.putExtra("eve_org_enddate", my_eve_enddat);
                mainIntent.putExtra("eve_org_code", my_user_evecode);
                startActivity(mainIntent);


            }
        });
        // Guards swipes, which bypass the Next button: when a page is entered, the page before it
        // is checked, and if a required field is empty the pager is sent back one page with a
        // toast naming the first missing field.
        viewpagereve.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("pos_viewpager", String.valueOf(position));
                // Entering page 1 requires a code, a name, a type other than Select, and a pitch
                // on page 0; they are checked in that order and only the first failure is
                // reported.
                if (position == 1) {
                    if (!eveoneobj.et_evecode.getText().toString().equals("")) {
                        if (!eveoneobj.et_evecodename.getText().toString().equals("")) {
                            if (!eveoneobj.sp_evetype.getSelectedItem().toString().equals("Select")) {
                                if (!eveoneobj.et_evepitch.getText().toString().equals("")) {

                                    viewpagereve.setCurrentItem(position);
                                } else {
                                    // Sending the pager back to page 0 fires onPageSelected(0),
                                    // which has no checks, so the bounce ends there.
                                    viewpagereve.setCurrentItem(position - 1);
                                    Utils.ToastMessage(getApplicationContext(), "Please enter the event pitch", Toast.LENGTH_SHORT);
                                }
                            } else {
                                viewpagereve.setCurrentItem(position - 1);
                                Utils.ToastMessage(getApplicationContext(), "Please choose the event type", Toast.LENGTH_SHORT);
                            }
                        } else {
                            viewpagereve.setCurrentItem(position - 1);
                            Utils.ToastMessage(getApplicationContext(), "Please enter the event name", Toast.LENGTH_SHORT);
                        }
                    } else {
                        viewpagereve.setCurrentItem(position - 1);
                        Utils.ToastMessage(getApplicationContext(), "Please enter the event code", Toast.LENGTH_SHORT);
                    }
                } else if (position == 2) {
                    // Entering page 2 requires the location and both dates on page 1. A bounce
                    // from here re-enters this listener with position 1, so page 0's fields are
                    // checked again on the way back.
                    if (!evetwoobj.at_evelocation.getText().toString().equals("")) {
                        if (!evetwoobj.tv_startdate.getText().toString().equals("")) {
                            if (!evetwoobj.tv_enddate.getText().toString().equals("")) {


                                viewpagereve.setCurrentItem(position);
                            } else {
                                viewpagereve.setCurrentItem(position - 1);
                                Utils.ToastMessage(getApplicationContext(), "Please enter the end date", Toast.LENGTH_SHORT);
                            }
                        } else {
                            viewpagereve.setCurrentItem(position - 1);
                            Utils.ToastMessage(getApplicationContext(), "Please enter the start date", Toast.LENGTH_SHORT);
                        }
                    } else {
                        viewpagereve.setCurrentItem(position - 1);
                        Utils.ToastMessage(getApplicationContext(), "Please enter the event location", Toast.LENGTH_SHORT);
                    }
                } else if (position == 3) {
                    // a swipe from the branding step gets the logo, banner and link checks of its Next button
                    if (evefourobj.fileLogo == null) {
                        viewpagereve.setCurrentItem(position - 1);
                        Utils.ToastMessage(getApplicationContext(), "Please upload event logo", Toast.LENGTH_SHORT);
                    } else if (evefourobj.fileBanner == null) {
                        viewpagereve.setCurrentItem(position - 1);
                        Utils.ToastMessage(getApplicationContext(), "Please upload event banner", Toast.LENGTH_SHORT);
                    } else if (!Patterns.WEB_URL.matcher(evefourobj.et_eveLink.getText().toString()).matches()) {
                        viewpagereve.setCurrentItem(position - 1);
                        Utils.ToastMessage(getApplicationContext(), "Invalid event link, please check", Toast.LENGTH_LONG);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Keeps the step indicator in step with the page: the lines iv_eveone to iv_evethree
        // switch to the filled drawable and the step buttons show a check mark for each finished
        // step. Because the tabs are linked to the pager, this fires for swipes, Next and Back
        // alike, and it is the only writer of tabposition.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("tabLayout1", String.valueOf(tab.getPosition()));

                tabposition = tab.getPosition();
                // First page: Back is hidden, only the first line is filled and all steps show
                // their numbers.
                if (tab.getPosition() == 0) {
                    bt_evenext.setText("Next");
                    bt_eveback.setVisibility(View.INVISIBLE);
                    iv_eveone.setImageResource(R.drawable.buttonappgradient);
                    iv_evetwo.setImageResource(R.drawable.appthemelinegradiant);
                    iv_evethree.setImageResource(R.drawable.appthemelinegradiant);
                    bt_evescreen1.setText("1");
                    bt_evescreen2.setText("2");
                    bt_evescreen3.setText("3");
                    bt_evescreen4.setText("4");
                } else if (tab.getPosition() == 1) {
                    bt_evenext.setText("Next");
                    bt_eveback.setVisibility(View.VISIBLE);
                    iv_eveone.setImageResource(R.drawable.buttonappgradient);
                    iv_evetwo.setImageResource(R.drawable.buttonappgradient);
                    iv_evethree.setImageResource(R.drawable.appthemelinegradiant);
                    bt_evescreen1.setText("✓");
                    bt_evescreen2.setText("2");
                    bt_evescreen3.setText("3");
                    bt_evescreen4.setText("4");
                }
                else if (tab.getPosition() == 2) {
                    bt_eveback.setVisibility(View.VISIBLE);
                    iv_eveone.setImageResource(R.drawable.buttonappgradient);
                    iv_evetwo.setImageResource(R.drawable.buttonappgradient);
                    iv_evethree.setImageResource(R.drawable.buttonappgradient);
                    bt_evescreen1.setText("✓");
                    bt_evescreen2.setText("✓");
                    bt_evescreen3.setText("3");
                    bt_evescreen4.setText("4");
                        } else{
                    // Last page (index 3): all three lines are filled and steps 1 to 3 are
                    // checked, while step 4 keeps its number; the button reads Update for an
                    // existing event and Submit for a new one.
                    bt_eveback.setVisibility(View.VISIBLE);
                    if(eventupdate){
                        bt_evenext.setText("Update");
                    }else{
                    bt_evenext.setText("Submit");}
                    iv_eveone.setImageResource(R.drawable.buttonappgradient);
                    iv_evetwo.setImageResource(R.drawable.buttonappgradient);
                    iv_evethree.setImageResource(R.drawable.buttonappgradient);
                    bt_evescreen1.setText("✓");
                    bt_evescreen2.setText("✓");
                    bt_evescreen3.setText("✓");
                    bt_evescreen4.setText("4");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Validates the current page in the same field order as the swipe guard and moves one page
        // on; failures only show a toast and leave the page unchanged. On the last page it saves
        // the event instead of moving.
        bt_evenext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tabposition == 0) {
                    if (!eveoneobj.et_evecode.getText().toString().equals("")) {
                        if (!eveoneobj.et_evecodename.getText().toString().equals("")) {
                            if (!eveoneobj.sp_evetype.getSelectedItem().toString().equals("Select")) {
                                if (!eveoneobj.et_evepitch.getText().toString().equals("")) {

                                    // Moving the pager fires the tab listener, which updates
                                    // tabposition; Next never writes tabposition itself.
                                    viewpagereve.setCurrentItem(tabposition + 1);
                                } else {
                                    Utils.ToastMessage(getApplicationContext(), "Please enter the event pitch", Toast.LENGTH_SHORT);
                                }
                            } else {
                                Utils.ToastMessage(getApplicationContext(), "Please choose the event type", Toast.LENGTH_SHORT);
                            }
                        } else {
                            Utils.ToastMessage(getApplicationContext(), "Please enter the event name", Toast.LENGTH_SHORT);
                        }
                    } else {
                        Utils.ToastMessage(getApplicationContext(), "Please enter the event code", Toast.LENGTH_SHORT);
                    }
                } else if (tabposition == 1) {
                    if (!evetwoobj.at_evelocation.getText().toString().equals("")) {
                        if (!evetwoobj.tv_startdate.getText().toString().equals("")) {
                            if (!evetwoobj.tv_enddate.getText().toString().equals("")) {


                                viewpagereve.setCurrentItem(tabposition + 1);
                            } else {
                                Utils.ToastMessage(getApplicationContext(), "Please enter the end date", Toast.LENGTH_SHORT);
                            }
                        } else {
                            Utils.ToastMessage(getApplicationContext(), "Please enter the start date", Toast.LENGTH_SHORT);
                        }
                    } else {
                        Utils.ToastMessage(getApplicationContext(), "Please enter the event location", Toast.LENGTH_SHORT);
                    }
                }else if (tabposition == 2) {
                    if (!evefourobj.et_eveWelMessage.getText().toString().equals("")) {
                        if (!evefourobj.et_eveWelSubMesg.getText().toString().equals("")) {
                            if (!evefourobj.et_eveLink.getText().toString().equals("")) {
                                if (!evefourobj.et_eveLinkMsg.getText().toString().equals("")) {
                                    if (evefourobj.fileLogo != null) {
                                        if (evefourobj.fileBanner != null) {
                                            if (Patterns.WEB_URL.matcher(evefourobj.et_eveLink.getText().toString()).matches()) {
                                                viewpagereve.setCurrentItem(tabposition + 1);
                                            } else {
                                                Utils.ToastMessage(getApplicationContext(), "Invalid event link, please check", Toast.LENGTH_LONG);
                                            }
                                        } else {
                                            Utils.ToastMessage(getApplicationContext(), "Please upload event banner", Toast.LENGTH_SHORT);
                                        }
                                    } else {
                                        Utils.ToastMessage(getApplicationContext(), "Please upload event logo", Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    Utils.ToastMessage(getApplicationContext(), "Please enter the event link message", Toast.LENGTH_SHORT);
                                }
                            } else {
                                Utils.ToastMessage(getApplicationContext(), "Please enter the event link", Toast.LENGTH_SHORT);
                            }
                        } else {
                            Utils.ToastMessage(getApplicationContext(), "Please enter the event Welcome sub message", Toast.LENGTH_SHORT);
                        }
                    } else {
                        Utils.ToastMessage(getApplicationContext(), "Please enter the event Welcome message", Toast.LENGTH_SHORT);
                    }

                } else {
                    // Contacts page (EveThree): organizer, contact person, mail and mobile must
                    // each be non-empty; the mail and mobile are not checked for format before
                    // saving.
                    if (!evethreeobj.et_eveorganizer.getText().toString().equals("")) {
                        if (!evethreeobj.et_evecontactperson.getText().toString().equals("")) {
                            if (!evethreeobj.et_evecontactmail.getText().toString().equals("")) {
                                if (!evethreeobj.et_evecontactmob.getText().toString().equals("")) {
                                    // Update branch: writes each page's trimmed values as separate
                                    // fields of the event node; Firebase setValue calls are queued
                                    // without waiting for the server, and the success toast below
                                    // is shown right away.
                                    if(eventupdate){
                                        // The code typed on page 0 is the node key, so a changed
                                        // code writes to a new node instead of renaming the
                                        // existing one.
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_pitch").setValue(eveoneobj.et_evepitch.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_type").setValue(eveoneobj.sp_evetype.getSelectedItem().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_code").setValue(eveoneobj.et_evecode.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_code_name").setValue(eveoneobj.et_evecodename.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_location").setValue(evetwoobj.at_evelocation.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_strt_date").setValue(evetwoobj.tv_startdate.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_end_date").setValue(evetwoobj.tv_enddate.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_org_name").setValue(evethreeobj.et_eveorganizer.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_org_email").setValue(evethreeobj.et_evecontactmail.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_org_mob").setValue(evethreeobj.et_evecontactmob.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_org_org").setValue(evethreeobj.et_evecontactperson.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_payment_status").setValue("Not paid");

                                        if(!bt_evenext.getText().toString().equals("Update")){
 mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_user_count").setValue(evethreeobj.et_evecontactmob.getText().toString().trim());

                                        }
                                        
                                        // Also records the event under the contact mobile's own
                                        // node, keyed by event code, with its code, mobile, name
                                        // and type.
                                        mRef.child(evethreeobj.et_evecontactmob.getText().toString()).child("/_MyTribe/").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_code").setValue(eveoneobj.et_evecode.getText().toString().trim());
                                        mRef.child(evethreeobj.et_evecontactmob.getText().toString()).child("/_MyTribe/").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_code").setValue(eveoneobj.et_evecode.getText().toString().trim());
                                        mRef.child(evethreeobj.et_evecontactmob.getText().toString()).child("/_MyTribe/").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_Mob").setValue(evethreeobj.et_evecontactmob.getText().toString().trim());
                                        mRef.child(evethreeobj.et_evecontactmob.getText().toString()).child("/_MyTribe/").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_Name").setValue(eveoneobj.et_evecodename.getText().toString().trim());


                                        mRef.child(evethreeobj.et_evecontactmob.getText().toString()).child("/_MyTribe/").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_type").setValue(eveoneobj.sp_evetype.getSelectedItem().toString().trim());
                                        // Alumni meet events also get an entry holding the event
                                        // name under that mobile number's Alumni meet node.
                                        if(eveoneobj.sp_evetype.getSelectedItem().toString().trim().equals("Alumni meet")){
                                            mRef.child(evethreeobj.et_evecontactmob.getText().toString()).child("Alumni meet").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_Name").setValue(eveoneobj.et_evecodename.getText().toString().trim());

                                        }

                                        // Branding values go under EventTags without trimming,
                                        // unlike the fields above; logo and banner are whatever
                                        // EveFour currently holds in fileLogo and fileBanner.
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("EventTags").child("EveWelcomMessage").setValue(evefourobj.et_eveWelMessage.getText().toString());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("EventTags").child("EveWelcomSubMessage").setValue(evefourobj.et_eveWelSubMesg.getText().toString());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("EventTags").child("EveLink").setValue(evefourobj.et_eveLink.getText().toString());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("EventTags").child("EveLinkMessage").setValue(evefourobj.et_eveLinkMsg.getText().toString());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("EventTags").child("EveLogo").setValue(evefourobj.fileLogo);
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("EventTags").child("EveBanner").setValue(evefourobj.fileBanner);

                                    // The update branch ends here and stays on this screen; only
                                    // the create branch leaves it.
                                    Utils.ToastMessage(getApplicationContext(),"Updated successfully",Toast.LENGTH_SHORT);

                                    }else {

                                        // Create branch: the trimmed code is saved first; commit
                                        // writes synchronously, so the value is stored before any
                                        // database write or dialog happens.
                                        SharedPreferences.Editor editor = pref.edit();
                                        editor.putString("Event_code", eveoneobj.et_evecode.getText().toString().trim());
                                        editor.commit();

                                        // Same event fields as the update branch, keyed by the
                                        // trimmed event code.
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_pitch").setValue(eveoneobj.et_evepitch.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_type").setValue(eveoneobj.sp_evetype.getSelectedItem().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_code").setValue(eveoneobj.et_evecode.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_code_name").setValue(eveoneobj.et_evecodename.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_location").setValue(evetwoobj.at_evelocation.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_strt_date").setValue(evetwoobj.tv_startdate.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_end_date").setValue(evetwoobj.tv_enddate.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_org_name").setValue(evethreeobj.et_eveorganizer.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_org_email").setValue(evethreeobj.et_evecontactmail.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_org_mob").setValue(evethreeobj.et_evecontactmob.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_org_org").setValue(evethreeobj.et_evecontactperson.getText().toString().trim());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_payment_status").setValue("Not paid");

                                        if(!bt_evenext.getText().toString().equals("Update")){
                                        // Adds one entry under Event_user_count keyed by the
                                        // contact mobile, with the organizer name as its value.
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_user_count").child(evethreeobj.et_evecontactmob.getText().toString().trim()).setValue(evethreeobj.et_eveorganizer.getText().toString().trim());
                                    }

                                        // Links the new event under the contact mobile's _MyTribe
                                        // node, keyed by event code.
                                        mRef.child(evethreeobj.et_evecontactmob.getText().toString()).child("_MyTribe").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_code").setValue(eveoneobj.et_evecode.getText().toString().trim());
                                        mRef.child(evethreeobj.et_evecontactmob.getText().toString()).child("_MyTribe").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_Mob").setValue(evethreeobj.et_evecontactmob.getText().toString().trim());
                                        mRef.child(evethreeobj.et_evecontactmob.getText().toString()).child("_MyTribe").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_Name").setValue(eveoneobj.et_evecodename.getText().toString().trim());
                                        mRef.child(evethreeobj.et_evecontactmob.getText().toString()).child("_MyTribe").child(eveoneobj.et_evecode.getText().toString().trim()).child("Event_type").setValue(eveoneobj.sp_evetype.getSelectedItem().toString().trim());
                                        // Branding values under EventTags, untrimmed, as in the
                                        // update branch.
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("EventTags").child("EveWelcomMessage").setValue(evefourobj.et_eveWelMessage.getText().toString());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("EventTags").child("EveWelcomSubMessage").setValue(evefourobj.et_eveWelSubMesg.getText().toString());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("EventTags").child("EveLink").setValue(evefourobj.et_eveLink.getText().toString());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("EventTags").child("EveLinkMessage").setValue(evefourobj.et_eveLinkMsg.getText().toString());
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("EventTags").child("EveLogo").setValue(evefourobj.fileLogo);
                                        mRef.child("_event_codes").child(eveoneobj.et_evecode.getText().toString().trim()).child("EventTags").child("EveBanner").setValue(evefourobj.fileBanner);



                                        // Mirrors the event into the local database; the 0 and
                                        // empty strings fill tribe_business slots this form does
                                        // not collect, and the payment status is stored as Not
                                        // paid.
                                        handler.InsertTribeDetails(new tribe_business(0, "", "", eveoneobj.et_evecode.getText().toString().trim(), evetwoobj.at_evelocation.getText().toString().trim(), "", evetwoobj.tv_startdate.getText().toString().trim(), evetwoobj.tv_enddate.getText().toString().trim(), eveoneobj.et_evecodename.getText().toString().trim(), evethreeobj.et_evecontactmail.getText().toString().trim(), evethreeobj.et_evecontactmob.getText().toString().trim(), evethreeobj.et_evecontactperson.getText().toString().trim(), "Not paid"));

                                        // The dialog is not cancelable, so back or an outside
                                        // touch cannot dismiss it and the user must choose paying
                                        // now or starting free; both choices leave this screen,
                                        // one by finish here and the other after the mail task.
                                        AlertDialog.Builder adb = new AlertDialog.Builder(ValnoraEventCreation.this);
                                        // The message goes through Html.fromHtml, so the br, b and
                                        // u tags render as line breaks, bold and underline around
                                        // the event code.
                                        adb.setMessage(Html.fromHtml(our_name+", Super!<br/><br/>Your event <b><u>" + eveoneobj.et_evecode.getText().toString().trim() + "</u></b> has been created and your event is in S(100) Free plan." + "<br/><br/>Up to 100 participants can discover each other." + "<br/><br/>Activate your event <b><u>" + eveoneobj.et_evecode.getText().toString().trim() + "</u></b> for more participants.<br/>"));
                                        adb.setCancelable(false);
                                        adb.setPositiveButton("Activate Now ($99.00)", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Unlike the other payment launches, these extras
                                                // are read from the pages as typed, so the payment
                                                // screen gets the event just saved rather than the
                                                // launch values.
                                                Intent mainIntent = new Intent(ValnoraEventCreation.this, ProceedPaymentActivity.class);
                                                mainIntent.putExtra("eve_org_name", eveoneobj.et_evecodename.getText().toString().trim());
                                                mainIntent.putExtra("eve_org_email", evethreeobj.et_evecontactmail.getText().toString().trim());
                                                mainIntent.putExtra("eve_org_mob", evethreeobj.et_evecontactmob.getText().toString().trim());
                                                mainIntent.putExtra("eve_org_loc", evetwoobj.at_evelocation.getText().toString().trim());
                                                mainIntent.putExtra("eve_org_org", evethreeobj.et_evecontactperson.getText().toString().trim());
                                                mainIntent.putExtra("eve_org_stdate", evetwoobj.tv_startdate.getText().toString().trim());
                                                mainIntent.putExtra("eve_org_enddate", evetwoobj.tv_enddate.getText().toString().trim());
                                                mainIntent.putExtra("eve_org_code", eveoneobj.et_evecode.getText().toString().trim());
                                                startActivity(mainIntent);
                                                finish();
                                            }
                                        });
                                        adb.setNegativeButton("Start with free", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                Utils.ToastMessage(getApplicationContext(), "Event successfully created", Toast.LENGTH_SHORT);
                                                // The text passed here appears as the payment status
                                                // in the mail table; the mail task then opens
                                                // MainMap and finishes this screen.
                                                EventGreetMail("Not activated");

                                            }
                                        });

                                        adb.show();

                                }}
                                else {
                                    Utils.ToastMessage(getApplicationContext(), "Please enter the contact number", Toast.LENGTH_SHORT);
                                }
                            } else {
                                Utils.ToastMessage(getApplicationContext(), "Please enter the contact mail id", Toast.LENGTH_SHORT);
                            }
                        } else {
                            Utils.ToastMessage(getApplicationContext(), "Please enter the contact person", Toast.LENGTH_SHORT);
                        }
                    } else {
                        Utils.ToastMessage(getApplicationContext(), "Please enter the event organizer", Toast.LENGTH_SHORT);
                    }

                }

            }
        });
        // Back is hidden on the first page by the tab listener, so in use it moves from
        // tabposition to the page before it.
        bt_eveback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tabposition > -1) {
                    viewpagereve.setCurrentItem(tabposition - 1);
                }

            }
        });


    }

    /**
     * Builds an HTML confirmation mail from the values currently in the pages and hands it to
     * Cus_sup_Async. Every typed value passes through Html.escapeHtml, so markup entered in a
     * field appears as plain text; plan is inserted as given, and the one caller here passes the
     * fixed text Not activated.
     */
    public void EventGreetMail(String plan) {
        final String body = "<html>\n" +
                "<head>\n" +
                "\n" +
                "<title>You have successfully created <b>" + Html.escapeHtml(eveoneobj.et_evecode.getText().toString().trim()) + "</b> under Valnora</title>\n" +
                "<style>\n" +
                "\n" +
                "\n" +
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
                "<p>Dear " + Html.escapeHtml(our_name) + ",<br/><br/> " +
                "You have successfully created event code <b>'" + Html.escapeHtml(eveoneobj.et_evecode.getText().toString().trim()) + "'</b> in  Valnora with below details." +
                "<table style='border:1px solid black;'>\n" +
                "<tr>\n" +
                "<th style='border:1px solid black;'>Event Code</th>\n" +
                "<td style='border:1px solid black;'>" + Html.escapeHtml(eveoneobj.et_evecode.getText().toString().trim()) + "</td>\n" +
                "</tr>\n" +
                "\n" +
                "<tr>\n" +
                "<th style='border:1px solid black;'>Event Location</th>\n" +
                "<td style='border:1px solid black;'>" + Html.escapeHtml(evetwoobj.at_evelocation.getText().toString().trim()) + "</td>\n" +
                "</tr>\n" +
                "\n" +
                "<tr>\n" +
                "<th style='border:1px solid black;'>Event Date</th>\n" +
                "<td style='border:1px solid black;'>" + Html.escapeHtml(evetwoobj.tv_startdate.getText().toString().trim()) + " to " + Html.escapeHtml(evetwoobj.tv_enddate.getText().toString().trim()) + "</td>\n" +
                "</tr>\n" +
                "\n" +
                "<tr>\n" +
                "<th style='border:1px solid black;'>Organized By</th>\n" +
                "<td style='border:1px solid black;'>" + Html.escapeHtml(evethreeobj.et_eveorganizer.getText().toString().trim()) + "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<th style='border:1px solid black;'>Organizer Name</th>\n" +
                "<td style='border:1px solid black;'>" + Html.escapeHtml(evethreeobj.et_evecontactperson.getText().toString().trim()) + "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<th style='border:1px solid black;'>Organizer Email Id</th>\n" +
                "<td style='border:1px solid black;'>" + Html.escapeHtml(evethreeobj.et_evecontactmail.getText().toString().trim()) + "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<th style='border:1px solid black;'>Organizer Mobile number</th>\n" +
                "<td style='border:1px solid black;'>" + Html.escapeHtml(evethreeobj.et_evecontactmob.getText().toString().trim()) + "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<th style='border:1px solid black;'>Payment Status</th>\n" +
                "<td style='border:1px solid black;'>" + plan + "</td>\n" +
                "</tr>\n" +
                "</table>\n" +
                "<p>*"+" If the event is activated , unlimited members can participate in Valnora. If not activated, up to 100 members can participate.  To activate please use Valnora app (charges apply)" +
                "<br/>For assistance and support, please contact me at sam@support.example" +
                "<br/><br/>Thank you and Best Regards," +
                "<br/>Sam" +
                "<br/>Valnora Support Team" +
                "<br/>sam@support.example" +
                "<br/>" +
                "</p></body></html>";
        // The argument order must match doInBackground: params[0] is the recipient (our_email from
        // the Intent, not the mail typed on the contact page), params[1] the body and params[2]
        // the event code used in the subject.
        new Cus_sup_Async().execute(our_email, body, eveoneobj.et_evecode.getText().toString().trim());



    }

    /**
     * The toolbar Up arrow closes the screen with no transition animation; nothing typed into the
     * pages is saved on this path.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Pages are added in the order basics, location and dates, branding (EveFour), contacts
     * (EveThree), so tab index 2 is EveFour and index 3 is EveThree, which is what the Next and
     * swipe checks assume. All titles are empty, so the tabs carry no text.
     */
    public void fragmentsetup() {
        ValnoraEventCreation.ViewPagerAdapter viewPagerAdapter = new ValnoraEventCreation.ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.AddFragment(eveoneobj, "");
        viewPagerAdapter.AddFragment(evetwoobj, "");
        viewPagerAdapter.AddFragment(evefourobj, "");
        viewPagerAdapter.AddFragment(evethreeobj, "");
        // A limit of 4 with four pages keeps every page created and its view retained, so the
        // checks and the save can read the fields of pages that are off screen.
        viewpagereve.setOffscreenPageLimit(4);
        viewpagereve.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewpagereve);
        viewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps fragments and titles in two parallel lists that AddFragment always fills together, so
     * an index means the same page in both; getCount uses the title list, which matches the
     * fragment count only because of that pairing.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        final List<Fragment> fragmentList = new ArrayList<>();
        final List<String> titleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when a position is first needed; after that the
            // fragment manager keeps the instance, so the fragment objects held by the activity
            // are the ones shown.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        public void AddFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }
    }

    /**
     * First page: event code, name, type and pitch, prefilled from the activity's statics each
     * time its view is created.
     */
    public static class EveOne extends Fragment {
        View view;
        AppCompatEditText et_evecode, et_evecodename, et_evepitch;
        AppCompatTextView tv_pitchcount;
        AppCompatSpinner sp_evetype;
        /**
         * The first entry, Select, is a placeholder that the activity's swipe and Next checks
         * reject as a type.
         */
        String[] eveType = {"Select", "Tradeshow / Expo", "Conference", "Social Events", "Alumni meet"};

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.eveone, container, false);
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            sp_evetype = view.findViewById(R.id.sp_evetype);
            et_evecode = (AppCompatEditText) view.findViewById(R.id.et_evecode);
            et_evecodename = (AppCompatEditText) view.findViewById(R.id.et_evecodename);
            et_evepitch = (AppCompatEditText) view.findViewById(R.id.et_evepitch);
            tv_pitchcount = (AppCompatTextView) view.findViewById(R.id.tv_pitchcount);

            ArrayAdapter eveadapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, eveType);
            eveadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_evetype.setAdapter(eveadapter);
            et_evecode.setText(my_user_evecode);
            et_evecodename.setText(my_user_evecodename);

            et_evepitch.setText(eve_pitch);
            // The type is preselected by exact string match of eve_type against eveType, e.g.
            // Conference gives index 2 and Alumni meet gives index 4.
            sp_evetype.setSelection(Arrays.asList(eveType).indexOf(eve_type));

            // Updates the counter after each edit; the prefilled pitch set above is not counted
            // until the text changes, because setText ran before this watcher was added.
            et_evepitch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.d("textcount_2", "Editable=" + s.length());
                    // The counter turns red only at exactly 100 characters, e.g. 100 shows 100/100
                    // in red while 99 shows 99/100 in grey.
                    if (s.length() == 100) {
                        tv_pitchcount.setTextColor(Color.parseColor("#d1395c"));
                    } else {
                        tv_pitchcount.setTextColor(Color.parseColor("#A7A4A4"));
                    }
                    tv_pitchcount.setText(s.length() + "/100");
                }
            });

        }
    }

    /**
     * Second page: place with autocomplete suggestions and a start and end date, prefilled from
     * the activity's statics.
     */
    public static class EveTwo extends Fragment {
        View view;
        AppCompatAutoCompleteTextView at_evelocation;
        AppCompatTextView tv_startdate, tv_enddate;
        String address_et = "";

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.evetwo, container, false);
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            at_evelocation = view.findViewById(R.id.at_evelocation);
            tv_enddate = (AppCompatTextView) view.findViewById(R.id.tv_enddate);
            tv_startdate = view.findViewById(R.id.tv_startdate);
            /* Create Place Auto Complete Adapter */
            mPlaceArrayAdapter = new PlacesAutoCompleteAdapter(getActivity(), android.R.layout.simple_list_item_1);
            // Suggestions start only after three characters have been typed.
            at_evelocation.setThreshold(3);
            at_evelocation.setAdapter(mPlaceArrayAdapter);
            at_evelocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The full suggestion is kept in address_et before the field is cut to the
                        // part before its first comma, e.g. Hall A, Main St, City becomes Hall A;
                        // text without a comma stays whole.
                        address_et = at_evelocation.getText().toString();
                        // keep only the first part of the picked address
                        String[] s = at_evelocation.getText().toString().split(",");
                        at_evelocation.setText(s[0]);
                    } catch (Exception e) {
                    }
                }
            });

            tv_startdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The change listener reads each view's tag as its chosen Date and runs only
                    // once both tags exist; if the new start is later than the end, the end takes
                    // the start's text and Date, e.g. start 12 Mar with end 10 Mar leaves both at
                    // 12 Mar.
                    Utils.datePicker(getActivity(), tv_startdate, new Utils.OnDateChangeListener() {
                        @Override
                        public void onDateChanged(Date updatedDate) {
                            if (tv_enddate.getTag() != null && tv_startdate.getTag() != null && ((Date) tv_startdate.getTag()).getTime() > ((Date) tv_enddate.getTag()).getTime()) {
                                tv_enddate.setText(tv_startdate.getText());
                                tv_enddate.setTag(tv_startdate.getTag());
                            }
                        }
                    }, null);

                }
            });
            tv_enddate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An end date can be picked only after a start date is shown; the start's Date
                    // tag is passed along to the end date picker.
                    if (tv_startdate.getText().toString().trim().equals("")) {
                        Utils.ToastMessage(getActivity(), "Please select start date", Toast.LENGTH_SHORT);
                    } else {
                        Utils.datePicker(getActivity(), tv_enddate, null, (Date) tv_startdate.getTag());
                    }

                }
            });
            // Prefill sets only the text, not the tags the start-after-end check reads, so that
            // check is skipped until both dates have been picked here.
            tv_startdate.setText(my_eve_strdat);
            at_evelocation.setText(my_eve_loc);
            tv_enddate.setText(my_eve_enddat);


        }

        private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
                new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
    }

    /**
     * Last page: organizer and contact details, prefilled from the organizer values in the Intent.
     */
    public static class EveThree extends Fragment {
        View view;
        AppCompatEditText et_eveorganizer, et_evecontactperson, et_evecontactmail, et_evecontactmob;


        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.evethree, container, false);
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            et_eveorganizer = (AppCompatEditText) view.findViewById(R.id.et_eveorganizer);
            et_evecontactperson = (AppCompatEditText) view.findViewById(R.id.et_evecontactperson);
            et_evecontactmail = (AppCompatEditText) view.findViewById(R.id.et_evecontactmail);
            et_evecontactmob = (AppCompatEditText) view.findViewById(R.id.et_evecontactmob);
            // Contact person takes our_name and organizer takes our_org, so the labels and the
            // statics are crossed over; the save writes et_evecontactperson as Event_org_org and
            // et_eveorganizer as Event_org_name.
            et_evecontactmob.setText(my_user_mob);
            et_evecontactperson.setText(our_name);
            et_eveorganizer.setText(our_org);
            et_evecontactmail.setText(our_email);
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        filepath = Uri.fromFile(new File(image.getAbsolutePath()));
        Log.d("filepath_chck", filepath + "==" + image.getPath());
        return image;
    }

    static void loadImage(Context context, String imagePath, final ImageView imageView) {
        mTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        Picasso.with(context).load(imagePath).transform(new Utils.CircleTransform()).resize(150, 150).into(mTarget);
    }


    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Sends the mail request off the main thread behind a progress dialog, then moves on to
     * MainMap whatever the server answered.
     */
    public class Cus_sup_Async extends AsyncTask<String, String, String> {
        String mailResult;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Shows the dialog with empty title and message, then swaps its content for the app's
            // progress layout on a transparent window background.
            progressDialog = ProgressDialog.show(ValnoraEventCreation.this, "", "");
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.appprogressbar);
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> nameValuePair = new ArrayList<>();
            // The request carries recipient, a subject built from the event code, the HTML body
            // and a fixed copy address as name-value pairs, sent with GET to the URL in the
            // mail_url string resource.
            nameValuePair.add(new BasicNameValuePair("email_val", params[0]));
            nameValuePair.add(new BasicNameValuePair("sub_val", "Welcome to Valnora : Event " + params[2] + " created successfully"));
            nameValuePair.add(new BasicNameValuePair("body_val", params[1]));
            nameValuePair.add(new BasicNameValuePair("email_cc", "support@mail.example"));

            String response = jsonParser.makeHttpRequest(getString(R.string.mail_url), "GET", nameValuePair);
            Log.d("pro_to_url", response);
            Log.d("pro_to_arr", nameValuePair.toString());
            // The response is kept in mailResult and null is returned, so onPostExecute does not
            // depend on what the server sent back.
            mailResult = response;
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // Dismisses only when the dialog exists and is still showing, so a dialog already
            // closed is not dismissed twice.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();

            }
            // Always opens MainMap and finishes, so the creation screen is gone once the mail
            // attempt ends, whether it succeeded or not.
            Intent mainIntent = new Intent(ValnoraEventCreation.this, MainMap.class);
            startActivity(mainIntent);
            finish();


        }
    }
    /**
     * Event name from the my_user_evecode_name extra; set in onCreate, read by EveOne to prefill
     * the name and by the paid-plan dialog's payment Intent.
     */
    public static String my_user_evecodename = "";




}
