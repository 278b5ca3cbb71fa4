/*
 * Shows the details of one event taken from string extras of the launching intent, and for the
 * event owner offers a button that opens ProceedPaymentActivity. onCreate binds the views, copies
 * each non-empty extra into a field and often into its view, and then derives the badge link, the
 * plan label and the open status from those fields. The click listener reads the same fields again
 * when the button is pressed. The options menu offers a close entry that finishes the activity.
 */
package com.valnora.evh.Acitivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Nothing is restored from savedInstanceState; every field and view text is rebuilt from the
 * intent each time onCreate runs.
 */
public class Event_info extends AppCompatActivity {

    /**
     * These fields belong to this activity instance, so a value that is missing from the current
     * intent stays null and never carries over from an event opened before. my_eve_strdat,
     * my_eve_enddat and my_user_evecode are set to "" when missing.
     */
    String my_eve_loc;
    String my_eve_strdat;
    String my_eve_enddat;
    String my_user_org;
    String my_eve_org;
    String my_user_name;
    String my_user_desig;
    String my_user_email;
    String my_user_evecode;
    String my_user_evecodename;
    String my_eve_email;
    String my_eve_org_name;
    String eve_pitch;
    String eve_count;
    /**
     * Static, so the plan letter and size are shared by every instance of this screen and are
     * overwritten on each onCreate. They are always written just before tv_eveplan reads them in
     * the same call.
     */
    static String evePlan = "";
    static  String eveSize = "";

    AppCompatTextView tv_eve_code,tv_eve_loc,tv_eveopenstatus,
            tv_eve_date,tv_eve_org,tv_eveplan,tv_eve_un,
            tv_eve_mail,tv_eve_pitch,tv_eveRegBadge;
    AppCompatTextView toolbar_title_des,mTitle,tv_eve_count;
    AppCompatButton bt_eveactivate;

    Toolbar toolbar;

    /**
     * These start as "" so the equals and contains checks further down work when the matching
     * extra is missing.
     */
    String eventOwnerStatus = "";
    String payment_type = "";
    String my_user_mob = "";


    DBHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_info);

        // The casts assume the layout declares these ids with AppCompat widget types. A view of
        // another type would throw ClassCastException here.
        tv_eve_code = (AppCompatTextView) findViewById(R.id.tv_eve_code);
        tv_eve_loc = (AppCompatTextView) findViewById(R.id.tv_eve_loc);
        tv_eveopenstatus = (AppCompatTextView) findViewById(R.id.tv_eveopenstatus);
        tv_eve_date = (AppCompatTextView) findViewById(R.id.tv_eve_date);
        tv_eve_org = (AppCompatTextView) findViewById(R.id.tv_eve_org);
        tv_eveplan = (AppCompatTextView) findViewById(R.id.tv_eveplan);
        tv_eve_un = (AppCompatTextView) findViewById(R.id.tv_eve_un);
        tv_eve_mail = (AppCompatTextView) findViewById(R.id.tv_eve_mail);
        tv_eve_pitch = (AppCompatTextView) findViewById(R.id.tv_eve_pitch);
        tv_eve_count = (AppCompatTextView) findViewById(R.id.tv_eve_count);
        bt_eveactivate = (AppCompatButton) findViewById(R.id.bt_eveactivate);
        tv_eveRegBadge = findViewById(R.id.tv_eveRegBadge);

        handler = DBHandler.getInstance(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title views are looked up inside the toolbar rather than the whole layout, so the
        // ids must belong to the toolbar's children.
        mTitle = (AppCompatTextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title_des = (AppCompatTextView) toolbar.findViewById(R.id.toolbar_title_des);

        // getSupportActionBar returns this toolbar only after it is installed here. The up arrow
        // is then turned off, so closing goes through the menu.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Each extra is copied and shown only when it is present and non-empty. Otherwise the
        // view keeps its layout text.
        if(getIntent().getStringExtra("my_eve_loc") != null && !getIntent().getStringExtra("my_eve_loc").equals("")){
            my_eve_loc = getIntent().getStringExtra("my_eve_loc");
            Log.d("eve_info_loc",my_eve_loc);
            tv_eve_loc.setText(my_eve_loc);
        }

        // The pitch text replaces the layout text as it is, with no formatting.
        if(getIntent().getStringExtra("eve_pitch") != null && !getIntent().getStringExtra("eve_pitch").equals("")){
            eve_pitch = getIntent().getStringExtra("eve_pitch");
            Log.d("eve_pitch",eve_pitch);
            tv_eve_pitch.setText(eve_pitch);
        }

        if(getIntent().getStringExtra("eve_count") != null && !getIntent().getStringExtra("eve_count").equals("")){
            eve_count = getIntent().getStringExtra("eve_count");
            Log.d("eve_count",eve_count);
            // Example: an extra of "12" is shown as "Total 12 participant(s)".
            tv_eve_count.setText("Total "+eve_count+" participant(s)");
        }

        // The start date is stored but not shown on its own. It only appears in the range text
        // below and is parsed for the status.
        if(getIntent().getStringExtra("my_eve_strdat") != null && !getIntent().getStringExtra("my_eve_strdat").equals("")){
            my_eve_strdat = getIntent().getStringExtra("my_eve_strdat");
            Log.d("eve_info_sd",my_eve_strdat);
        }else {
            my_eve_strdat = "";
        }

        if(getIntent().getStringExtra("my_eve_enddat") != null && !getIntent().getStringExtra("my_eve_enddat").equals("")){
            my_eve_enddat = getIntent().getStringExtra("my_eve_enddat");
            Log.d("eve_info_ed",my_eve_enddat);

            // The range is shown only when the end date is present. If the start date is missing,
            // it is "" here and the text starts with " to ".
            tv_eve_date.setText(my_eve_strdat +" to "+my_eve_enddat );
        }else {
            my_eve_enddat = "";
        }

        if(getIntent().getStringExtra("my_eve_org_name") != null && !getIntent().getStringExtra("my_eve_org_name").equals("")){
            my_eve_org_name = getIntent().getStringExtra("my_eve_org_name");
            Log.d("my_eve_org_name",my_eve_org_name);
            tv_eve_un.setText(my_eve_org_name);
        }

        // my_user_name, my_user_desig and my_user_org are never shown on this screen. They only
        // feed the badge link built below.
        if(getIntent().getStringExtra("my_user_name") != null && !getIntent().getStringExtra("my_user_name").equals("")){
            my_user_name = getIntent().getStringExtra("my_user_name");
            Log.d("my_user_name",my_user_name);
        }

        if(getIntent().getStringExtra("my_user_desig") != null && !getIntent().getStringExtra("my_user_desig").equals("")){
            my_user_desig = getIntent().getStringExtra("my_user_desig");
            Log.d("my_user_desig",my_user_desig);
        }


        if(getIntent().getStringExtra("my_user_org") != null && !getIntent().getStringExtra("my_user_org").equals("")){
            my_user_org = getIntent().getStringExtra("my_user_org");
            Log.d("eve_user_org",my_user_org);

        }

        // my_eve_org goes into the organisation view, while my_eve_org_name goes into tv_eve_un.
        if(getIntent().getStringExtra("my_eve_org") != null && !getIntent().getStringExtra("my_eve_org").equals("")){
            my_eve_org = getIntent().getStringExtra("my_eve_org");
            Log.d("eve_info_org",my_eve_org);
            tv_eve_org.setText(my_eve_org);
        }

        // The "" fallback matters: the badge check below calls equals on this field, and null
        // would throw there.
        if(getIntent().getStringExtra("my_user_evecode") != null && !getIntent().getStringExtra("my_user_evecode").equals("")){
            my_user_evecode = getIntent().getStringExtra("my_user_evecode");
            Log.d("eve_info_evecode",my_user_evecode);
        }else {
            my_user_evecode="";
        }

        if(getIntent().getStringExtra("my_user_email") != null && !getIntent().getStringExtra("my_user_email").equals("")){
            my_user_email = getIntent().getStringExtra("my_user_email");
            Log.d("my_user_email",my_user_email);
        }
        if(getIntent().getStringExtra("my_eve_email") != null && !getIntent().getStringExtra("my_eve_email").equals("")){
            my_eve_email = getIntent().getStringExtra("my_eve_email");
            Log.d("my_eve_email",my_eve_email);
            tv_eve_mail.setText(my_eve_email);
        }

        // Only the exact value "YES" counts. This is checked below.
        if(getIntent().getStringExtra("eventOwnerStatus") != null && !getIntent().getStringExtra("eventOwnerStatus").equals("")){
            eventOwnerStatus = getIntent().getStringExtra("eventOwnerStatus");
            Log.d("eventOwnerStatus",eventOwnerStatus);
        }

        if(getIntent().getStringExtra("payment_type") != null && !getIntent().getStringExtra("payment_type").equals("")){
            payment_type = getIntent().getStringExtra("payment_type");
            Log.d("payment_type",payment_type);
        }

        // Read from the extra named myPhoneNumber, not my_user_mob. It is used in both the badge
        // link and the payment intent.
        if(getIntent().getStringExtra("myPhoneNumber") != null && !getIntent().getStringExtra("myPhoneNumber").equals("")){
            my_user_mob = getIntent().getStringExtra("myPhoneNumber");
            Log.d("myPhoneNumber",my_user_mob);
        }

        if(getIntent().getStringExtra("my_user_evecodename") != null && !getIntent().getStringExtra("my_user_evecodename").equals("")){
            my_user_evecodename = getIntent().getStringExtra("my_user_evecodename");
            Log.d("my_user_evecodename",my_user_evecodename);
            // tv_eve_code shows the code's display name. The raw code in my_user_evecode is never
            // displayed.
            tv_eve_code.setText(my_user_evecodename);
        }
        // The badge text changes only for the two codes below. Any other code, or no code, leaves
        // the layout text in place.
        if (!my_user_evecode.equals("")){

            if (my_user_evecode.equals("GREETODEMO")) {
                tv_eveRegBadge.setText(R.string.get_your_event_badge);
            } else if (my_user_evecode.equals("GAM1")) {
                // user values are URL-encoded so they cannot break out of the link markup
                tv_eveRegBadge.setText(Html.fromHtml("<a href=\"https://badge-registration.example/?firstName=" + Uri.encode(my_user_name) + "&email=" + Uri.encode(my_user_email) + "&mobile=" + Uri.encode(my_user_mob) + "&name=" + Uri.encode(my_user_org) + "&designation=" + Uri.encode(my_user_desig) + "\"><u>Get your GAM2020 badge</u></a>"));
            }
        }

        // The match is exact and case-sensitive. A missing extra keeps the "" default and hides
        // both the plan label and the activate button.
        if(eventOwnerStatus.equals("YES"))
        {
            tv_eveplan.setVisibility(View.VISIBLE);
            bt_eveactivate.setVisibility(View.VISIBLE);
        }else {
            tv_eveplan.setVisibility(View.GONE);
            bt_eveactivate.setVisibility(View.GONE);
        }

        // The order of tests matters. "XL" contains "L", so XL must be tested before L. "M" is
        // tested first and wins for any value that contains it. Example: "XL" fails the M test,
        // passes the XL test and gives "XL," and " 100K". A value that matches none, including "",
        // falls through to S.
        if(payment_type.contains("M")){
            evePlan = "M,";
            eveSize = " 10K";
        }else if(payment_type.contains("XL")){
            evePlan = "XL,";
            eveSize = " 100K";
        }else if(payment_type.contains("L")){
            evePlan = "L,";
            eveSize = " 50K";
        }else {
            evePlan = "S,";
            eveSize = " 100";
        }

        // Example: plan M gives "Event Active (Plan M, 10K)". The comma and the leading space come
        // from the two static strings.
        tv_eveplan.setText("Event Active (Plan "+evePlan+eveSize+")");

        try {
            // this is the format of your datetime
            SimpleDateFormat fm = new SimpleDateFormat("MMM dd, yyyy");

            // tomorrow's and yesterday's dates
            Calendar cal = Calendar.getInstance();
            // cal is moved forward one day and then back two, so nextDatStr holds tomorrow and
            // lastDatStr holds yesterday. Formatting and re-parsing with a day-only pattern drops
            // the time of day, so the comparisons below work on whole days.
            cal.add(Calendar.DATE, 1);
            String nextDatStr = fm.format(cal.getTime());
            cal.add(Calendar.DATE, -2);
            String lastDatStr = fm.format(cal.getTime());

            //parse the string to date
            java.util.Date today = new java.text.SimpleDateFormat("MMM dd, yyyy").parse(nextDatStr);
            java.util.Date lasteday = new java.text.SimpleDateFormat("MMM dd, yyyy").parse(lastDatStr);
            //parse the string to date
            java.util.Date exp = new java.text.SimpleDateFormat("MMM dd, yyyy").parse(my_eve_enddat);
            // my_eve_strdat and my_eve_enddat are "" when their extra is missing, and "" makes parse
            // throw a ParseException. The status text is then never set.
            java.util.Date sdat = new java.text.SimpleDateFormat("MMM dd, yyyy").parse(my_eve_strdat);


            // today actually holds tomorrow. The event counts as started when its start date is on
            // or before tomorrow, and as open while its end date is on or after yesterday.
            // Example: with tomorrow as D+1 and yesterday as D-1, an event from D+1 to D+3 shows
            // "Event Open", one that ended at D-2 shows "Event Closed", and one that starts at D+2
            // shows "Event not Started".
            if (today.after(sdat)||today.equals(sdat))
            {
                if (lasteday.before(exp)||lasteday.equals(exp))
                {
                    tv_eveopenstatus.setText("Event Open");
                }else {
                    tv_eveopenstatus.setText("Event Closed");
                }

            }else {
                tv_eveopenstatus.setText("Event not Started");
            }

        } catch (ParseException e) {
            // On a parse failure the status view keeps its layout text and the rest of onCreate
            // still runs. This includes the link setup and the click listener.
            e.printStackTrace();
        }

        // This is needed so that taps on the anchor span built by Html.fromHtml open the link.
        // Without it the text is drawn but cannot be clicked.
        tv_eveRegBadge.setMovementMethod(LinkMovementMethod.getInstance());

        //make click listener
        bt_eveactivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // go to event pay screen
                Intent in = new Intent(Event_info.this,ProceedPaymentActivity.class);

                // These extras read the fields when the button is clicked. The mobile number is
                // sent as the organiser mobile.
                in.putExtra("eve_org_name",my_eve_org_name);
                in.putExtra("eve_org_email",my_eve_email);
                in.putExtra("eve_org_mob",my_user_mob);
                in.putExtra("eve_org_loc",my_eve_loc);
                in.putExtra("eve_org_org",my_eve_org);
                in.putExtra("eve_org_stdate",my_eve_strdat);
                in.putExtra("eve_org_enddate",my_eve_enddat);
                in.putExtra("eve_org_code",my_user_evecode);
                in.putExtra("my_user_evecodename",my_user_evecodename);

                startActivity(in);



            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.close_menu, menu);

        // exit_event from close_menu is hidden here. close_event is handled in
        // onOptionsItemSelected.
        MenuItem item = menu.findItem(R.id.exit_event);
        item.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Close finishes this screen. Every item, close included, is still passed to the
        // superclass.
        if (id == R.id.close_event) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
