/*
 * Lets the user edit two stored message templates and insert placeholder tokens into them.
 * onCreate loads both texts from the database handler into two edit fields: sms gets the first
 * stored entry and sms11 the second. Every chip tap and the save button go through onClick. Each
 * chip inserts a token such as #MyName# at the cursor of its own field. Saving writes both fields
 * back together, shows a toast and closes. Leaving by back or the home arrow compares both fields
 * with the stored pair and asks whether to save only when one differs.
 */
package com.valnora.evh.Acitivity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.R;
import com.valnora.evh.Util.Utils;

import java.util.Arrays;

/**
 * One onClick handler serves the twelve token chips and the save button, told apart by view id.
 */
public class MessageTemplate extends AppCompatActivity implements View.OnClickListener{

    /**
     * sms maps to stored index 0 and sms11 to index 1; onCreate, exit_activity and save_Sms all
     * keep that pairing.
     */
    private AppCompatEditText sms,sms11;
    DBHandler handler;
    Toolbar toolbar;
    AppCompatTextView toolbar_title_des,mTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_template);
        handler = DBHandler.getInstance(this);
        // The views ending in 1, plus orgname, insert into sms; the views ending in 11 insert into
        // sms11.
        AppCompatTextView firstname1,orgname,lastname1,designation1,mobile1,email1,firstname11,orgname11,lastname11,designation11,email11,mobile11;
        firstname1=(AppCompatTextView) findViewById(R.id.firstname1);
        orgname=(AppCompatTextView) findViewById(R.id.orgname);
        lastname1=(AppCompatTextView) findViewById(R.id.lastname1);
        designation1=(AppCompatTextView) findViewById(R.id.designation1);
        email1=(AppCompatTextView) findViewById(R.id.email1);
        mobile1=(AppCompatTextView) findViewById(R.id.mobile1);

        FloatingActionButton btn = (FloatingActionButton) findViewById(R.id.updateSMS);

        sms=(AppCompatEditText) findViewById(R.id.sms);
        firstname11=(AppCompatTextView) findViewById(R.id.firstname11);
        orgname11=(AppCompatTextView) findViewById(R.id.orgname11);
        lastname11=(AppCompatTextView) findViewById(R.id.lastname11);
        designation11=(AppCompatTextView) findViewById(R.id.designation11);
        email11=(AppCompatTextView) findViewById(R.id.email11);
        mobile11=(AppCompatTextView) findViewById(R.id.mobile11);
        sms11=(AppCompatEditText) findViewById(R.id.sms11);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (AppCompatTextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title_des = (AppCompatTextView) toolbar.findViewById(R.id.toolbar_title_des);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The stored pair is applied only when the handler returns an array with at least two
        // entries; otherwise both fields keep whatever text the layout gives them.
        if(handler.getCustomMssgContent() != null)
        {
            String[] message_content = handler.getCustomMssgContent();
            Log.d("messagecontent", Arrays.toString(message_content));
            if(message_content.length > 1)
            {
                sms.setText(message_content[0]);
                sms11.setText(message_content[1]);
            }

        }

        firstname1.setOnClickListener(this);
        firstname11.setOnClickListener(this);
        lastname1.setOnClickListener(this);
        lastname11.setOnClickListener(this);
        orgname.setOnClickListener(this);
        orgname11.setOnClickListener(this);
        designation1.setOnClickListener(this);
        designation11.setOnClickListener(this);
        email1.setOnClickListener(this);
        email11.setOnClickListener(this);
        mobile1.setOnClickListener(this);
        mobile11.setOnClickListener(this);
        btn.setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the menu that holds the help item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.sms_template,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The home arrow goes through exit_activity, the same unsaved-changes check as back, and
        // then continues to the help check and the super call.
        if (id == android.R.id.home) {

            exit_activity();
        }

        if (id == R.id.help) {


            // The help text is built as a TextView so that Linkify can make any URLs, email
            // addresses or phone numbers in it tappable inside the dialog's custom view.
            AppCompatTextView help_multiline = new AppCompatTextView(getApplicationContext());
            help_multiline.setText("You can save time by customizing certain frequently used messages such as requesting a meeting or thanking your contact after meeting. \n\nYou can use these templates in Valnora Chat, text / sms or email while connecting with your Valnora contacts.\n");
            help_multiline.setTextColor(Color.parseColor("#283d58"));
            Linkify.addLinks(help_multiline, Linkify.ALL);
            new MaterialDialog.Builder(this)
                    .title("Customize Message Content")
                    .customView(help_multiline, true)
                    .positiveText("Super! Got It")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();


            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The current text of sms, which exit_activity compares with, and save_Sms writes as, the
     * first stored entry.
     */
    public String getSmsContentR() {
        return sms.getText().toString();
    }

    /**
     * The current text of sms11, paired with the second stored entry.
     */
    public String getSmsContentN() {
        return sms11.getText().toString();
    }



    /**
     * Both fields must equal their stored counterparts to finish directly. For example, if only
     * sms11 was edited, the second equals fails and the save-or-exit dialog opens. The stored pair
     * is read again here, so the comparison is against the database at this moment, not against
     * the values shown at screen open.
     */
    public void exit_activity() {
        if(getSmsContentR().equals(handler.getCustomMssgContent()[0]) && getSmsContentN().equals(handler.getCustomMssgContent()[1]))
        {
            finish();
        }else {
            confirm_Exit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; it takes the same unsaved-changes check as the home
        // arrow.
        exit_activity();

    }




    public void save_Sms(){
        // Both templates are written in one call, in the order they were loaded; empty fields are
        // written as they are.
        handler.UpdateCustomMessage(getSmsContentR(),getSmsContentN());

        Utils.ToastMessage(getApplicationContext(), "Content updated Successfully", Toast.LENGTH_SHORT);
        // Closing right after the write means the save button and the dialog's Save both end the
        // screen.
        finish();

    }

    public void confirm_Exit() {
        // Save goes through save_Sms, so it writes and finishes; Exit finishes without writing,
        // discarding the edits.
        new MaterialDialog.Builder(this)
                .title("Edit Message")
                .content("Do you wish to save the changes done?")
                .positiveText("Save")
                .negativeText("Exit")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                       save_Sms();

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                    }
                })
                .build()
                .show();
    }
    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.orgname){
            int start = sms.getSelectionStart();
            sms.getText().insert(start, "#Organization#");
        }
        if(v.getId()==R.id.orgname11){
            int start = sms11.getSelectionStart();
            sms11.getText().insert(start, "#Organization#");
        }
        if(v.getId()==R.id.firstname1){
            int start = sms.getSelectionStart();
            sms.getText().insert(start, "#MyContact#");
        }
        if(v.getId()==R.id.firstname11){
            int start = sms11.getSelectionStart();
            sms11.getText().insert(start, "#MyContact#");
        }
        if(v.getId()==R.id.lastname1){
            int start = sms.getSelectionStart();
            sms.getText().insert(start, "#MyName#");
        }
        if(v.getId()==R.id.lastname11){
            int start = sms11.getSelectionStart();
            sms11.getText().insert(start, "#MyName#");
        }
        if(v.getId()==R.id.designation11){
            int start = sms11.getSelectionStart();
            sms11.getText().insert(start, "#Designation#");
        }
        if(v.getId()==R.id.designation1){
            int start = sms.getSelectionStart();
            sms.getText().insert(start, "#Designation#");
        }
        if(v.getId()==R.id.email1){
            int start = sms.getSelectionStart();
            sms.getText().insert(start, "#Email#");
        }
        if(v.getId()==R.id.email11){
            int start = sms11.getSelectionStart();
            sms11.getText().insert(start, "#Email#");
        }
        if(v.getId()==R.id.mobile11){
            int start = sms11.getSelectionStart();
            sms11.getText().insert(start, "#Mobile#");
        }
        if(v.getId()==R.id.mobile1){
            int start = sms.getSelectionStart();
            sms.getText().insert(start, "#Mobile#");
        }
        // The floating button saves straight away, without the confirmation dialog used on exit.
        if(v.getId()==R.id.updateSMS){
            save_Sms();

        }


    }

}
