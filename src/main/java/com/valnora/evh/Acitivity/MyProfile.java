/*
 * Collects the sign-up profile fields, prefilled from the launching intent, and on Next writes
 * each one as its own child under the remote node named by the mobile number. It then opens
 * Profile_pic with the number and the first and last name. The visibility switches are read from
 * and written as the strings "Checked" and "Not Checked", so values saved here prefill the
 * switches correctly when they are passed back in.
 */
package com.valnora.evh.Acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.firebase.client.Firebase;
import com.valnora.evh.R;

/**
 * Profile details step of the sign-up: name, title, organisation, e-mail and the visibility of
 * mobile and e-mail. Saves them to the user's node and goes on to the profile picture.
 */
public class MyProfile extends AppCompatActivity {

    AppCompatEditText et_myp_name, et_myp_lastname, et_myp_designation, et_myp_organization, et_myp_email;
    SwitchCompat sw_myp_mobile, sw_myp_email;
    AppCompatButton bt_myp_next;
    String mobil_num, event_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        et_myp_name = (AppCompatEditText) findViewById(R.id.et_myp_name);
        et_myp_lastname = (AppCompatEditText) findViewById(R.id.et_myp_lastname);
        et_myp_designation = (AppCompatEditText) findViewById(R.id.et_myp_designation);
        et_myp_organization = (AppCompatEditText) findViewById(R.id.et_myp_organization);
        et_myp_email = (AppCompatEditText) findViewById(R.id.et_myp_email);
        sw_myp_mobile = (SwitchCompat) findViewById(R.id.sw_myp_mobile);
        sw_myp_email = (SwitchCompat) findViewById(R.id.sw_myp_email);
        bt_myp_next = (AppCompatButton) findViewById(R.id.bt_myp_next);

        Intent in = getIntent();
        mobil_num = in.getStringExtra("mobil_num");
        event_code = in.getStringExtra("event_code");
        // The name comes from a different extra depending on status_code: "BackPressed" reads
        // "Name", while any other value, including none, reads "u_name", which
        // MobileVerificationComplete and Splash send.
        et_myp_name.setText(in.getStringExtra("BackPressed".equals(in.getStringExtra("status_code")) ? "Name" : "u_name"));
        et_myp_lastname.setText(in.getStringExtra("LastName"));
        et_myp_designation.setText(in.getStringExtra("Designation"));
        et_myp_organization.setText(in.getStringExtra("Organization"));
        et_myp_email.setText(in.getStringExtra("Email_id"));
        // Only the exact string "Checked" turns a switch on; null, "Not Checked" or any other text
        // leaves it off.
        sw_myp_mobile.setChecked("Checked".equals(in.getStringExtra("Mobile_visibility")));
        sw_myp_email.setChecked("Checked".equals(in.getStringExtra("Email_visibility")));

        bt_myp_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String name = et_myp_name.getText().toString().trim();
        String lastName = et_myp_lastname.getText().toString().trim();
        // Only the first name is required, and a name of spaces alone counts as empty after trim.
        // Last name, designation, organisation and e-mail may be empty and are still written as
        // empty strings.
        if (name.equals("")) {
            Toast.makeText(this, "Enter your name", Toast.LENGTH_SHORT).show();
            return;
        }
        Firebase user = new Firebase("https://profiles-db.example/" + mobil_num);
        // Each setValue is a separate write and none is awaited, so the next screen opens while
        // the writes may still be pending.
        user.child("_name").setValue(name);
        user.child("_lastName").setValue(lastName);
        user.child("_designation").setValue(et_myp_designation.getText().toString().trim());
        user.child("_organization").setValue(et_myp_organization.getText().toString().trim());
        user.child("_email id").setValue(et_myp_email.getText().toString().trim());
        user.child("_mobile visibility").setValue(sw_myp_mobile.isChecked() ? "Checked" : "Not Checked");
        user.child("_email visibility").setValue(sw_myp_email.isChecked() ? "Checked" : "Not Checked");

        Intent intent = new Intent(this, Profile_pic.class);
        intent.putExtra("mobil_num", mobil_num);
        intent.putExtra("pro_nam", name);
        intent.putExtra("pro_lastnam", lastName);
        intent.putExtra("statuscode_pic", "Next");
        // As on the previous screen, a null or empty event code is left out of the intent.
        if (event_code != null && !event_code.equals("")) {
            intent.putExtra("event_code", event_code);
        }
        startActivity(intent);
        finish();
    }
}
