/*
 * Collects a customer enquiry (name, email, organisation, mobile and message) from a form and
 * turns it into an HTML email body. It sends that body through a mail web service on a background
 * task. The fields can be prefilled from intent extras. Three triggers start a send: the send
 * button, the save image and the toolbar save menu item. Each runs the same checks (name, then
 * email, then message must be non-empty) and builds the same table. The background task passes
 * recipient, subject, body and copy parameters to the URL in the mail_url string resource, and the
 * screen closes only when the service answers exactly "Success".
 */
package com.valnora.evh.Acitivity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.valnora.evh.R;
import com.valnora.evh.Util.JSONParser;
import com.valnora.evh.Util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity owns the form views and the shared message field, and cat_detail_Async is an inner
 * class so it can show its dialog over this activity, toast, and call finish on it.
 */
public class Customer_support extends AppCompatActivity {

    /**
     * Name, email and message are required before any send. Organisation and mobile may stay
     * empty, and then they appear as empty table cells and empty closing lines in the mail.
     */
    EditText et_sup_name,et_sup_mail,et_sup_org,et_sup_mob,et_sup_Msg;
    Button tv_supo_send;
    ImageView btn_propic_back,btn_propic_save;
    /**
     * These are static, so they belong to the class rather than to one screen. Each is written
     * only when its extra is present and non-empty, so otherwise it keeps whatever an earlier
     * instance stored. The mail itself always reads the EditText contents, not these fields.
     */
    static String sup_Uname = "",sup_Email = "",sup_Org = "",supp_mob = "";
    /**
     * Filled with the message text just before the body is built, then read back when that body is
     * assembled.
     */
    String msg;
    Spinner sp_sup_im;
    static String supportEmail = "support@mailhost.example";
    /******************************************************
     * timeStamp gives the current date in the format "MMMM dd, yyyy"
     * ******************************************************/
    final String timeStamp = new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(new Date());
    Toolbar toolbar;
    AppCompatTextView mTitle, toolbar_title_des;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_support);
        et_sup_name = (EditText) findViewById(R.id.et_sup_name);
        et_sup_mail = (EditText) findViewById(R.id.et_sup_mail);
        et_sup_org = (EditText) findViewById(R.id.et_sup_org);
        et_sup_mob = (EditText) findViewById(R.id.et_sup_mob);
        et_sup_Msg = (EditText) findViewById(R.id.et_sup_Msg);
        tv_supo_send = (Button) findViewById(R.id.tv_supo_send);
        btn_propic_back = (ImageView) findViewById(R.id.btn_propic_back);
        btn_propic_save = (ImageView) findViewById(R.id.btn_propic_save);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The two title views are looked up inside the toolbar view rather than the whole layout.
        mTitle = (AppCompatTextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title_des = (AppCompatTextView) toolbar.findViewById(R.id.toolbar_title_des);
        // The toolbar must be installed as the action bar first so that getSupportActionBar refers
        // to it. The up arrow enabled next then reaches onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Each prefill applies only when the extra is non-null and not the empty string. For
        // example, an intent without "supp_mob" leaves the mobile field blank and the static value
        // untouched.
        if (getIntent().getStringExtra("supp_mob") != null && !getIntent().getStringExtra("supp_mob").equals("")) {
            try {
                supp_mob = getIntent().getStringExtra("supp_mob");
                et_sup_mob.setText(supp_mob);

            } catch (Exception e) {

            }
        }
        // Same prefill rule for the name. A prefilled name satisfies the first send check unless
        // the user clears it.
        if (getIntent().getStringExtra("sup_Uname") != null && !getIntent().getStringExtra("sup_Uname").equals("")) {
            try {
                sup_Uname = getIntent().getStringExtra("sup_Uname");
                et_sup_name.setText(sup_Uname);

            } catch (Exception e) {

            }
        }
        // Same prefill rule for the email, which is the second required field.
        if (getIntent().getStringExtra("sup_Email") != null && !getIntent().getStringExtra("sup_Email").equals("")) {
            try {
                sup_Email = getIntent().getStringExtra("sup_Email");
                et_sup_mail.setText(sup_Email);

            } catch (Exception e) {

            }
        }
        // Same prefill rule for the organisation, which is shown in the mail under the "Company
        // type" row.
        if (getIntent().getStringExtra("sup_Org") != null && !getIntent().getStringExtra("sup_Org").equals("")) {
            try {
                sup_Org = getIntent().getStringExtra("sup_Org");
                et_sup_org.setText(sup_Org);

            } catch (Exception e) {

            }
        }
        // Closes the screen without sending, so any typed text is discarded.
        btn_propic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The checks run in order name, email, message, and only the first empty one reports. With
        // name and message both empty, only "Please enter your name" appears. Only the empty
        // string is rejected, so a single space passes.
        tv_supo_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!et_sup_name.getText().toString().equals("")) {
                    if (!et_sup_mail.getText().toString().equals("")) {
                        if (!et_sup_Msg.getText().toString().equals("")) {
                            try {
                                msg = et_sup_Msg.getText().toString();

                                // Every user value goes through TextUtils.htmlEncode so markup
                                // characters cannot break the table. For example, "A&B <Ltd>"
                                // becomes "A&amp;B &lt;Ltd&gt;". The Date cell uses timeStamp,
                                // which was fixed when this activity instance was created. A form
                                // opened before midnight and sent after it therefore shows the
                                // earlier day.
                                String emailBody= "<html>\n<head>\n"+"\n"+
                                        "<title>Customer feedback received from Brightwave</title>\n"+
                                        "<style>\n"+"\n"+"\n"+

                                        "table, th, tr {\n" +
                                        "                padding:10px;\n"+
                                        "                text-align:left;\n"+
                                        "                border-collapse:collapse;\n"+
                                        "                font-family:Arial,Helvetica, sans-serif;\n"+
                                        "                font-size:14px;\n"+
                                        "                \n"+
                                        "                \n"+"}\n"+
                                        "th{\n" +
                                        "                background-color:#148F77;\n"+
                                        "                color:white;\n"+
                                        "                font-weight:normal;\n" +
                                        "                width:200px;\n"+
                                        "                \n" +"}\n"+
                                        "</style>\n"+"</head>\n"+
                                        "<body>\n"+
                                        "<p>Hello Team,</p>\n"+"<p>General enquiry from customer</p>\n"+"\n"+
                                        "<table style='border:1px solid black;'>\n"+
                                        "<tr>\n"+
                                        "<th style='border:1px solid black;'>Name</th>\n"+
                                        "<td style='border:1px solid black;'>"+ TextUtils.htmlEncode(et_sup_name.getText().toString())+"</td>\n"+
                                        "</tr>\n"+"\n"+
                                        "<tr>\n"+
                                        "<th style='border:1px solid black;'>Email</th>\n"+
                                        "<td style='border:1px solid black;'>"+ TextUtils.htmlEncode(et_sup_mail.getText().toString())+"</td>\n"+
                                        "</tr>\n"+"\n"+
                                        "<tr>\n"+
                                        "<th style='border:1px solid black;'>Mobile</th>\n"+
                                        "<td style='border:1px solid black;'>"+ TextUtils.htmlEncode(et_sup_mob.getText().toString())+"</td>\n"+
                                        "</tr>\n"+"\n"+
                                        "<tr>\n"+
                                        "<th style='border:1px solid black;'>Company type</th>\n"+
                                        "<td style='border:1px solid black;'>"+ TextUtils.htmlEncode(et_sup_org.getText().toString())+"</td>\n"+
                                        "</tr>\n"+
                                        "<tr>\n"+
                                        "<th style='border:1px solid black;'>Message</th>\n"+
                                        "<td style='border:1px solid black;'>"+ TextUtils.htmlEncode(msg)+"</td>\n"+

                                        "</tr>\n"+
                                        "<tr>\n"+
                                        "<th style='border:1px solid black;'>Date</th>\n"+
                                        "<td style='border:1px solid black;'>"+ timeStamp+"</td>\n"+

                                        "</tr>\n"+
                                        "</table>\n"+"<br>Thanks and regards,</br>\n"+
                                        "<br>"+ TextUtils.htmlEncode(et_sup_name.getText().toString())+"</br>\n"+
                                        "<br>"+ TextUtils.htmlEncode(et_sup_org.getText().toString())+"</br>\n"+
                                        "<br>"+ TextUtils.htmlEncode(et_sup_mail.getText().toString())+"</br>\n"+
                                        "<br>"+ TextUtils.htmlEncode(et_sup_mob.getText().toString())+"</br>\n"+

                                        "</body>\n"+

                                        "</html>\n";

                                // A new task is created for each send because an AsyncTask
                                // instance can be executed only once. Every tap that passes the
                                // checks starts its own request.
                                new cat_detail_Async().execute(emailBody);

                            } catch (Exception asd) {

                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please enter your message", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter your email id", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter your name", Toast.LENGTH_SHORT).show();
                }

            }

        });

        // The save image runs the same validation and send as the button. Its body differs only in
        // labelling the last row "Date and time", although the value is still the date alone.
        btn_propic_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!et_sup_name.getText().toString().equals("")) {
                    if (!et_sup_mail.getText().toString().equals("")) {
                        if (!et_sup_Msg.getText().toString().equals("")) {
                            try {
                                // The message text is captured into the shared field first,
                                // because the body below reads it from there.
                                msg = et_sup_Msg.getText().toString();
                                String emailBody= "<html>\n<head>\n"+"\n"+
                                        "<title>Customer feedback received from Brightwave</title>\n"+
                                        "<style>\n"+"\n"+"\n"+

                                        "table, th, tr {\n" +
                                        "                padding:10px;\n"+
                                        "                text-align:left;\n"+
                                        "                border-collapse:collapse;\n"+
                                        "                font-family:Arial,Helvetica, sans-serif;\n"+
                                        "                font-size:14px;\n"+
                                        "                \n"+
                                        "                \n"+"}\n"+
                                        "th{\n" +
                                        "                background-color:#148F77;\n"+
                                        "                color:white;\n"+
                                        "                font-weight:normal;\n" +
                                        "                width:200px;\n"+
                                        "                \n" +"}\n"+
                                        "</style>\n"+"</head>\n"+
                                        "<body>\n"+
                                        "<p>Hello Team,</p>\n"+"<p>General enquiry from customer</p>\n"+"\n"+
                                        "<table style='border:1px solid black;'>\n"+
                                        "<tr>\n"+
                                        "<th style='border:1px solid black;'>Name</th>\n"+
                                        "<td style='border:1px solid black;'>"+ TextUtils.htmlEncode(et_sup_name.getText().toString())+"</td>\n"+
                                        "</tr>\n"+"\n"+
                                        "<tr>\n"+
                                        "<th style='border:1px solid black;'>Email</th>\n"+
                                        "<td style='border:1px solid black;'>"+ TextUtils.htmlEncode(et_sup_mail.getText().toString())+"</td>\n"+
                                        "</tr>\n"+"\n"+
                                        "<tr>\n"+
                                        "<th style='border:1px solid black;'>Mobile</th>\n"+
                                        "<td style='border:1px solid black;'>"+ TextUtils.htmlEncode(et_sup_mob.getText().toString())+"</td>\n"+
                                        "</tr>\n"+"\n"+
                                        "<tr>\n"+
                                        "<th style='border:1px solid black;'>Company type</th>\n"+
                                        "<td style='border:1px solid black;'>"+ TextUtils.htmlEncode(et_sup_org.getText().toString())+"</td>\n"+
                                        "</tr>\n"+
                                        "<tr>\n"+
                                        "<th style='border:1px solid black;'>Message</th>\n"+
                                        "<td style='border:1px solid black;'>"+ TextUtils.htmlEncode(msg)+"</td>\n"+

                                        "</tr>\n"+
                                        "<tr>\n"+
                                        "<th style='border:1px solid black;'>Date and time</th>\n"+
                                        "<td style='border:1px solid black;'>"+ timeStamp +"</td>\n"+

                                        "</tr>\n"+
                                        "</table>\n"+"<br>Thanks and regards,</br>\n"+
                                        "<br>"+ TextUtils.htmlEncode(et_sup_name.getText().toString())+"</br>\n"+
                                        "<br>"+ TextUtils.htmlEncode(et_sup_org.getText().toString())+"</br>\n"+
                                        "<br>"+ TextUtils.htmlEncode(et_sup_mail.getText().toString())+"</br>\n"+
                                        "<br>"+ TextUtils.htmlEncode(et_sup_mob.getText().toString())+"</br>\n"+

                                        "</body>\n"+

                                        "</html>\n";
                                // Starts the background send with the body built by this listener.
                                new cat_detail_Async().execute(emailBody);

                            } catch (Exception asd) {

                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please enter your message", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter your email id", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter your name", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Inflates the savemyprofile menu, whose mypro_save item is handled in onOptionsItemSelected.
     * Returning true makes the menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.savemyprofile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen. overridePendingTransition(0, 0) after finish suppresses
        // the exit animation.
        if (id == android.R.id.home) {

            finish();
            overridePendingTransition(0, 0);
            return true;
        }

        /*Send the support message*/

        if (id == R.id.mypro_save) {
            // The menu save item repeats the same three checks and the same body as the save
            // image.
            if (!et_sup_name.getText().toString().equals("")) {
                if (!et_sup_mail.getText().toString().equals("")) {
                    if (!et_sup_Msg.getText().toString().equals("")) {
                        try {
                            msg = et_sup_Msg.getText().toString();
                            String emailBody= "<html>\n<head>\n"+"\n"+
                                    "<title>Customer feedback received from Brightwave</title>\n"+
                                    "<style>\n"+"\n"+"\n"+

                                    "table, th, tr {\n" +
                                    "                padding:10px;\n"+
                                    "                text-align:left;\n"+
                                    "                border-collapse:collapse;\n"+
                                    "                font-family:Arial,Helvetica, sans-serif;\n"+
                                    "                font-size:14px;\n"+
                                    "                \n"+
                                    "                \n"+"}\n"+
                                    "th{\n" +
                                    "                background-color:#148F77;\n"+
                                    "                color:white;\n"+
                                    "                font-weight:normal;\n" +
                                    "                width:200px;\n"+
                                    "                \n" +"}\n"+
                                    "</style>\n"+"</head>\n"+
                                    "<body>\n"+
                                    "<p>Hello Team,</p>\n"+"<p>General enquiry from customer</p>\n"+"\n"+
                                    "<table style='border:1px solid black;'>\n"+
                                    "<tr>\n"+
                                    "<th style='border:1px solid black;'>Name</th>\n"+
                                    "<td style='border:1px solid black;'>"+ TextUtils.htmlEncode(et_sup_name.getText().toString())+"</td>\n"+
                                    "</tr>\n"+"\n"+
                                    "<tr>\n"+
                                    "<th style='border:1px solid black;'>Email</th>\n"+
                                    "<td style='border:1px solid black;'>"+ TextUtils.htmlEncode(et_sup_mail.getText().toString())+"</td>\n"+
                                    "</tr>\n"+"\n"+
                                    "<tr>\n"+
                                    "<th style='border:1px solid black;'>Mobile</th>\n"+
                                    "<td style='border:1px solid black;'>"+ TextUtils.htmlEncode(et_sup_mob.getText().toString())+"</td>\n"+
                                    "</tr>\n"+"\n"+
                                    "<tr>\n"+
                                    "<th style='border:1px solid black;'>Company type</th>\n"+
                                    "<td style='border:1px solid black;'>"+ TextUtils.htmlEncode(et_sup_org.getText().toString())+"</td>\n"+
                                    "</tr>\n"+
                                    "<tr>\n"+
                                    "<th style='border:1px solid black;'>Message</th>\n"+
                                    "<td style='border:1px solid black;'>"+ TextUtils.htmlEncode(msg)+"</td>\n"+

                                    "</tr>\n"+
                                    "<tr>\n"+
                                    "<th style='border:1px solid black;'>Date and time</th>\n"+
                                    "<td style='border:1px solid black;'>"+ timeStamp +"</td>\n"+

                                    "</tr>\n"+
                                    "</table>\n"+"<br>Thanks and regards,</br>\n"+
                                    "<br>"+ TextUtils.htmlEncode(et_sup_name.getText().toString())+"</br>\n"+
                                    "<br>"+ TextUtils.htmlEncode(et_sup_org.getText().toString())+"</br>\n"+
                                    "<br>"+ TextUtils.htmlEncode(et_sup_mail.getText().toString())+"</br>\n"+
                                    "<br>"+ TextUtils.htmlEncode(et_sup_mob.getText().toString())+"</br>\n"+

                                    "</body>\n"+

                                    "</html>\n";

                            // Starts the send. This branch does not return true, so control falls
                            // through to the superclass call at the end.
                            new cat_detail_Async().execute(emailBody);

                        } catch (Exception asd) {

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter your message", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // The missing-email prompt here goes through Utils.ToastMessage, while the
                    // other two prompts call Toast directly.
                    Utils.ToastMessage(getApplicationContext(), "Please enter your email id",Toast.LENGTH_SHORT);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please enter your name", Toast.LENGTH_SHORT).show();
            }
        }

        // Reached for any item other than home, including mypro_save after its send has started.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes the HTML body as its single argument. The String result is unused, and the service
     * reply is handed from doInBackground to onPostExecute through the mailResult field instead.
     */
    public class cat_detail_Async extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        ProgressDialog progressDialog;

        /**
         * Written on the background thread and read after it finishes. It holds the trimmed
         * service reply.
         */
        String mailResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before the request starts. Its default window background is made
            // transparent and its content replaced by the appprogressbar layout, so only that
            // custom view appears.
            progressDialog = ProgressDialog.show(
                    Customer_support.this, "", "");
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.appprogressbar);
        }

        @Override
        protected String doInBackground(String... strings) {


            // The request parameters are built fresh on the background thread for each send.
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The four pairs supply, in order, the recipient, subject, HTML body and copy address.
            // strings[0] is the body passed to execute.
            params.add(new BasicNameValuePair("email_val", "feedback@mailhost.example"));// recipient
            params.add(new BasicNameValuePair("sub_val", "Customer Feedback - Brightwave"));// subject
            params.add(new BasicNameValuePair("body_val", strings[0])); //body
            params.add(new BasicNameValuePair("email_cc", "support@mailhost.example")); //cc

            // The service address comes from the mail_url string resource. The request is made as
            // a GET carrying the four parameters.
            String mailUrl = getString(R.string.mail_url);
            // response text of the mail service
            String  mailResponse = jsonParser.makeHttpRequest(
                    mailUrl, "GET", params);
            // Logs the raw reply and the parameter list, including the full mail body.
            Log.d("pro_to_url", mailResponse);
            Log.d("pro_to_arr", params.toString());
            // Trimming makes a reply such as "Success\n" still match the exact comparison in
            // onPostExecute.
            mailResult = mailResponse.trim();

            // The null return is ignored; onPostExecute reads mailResult instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Logs the trimmed reply before the dialog is closed.
            Log.d("offerimg_", mailResult);
            // The dialog is dismissed only if it was created and is still showing, on both the
            // success and failure paths.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The comparison is exact and case-sensitive, so "success" or "Success." counts as
            // failure. The null and empty checks come before equals.
            if (mailResult != null && !mailResult.isEmpty() && mailResult.equals("Success")) {
                Toast.makeText(Customer_support.this.getApplicationContext(), "Thanks for your Feedback", Toast.LENGTH_LONG).show();

                    // The screen closes only after a confirmed send.
                    finish();



            } else {
                // On any other reply the form stays open with its text intact, so the user can try
                // again with the same input.
                Toast.makeText(Customer_support.this.getApplicationContext(), "Your feedback could not be sent, please try again", Toast.LENGTH_LONG).show();
            }

        }
    }

}
