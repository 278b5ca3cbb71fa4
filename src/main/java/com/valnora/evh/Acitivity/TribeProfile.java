/*
 * Shows another member's profile. From it the viewer can manage a connection request, reach the
 * person through several contact shortcuts, and keep notes, a favourite flag, a met-in-person
 * record and a chat. onCreate reads profile values from the launching Intent into mostly static
 * fields and then attaches Firebase listeners. A one-shot read of the other user's node fills the
 * contact fields and the tag match list, a last-entry listener on the viewer's activity log shows
 * the latest note, and a child listener on the viewer's chat inbox appends incoming messages. When
 * the screen is launched with a notify_mob extra, firebasedata first loads the viewer's own node
 * and then getOtherUserDetails loads the other user's node and redraws the header. Status changes
 * are written to both users' _ConnectionRequest copies, and sendNotification posts a push message
 * after each request, acceptance or chat send.
 */
package com.valnora.evh.Acitivity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valnora.evh.Adapter.list_chat_adap;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.Model.Tag;
import com.valnora.evh.Model.comments_business;
import com.valnora.evh.Model.greetochatbusiness;
import com.valnora.evh.Model.skill_match_busi;
import com.valnora.evh.R;
import com.valnora.evh.Util.Utils;
import com.valnora.evh.pushNotification.MySingleton;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in fields rather than locals because the anonymous listeners registered in
 * onCreate read it later, at click or callback time. A value that one handler changes, such as
 * other_user_status, is what the next handler sees. The static fields are shared by every
 * instance, so a value set during an earlier launch stays until something overwrites it.
 */
public class TribeProfile extends AppCompatActivity {
    /**
     * The viewer's own tag lists, one per category, which are compared against the other user's
     * tags to find matches. They come from Intent extras in onCreate or are rebuilt from the
     * viewer's node in firebasedata. arr_match_list collects the matched values for the summary
     * text. arr_fav holds the values tested against other_user_mob to pick the initial star.
     */
    public static ArrayList<String> arr_my_interest_object, arr_my_skil_object, arr_my_place_object,
            arr_my_schools_object, arr_my_lived_object, arr_my_lukfr_object, arr_match_list, arr_fav;
    /**
     * One entry per tag of the other user. Each entry is marked yes or no for a match and labelled
     * with its category: skill, plc_of_wrk, interested, lived or schools. The know-more dialog
     * sorts its lines by that label.
     */
    public static ArrayList<skill_match_busi> arrTags;
    /**
     * Details of the profile being viewed. other_user_status is the connection state: it decides
     * which request controls show, and every request handler reads it and then overwrites it.
     * other_user_countmatches starts as the empty string, so the request notification text has no
     * null in it when the extra was never supplied.
     */
    public static String other_user_name, other_user_email, other_user_mob, other_user_desig, other_user_org,
            other_user_countmatches = "", notify_mob, other_user_status, my_user_mob, chatmessage, fav_frnd_chck;
    /**
     * The viewer's own profile values. They replace placeholders in message templates and form the
     * title of push notifications. My_mob_ch and My_mail_ch hold the viewer's visibility settings
     * as read in firebasedata.
     */
    public static String My_pic, My_Mail, My_Name, My_Org, My_Desig, My_LName, My_mob_ch, My_mail_ch,
            event_code_selec;
    /**
     * Set to false by each handler that writes an activity log entry: request send, favourite
     * toggle, accept, decline, ignore and the met dialog's save.
     */
    static boolean first_cmmt_shake;
    public ProgressDialog progressDialog;
    /**
     * Rmessage and Nmessage are the two message templates loaded from the local database. Both
     * start empty, so the replace chains in the contact dialogs still work when no template is
     * stored. date_time holds the date picked in datePicker, and yearBranch holds the year and
     * branch line shown under the name.
     */
    String Rmessage = "", Nmessage = "", date_time = "", yearBranch = "";
    /**
     * our_mob holds the viewer's number. our_email, our_org, our_name and our_desig copy the other
     * user's values as they arrive from the Intent. emailCheck and mobileCheck are taken straight
     * from extras of the same names.
     */
    static String emailCheck, mobileCheck, our_desig, our_mob, our_email, our_org, our_name, notes_other_user, other_user_pic;
    CardView ll_con_req, llUnfriend, cvRecentNotes, cvMatches, cvRecentChat;
    /**
     * True means the star is currently empty, so the next click adds a favourite. It is set from
     * arr_fav in onCreate and flipped by each click.
     */
    boolean fav_ck = true;
    /**
     * Set to false when a meeting note is saved.
     */
    boolean met_ck = true;
    AppCompatButton bt_conreq_sendRequest, btUnfriend, bt_conreq_decline, bt_conreq_ignore, bt_conreq_accept,
            req_for_meeting, nice_meeting_you, bt_none;
    AppCompatTextView tv_des_connectionReq, iv_ou_prof_desig, iv_ou_prof_org, iv_ou_prof_unam, txt_meetdia,
            tv_date, et_timer, tvNotes, tvNotesTime, chatTime, tvChat, matchText, toolbar_title_des,
            iv_ou_prof_yearbranch, tv_notes, tv_pitch;
    AppCompatEditText tv_oUp_mail, tv_oUp_mob, et_meeting_notes;
    AppCompatImageView iv_fav_icon_user, iv_select, iv_con_icon_user, bcThumbnail;
    Toolbar toolbar;
    FloatingActionButton iv_ou_prof_fav, iv_ou_prof_met, google, linkedIn, email, chat, whatsapp, telephone, gtreetochat;
    /**
     * Date and time chosen for the met record. alertMethod seeds them with the current time,
     * datePicker and tiemPicker overwrite them, and the save button reads them. mMonth is
     * zero-based, as Calendar uses.
     */
    int mYear, mMonth, mDay, mHour, mMinute;
    AppCompatTextView mTitle;
    DBHandler handler;
    greetochatbusiness lastChatMessage;
    ChildEventListener removeChildEventListener;
    DateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy");
    /**
     * Today's date text, fixed when the activity object is created. Request handlers parse it back
     * into a Date at midnight and store that Date's toString form as the _time, so the stored time
     * names the day only.
     */
    String curr_date = dateFormat.format(new Date());
    private String FCM_API;
    /**
     * Sent unchanged as the Authorization header of every push request in sendNotification.
     */
    private final String serverKey = "key=YOUR_FCM_SERVER_KEY";
    private final String contentType = "application/json";
    /**
     * Firebase reference reused by the whole screen. onCreate points it first at the other user's
     * node for the initial read, then back at the store root before wiring the buttons, and
     * firebasedata also resets it to the root. The handlers build full paths from it with child
     * calls, so they rely on it being the root when they run.
     */
    public static Firebase mRef;
    /**
     * Rebuilt from the remote inbox each time the chat dialog opens, then sorted before being
     * offered to the local database.
     */
    static ArrayList<greetochatbusiness> gclivedata;
    /**
     * The list behind arrayAdapterchat. It is filled from the local database in onCreate and
     * appended to by the inbox listener, the chat dialog's fetch and each sent message.
     */
    static ArrayList<greetochatbusiness> arr_chat_log;
    list_chat_adap arrayAdapterchat;
    final String TAG = "NOTIFICATION TAG";
    /**
     * Push token of the next notification's recipient. It is read from that user's FCM_token field
     * just before each notification is built.
     */
    String TOPIC;
    /**
     * Time units in milliseconds: a minute is 60,000, an hour is 3,600,000 and a day is
     * 86,400,000, which still fits in an int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_profile);
        // The push endpoint comes from a string resource; sendNotification posts to it.
        FCM_API = getString(R.string.push_url);

        // View lookups must follow setContentView. The ids and cast types must agree with the
        // activity_tribe_profile layout, or the casts fail at runtime.
        btUnfriend = findViewById(R.id.btUnfriend);
        bt_conreq_decline = findViewById(R.id.bt_conreq_decline);
        bt_conreq_ignore = findViewById(R.id.bt_conreq_ignore);
        bt_conreq_accept = findViewById(R.id.bt_conreq_accept);
        iv_ou_prof_yearbranch = (AppCompatTextView) findViewById(R.id.iv_ou_prof_yearbranch);
        cvRecentNotes = findViewById(R.id.cvRecentNotes);
        cvMatches = findViewById(R.id.cvMatches);
        cvRecentChat = findViewById(R.id.cvRecentChat);
        tvNotes = findViewById(R.id.tvNotes);
        tvNotesTime = findViewById(R.id.tvNotesTime);
        chatTime = findViewById(R.id.chatTime);
        tvChat = findViewById(R.id.tvChat);
        matchText = findViewById(R.id.matchText);
        tv_pitch = findViewById(R.id.tv_pitch);

        tv_oUp_mail = (AppCompatEditText) findViewById(R.id.tv_oUp_mail);
        tv_oUp_mob = (AppCompatEditText) findViewById(R.id.tv_oUp_mob);

        google = (FloatingActionButton) findViewById(R.id.google);
        email = (FloatingActionButton) findViewById(R.id.email);
        chat = (FloatingActionButton) findViewById(R.id.chat);
        whatsapp = (FloatingActionButton) findViewById(R.id.whatsapp);
        telephone = (FloatingActionButton) findViewById(R.id.telephone);
        linkedIn = findViewById(R.id.linkedIn);
        iv_ou_prof_met = (FloatingActionButton) findViewById(R.id.iv_ou_prof_met);
        gtreetochat = (FloatingActionButton) findViewById(R.id.gtreetochat);
        ll_con_req = (CardView) findViewById(R.id.ll_con_req);
        bt_conreq_sendRequest = (AppCompatButton) findViewById(R.id.bt_conreq_sendRequest);
        tv_des_connectionReq = (AppCompatTextView) findViewById(R.id.tv_des_connectionReq);
        llUnfriend = (CardView) findViewById(R.id.llUnfriend);
        iv_ou_prof_org = (AppCompatTextView) findViewById(R.id.iv_ou_prof_org);
        iv_ou_prof_desig = (AppCompatTextView) findViewById(R.id.iv_ou_prof_desig);
        iv_ou_prof_unam = (AppCompatTextView) findViewById(R.id.iv_ou_prof_unam);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must come before getSupportActionBar, which otherwise returns null.
        // The up arrow it enables is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bcThumbnail = (AppCompatImageView) findViewById(R.id.bcThumbnail);
        iv_fav_icon_user = (AppCompatImageView) findViewById(R.id.iv_fav_icon_user);
        iv_con_icon_user = findViewById(R.id.iv_con_icon_user);
        iv_ou_prof_fav = (FloatingActionButton) findViewById(R.id.iv_ou_prof_fav);
        // The star starts empty and is set properly by the arr_fav test further down.
        iv_ou_prof_fav.setImageResource(R.drawable.empty_star);
        // The viewer's number starts from the local database and may be replaced by the
        // myPhoneNumber extra below. When templates are stored, index 0 becomes the
        // request-for-meeting text and index 1 the nice-meeting-you text.
        handler = DBHandler.getInstance(this);
        my_user_mob = handler.getLoaldb_mob();
        if (handler.getCustomMssgContent() != null) {
            String str[] = handler.getCustomMssgContent();
            Rmessage = str[0];
            Nmessage = str[1];
        }
        // The contact fields are display only. The profile load writes the real value, User
        // Restricted or You are not connected into them, and the contact buttons test that exact
        // text.
        tv_oUp_mail.setEnabled(false);
        tv_oUp_mob.setEnabled(false);

        // A non-empty profileURL loads a round 150 by 150 thumbnail, with the man icon shown while
        // loading and on error. When other_user_profile is also present it is loaded afterwards
        // and wins, replacing both the picture and other_user_pic.
        if (getIntent().getStringExtra("profileURL") != null && !getIntent().getStringExtra("profileURL").equals("")) {
            other_user_pic = getIntent().getStringExtra("profileURL");
            Picasso.with(getApplicationContext()).load(other_user_pic).transform(new Utils.CircleTransform())
                    .placeholder(R.drawable.ic_man_user).error(R.drawable.ic_man_user).resize(150, 150).into(bcThumbnail);
        } else other_user_pic = null;
        if (getIntent().getStringExtra("other_user_profile") != null && !getIntent().getStringExtra("other_user_profile").equals("")) {
            other_user_pic = getIntent().getStringExtra("other_user_profile");
            Picasso.with(getApplicationContext()).load(other_user_pic).transform(new Utils.CircleTransform())
                    .placeholder(R.drawable.ic_man_user).error(R.drawable.ic_man_user).resize(150, 150).into(bcThumbnail);
        }

        // With a branch extra the subtitle reads the year, a dash and the branch inside
        // parentheses. Without a branch the subtitle view is hidden.
        if (getIntent().getStringExtra("AlumniBranch") != null && !getIntent().getStringExtra("AlumniBranch").equals("")) {

            yearBranch = getIntent().getStringExtra("AlumniYear") + " - " + getIntent().getStringExtra("AlumniBranch");
            iv_ou_prof_yearbranch.setText("(" + yearBranch + ")");
        } else {
            iv_ou_prof_yearbranch.setVisibility(View.GONE);
        }

        if (getIntent().getStringExtra("emailCheck") != null && !getIntent().getStringExtra("emailCheck").equals(""))
            emailCheck = getIntent().getStringExtra("emailCheck");

        if (getIntent().getStringExtra("mobileCheck") != null && !getIntent().getStringExtra("mobileCheck").equals(""))
            mobileCheck = getIntent().getStringExtra("mobileCheck");

        // The extras named my… describe the person being viewed here. They fill other_user_email,
        // other_user_org and other_user_desig and the matching our_* copies.
        if (getIntent().getStringExtra("myMail") != null && !getIntent().getStringExtra("myMail").equals("")) {
            other_user_email = getIntent().getStringExtra("myMail");
            our_email = other_user_email;
        } else other_user_email = null;

        if (getIntent().getStringExtra("other_user_mob") != null && !getIntent().getStringExtra("other_user_mob").equals(""))
            other_user_mob = getIntent().getStringExtra("other_user_mob");

        if (getIntent().getStringExtra("myOrganization") != null && !getIntent().getStringExtra("myOrganization").equals("")) {
            other_user_org = getIntent().getStringExtra("myOrganization");
            iv_ou_prof_org.setText(other_user_org);
            our_org = other_user_org;
        }
        // A notify_mob extra marks a launch from a push notification. It becomes the other user's
        // number, and firebasedata reloads both profiles from Firebase instead of relying on the
        // other extras. Otherwise notify_mob is reset to empty, because the static field would
        // keep a value from an earlier launch.
        if (getIntent().getStringExtra("notify_mob") != null && !getIntent().getStringExtra("notify_mob").equals("")) {
            notify_mob = getIntent().getStringExtra("notify_mob");
            other_user_mob = getIntent().getStringExtra("notify_mob");
            Log.d("notify_mob_test", notify_mob + "");
            firebasedata();
        } else notify_mob = "";

        // getStringArrayListExtra returns an ArrayList, which never equals a String, so only the
        // null test decides the branch. A missing list becomes an empty one so the later contains
        // calls have a list to search.
        if (getIntent().getStringArrayListExtra("BUNDLE_skill") != null && !getIntent().getStringArrayListExtra("BUNDLE_skill").equals("")) {
            arr_my_skil_object = getIntent().getStringArrayListExtra("BUNDLE_skill");
        } else {
            arr_my_skil_object = new ArrayList<>();
        }

        if (getIntent().getStringArrayListExtra("BUNDLE_lukfr") != null && !getIntent().getStringArrayListExtra("BUNDLE_lukfr").equals("")) {
            arr_my_lukfr_object = getIntent().getStringArrayListExtra("BUNDLE_lukfr");
        } else {
            arr_my_lukfr_object = new ArrayList<>();
            // Without BUNDLE_lukfr, the single str_lukfr extra is wrapped in a one-element list.
            // String concatenation turns an absent extra into the text null.
            arr_my_lukfr_object.add(getIntent().getStringExtra("str_lukfr") + "");
        }

        if (getIntent().getStringArrayListExtra("BUNDLE_place_of_work_my") != null && !getIntent().getStringArrayListExtra("BUNDLE_place_of_work_my").equals("")) {
            arr_my_place_object = getIntent().getStringArrayListExtra("BUNDLE_place_of_work_my");
        } else {
            arr_my_place_object = new ArrayList<>();
        }

        if (getIntent().getStringArrayListExtra("BUNDLE_arr_intrest_hob_my") != null && !getIntent().getStringArrayListExtra("BUNDLE_arr_intrest_hob_my").equals("")) {
            arr_my_interest_object = getIntent().getStringArrayListExtra("BUNDLE_arr_intrest_hob_my");
        } else {
            arr_my_interest_object = new ArrayList<>();
        }
        if (getIntent().getStringArrayListExtra("BUNDLE_arr_school_my") != null && !getIntent().getStringArrayListExtra("BUNDLE_arr_school_my").equals("")) {
            arr_my_schools_object = getIntent().getStringArrayListExtra("BUNDLE_arr_school_my");
        } else {
            arr_my_schools_object = new ArrayList<>();
        }

        // An event code, when given, becomes the toolbar title.
        if (getIntent().getStringExtra("event_code_selec") != null && !getIntent().getStringExtra("event_code_selec").equals("")) {
            event_code_selec = getIntent().getStringExtra("event_code_selec");
            Log.d("event_code_selecdd", event_code_selec);
            getSupportActionBar().setTitle(event_code_selec);
        }
        if (getIntent().getStringArrayListExtra("BUNDLE_lived_my") != null && !getIntent().getStringArrayListExtra("BUNDLE_lived_my").equals("")) {
            arr_my_lived_object = getIntent().getStringArrayListExtra("BUNDLE_lived_my");
        } else {
            arr_my_lived_object = new ArrayList<>();
        }
        if (getIntent().getStringArrayListExtra("BUNDLE_fav") != null && !getIntent().getStringArrayListExtra("BUNDLE_fav").equals("")) {
            arr_fav = getIntent().getStringArrayListExtra("BUNDLE_fav");
        } else {
            arr_fav = new ArrayList<>();
        }

        if (getIntent().getStringExtra("My_pic") != null && !getIntent().getStringExtra("My_pic").equals(""))
            My_pic = getIntent().getStringExtra("My_pic");

        if (getIntent().getStringExtra("My_Mail") != null && !getIntent().getStringExtra("My_Mail").equals(""))
            My_Mail = getIntent().getStringExtra("My_Mail");

        if (getIntent().getStringExtra("My_Name") != null && !getIntent().getStringExtra("My_Name").equals(""))
            My_Name = getIntent().getStringExtra("My_Name");

        // requesterName is read after My_Name, so when it is present it replaces My_Name.
        if (getIntent().getStringExtra("requesterName") != null && !getIntent().getStringExtra("requesterName").equals(""))
            My_Name = getIntent().getStringExtra("requesterName");

        if (getIntent().getStringExtra("My_LName") != null && !getIntent().getStringExtra("My_LName").equals(""))
            My_LName = getIntent().getStringExtra("My_LName");

        if (getIntent().getStringExtra("My_Org") != null && !getIntent().getStringExtra("My_Org").equals(""))
            My_Org = getIntent().getStringExtra("My_Org");

        if (getIntent().getStringExtra("My_Desig") != null && !getIntent().getStringExtra("My_Desig").equals("")) {
            My_Desig = getIntent().getStringExtra("My_Desig");
            Log.d("My_Desig11", My_Desig);
        }

        // my_user_mob and our_mob end up equal either way: the extra when given, otherwise the
        // locally stored number. Every path under the viewer's node is built from one of them.
        if (getIntent().getStringExtra("myPhoneNumber") != null && !getIntent().getStringExtra("myPhoneNumber").equals("")) {
            my_user_mob = getIntent().getStringExtra("myPhoneNumber");
            our_mob = my_user_mob;
        } else {
            our_mob = handler.getLoaldb_mob();
            my_user_mob = our_mob;
        }

        if (getIntent().getStringExtra("myDesignation") != null && !getIntent().getStringExtra("myDesignation").equals("")) {
            other_user_desig = getIntent().getStringExtra("myDesignation");
            iv_ou_prof_desig.setText(other_user_desig);
            our_desig = other_user_desig;

        }
        // arr_fav must be set before this test, which decides the initial star icons and fav_ck.
        // After a notification launch, getOtherUserDetails later redraws the icons from the stored
        // Yes value.
        if (arr_fav.contains(other_user_mob)) {
            iv_ou_prof_fav.setImageResource(R.drawable.full_star);
            iv_fav_icon_user.setImageResource(R.drawable.fav_start);
            fav_ck = false;
        } else {
            iv_ou_prof_fav.setImageResource(R.drawable.empty_star);
            iv_fav_icon_user.setImageResource(R.drawable.empty_star);
            fav_ck = true;
        }

        // The display name joins first and last name with a space. If lastName is absent,
        // concatenation appends the text null.
        if (getIntent().getStringExtra("firstName") != null && !getIntent().getStringExtra("firstName").equals("")) {
            other_user_name = getIntent().getStringExtra("firstName") + " " + getIntent().getStringExtra("lastName");
            iv_ou_prof_unam.setText(other_user_name);
            our_name = other_user_name;
        }
        if (getIntent().getStringExtra("other_user_matches") != null && !getIntent().getStringExtra("other_user_matches").equals(""))
            other_user_countmatches = getIntent().getStringExtra("other_user_matches");

        // Chooses which connection controls show. Requesting is what a sender writes into the
        // receiver's copy, so it shows the card with a greeting and the accept, decline and ignore
        // buttons. The other states show the send button with a status label. Accepted shows the
        // connected icon and the unfriend card. The label matters later: the send handler treats
        // the text Request Pending... as already sent.
        if (getIntent().getStringExtra("other_user_status") != null && !getIntent().getStringExtra("other_user_status").equals("")) {
            other_user_status = getIntent().getStringExtra("other_user_status");
            Log.d("other_user_status", other_user_status);
            if (other_user_status.equals("Requesting")) {
                tv_des_connectionReq.setText("Hello " + My_Name + ", I'd like to connect with you");
                ll_con_req.setVisibility(View.VISIBLE);
                bt_conreq_sendRequest.setVisibility(View.GONE);
            } else if (other_user_status.equals("Requested")) {
                bt_conreq_sendRequest.setText("Request Pending...");
                ll_con_req.setVisibility(View.GONE);
                bt_conreq_sendRequest.setVisibility(View.VISIBLE);
            } else if (other_user_status.equals("StartRequest")) {
                bt_conreq_sendRequest.setText("Send Connection Request");
                ll_con_req.setVisibility(View.GONE);
                bt_conreq_sendRequest.setVisibility(View.VISIBLE);
            } else if (other_user_status.equals("Ignored")) {
                bt_conreq_sendRequest.setText("Send Connection Request");
                ll_con_req.setVisibility(View.GONE);
                bt_conreq_sendRequest.setVisibility(View.VISIBLE);
            } else if (other_user_status.equals("Decline")) {
                bt_conreq_sendRequest.setText("Request Declined - Resend?");
                ll_con_req.setVisibility(View.GONE);
                bt_conreq_sendRequest.setVisibility(View.VISIBLE);
            } else if (other_user_status.equals("Declined")) {
                bt_conreq_sendRequest.setText("Send Connection Request");
                ll_con_req.setVisibility(View.GONE);
                bt_conreq_sendRequest.setVisibility(View.VISIBLE);
            } else if (other_user_status.equals("Ignore")) {
                bt_conreq_sendRequest.setText("Request Pending...");
                ll_con_req.setVisibility(View.GONE);
                bt_conreq_sendRequest.setVisibility(View.VISIBLE);
            } else if (other_user_status.equals("MyProfile")) {
                ll_con_req.setVisibility(View.GONE);
                bt_conreq_sendRequest.setVisibility(View.GONE);
            } else if (other_user_status.equals("Accepted")) {
                ll_con_req.setVisibility(View.GONE);
                bt_conreq_sendRequest.setVisibility(View.GONE);
                iv_con_icon_user.setVisibility(View.VISIBLE);
                llUnfriend.setVisibility(View.VISIBLE);
            } else ll_con_req.setVisibility(View.GONE);
        }

        // The last locally stored chat message with this user fills the recent chat card. Its time
        // field holds epoch milliseconds as text and is turned into relative text, falling back to
        // Just now when getTimeAgo returns null. With no stored message the card shows an
        // invitation naming the user.
        if (notify_mob != null && !notify_mob.equals(""))
            lastChatMessage = handler.getLastChat(notify_mob);
        else lastChatMessage = handler.getLastChat(other_user_mob);
        if (lastChatMessage != null && lastChatMessage.getGCMessage() != null && !lastChatMessage.getGCMessage().equals("")) {
            String str = Utils.getTimeAgo(Long.parseLong(lastChatMessage.getGCTime()), getApplicationContext());
            tvChat.setText(lastChatMessage.getGCMessage());
            if (str == null) chatTime.setText("Just now");
            else chatTime.setText(str);
        } else {
            tvChat.setText("Start a VALNORA conversation with " + other_user_name + " today!");
            chatTime.setText("");
        }

        // Tapping the thumbnail opens a dialog showing the same picture at 720 by 720 under the
        // user's name. The close icon dismisses it.
        bcThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MaterialDialog proDialog = new MaterialDialog.Builder(TribeProfile.this)
                        .customView(R.layout.alert_image_view, true).build();

                ImageView dialog_imageview = (ImageView) proDialog.getCustomView().findViewById(R.id.dialog_imageview);
                AppCompatImageView iv_pic_close = (AppCompatImageView) proDialog.getCustomView().findViewById(R.id.iv_pic_close);
                AppCompatTextView tv_pic_title = (AppCompatTextView) proDialog.getCustomView().findViewById(R.id.tv_pic_title);
                tv_pic_title.setText(other_user_name);
                Picasso.with(getApplicationContext()).load(other_user_pic).resize(720, 720).into(dialog_imageview);

                iv_pic_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        proDialog.dismiss();
                    }
                });
                proDialog.show();
            }
        });
        // This reference is used only by the one-shot read registered just below. mRef is replaced
        // by the root reference before any click handler is created.
        if (notify_mob != null && !notify_mob.equals(""))
            mRef = new Firebase("https://profile-store.example/" + notify_mob);
        else mRef = new Firebase("https://profile-store.example/" + other_user_mob);
        // One-shot read of the other user's node. It fills the contact fields from the connection
        // state and visibility flags, builds arrTags and arr_match_list by comparing each of the
        // other user's tags with the viewer's lists, and writes the match summary. Errors reported
        // to onCancelled are ignored.
        mRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both lists are recreated on every load, so tags from a profile viewed earlier
                // never mix in. They are static and are also read by the know-more dialog.
                arrTags = new ArrayList<>();
                arr_match_list = new ArrayList<>();
                Map map_data = dataSnapshot.getValue(Map.class);
                try {
                    Log.d("map_data_noti", map_data.toString());
                    if (map_data != null) {
                        // Reads the request status stored for the viewer under the other user's
                        // node and replaces other_user_status with it. Only Accepted is tested
                        // here, and after acceptance both users' copies hold that same value.
                        if (dataSnapshot.child("_ConnectionRequest") != null && dataSnapshot.child("_ConnectionRequest").child(my_user_mob) != null
                                && dataSnapshot.child("_ConnectionRequest").child(my_user_mob).getValue(Map.class) != null) {
                            other_user_status = (String) dataSnapshot.child("_ConnectionRequest").child(my_user_mob).getValue(Map.class).get("_status");
                            Log.d("othder_usser_status23", other_user_status);
                        }
                        if (other_user_status != null && other_user_status.equals("Accepted")) {
                            // Contact details appear only for an accepted connection, and each
                            // detail only when the other user's visibility flag for it is Checked.
                            // The placeholder texts written here are what the email, chat,
                            // WhatsApp and phone buttons check later.
                            if (map_data.get("_email visibility").toString().equals("Checked")) {
                                tv_oUp_mail.setText(other_user_email);
                            } else {
                                tv_oUp_mail.setText("User Restricted");
                            }
                            if (map_data.get("_mobile visibility").toString().equals("Checked")) {
                                tv_oUp_mob.setText(other_user_mob);
                            } else {
                                tv_oUp_mob.setText("User Restricted");
                            }
                        } else {
                            tv_oUp_mob.setText("You are not connected");
                            tv_oUp_mail.setText("You are not connected");
                        }
                        // The other user's tag lists are walked in a fixed order: skills, place of
                        // work, interests, lived in, then schools. Every entry becomes a yes or no
                        // item in arrTags, and yes entries are also appended to arr_match_list, so
                        // the summary lists matches in that order. A missing category is skipped.
                        Tag tag = dataSnapshot.child("_tags").getValue(Tag.class);
                        if (tag.get_skills() != null) {
                            for (int i = 0; i < tag.get_skills().size(); i++) {
                                if (arr_my_skil_object.contains(tag.get_skills().get(i))) {
                                    arrTags.add(new skill_match_busi("yes", tag.get_skills().get(i), "skill"));
                                    arr_match_list.add(tag.get_skills().get(i));
                                } else arrTags.add(new skill_match_busi("no", tag.get_skills().get(i), "skill"));
                            }
                        }
                        Log.d("map_data_noti1", arrTags.toString());
                        // Looking-for values are joined with commas into the pitch text; for
                        // example a and b give a,b. Without a list, the single looking-for string
                        // is shown instead. Either way the text passes through Html.fromHtml, so
                        // markup in it is rendered.
                        if (tag.get_lookingfor() != null) {
                            String lookingfor = "";
                            for (int i = 0; i < tag.get_lookingfor().size(); i++) {
                                if (i == 0) lookingfor = tag.get_lookingfor().get(i);
                                else lookingfor = lookingfor + "," + tag.get_lookingfor().get(i);
                            }
                            tv_pitch.setText(Html.fromHtml(lookingfor));
                        } else tv_pitch.setText(Html.fromHtml(tag.get_lookingforstr()));

                        if (tag.get_placeofwork() != null)
                        for (int i = 0; i < tag.get_placeofwork().size(); i++) {
                            if (arr_my_place_object.contains(tag.get_placeofwork().get(i))) {
                                arrTags.add(new skill_match_busi("yes", tag.get_placeofwork().get(i), "plc_of_wrk"));
                                arr_match_list.add(tag.get_placeofwork().get(i));
                            } else
                                arrTags.add(new skill_match_busi("no", tag.get_placeofwork().get(i), "plc_of_wrk"));
                        }
                        if (tag.get_HobbiesInterests() != null)
                        for (int i = 0; i < tag.get_HobbiesInterests().size(); i++) {
                            if (arr_my_interest_object.contains(tag.get_HobbiesInterests().get(i))) {
                                arrTags.add(new skill_match_busi("yes", tag.get_HobbiesInterests().get(i), "interested"));
                                arr_match_list.add(tag.get_HobbiesInterests().get(i));
                            } else
                                arrTags.add(new skill_match_busi("no", tag.get_HobbiesInterests().get(i), "interested"));
                        }
                        if (tag.get_livedin() != null)
                        for (int i = 0; i < tag.get_livedin().size(); i++) {
                            if (arr_my_lived_object.contains(tag.get_livedin().get(i))) {
                                arrTags.add(new skill_match_busi("yes", tag.get_livedin().get(i), "lived"));
                                arr_match_list.add(tag.get_livedin().get(i));
                            } else arrTags.add(new skill_match_busi("no", tag.get_livedin().get(i), "lived"));
                        }
                        if (tag.get_schools() != null)
                        for (int i = 0; i < tag.get_schools().size(); i++) {
                            Log.d("school_details", arr_my_schools_object.toString() + "==" + tag.get_schools().get(i));
                            if (arr_my_schools_object.contains(tag.get_schools().get(i))) {
                                arrTags.add(new skill_match_busi("yes", tag.get_schools().get(i), "schools"));
                                arr_match_list.add(tag.get_schools().get(i));
                            } else
                                arrTags.add(new skill_match_busi("no", tag.get_schools().get(i), "schools"));
                        }
                        // Example: matches on two skills and one school give those three values
                        // joined by a comma and a space. With no matches, a fallback sentence
                        // naming the user is shown.
                        if (arr_match_list.size() > 0) {
                            matchText.setText(TextUtils.join(", ", arr_match_list));
                        } else
                            matchText.setText("No matches found with " + other_user_name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping the pitch opens it in a dialog, with Linkify turning web addresses, email
        // addresses, phone numbers and map addresses into links.
        tv_pitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpannableString s = new SpannableString(tv_pitch.getText().toString());
                Linkify.addLinks(s, Linkify.ALL);
                new MaterialDialog.Builder(TribeProfile.this)
                        .title(Html.fromHtml("<font color='#4400A7'>" + "My Pitch " + "</font>"))
                        .content(s)
                        .positiveText("Ok")
                        .build().show();
            }
        });

        // Builds the know-more dialog from arrTags. Each category has its own text view, and each
        // tag is appended as a line to the view matching its label. Matched and unmatched tags are
        // listed alike. For skills A and B the text grows to A, newline, B, newline, and the last
        // newline is cut afterwards.
        cvMatches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MaterialDialog proDialog = new MaterialDialog.Builder(TribeProfile.this)
                        .customView(R.layout.more_matches, true).build();

                AppCompatTextView tvMatchTitle = (AppCompatTextView) proDialog.getCustomView().findViewById(R.id.tvMatchTitle);
                AppCompatTextView tvMoreSkill = (AppCompatTextView) proDialog.getCustomView().findViewById(R.id.tvMoreSkill);
                AppCompatTextView tvMoreAlma = (AppCompatTextView) proDialog.getCustomView().findViewById(R.id.tvMoreAlma);
                AppCompatTextView tvMoreWork = (AppCompatTextView) proDialog.getCustomView().findViewById(R.id.tvMoreWork);
                AppCompatTextView tvMorePlace = (AppCompatTextView) proDialog.getCustomView().findViewById(R.id.tvMorePlace);
                AppCompatTextView tvMoreHobbies = (AppCompatTextView) proDialog.getCustomView().findViewById(R.id.tvMoreHobbies);
                AppCompatImageView iv_pic_close = (AppCompatImageView) proDialog.getCustomView().findViewById(R.id.iv_pic_close);
                iv_pic_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        proDialog.dismiss();
                    }
                });

                tvMatchTitle.setText("Know more about " + other_user_name);
                for (int i = 0; i < arrTags.size(); i++) {
                    if (arrTags.get(i).getArr_name().equals("skill")) {
                        tvMoreSkill.setText(tvMoreSkill.getText() + arrTags.get(i).getSkills_ou() + "\n");
                    } else if (arrTags.get(i).getArr_name().equals("schools")) {
                        tvMoreAlma.setText(tvMoreAlma.getText() + arrTags.get(i).getSkills_ou() + "\n");
                    } else if (arrTags.get(i).getArr_name().equals("plc_of_wrk")) {
                        tvMoreWork.setText(tvMoreWork.getText() + arrTags.get(i).getSkills_ou() + "\n");
                    } else if (arrTags.get(i).getArr_name().equals("lived")) {
                        tvMorePlace.setText(tvMorePlace.getText() + arrTags.get(i).getSkills_ou() + "\n");
                    } else if (arrTags.get(i).getArr_name().equals("interested")) {
                        tvMoreHobbies.setText(tvMoreHobbies.getText() + arrTags.get(i).getSkills_ou() + "\n");
                    }
                }
                // Removes the final newline added by the loop. The length check skips empty
                // categories, so substring never gets an end of minus one.
                if (tvMoreSkill.getText().toString().length() > 0)
                    tvMoreSkill.setText(tvMoreSkill.getText().toString().substring(0, tvMoreSkill.getText().toString().length() - 1));
                if (tvMoreAlma.getText().toString().length() > 0)
                    tvMoreAlma.setText(tvMoreAlma.getText().toString().substring(0, tvMoreAlma.getText().toString().length() - 1));
                if (tvMoreWork.getText().toString().length() > 0)
                    tvMoreWork.setText(tvMoreWork.getText().toString().substring(0, tvMoreWork.getText().toString().length() - 1));
                if (tvMorePlace.getText().toString().length() > 0)
                    tvMorePlace.setText(tvMorePlace.getText().toString().substring(0, tvMorePlace.getText().toString().length() - 1));
                if (tvMoreHobbies.getText().toString().length() > 0)
                    tvMoreHobbies.setText(tvMoreHobbies.getText().toString().substring(0, tvMoreHobbies.getText().toString().length() - 1));
                proDialog.show();
            }
        });

        // From here on mRef is the store root, and every handler below builds full paths from it.
        mRef = new Firebase("https://profile-store.example/");
        // Sends or resends a connection request. The button text is the guard: while it reads
        // Request Pending... a click only shows a toast.
        bt_conreq_sendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!bt_conreq_sendRequest.getText().toString().equals("Request Pending...")) {
                        // Rebuilding the calendar from its fields drops the milliseconds, so the
                        // log key is the current time in whole seconds. For example 12:30:45.678
                        // becomes 12:30:45.000. Two log entries for the same pair written within
                        // one second share a key, and the second replaces the first.
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int min = calendar.get(Calendar.MINUTE);
                        int sec = calendar.get(Calendar.SECOND);
                        calendar.clear();
                        calendar.set(year, month, day, hour, min, sec);
                        long todayMillis2 = calendar.getTimeInMillis();
                        // Parsing today's date text gives midnight of today, so the stored _time
                        // carries only the day.
                        Date convertedDate = new SimpleDateFormat("MMMM dd, yyyy").parse(curr_date);
                        // Each side gets a copy of the request: Requested under the viewer's node
                        // and Requesting under the other user's node. getOtherUserDetails reads
                        // the other user's copy, where Requesting means the viewer is the sender.
                        mRef.child(my_user_mob).child("_ConnectionRequest").child(other_user_mob).child("_status").setValue("Requested");
                        mRef.child(my_user_mob).child("_ConnectionRequest").child(other_user_mob).child("_time").setValue(String.valueOf(convertedDate));
                        mRef.child(other_user_mob).child("_ConnectionRequest").child(my_user_mob).child("_status").setValue("Requesting");
                        mRef.child(other_user_mob).child("_ConnectionRequest").child(my_user_mob).child("_time").setValue(String.valueOf(convertedDate));
                        bt_conreq_sendRequest.setText("Request Pending...");
                        // The log text depends on the status before this click. StartRequest,
                        // Decline and Ignore count as a first send; Requested, Declined and
                        // Ignored count as a resend. Any other status writes no log line and shows
                        // no toast, though the request itself was still written.
                        if (other_user_status.equals("StartRequest") || other_user_status.equals("Decline") || other_user_status.equals("Ignore")) {
                            Log.d("bt_conreq_sendRequest", other_user_mob + "=" + my_user_mob);
                            first_cmmt_shake = false;
                            mRef.child(my_user_mob).child("_myactivitylog").child(other_user_mob).child(String.valueOf(todayMillis2)).setValue("You have sent Valnora request to " + other_user_name);
                            Toast.makeText(getApplicationContext(), My_Name + " Super!\nYou sent Valnora request to " + other_user_name, Toast.LENGTH_LONG).show();
                        } else if (other_user_status.equals("Requested") || other_user_status.equals("Declined") || other_user_status.equals("Ignored")) {
                            first_cmmt_shake = false;
                            mRef.child(my_user_mob).child("_myactivitylog").child(other_user_mob).child(String.valueOf(todayMillis2)).setValue("You have resent Valnora request to " + other_user_name);
                            Toast.makeText(getApplicationContext(), My_Name + " Super!\nYou have resent Valnora request to " + other_user_name, Toast.LENGTH_LONG).show();
                        }
                        // Kept in the field so later taps and handlers see the new state without a
                        // reload.
                        other_user_status = "Requested";
                        // Reads the other user's node only to get its push token. It then sends a
                        // ConnectionRequest push carrying the viewer's full name, picture and
                        // number, with the match count taken from the Intent.
                        mRef.child(other_user_mob).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                Map<String, String> map = dataSnapshot.getValue(Map.class);
                                TOPIC = map.get("FCM_token");
                                JSONObject notification = new JSONObject();
                                JSONObject notifcationBody = new JSONObject();
                                try {
                                    notifcationBody.put("title", My_Name + " " + My_LName);
                                    notifcationBody.put("message", "Sent you a connection request - " + other_user_countmatches + " matches");
                                    notifcationBody.put("user_picture", My_pic);
                                    notifcationBody.put("notify_mob", my_user_mob);
                                    notifcationBody.put("broadcastType", "ConnectionRequest");
                                    notification.put("to", TOPIC);
                                    notification.put("data", notifcationBody);
                                } catch (JSONException e) {
                                    Log.e(TAG, "onCreate: " + e.getMessage());
                                }
                                sendNotification(notification);
                            }

                            @Override
                            public void onCancelled(FirebaseError firebaseError) {
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), "Connection request already sent", Toast.LENGTH_SHORT).show();
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // Watches the newest activity log entry for this pair. limitToLast(1) returns the last key
        // in the store's key order, which for digit keys of equal length is the latest time. The
        // listener fires again whenever a newer entry is written, so the notes card stays current.
        mRef.child(my_user_mob).child("_myactivitylog").child(other_user_mob).limitToLast(1).addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                comments_business cb = new comments_business();
                Map<String, String> map = dataSnapshot.getValue(Map.class);
                if (dataSnapshot.getKey() != null && map != null) {
                    Log.d("NotesValue", map.toString());
                    // The snapshot holds at most one entry. An entry with blank text is skipped,
                    // which leaves cb empty and shows the first-note prompt.
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        if (!entry.getValue().trim().equals("") && !entry.getValue().isEmpty()) {
                            Log.d("key_comments", entry.getKey() + "==" + entry.getValue());
                            if (entry.getValue().contains("@#")) {
                                // stored as "<type>@#<text>"
                                String mgdt[] = entry.getValue().split("@#", 2);
                                // The split stops at the first marker: meeting@#You met someone
                                // gives type meeting and text You met someone. Any later @# stays
                                // in the text.
                                cb.setComment_key(entry.getKey());
                                cb.setComment_value(mgdt[1]);
                                cb.setCommentType(mgdt[0].trim());
                            } else {
                                Log.d("key_comments2", entry.getValue());
                                cb.setComment_key(entry.getKey());
                                cb.setComment_value(entry.getValue());
                                cb.setCommentType("system");
                            }
                        }
                    }
                    if (cb.getComment_value() != null && !cb.getComment_value().equals("")) {
                        Log.d("commentscheck", cb.getComment_value());
                        // The entry key is the epoch-millisecond time it was written under, so it
                        // parses straight into a long for the relative time.
                        String str = Utils.getTimeAgo(Long.parseLong(cb.getComment_key()), getApplicationContext());
                        tvNotes.setText(cb.getComment_value());
                        tvNotesTime.setText(str);
                    } else {
                        Log.d("commentscheck1", "check");
                        tvNotes.setText("Add your first note for " + other_user_name + "!");
                    }
                } else {
                    tvNotes.setText("Add your first note for " + other_user_name + "!");
                }
            }
        });

        // Opens a web search whose query is the name and organisation returned by getQuery.
        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = "http://www.google.com/search?q=" + getQuery();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });

        // Email is offered when viewing one's own profile or an accepted connection, and only if
        // the profile load did not write User Restricted into the email field. Any exception, such
        // as a null status, is swallowed and the tap does nothing.
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (my_user_mob.equals(other_user_mob) || other_user_status.equals("Accepted")) {
                        if (!tv_oUp_mail.getText().toString().equals("User Restricted")) {
                            meetingAlertMethod("From_Email");
                        } else
                            Toast.makeText(getApplicationContext(), "User Restricted", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "You are not connected with " + other_user_name, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });
        // SMS follows the same rules as email but checks the mobile field, then opens
        // meetingAlertSMS.
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (my_user_mob.equals(other_user_mob) || other_user_status.equals("Accepted")) {
                        if (!tv_oUp_mob.getText().toString().equals("User Restricted"))
                            meetingAlertSMS();
                        else
                            Toast.makeText(getApplicationContext(), "User Restricted", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getApplicationContext(), "You are not connected with " + other_user_name, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });
        // Uses the same gate as chat, on the mobile field, then hands over to
        // whatsappMeetingAlert.
        whatsapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (my_user_mob.equals(other_user_mob) || other_user_status.equals("Accepted")) {
                    if (!tv_oUp_mob.getText().toString().equals("User Restricted"))
                        whatsappMeetingAlert();
                    else
                        Toast.makeText(getApplicationContext(), "User Restricted", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext(), "You are not connected with " + other_user_name, Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Dialling needs one's own profile or an accepted connection, a mobile field not marked
        // User Restricted, and a number longer than five characters: six characters pass and five
        // do not. The dialer receives tel:+ followed by the stored number.
        telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("other_user_mob", other_user_mob);
                try {
                    if (!my_user_mob.equals(other_user_mob) && !other_user_status.equals("Accepted")) {
                        Toast.makeText(getApplicationContext(), "You are not connected with " + other_user_name, Toast.LENGTH_SHORT).show();
                    } else if (!tv_oUp_mob.getText().toString().equals("User Restricted")) {
                        if (other_user_mob != null && other_user_mob.length() > 5) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:+" + other_user_mob));
                            startActivity(intent);
                        } else Toast.makeText(getApplicationContext(), "Phone Number invalid", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getApplicationContext(), "User Restricted", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
        // Search link with each space in the query turned into %20; for a name and organisation of
        // one word each, the single space becomes %20.
        linkedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.linkedin.com/mwlite/search?keyword=" + getQuery().replace(" ", "%20");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
        // Toggles the favourite: fav_ck true adds it and false removes it. The choice is written
        // as Yes or No under the viewer's _favourite list rather than deleted, and
        // getOtherUserDetails treats only Yes as a favourite. Each toggle also writes a log line
        // keyed to the whole second, as in the request handler.
        iv_ou_prof_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);
                int sec = calendar.get(Calendar.SECOND);
                calendar.clear();
                calendar.set(year, month, day, hour, min, sec);
                long todayMillis2 = calendar.getTimeInMillis();
                try {
                    Log.d("fav_ck_check", String.valueOf(fav_ck));
                    if (fav_ck) {
                        iv_ou_prof_fav.setImageResource(R.drawable.full_star);
                        iv_fav_icon_user.setImageResource(R.drawable.fav_start);
                        Toast.makeText(getApplicationContext(), "Added to favourite", Toast.LENGTH_SHORT).show();
                        first_cmmt_shake = false;
                        mRef.child(my_user_mob).child("_favourite list").child(other_user_mob).setValue("Yes");
                        mRef.child(my_user_mob).child("_myactivitylog").child(other_user_mob).child(String.valueOf(todayMillis2)).setValue("You made " + other_user_name + " as a favorite");
                        fav_ck = false;
                    } else {
                        iv_ou_prof_fav.setImageResource(R.drawable.empty_star);
                        iv_fav_icon_user.setImageResource(R.drawable.empty_star);
                        Toast.makeText(getApplicationContext(), "Removed from favourite", Toast.LENGTH_SHORT).show();
                        mRef.child(my_user_mob).child("_favourite list").child(other_user_mob).setValue("No");
                        first_cmmt_shake = false;
                        mRef.child(my_user_mob).child("_myactivitylog").child(other_user_mob).child(String.valueOf(todayMillis2)).setValue("You removed " + other_user_name + " from your favorite");
                        fav_ck = true;
                    }
                } catch (Exception e) {
                }
            }
        });
        // Opens the met-in-person dialog through alertMethod, which takes its own timestamp.
        iv_ou_prof_met.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);
                int sec = calendar.get(Calendar.SECOND);
                calendar.clear();
                calendar.set(year, month, day, hour, min, sec);
                calendar.getTimeInMillis();
                alertMethod();
            }
        });
        // The chat list starts from messages stored locally for this user. The same list and
        // adapter back every chat dialog opened from this screen and the inbox listener below.
        arr_chat_log = handler.getchatmessage(other_user_mob);
        arrayAdapterchat = new list_chat_adap(R.layout.chat_adap, arr_chat_log, TribeProfile.this);
        // The chat button and the recent chat card both open the same chat dialog.
        gtreetochat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                greetChat();
            }
        });
        cvRecentChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                greetChat();
            }
        });
        // The notes card opens the full notes screen, passing the other user's number and display
        // name.
        cvRecentNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TribeProfile.this, CommentsActivity.class);
                i.putExtra("other_user_mob", other_user_mob);
                i.putExtra("firstName", other_user_name);
                startActivity(i);
            }
        });
        // Accepts an incoming request. Both copies become Accepted, and the viewer's node also
        // gets _statusConnection set to Accepted. Both users' activity logs get a line under the
        // same second-based key. The requester is then sent an AcceptRequest push carrying the
        // viewer's number.
        bt_conreq_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int min = calendar.get(Calendar.MINUTE);
                    int sec = calendar.get(Calendar.SECOND);
                    calendar.clear();
                    calendar.set(year, month, day, hour, min, sec);
                    long todayMillis2 = calendar.getTimeInMillis();
                    Log.d("ceck_notify", our_mob + other_user_mob);
                    Date convertedDate = new SimpleDateFormat("MMMM dd, yyyy").parse(curr_date);
                    // our_mob and my_user_mob hold the same number after onCreate, so these paths
                    // match the log writes below that use my_user_mob.
                    mRef.child(our_mob).child("_ConnectionRequest").child(other_user_mob).child("_status").setValue("Accepted");
                    mRef.child(our_mob).child("_ConnectionRequest").child(other_user_mob).child("_time").setValue(String.valueOf(convertedDate));
                    mRef.child(other_user_mob).child("_ConnectionRequest").child(our_mob).child("_status").setValue("Accepted");
                    mRef.child(other_user_mob).child("_ConnectionRequest").child(our_mob).child("_time").setValue(String.valueOf(convertedDate));
                    mRef.child(our_mob).child("_statusConnection").setValue("Accepted");
                    ll_con_req.setVisibility(View.GONE);
                    bt_conreq_sendRequest.setVisibility(View.GONE);
                    first_cmmt_shake = false;
                    mRef.child(my_user_mob).child("_myactivitylog").child(other_user_mob).child(String.valueOf(todayMillis2)).setValue("You have accepted the Valnora request from " + other_user_name);
                    mRef.child(other_user_mob).child("_myactivitylog").child(my_user_mob).child(String.valueOf(todayMillis2)).setValue(My_Name + " has accepted your connection request");
                    other_user_status = "Accepted";
                    Toast.makeText(getApplicationContext(), My_Name + " Super!\nYou have accepted the Greet request from " + other_user_name, Toast.LENGTH_LONG).show();
                    mRef.child(other_user_mob).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            Map<String, String> map = dataSnapshot.getValue(Map.class);
                            TOPIC = map.get("FCM_token");
                            JSONObject notification = new JSONObject();
                            JSONObject notifcationBody = new JSONObject();
                            try {
                                notifcationBody.put("title", My_Name + " " + My_LName);
                                notifcationBody.put("message", "Accepted your connection request");
                                notifcationBody.put("user_picture", My_pic);
                                notifcationBody.put("notify_mob", our_mob);
                                notifcationBody.put("broadcastType", "AcceptRequest");
                                notification.put("to", TOPIC);
                                notification.put("data", notifcationBody);
                            } catch (JSONException e) {
                                Log.e(TAG, "onCreate: " + e.getMessage());
                            }
                            sendNotification(notification);
                        }

                        @Override
                        public void onCancelled(FirebaseError firebaseError) {
                        }
                    });
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Unfriending resets both copies to StartRequest without touching _time or the logs, and
        // returns the screen to the send-request state.
        btUnfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRef.child(our_mob).child("_ConnectionRequest").child(other_user_mob).child("_status").setValue("StartRequest");
                mRef.child(other_user_mob).child("_ConnectionRequest").child(our_mob).child("_status").setValue("StartRequest");
                other_user_status = "StartRequest";
                bt_conreq_sendRequest.setText("Send Connection Request");
                ll_con_req.setVisibility(View.GONE);
                bt_conreq_sendRequest.setVisibility(View.VISIBLE);
                llUnfriend.setVisibility(View.GONE);
            }
        });
        // Declining writes Declined into the viewer's copy and Decline into the requester's. When
        // the requester later opens this profile, getOtherUserDetails reads the viewer's copy,
        // Declined, and shows Request Declined - Resend?. The viewer, reading the requester's
        // copy, sees Decline and a plain send button. No push is sent.
        bt_conreq_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int min = calendar.get(Calendar.MINUTE);
                    int sec = calendar.get(Calendar.SECOND);
                    calendar.clear();
                    calendar.set(year, month, day, hour, min, sec);
                    long todayMillis2 = calendar.getTimeInMillis();
                    Date convertedDate = new SimpleDateFormat("MMMM dd, yyyy").parse(curr_date);
                    mRef.child(our_mob).child("_ConnectionRequest").child(other_user_mob).child("_status").setValue("Declined");
                    mRef.child(our_mob).child("_ConnectionRequest").child(other_user_mob).child("_time").setValue(String.valueOf(convertedDate));
                    mRef.child(other_user_mob).child("_ConnectionRequest").child(our_mob).child("_status").setValue("Decline");
                    mRef.child(other_user_mob).child("_ConnectionRequest").child(our_mob).child("_time").setValue(String.valueOf(convertedDate));
                    bt_conreq_sendRequest.setText("Send Connection Request");
                    ll_con_req.setVisibility(View.GONE);
                    bt_conreq_sendRequest.setVisibility(View.VISIBLE);
                    first_cmmt_shake = false;
                    mRef.child(my_user_mob).child("_myactivitylog").child(other_user_mob).child(String.valueOf(todayMillis2)).setValue("You have declined the Valnora request from " + other_user_name);
                    other_user_status = "Decline";
                    Toast.makeText(getApplicationContext(), "Hey " + My_Name + "\nYou declined the Valnora request from " + other_user_name, Toast.LENGTH_LONG).show();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // Ignoring mirrors declining, with Ignored and Ignore. Read through getOtherUserDetails,
        // Ignored shows Request Pending... on the requester's side, so to the sender the request
        // still looks pending.
        bt_conreq_ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int min = calendar.get(Calendar.MINUTE);
                    int sec = calendar.get(Calendar.SECOND);
                    calendar.clear();
                    calendar.set(year, month, day, hour, min, sec);
                    long todayMillis2 = calendar.getTimeInMillis();
                    Date convertedDate = new SimpleDateFormat("MMMM dd, yyyy").parse(curr_date);
                    mRef.child(our_mob).child("_ConnectionRequest").child(other_user_mob).child("_status").setValue("Ignored");
                    mRef.child(our_mob).child("_ConnectionRequest").child(other_user_mob).child("_time").setValue(String.valueOf(convertedDate));
                    mRef.child(other_user_mob).child("_ConnectionRequest").child(our_mob).child("_status").setValue("Ignore");
                    mRef.child(other_user_mob).child("_ConnectionRequest").child(our_mob).child("_time").setValue(String.valueOf(convertedDate));
                    bt_conreq_sendRequest.setText("Send Connection Request");
                    ll_con_req.setVisibility(View.GONE);
                    bt_conreq_sendRequest.setVisibility(View.VISIBLE);
                    first_cmmt_shake = false;
                    mRef.child(my_user_mob).child("_myactivitylog").child(other_user_mob).child(String.valueOf(todayMillis2)).setValue("You ignored the Valnora request from " + other_user_name);
                    // Stored as Ignore, which the send handler treats as a first send rather than
                    // a resend.
                    other_user_status = "Ignore";
                    Toast.makeText(getApplicationContext(), "Hey " + My_Name + "\nYou ignored the Valnora request from " + other_user_name, Toast.LENGTH_LONG).show();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Listens to the viewer's inbox for this user. Firebase calls onChildAdded once for each
        // existing message and then once for each new one. Every message not already in
        // arr_chat_log is appended, saved locally and shown in the recent chat card. The duplicate
        // test relies on the model's equals.
        mRef.child("chatroom").child(my_user_mob).child(other_user_mob).child("in").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot != null && arrayAdapterchat != null) {
                    greetochatbusiness gb_cb = new greetochatbusiness();
                    gb_cb.setGCMobile(other_user_mob);
                    // The child key is the sender's epoch-millisecond time and becomes the message
                    // time.
                    gb_cb.setGCTime(dataSnapshot.getKey());
                    gb_cb.setGCMessage(dataSnapshot.getValue().toString());
                    gb_cb.setGCMessageType("in");
                    gb_cb.setGCuserName(other_user_name);
                    gb_cb.setGCuserOrg(other_user_org);
                    gb_cb.setGCphotoUrl(other_user_pic);
                    if (!arr_chat_log.contains(gb_cb)) {
                        Log.d("chat_data_ind", dataSnapshot.toString());
                        arr_chat_log.add(gb_cb);
                        handler.InsertGCMessageData(gb_cb, my_user_mob);
                        tvChat.setText(gb_cb.getGCMessage());
                        String str = Utils.getTimeAgo(Long.parseLong(gb_cb.getGCTime()), getApplicationContext());
                        Log.d("chat_data_ind2", str + "=" + gb_cb.getGCTime());
                        if (str == null) chatTime.setText("Just now");
                        else chatTime.setText(str);
                        arrayAdapterchat.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }

    /**
     * Opens the full-screen chat dialog. It binds the shared adapter, and its toolbar menu can
     * fill the input with a template or open the template editor. It fetches the remote inbox once
     * to add messages missing locally, then wires the send button. Messages go to the recipient's
     * inbox path, not the sender's.
     */
    private void greetChat() {

        TextView myMsg = new TextView(getApplicationContext());
        myMsg.setText(other_user_name);
        myMsg.setPadding(20, 30, 20, 30);
        myMsg.setTextSize(20F);
        myMsg.setBackground(getResources().getDrawable(R.drawable.gradient_2));
        myMsg.setTextColor(Color.WHITE);

        ViewGroup parent = findViewById(android.R.id.content);
        // Inflating with the content view as parent, without attaching, lets the root's layout
        // parameters from the XML apply.
        View dialogView = getLayoutInflater().inflate(R.layout.frag_chat, parent, false);
        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(TribeProfile.this, R.style.AppTheme);
        final FloatingActionButton sen_msg = dialogView.findViewById(R.id.ft_appMsg_send);
        final AppCompatAutoCompleteTextView et_msg = dialogView.findViewById(R.id.et_appMsg);
        final ScrollView scrollView = dialogView.findViewById(R.id.no_content_chat);
        final ListView listView = dialogView.findViewById(R.id.lv_app_chat);
        final AppCompatTextView textView = dialogView.findViewById(R.id.comment_chat);
        final Toolbar mToolbar = dialogView.findViewById(R.id.toolbar);

        // When the list is empty, the scroll view holding the prompt text is shown instead.
        listView.setEmptyView(scrollView);
        listView.setAdapter(arrayAdapterchat);
        mToolbar.setTitle(other_user_name);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        // The template items replace #Organization#, #MyContact#, #MyName#, #Designation#, #Email#
        // and #Mobile# with the viewer's organisation, the other user's name, and the viewer's
        // name, designation, email and number. For example Hi #MyContact# becomes Hi followed by
        // the other user's display name.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.menu_nice_meeting_you) {
                    String text_n = Nmessage.replace("#Organization#", My_Org).replace("#MyContact#", other_user_name).replace("#MyName#", My_Name).replace("#Designation#", My_Desig).replace("#Email#", My_Mail).replace("#Mobile#", our_mob);
                    et_msg.setText(text_n);
                } else if (itemId == R.id.menu_req_for_meeting) {
                    String text_r = Rmessage.replace("#Organization#", My_Org).replace("#MyContact#", other_user_name).replace("#MyName#", My_Name).replace("#Designation#", My_Desig).replace("#Email#", My_Mail).replace("#Mobile#", our_mob);
                    et_msg.setText(text_r);
                } else if (itemId == R.id.menu_edit_template) {
                    Intent intent = new Intent(TribeProfile.this, MessageTemplate.class);
                    startActivity(intent);
                }
                return true;
            }
        });
        mToolbar.inflateMenu(R.menu.chatmenu);
        textView.setText("Start a VALNORA conversation with " + other_user_name + " today!");
        // Reads the whole chat room for this pair once and copies only the in branch, which holds
        // the messages the other user sent to the viewer.
        mRef.child("chatroom").child(my_user_mob).child(other_user_mob).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot datasnapshot) {
                gclivedata = new ArrayList<>();
                Map<String, Object> map = datasnapshot.getValue(Map.class);
                if (map != null)
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        if (entry.getKey().equals("in")) {
                            map = datasnapshot.child(entry.getKey()).getValue(Map.class);
                            for (Map.Entry<String, Object> entry2 : map.entrySet()) {
                                greetochatbusiness gcmsb = new greetochatbusiness();
                                gcmsb.setGCMobile(other_user_mob);
                                gcmsb.setGCTime(entry2.getKey());
                                gcmsb.setGCMessage((String) entry2.getValue());
                                gcmsb.setGCMessageType("in");
                                gcmsb.setGCuserName(other_user_name);
                                gcmsb.setGCuserOrg(other_user_org);
                                gcmsb.setGCphotoUrl(other_user_pic);
                                Log.d("chat_data2", "tesst=" + gcmsb);
                                gclivedata.add(gcmsb);
                            }
                        }
                    }
                // orders messages by timestamp, oldest first
                Comparator<greetochatbusiness> compar = new Comparator<greetochatbusiness>() {
                    @Override
                    public int compare(greetochatbusiness o1, greetochatbusiness o2) {
                        // Keys are epoch milliseconds. Putting a point after the tenth character
                        // turns a thirteen-digit key such as 1234567890123 into 1234567890.123
                        // seconds for comparison. Each key needs at least ten characters, or
                        // substring throws.
                        String time1 = o2.getGCTime().substring(0, 10) + "." + o2.getGCTime().substring(10);
                        String time2 = o1.getGCTime().substring(0, 10) + "." + o1.getGCTime().substring(10);
                        double l1 = Double.parseDouble(time1);
                        double l2 = Double.parseDouble(time2);
                        return (l2 < l1 ? -1 : (l2 == l1 ? 0 : 1));
                    }
                };
                // After sorting, each message is offered to the local database in time order. It
                // is appended to the shown list only when the insert returns true.
                Collections.sort(gclivedata, compar);
                for (int i = 0; i < gclivedata.size(); i++) {
                    Log.d("chat_data", "tesst=" + gclivedata.get(i));
                    if (handler.InsertGCMessageData(gclivedata.get(i), my_user_mob))
                        arr_chat_log.add(gclivedata.get(i));
                }
            }
        });
        // Unlike the log handlers, sending keeps the millisecond field, so the key is the full
        // current time. Two quick sends get distinct keys unless they fall within the same
        // millisecond.
        sen_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);
                int sec = calendar.get(Calendar.SECOND);
                int millis = calendar.get(Calendar.MILLISECOND);
                calendar.clear();
                calendar.set(year, month, day, hour, min, sec);
                calendar.set(Calendar.MILLISECOND, millis);
                long time_now = calendar.getTimeInMillis();
                final String mssage = et_msg.getText().toString().trim();
                if (!mssage.equals("")) {
                    // The text goes into the other user's inbox under the viewer's number. The
                    // sender keeps the message only in the local list and database, marked out and
                    // tagged with the recipient's photo, name and organisation.
                    mRef.child("chatroom").child(other_user_mob).child(my_user_mob).child("in").child(String.valueOf(time_now)).setValue(mssage);
                    arr_chat_log.add(new greetochatbusiness(0, other_user_pic, other_user_name, other_user_org, other_user_mob, String.valueOf(time_now), "out", et_msg.getText().toString().trim()));
                    handler.InsertGCMessageData(new greetochatbusiness(0, other_user_pic, other_user_name, other_user_org, other_user_mob, String.valueOf(time_now), "out", et_msg.getText().toString().trim()), null);
                    arrayAdapterchat.notifyDataSetChanged();
                    tvChat.setText(mssage);
                    String str = Utils.getTimeAgo(time_now, getApplicationContext());
                    Log.d("chat_data_ind3", str + "=" + time_now);
                    if (str == null) chatTime.setText("Just now");
                    else chatTime.setText(str);
                    et_msg.setText("");
                    // Fetches the recipient's push token and sends a chatMessage push whose body
                    // is the sent text, with the viewer's name, picture and number.
                    mRef.child(other_user_mob).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            Map<String, String> map = dataSnapshot.getValue(Map.class);
                            TOPIC = map.get("FCM_token");
                            String imageUrl = map.get("_imageUrl");
                            JSONObject notification = new JSONObject();
                            JSONObject notifcationBody = new JSONObject();
                            try {
                                notifcationBody.put("title", My_Name + " " + My_LName);
                                notifcationBody.put("message", mssage);
                                notifcationBody.put("user_picture", My_pic);
                                notifcationBody.put("notify_mob", my_user_mob);
                                notifcationBody.put("broadcastType", "chatMessage");
                                notification.put("to", TOPIC);
                                notification.put("data", notifcationBody);
                            } catch (JSONException e) {
                                Log.e(TAG, "onCreate: " + e.getMessage());
                            }
                            sendNotification(notification);

                        }

                        @Override
                        public void onCancelled(FirebaseError firebaseError) {
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter your message", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The dialog is created only after the views inside it are wired. The toolbar's back arrow
        // dismisses it.
        alertbuilder.setView(dialogView);
        final AlertDialog alertDialog = alertbuilder.create();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Used when the screen is opened from a notification. It shows a transparent progress dialog,
     * resets mRef to the root, and reads the viewer's own node into the My_* fields, the favourite
     * flag and the viewer's tag lists. Once that data arrives, it calls getOtherUserDetails, which
     * dismisses the dialog after the other node loads.
     */
    public void firebasedata() {
        mRef = new Firebase("https://profile-store.example/");
        // ProgressDialog.show already displays the dialog; its content is then replaced by the
        // app's progress layout on a transparent background.
        progressDialog = ProgressDialog.show(this, "", "");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.appprogressbar);
        progressDialog.show();
        mRef.child(my_user_mob).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Log.d("firebaseError_hm", String.valueOf(firebaseError));
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // The lists are replaced with empty ones first, so a missing tag category
                    // leaves an empty list rather than the values from the Intent.
                    arr_my_interest_object = new ArrayList<>();
                    arr_my_skil_object = new ArrayList<>();
                    arr_my_place_object = new ArrayList<>();
                    arr_my_schools_object = new ArrayList<>();
                    arr_my_lived_object = new ArrayList<>();
                    arr_my_lukfr_object = new ArrayList<>();

                    Log.d("snap_test", String.valueOf(dataSnapshot));
                    Map<String, Object> map_data = dataSnapshot.getValue(Map.class);
                    Log.d("snap_map_data", String.valueOf(map_data));
                    if (map_data != null) {
                        // Each of these keys must be present. A missing one throws, the catch logs
                        // it, and the fields after it keep their earlier values.
                        My_mob_ch = (map_data.get("_mobile visibility").toString());
                        My_mail_ch = (map_data.get("_email visibility").toString());
                        My_Mail = (map_data.get("_email id").toString());
                        My_Org = map_data.get("_organization").toString();
                        My_Desig = map_data.get("_designation").toString();
                        My_Name = map_data.get("_name").toString();
                        My_LName = map_data.get("_lastName").toString();
                        My_pic = map_data.get("_imageUrl").toString();
                        Log.d("fav_frnd_chck1", dataSnapshot.child("_favourite list").toString());
                        Log.d("fav_frnd_chck2", dataSnapshot.child("_favourite list").child(other_user_mob).toString());
                        // fav_frnd_chck becomes the stored Yes or No for this user, or the empty
                        // string when there is none. getOtherUserDetails shows a full star only
                        // for Yes.
                        if (dataSnapshot.child("_favourite list") != null && dataSnapshot.child("_favourite list").child(other_user_mob) != null && dataSnapshot.child("_favourite list").getValue(Map.class) != null &&
                                dataSnapshot.child("_favourite list").getValue(Map.class).get(other_user_mob) != null) {
                            fav_frnd_chck = (String) dataSnapshot.child("_favourite list").getValue(Map.class).get(other_user_mob);
                        } else {
                            fav_frnd_chck = "";
                        }
                        Tag tag = dataSnapshot.child("_tags").getValue(Tag.class);
                        Log.d("map_tag_tag", tag.toString());
                        if (tag != null) {
                            if (tag.get_skills() != null) {
                                arr_my_skil_object = tag.get_skills();
                            }
                            if (tag.get_HobbiesInterests() != null) {
                                arr_my_interest_object = tag.get_HobbiesInterests();
                            }
                            if (tag.get_HobbiesInterests() != null) {
                                arr_my_interest_object = tag.get_HobbiesInterests();
                            }
                            if (tag.get_placeofwork() != null) {
                                arr_my_place_object = tag.get_placeofwork();
                            }
                            if (tag.get_schools() != null) {
                                arr_my_schools_object = tag.get_schools();
                            }
                            if (tag.get_livedin() != null) {
                                arr_my_lived_object = tag.get_livedin();
                            }
                            // Looking-for values are trimmed so that matchs_count compares them
                            // without surrounding spaces.
                            if (tag.get_lookingfor() != null) {
                                for (int i = 0; i < tag.get_lookingfor().size(); i++) {
                                    arr_my_lukfr_object.add(tag.get_lookingfor().get(i).trim());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("firebase_log", e.getMessage());
                }
                // Called after the try block, so the other profile still loads when parsing the
                // viewer's node failed.
                getOtherUserDetails();
            }
        });
    }

    /**
     * Reads the other user's node and redraws the header from it: photo, name, designation,
     * organisation, favourite icons and connection controls. It also refreshes the cached
     * other_user_* fields. It runs after firebasedata has set the viewer's lists and the favourite
     * flag.
     */
    public void getOtherUserDetails() {
        Log.d("notify_mob_chck", other_user_mob);
        mRef.child(other_user_mob).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Map<String, String> map = dataSnapshot.getValue(Map.class);
                Log.d("map_check11", String.valueOf(map));
                if (map != null) {
                    if (dataSnapshot.getValue() != null) {
                        // matchs_count compares against the viewer's lists, which firebasedata
                        // loads before calling this method.
                        matchs_count(dataSnapshot);
                        Picasso.with(getApplicationContext())
                                .load(map.get("_imageUrl")).transform(new Utils.CircleTransform())
                                .placeholder(R.drawable.ic_man_user).error(R.drawable.ic_man_user).resize(150, 150).into(bcThumbnail);
                        iv_ou_prof_unam.setText(map.get("_name") + " " + map.get("_lastName"));
                        iv_ou_prof_desig.setText(map.get("_designation"));
                        iv_ou_prof_org.setText(map.get("_organization"));

                        if (fav_frnd_chck != null && fav_frnd_chck.equals("Yes")) {
                            iv_fav_icon_user.setImageResource(R.drawable.fav_start);
                            iv_ou_prof_fav.setImageResource(R.drawable.full_star);
                        } else {
                            iv_fav_icon_user.setImageResource(R.drawable.empty_star);
                            iv_ou_prof_fav.setImageResource(R.drawable.empty_star);
                        }
                        other_user_name = map.get("_name") + " " + map.get("_lastName");
                        other_user_org = map.get("_organization");
                        other_user_pic = map.get("_imageUrl");
                        other_user_email = map.get("_email id");
                        // The status comes from the other user's copy. Here Requested means the
                        // other user sent the request to the viewer and shows the accept card,
                        // while Requesting means the viewer sent it. A missing entry counts as
                        // StartRequest.
                        other_user_status = dataSnapshot.child("_ConnectionRequest").child(my_user_mob).child("_status").getValue(String.class);
                        if (other_user_status == null) other_user_status = "StartRequest";
                        if (other_user_status.equals("Requested")) {
                            tv_des_connectionReq.setText("Hello " + My_Name + ", I'd like to connect with you");
                            ll_con_req.setVisibility(View.VISIBLE);
                            bt_conreq_sendRequest.setVisibility(View.GONE);
                        } else if (other_user_status.equals("Requesting")) {
                            bt_conreq_sendRequest.setText("Request Pending...");
                            ll_con_req.setVisibility(View.GONE);
                            bt_conreq_sendRequest.setVisibility(View.VISIBLE);
                        } else if (other_user_status.equals("StartRequest")) {
                            bt_conreq_sendRequest.setText("Send Connection Request");
                            ll_con_req.setVisibility(View.GONE);
                            bt_conreq_sendRequest.setVisibility(View.VISIBLE);
                        } else if (other_user_status.equals("Ignore")) {
                            bt_conreq_sendRequest.setText("Send Connection Request");
                            ll_con_req.setVisibility(View.GONE);
                            bt_conreq_sendRequest.setVisibility(View.VISIBLE);
                        } else if (other_user_status.equals("Declined")) {
                            bt_conreq_sendRequest.setText("Request Declined - Resend?");
                            ll_con_req.setVisibility(View.GONE);
                            bt_conreq_sendRequest.setVisibility(View.VISIBLE);
                        } else if (other_user_status.equals("Decline")) {
                            bt_conreq_sendRequest.setText("Send Connection Request");
                            ll_con_req.setVisibility(View.GONE);
                            bt_conreq_sendRequest.setVisibility(View.VISIBLE);
                        } else if (other_user_status.equals("Ignored")) {
                            bt_conreq_sendRequest.setText("Request Pending...");
                            ll_con_req.setVisibility(View.GONE);
                            bt_conreq_sendRequest.setVisibility(View.VISIBLE);
                        } else if (other_user_status.equals("MyProfile")) {
                            ll_con_req.setVisibility(View.GONE);
                            bt_conreq_sendRequest.setVisibility(View.GONE);
                        } else if (other_user_status.equals("Accepted")) {
                            ll_con_req.setVisibility(View.GONE);
                            bt_conreq_sendRequest.setVisibility(View.GONE);
                        } else {
                            ll_con_req.setVisibility(View.GONE);
                        }
                        // A chatmessage extra of true opens the chat dialog once the profile has
                        // loaded, so the name, organisation and photo it uses are already set.
                        if (getIntent().getStringExtra("chatmessage") != null && !getIntent().getStringExtra("chatmessage").equals("")) {
                            chatmessage = getIntent().getStringExtra("chatmessage");
                            Log.d("chatmessage", chatmessage);
                            if (chatmessage.equals("true")) {
                                greetChat();
                            }
                        }
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Returns the total number of matched tags as text. In each category both sides must be
     * non-empty; the other user's list is copied, and retainAll keeps the entries the viewer also
     * has. Duplicates on the other side count each time: other skills A, A and B against viewer
     * skill A give 2. Two skills and one school give "3", and a missing tag node gives "0".
     */
    public String matchs_count(DataSnapshot dataSnapshot) {
        Tag tag = dataSnapshot.child("_tags").getValue(Tag.class);
        int matches_sum = 0, lookingfor_count = 0;
        if (tag != null) {
            ArrayList<String> my_skills = new ArrayList<String>();
            if (arr_my_skil_object != null && arr_my_skil_object.size() > 0 && tag.get_skills() != null && tag.get_skills().size() > 0) {
                Log.d("map_tag.get_skills", tag.get_skills().toString());
                my_skills = new ArrayList<>(tag.get_skills());
                my_skills.retainAll(arr_my_skil_object);
            }
            ArrayList<String> livedin = new ArrayList<String>();
            if (arr_my_lived_object != null && arr_my_lived_object.size() > 0 && tag.get_livedin() != null && tag.get_livedin().size() > 0) {
                livedin = new ArrayList<>(tag.get_livedin());
                livedin.retainAll(arr_my_lived_object);
            }
            ArrayList<String> my_schools = new ArrayList<String>();
            if (arr_my_schools_object != null && arr_my_schools_object.size() > 0 && tag.get_schools() != null && tag.get_schools().size() > 0) {
                my_schools = new ArrayList<>(tag.get_schools());
                my_schools.retainAll(arr_my_schools_object);
            }
            ArrayList<String> my_interst = new ArrayList<String>();
            if (arr_my_interest_object != null && arr_my_interest_object.size() > 0 && tag.get_HobbiesInterests() != null && tag.get_HobbiesInterests().size() > 0) {
                my_interst = new ArrayList<>(tag.get_HobbiesInterests());
                my_interst.retainAll(arr_my_interest_object);
            }
            ArrayList<String> placework = new ArrayList<String>();
            if (arr_my_place_object != null && arr_my_place_object.size() > 0 && tag.get_placeofwork() != null && tag.get_placeofwork().size() > 0) {
                placework = new ArrayList<>(tag.get_placeofwork());
                placework.retainAll(arr_my_place_object);
            }
            ArrayList<String> my_loukfr = new ArrayList<String>();
            if (tag.get_lookingfor() != null && tag.get_lookingfor().size() > 0) {
                for (int i = 0; i < tag.get_lookingfor().size(); i++) {
                    my_loukfr.add(tag.get_lookingfor().get(i).trim());
                }
                my_loukfr.retainAll(arr_my_lukfr_object);
                lookingfor_count = my_loukfr.size();
            }
            matches_sum = lookingfor_count + my_skills.size() + placework.size() + livedin.size() + my_schools.size() + my_interst.size();
        }
        return String.valueOf(matches_sum);
    }

    /**
     * The up arrow normally finishes the screen. After a notification launch it starts MainMap
     * instead, passing the saved event code from the CurrentEvent preferences with
     * FLAG_ACTIVITY_NEW_TASK when one exists. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle menu item selection
        int id = menuItem.getItemId();

        if (id == android.R.id.home) {
            SharedPreferences sharedPreferences = getSharedPreferences("CurrentEvent", MODE_PRIVATE);
            if (notify_mob != null && !notify_mob.equals("")) {
                if (!sharedPreferences.getString("Event_code", "").equals("")) {
                    Intent _intent = new Intent(this, MainMap.class);
                    _intent.putExtra("event_code_selec", sharedPreferences.getString("Event_code", ""))
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(_intent);
                } else startActivity(new Intent(this, MainMap.class));
            } else finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Shows the met-in-person dialog. It fixes one whole-second timestamp for both log entries
     * written on save, and lets the date field or icon open datePicker. Saving with non-empty
     * notes marks the user as met, writes the meeting line and the notes line, swaps the met icon
     * and closes the dialog; empty notes only show a toast.
     */
    public void alertMethod() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        calendar.clear();
        calendar.set(year, month, day, hour, min, sec);
        final long todayMillis2 = calendar.getTimeInMillis();
        // Seeding with the current time means saving without picking records the current date and
        // time in the meeting line.
        mYear = year; mMonth = month; mDay = day; mHour = hour; mMinute = min;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.list_meeting_dia, null);

            builder.setView(alertLayout);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();

            tv_date = (AppCompatTextView) alertLayout.findViewById(R.id.tv_date);
            tv_notes = (AppCompatTextView) alertLayout.findViewById(R.id.tv_notes);

            Button btn =  alertLayout.findViewById(R.id.btn_save);
            Button btnc =  alertLayout.findViewById(R.id.btn_save);
            Button btn_c =  alertLayout.findViewById(R.id.btn_save);
            et_timer = (AppCompatTextView) alertLayout.findViewById(R.id.et_timer);
            iv_select = (AppCompatImageView) alertLayout.findViewById(R.id.iv_select1);
            et_meeting_notes = (AppCompatEditText) alertLayout.findViewById(R.id.et_meeting_notes);

            et_meeting_notes.setSelection(et_meeting_notes.getText().length());

            builder.setTitle(Html.fromHtml("<font color='#4400A7'>" + "I met " + other_user_name + "</font>"));
            builder.setIcon(R.drawable.met_shakehand);

            // Shows the current date and time in the default locale's format until the pickers
            // replace it with the day-month-year hour:minute form.
            String dateTime = DateFormat.getDateTimeInstance().format(new Date());
            et_timer.setText(dateTime);

            final AlertDialog ad = builder.show();

            btnc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    met_ck = false;
                    ad.dismiss();
                }
            });

            et_timer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePicker();
                }
            });
            iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePicker();
                }
            });

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_meeting_notes.getText().toString();
                    if (et_meeting_notes.getText().toString().trim().length() > 0) {
                        // The met record stores Yes and the raw notes under _already_Met list.
                        // Both log entries carry the meeting@# marker so the notes card reads
                        // their type as meeting.
                        mRef.child(my_user_mob).child("_already_Met list").child(other_user_mob).child("Status").setValue("Yes");
                        mRef.child(my_user_mob).child("_already_Met list").child(other_user_mob).child("Notes").setValue(et_meeting_notes.getText().toString());
                        first_cmmt_shake = false;
                        Calendar met = Calendar.getInstance();
                        met.set(mYear, mMonth, mDay);
                        // met keeps the current time-of-day fields, but only the day is formatted,
                        // with English month names. Hour and minute are appended without padding,
                        // so five past nine shows as 9:5.
                        String timeout = new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(met.getTime());
                        mRef.child(my_user_mob).child("_myactivitylog").child(other_user_mob).child(String.valueOf(todayMillis2)).setValue("meeting@#" + "You met " + other_user_name + " on " + timeout + " at " + mHour + ":" + mMinute);
                        // the notes entry goes one millisecond after the meeting entry
                        long notesMillis = todayMillis2 + 1;
                        mRef.child(my_user_mob).child("/_myactivitylog/").child(other_user_mob).child(String.valueOf(notesMillis)).setValue("meeting@#" + et_meeting_notes.getText().toString());
                        met_ck = false;
                        iv_ou_prof_met.setImageResource(R.drawable.ic_after_met);
                        Toast.makeText(getApplicationContext(), "Comments added successfully", Toast.LENGTH_SHORT).show();
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        ad.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please fill up the Meeting notes", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Opening the picker already resets the chosen date to today, even if it is then cancelled. A
     * set date is stored in mYear, mMonth and mDay and in date_time as day-month-year, with the
     * zero-based month shifted so the third month shows as 3. Then tiemPicker opens.
     */
    private void datePicker() {
        try {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    date_time = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                    mYear = year; mMonth = monthOfYear; mDay = dayOfMonth;
                    tiemPicker();
                }
            }, mYear, mMonth, mDay);
            datePickerDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Opening the picker resets the chosen time to now. The 12-hour picker still reports the hour
     * as 0 to 23, so seven past two in the afternoon gives mHour 14, mMinute 7 and the text 14:7
     * after date_time.
     */
    private void tiemPicker() {
        try {
            final Calendar c = Calendar.getInstance();
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);

            TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    mHour = hourOfDay;
                    mMinute = minute;
                    et_timer.setText(date_time + " " + hourOfDay + ":" + minute);

                }
            }, mHour, mMinute, false);
            timePickerDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Name and organisation joined by a space; a null organisation appears as the text null.
     */
    public String getQuery() {
        return other_user_name + " " + other_user_org;
    }

    /**
     * Checks which WhatsApp apps are installed by asking the package manager for each package;
     * NameNotFoundException hides that app's row. If both are installed the chooser sheet shows.
     * If only one is installed, its package goes straight to shareInWhatsapp. If neither is, a
     * toast is shown.
     */
    public void whatsappMeetingAlert() {
        PackageInfo whatsApp_info = null, whatsAppBusiness_info = null;
        final BottomSheetDialog currDialog = new BottomSheetDialog(this);
        currDialog.setContentView(R.layout.alert_whatsappchat);
        currDialog.setTitle("Choose");
        currDialog.setCancelable(true);
        currDialog.setCanceledOnTouchOutside(true);
        AppCompatImageButton ll_whatsApp_b = currDialog.findViewById(R.id.ll_whatsapp_b);
        AppCompatImageButton ll_whatsApp = currDialog.findViewById(R.id.ll_whatsapp);
        try {
            whatsAppBusiness_info = getPackageManager().getPackageInfo("com.whatsapp.w4b", PackageManager.GET_META_DATA);
            getPackageManager().getApplicationLogo("com.whatsapp.w4b");
            ((View) ll_whatsApp_b.getParent()).setVisibility(View.VISIBLE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ((View) ll_whatsApp_b.getParent()).setVisibility(View.GONE);
        }
        try {
            whatsApp_info = getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            getPackageManager().getApplicationLogo("com.whatsapp");
            ((View) ll_whatsApp.getParent()).setVisibility(View.VISIBLE);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ((View) ll_whatsApp.getParent()).setVisibility(View.GONE);
        }
        ll_whatsApp_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInWhatsapp("com.whatsapp.w4b");
                currDialog.dismiss();
            }
        });
        ll_whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInWhatsapp("com.whatsapp");
                currDialog.dismiss();
            }
        });
        if (whatsAppBusiness_info != null && whatsApp_info != null) currDialog.show();
        else if (whatsAppBusiness_info != null) shareInWhatsapp("com.whatsapp.w4b");
        else if (whatsApp_info != null) shareInWhatsapp("com.whatsapp");
        else Toast.makeText(getApplicationContext(), "Whatsapp not installed", Toast.LENGTH_SHORT).show();

    }

    /**
     * Shows the three-choice WhatsApp dialog: request for meeting, nice meeting you, or an empty
     * message. Each opens the send link for the other user's number inside the given package.
     * Templates are filled as in the chat menu, then spaces become %20 and newlines %0A; Hi there,
     * a line break and Bye gives Hi%20there%0ABye.
     */
    void shareInWhatsapp(final String com_pack) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(TribeProfile.this);
            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.meetingdialog, null);
            builder.setView(alertLayout);

            txt_meetdia = (AppCompatTextView) alertLayout.findViewById(R.id.txt_meetdia);
            req_for_meeting = (AppCompatButton) alertLayout.findViewById(R.id.req_for_meeting);
            nice_meeting_you = (AppCompatButton) alertLayout.findViewById(R.id.nice_meeting_you);
            bt_none = (AppCompatButton) alertLayout.findViewById(R.id.bt_none);

            builder.setPositiveButton("Edit Template",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            Intent intent = new Intent(getApplicationContext(), MessageTemplate.class);
                            startActivity(intent);
                        }
                    });
            builder.setNegativeButton("Close",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {

                        }
                    });

            txt_meetdia.setVisibility(View.GONE);
            txt_meetdia.setText(My_Name + ", choose an action for Whatspp");
            builder.setTitle(Html.fromHtml("<font color='#4400A7'>" + My_Name + ", choose an action for WhatsApp" + "</font>"));
            req_for_meeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (other_user_mob != null) {
                        String msg = Rmessage.replace("#Organization#", My_Org).replace("#MyContact#", other_user_name).replace("#MyName#", My_Name).replace("#Designation#", My_Desig).replace("#Email#", My_Mail).replace("#Mobile#", our_mob).replace(" ", "%20").replace("\n", "%0A");
                        // The phone parameter is the stored number as it is. Setting the package
                        // on the intent makes only that app handle the link.
                        String url = "https://api.whatsapp.com/send?phone=" + other_user_mob + "&text=" + msg;
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setData(Uri.parse(url));
                        sendIntent.setPackage(com_pack);
                        startActivity(sendIntent);
                    } else Toast.makeText(getApplicationContext(), "Mobile Number invalid", Toast.LENGTH_SHORT).show();
                }
            });
            nice_meeting_you.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (other_user_mob != null) {
                        String msg = Nmessage.replace("#Organization#", My_Org).replace("#MyContact#", other_user_name).replace("#MyName#", My_Name).replace("#Designation#", My_Desig).replace("#Email#", My_Mail).replace("#Mobile#", our_mob).replace(" ", "%20").replace("\n", "%0A");
                        String url = "https://api.whatsapp.com/send?phone=" + other_user_mob + "&text=" + msg;
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setData(Uri.parse(url));
                        sendIntent.setPackage(com_pack);
                        startActivity(sendIntent);
                    } else Toast.makeText(getApplicationContext(), "Mobile Number invalid", Toast.LENGTH_SHORT).show();
                }
            });
            bt_none.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (other_user_mob != null) {
                        String url = "https://api.whatsapp.com/send?phone=" + other_user_mob + "&text= ";
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setData(Uri.parse(url));
                        sendIntent.setPackage(com_pack);
                        startActivity(sendIntent);
                    } else Toast.makeText(getApplicationContext(), "Mobile Number invalid", Toast.LENGTH_SHORT).show();

                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            // An AlertDialog's buttons exist only after show, so the all-caps setting is applied
            // afterwards.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
        } catch (Exception e) {
        }
    }

    /**
     * Email version of the same dialog. The template buttons open a mail chooser addressed to
     * other_user_email, with a fixed subject naming the viewer and organisation and the filled
     * template as body; Compose opens it blank. action only sets the title: From_Button or
     * From_Email, and any other value leaves the dialog untitled.
     */
    public void meetingAlertMethod(final String action) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(TribeProfile.this);
            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.meetingdialog, null);
            builder.setView(alertLayout);

            txt_meetdia = (AppCompatTextView) alertLayout.findViewById(R.id.txt_meetdia);
            req_for_meeting = (AppCompatButton) alertLayout.findViewById(R.id.req_for_meeting);
            nice_meeting_you = (AppCompatButton) alertLayout.findViewById(R.id.nice_meeting_you);
            bt_none = (AppCompatButton) alertLayout.findViewById(R.id.bt_none);
            txt_meetdia.setVisibility(View.GONE);
            builder.setPositiveButton("Edit Template",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            Intent intent = new Intent(getApplicationContext(), MessageTemplate.class);
                            startActivity(intent);
                        }
                    });
            builder.setNegativeButton("Close",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }
                    });

            bt_none.setText(" Compose");
            if (action.equals("From_Button")) {
                builder.setTitle(Html.fromHtml("<font color='#4400A7'>" + My_Name + ", choose an action for In-App Request" + "</font>"));
                txt_meetdia.setText(My_Name + ", choose an action for In-App Request");
            } else if (action.equals("From_Email")) {
                builder.setTitle(Html.fromHtml("<font color='#4400A7'>" + My_Name + ", choose an action for Email" + "</font>"));
                txt_meetdia.setText(My_Name + ", choose an action for Email");
            }

            req_for_meeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (other_user_email != null) {
                        String msg = Rmessage.replace("#Organization#", My_Org).replace("#MyContact#", other_user_name).replace("#MyName#", My_Name).replace("#Designation#", My_Desig).replace("#Email#", My_Mail).replace("#Mobile#", our_mob);
                        // ACTION_SENDTO with a mailto URI limits the chooser to mail apps.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", other_user_email, null));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Request for a meeting \u2013 " + My_Name + ", " + My_Org + "");
                        intent.putExtra(Intent.EXTRA_TEXT, msg);
                        startActivity(Intent.createChooser(intent, "Send email to " + other_user_email));
                    } else
                        Toast.makeText(getApplicationContext(), "Email address invalid", Toast.LENGTH_SHORT).show();
                }
            });
            nice_meeting_you.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (other_user_email != null) {
                        String msg = Nmessage.replace("#Organization#", My_Org).replace("#MyContact#", other_user_name).replace("#MyName#", My_Name).replace("#Designation#", My_Desig).replace("#Email#", My_Mail).replace("#Mobile#", our_mob);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", other_user_email, null));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Nice Meeting You \u2013 " + My_Name + "," + My_Org + "");
                        intent.putExtra(Intent.EXTRA_TEXT, msg);
                        startActivity(Intent.createChooser(intent, "Send email to " + other_user_email));
                    } else
                        Toast.makeText(getApplicationContext(), "Email address invalid", Toast.LENGTH_SHORT).show();
                }
            });
            bt_none.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (other_user_email != null) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", other_user_email, null));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        startActivity(Intent.createChooser(intent, "Send email to " + other_user_email));
                    } else
                        Toast.makeText(getApplicationContext(), "Email address invalid", Toast.LENGTH_SHORT).show();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
        } catch (Exception e) {

        }
    }

    /**
     * SMS version of the same dialog. An smsto URI with a plus before the stored number opens the
     * messaging app with the filled template in sms_body. The Message button sends a single space
     * as the body.
     */
    public void meetingAlertSMS() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(TribeProfile.this);
            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.meetingdialog, null);
            builder.setView(alertLayout);

            txt_meetdia = alertLayout.findViewById(R.id.txt_meetdia);
            req_for_meeting = (AppCompatButton) alertLayout.findViewById(R.id.req_for_meeting);
            nice_meeting_you = (AppCompatButton) alertLayout.findViewById(R.id.nice_meeting_you);
            bt_none = (AppCompatButton) alertLayout.findViewById(R.id.bt_none);
            txt_meetdia.setVisibility(View.GONE);
            builder.setPositiveButton("Edit Template",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            Intent intent = new Intent(getApplicationContext(), MessageTemplate.class);
                            startActivity(intent);
                        }
                    });
            builder.setNegativeButton("Close",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {

                        }
                    });

            bt_none.setText(" Message");
            builder.setTitle(Html.fromHtml("<font color='#4400A7'>" + My_Name + ", choose an action for SMS" + "</font>"));
            txt_meetdia.setText(My_Name + ", choose an action for SMS");

            req_for_meeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (other_user_mob != null) {
                        String msg = Rmessage.replace("#Organization#", My_Org).replace("#MyContact#", other_user_name).replace("#MyName#", My_Name).replace("#Designation#", My_Desig).replace("#Email#", My_Mail).replace("#Mobile#", our_mob);
                        Uri uri = Uri.parse("smsto:+" + other_user_mob);
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        smsIntent.putExtra("sms_body", msg);
                        startActivity(smsIntent);
                    } else
                        Toast.makeText(getApplicationContext(), "Mobile number invalid", Toast.LENGTH_SHORT).show();
                }
            });
            nice_meeting_you.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (other_user_mob != null) {
                        String msg = Nmessage.replace("#Organization#", My_Org).replace("#MyContact#", other_user_name).replace("#MyName#", My_Name).replace("#Designation#", My_Desig).replace("#Email#", My_Mail).replace("#Mobile#", our_mob);
                        Uri uri = Uri.parse("smsto:+" + other_user_mob);
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        smsIntent.putExtra("sms_body", msg);
                        startActivity(smsIntent);
                    } else
                        Toast.makeText(getApplicationContext(), "Mobile number invalid", Toast.LENGTH_SHORT).show();
                }
            });
            bt_none.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (other_user_mob != null) {
                        Uri uri = Uri.parse("smsto:+" + other_user_mob);
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        smsIntent.putExtra("sms_body", " ");
                        startActivity(smsIntent);
                    } else
                        Toast.makeText(getApplicationContext(), "Mobile number invalid", Toast.LENGTH_SHORT).show();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
        } catch (Exception e) {
        }
    }

    /**
     * Posts the given JSON to the push endpoint through the shared Volley queue, with the server
     * key as Authorization and a JSON content type. Success and error are only logged, so callers
     * never learn the outcome.
     */
    private void sendNotification(JSONObject notification) {
        // A JsonObjectRequest built with a request body is sent as a POST.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(FCM_API, notification,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse_gree: " + response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "onErrorResponse: Didn't work==" + error);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", serverKey);
                params.put("Content-Type", contentType);
                return params;
            }
        };
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Each return to the screen hides the soft keyboard and asks for the options menu to be
     * rebuilt.
     */
    @Override
    public void onResume() {
        super.onResume();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        supportInvalidateOptionsMenu();
    }
}
