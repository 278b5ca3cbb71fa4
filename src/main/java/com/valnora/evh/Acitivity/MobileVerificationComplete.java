/*
 * Shows the name and number passed in by the caller as verified. On the first visit only, when the
 * local DB has no registration yet, it stores a user row with status "MobileVerified" and the
 * device's ANDROID_ID, plus two default message templates. The Next button forwards the name, the
 * number and, when present, the event code to MyProfile, and finishes this screen so Back does not
 * return to it.
 */
package com.valnora.evh.Acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.Model.other_user_bus;
import com.valnora.evh.R;

/**
 * Completion screen after the code check: registers the user locally (UserRegister row and the
 * message templates) and moves on to the profile details.
 */
public class MobileVerificationComplete extends AppCompatActivity {

    AppCompatTextView tv_verified_user;
    AppCompatButton bt_verified_next;
    String u_name, mobil_num, event_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification_complete);
        tv_verified_user = (AppCompatTextView) findViewById(R.id.tv_verified_user);
        bt_verified_next = (AppCompatButton) findViewById(R.id.bt_verified_next);

        u_name = getIntent().getStringExtra("u_name");
        mobil_num = getIntent().getStringExtra("mobil_num");
        event_code = getIntent().getStringExtra("event_code");
        tv_verified_user.setText(u_name + "\n" + mobil_num + " is verified");

        DBHandler handler = DBHandler.getInstance(this);
        // When getRegId returns any entry, nothing is inserted, so opening this screen again adds
        // no second user row and no second template pair.
        if (handler.getRegId().size() == 0) {
            // "MobileVerified" is the same string Splash compares the first status field against
            // to resume sign-up at MyProfile.
            other_user_bus user = new other_user_bus(null, null, null, null, null, null, null, null, null, null,
                    null, u_name, null, null, null, mobil_num, null, null, "MobileVerified", null);
            user.setAndroid_device_id(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            handler.InsertItem(user);
            // The #...# placeholders are stored literally as templates; nothing here substitutes
            // them.
            handler.InsertMessageData(
                    "Hi #MyContact#, I am #MyName#, #Designation# at #Organization#. I'd like to connect with you.",
                    "Hi #MyContact#, nice meeting you! #MyName#, #Organization#, #Mobile#, #Email#");
        }

        bt_verified_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MobileVerificationComplete.this, MyProfile.class);
                intent.putExtra("u_name", u_name);
                intent.putExtra("mobil_num", mobil_num);
                // A null or empty event code is not forwarded, so MyProfile reads null for
                // "event_code" in both cases.
                if (event_code != null && !event_code.equals("")) {
                    intent.putExtra("event_code", event_code);
                }
                startActivity(intent);
                // Finishing removes this screen from the back stack once the user moves on.
                finish();
            }
        });
    }
}
