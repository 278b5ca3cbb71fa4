/*
 * Routes the app at start-up. When the local DB holds a registration, it splits the stored sign-up
 * status and resumes at MyProfile, Tags or MainMap with the stored mobile number, finishing before
 * any layout is set. Otherwise it shows the sign-up form, and sendCode asks Firebase phone auth to
 * text a code to "+", country code and number. On onCodeSent it opens MobileCodeVerify with the
 * name, both number forms and the verification id. The send button stays disabled while a request
 * is outstanding.
 */
package com.valnora.evh.Acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.R;

import java.util.concurrent.TimeUnit;

/**
 * Start-up router opened by MainSplash: a registered user goes on where sign-up stopped
 * (MyProfile, Tags, else MainMap); a new user fills in the sign-up form, which sends the first
 * verification code and moves on to MobileCodeVerify.
 */
public class Splash extends AppCompatActivity {

    AppCompatEditText et_splash_name, et_splash_code, et_splash_mobile;
    AppCompatButton bt_splash_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DBHandler handler = DBHandler.getInstance(this);
        if (handler.getRegId().size() > 0) {
            // Status_comp tells how far sign-up went: "status,name,mobile".
            String[] status = handler.getLoaldb_status().split(",", -1);
            Intent home;
            if (status[0].equals("MobileVerified")) {
                home = new Intent(this, MyProfile.class);
                home.putExtra("u_name", status[1]);
            } else if (status[0].equals("MyProfilePic_Completed")) {
                home = new Intent(this, Tags.class);
                home.putExtra("pro_nam", status[1]);
            } else {
                home = new Intent(this, MainMap.class);
            }
            home.putExtra("mobil_num", handler.getLoaldb_mob());
            startActivity(home);
            finish();
            // Returning before setContentView means the sign-up form is never inflated for a
            // registered user.
            return;
        }
        setContentView(R.layout.activity_splash);

        et_splash_name = (AppCompatEditText) findViewById(R.id.et_splash_name);
        et_splash_code = (AppCompatEditText) findViewById(R.id.et_splash_code);
        et_splash_mobile = (AppCompatEditText) findViewById(R.id.et_splash_mobile);
        bt_splash_send = (AppCompatButton) findViewById(R.id.bt_splash_send);

        bt_splash_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
    }

    private void sendCode() {
        final String name = et_splash_name.getText().toString().trim();
        // The number is kept with its country code and without "+", as the contact links add it.
        final String code = et_splash_code.getText().toString().trim().replace("+", "");
        final String mobile = et_splash_mobile.getText().toString().trim();
        // All three fields are required after trimming; the country code counts as empty if it
        // held only "+".
        if (name.equals("") || code.equals("") || mobile.equals("")) {
            Toast.makeText(this, "Enter your name, country code and mobile number", Toast.LENGTH_SHORT).show();
            return;
        }
        bt_splash_send.setEnabled(false);
        // The 60-second timeout applies to the SMS step. Passing this activity ties the callbacks
        // to it.
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+" + code + mobile, 60, TimeUnit.SECONDS, this,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                        // The button is re-enabled on failure so the user can correct the number
                        // and try again.
                        bt_splash_send.setEnabled(true);
                        Toast.makeText(Splash.this, "InValid Phone Number", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                        Intent verify = new Intent(Splash.this, MobileCodeVerify.class);
                        verify.putExtra("u_name", name);
                        verify.putExtra("mobil_num", code + mobile);
                        verify.putExtra("mobilecode", "+" + code);
                        verify.putExtra("mobil_num_woc", mobile);
                        verify.putExtra("mVerificationId", verificationId);
                        startActivity(verify);
                        // Splash is not finished here, so the button is re-enabled for when the
                        // user comes back to the form.
                        bt_splash_send.setEnabled(true);
                    }
                });
    }
}
