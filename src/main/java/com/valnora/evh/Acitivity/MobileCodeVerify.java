/*
 * Completes phone-number verification with Firebase Authentication, using a code the user types or
 * one Firebase verifies on its own, then opens MobileVerificationComplete. onCreate copies the
 * user name, event code, number parts and a verification ID from the launching Intent, then wires
 * the resend link and the verify button. Verify turns the current verification ID and the typed
 * code into a credential and signs in with it. Resend asks Firebase for a new code, and onCodeSent
 * replaces the verification ID and resend token used by the next verify or resend. A successful
 * sign-in triggers one read from a Realtime Database node keyed by the full number, and its answer
 * starts the next screen with the name, number and any event code.
 */
package com.valnora.evh.Acitivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.valnora.evh.R;

import java.util.concurrent.TimeUnit;

public class MobileCodeVerify extends AppCompatActivity {

    AppCompatTextView mTitle,toolbar_title_des,et_mcode_resendCode;
    Toolbar toolbar;
    AppCompatEditText et_mcode_code;
    AppCompatButton bt_cmob_verify;
    Context context;
    /**
     * These fields are static, so they outlive this activity instance; an extra that is missing or
     * empty leaves the value from an earlier launch in place.
     */
    static String u_name,event_code;
    static String mobil_num,liv_otp,m_otp,mobil_num_woc,mobilecode;
    private FirebaseAuth mAuth;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private boolean mVerificationInProgress = false;
    /**
     * Starts as the ID passed in through the Intent and is replaced by onCodeSent after each
     * resend, so the verify button uses the latest request's ID.
     */
    private String mVerificationId;
    /**
     * Null until onCodeSent has run in this instance.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private String TAG = "PhoneSms";
    /**
     * Set only after sign-in succeeds, and read in the database callback that decides whether to
     * move on.
     */
    boolean otp_verified = false;
    /**
     * Realtime Database root whose children are keyed by mobil_num.
     */
    private Firebase mRef;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_code_verify);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (AppCompatTextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title_des = (AppCompatTextView) toolbar.findViewById(R.id.toolbar_title_des);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRef = new Firebase("https://chatdb.example/");


        et_mcode_code = (AppCompatEditText) findViewById(R.id.et_mcode_code);
        et_mcode_resendCode = (AppCompatTextView) findViewById(R.id.et_mcode_resendCode);
        bt_cmob_verify = (AppCompatButton) findViewById(R.id.bt_cmob_verify);

        // Each extra is read the same way: only a non-null, non-empty value overwrites the stored
        // field.
        if (getIntent().getStringExtra("u_name") != null && !getIntent().getStringExtra("u_name").equals("")) {
            try {
                u_name = getIntent().getStringExtra("u_name");
            } catch (Exception ignored) {
            }

        }

        if (getIntent().getStringExtra("event_code") != null && !getIntent().getStringExtra("event_code").equals("")) {
            try {
                event_code = getIntent().getStringExtra("event_code");
                Log.d("event_code_mobCodeVer1",event_code);
            } catch (Exception ignored) {
            }

        }


        if (getIntent().getStringExtra("mobil_num_woc") != null && !getIntent().getStringExtra("mobil_num_woc").equals("")) {
            try {
                mobil_num_woc =  getIntent().getStringExtra("mobil_num_woc");
            } catch (Exception ignored) {
            }

        }

        if (getIntent().getStringExtra("mobilecode") != null && !getIntent().getStringExtra("mobilecode").equals("")) {
            try {
                mobilecode =  getIntent().getStringExtra("mobilecode");
            } catch (Exception ignored) {
            }

        }

        // mobil_num is the full number used as the database key, while resend builds its number
        // from mobilecode and mobil_num_woc.
        if (getIntent().getStringExtra("mobil_num") != null && !getIntent().getStringExtra("mobil_num").equals("")) {
            try {
                mobil_num = getIntent().getStringExtra("mobil_num");
                Log.d("mobil_num_chk", getIntent().getStringExtra("mobil_num") + "==" + mobil_num);
            } catch (Exception ignored) {
            }
        }

        if (getIntent().getStringExtra("mVerificationId") != null && !getIntent().getStringExtra("mVerificationId").equals("")) {
            try {
                mVerificationId = getIntent().getStringExtra("mVerificationId");
            } catch (Exception ignored) {
            }
        }

        mAuth = FirebaseAuth.getInstance();



        // One callback object serves every resend request made from this screen.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {

                try {
                    mVerificationInProgress = false;

                    signInWithPhoneAuthCredential(credential);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {

                try {
                    Log.d("FirebaseException_chck1", String.valueOf(e));
                // A malformed number, the rate limit and any other failure each get their message.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    Toast.makeText(MobileCodeVerify.this, "InValid Phone Number", Toast.LENGTH_SHORT).show();
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    Toast.makeText(MobileCodeVerify.this, "To many request", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("FirebaseException_chck", String.valueOf(e));
                    Toast.makeText(MobileCodeVerify.this, "Verification Failed", Toast.LENGTH_SHORT).show();
                }
                }catch (Exception ignored){}
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                Toast.makeText(MobileCodeVerify.this, "Verification code has been sent to your number", Toast.LENGTH_SHORT).show();
                mVerificationId = verificationId;
                mResendToken = token;
            }
        };
        et_mcode_resendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Joins the country code and the local number, for example "+44" and
                    // "7700900123" give "+447700900123", and passes the stored token so that
                    // Firebase sends the code again for that number.
                    resendVerificationCode(mobilecode + mobil_num_woc, mResendToken);
                    Log.d("mobil_num_woc1", mobilecode + mobil_num_woc);
                }catch (Exception ignored){}

            }
        });
        bt_cmob_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                // An empty field shows a prompt and builds no credential; text made only of spaces
                // is not treated as empty.
                if (!et_mcode_code.getText().toString().equals("")) {
                    verifyPhoneNumberWithCode(mVerificationId, et_mcode_code.getText().toString());
                } else {
                    Toast.makeText(getApplicationContext(), "please enter the otp!", Toast.LENGTH_SHORT).show();
                }
                }catch (Exception ignored){}
            }
        });


    }





    private void verifyPhoneNumberWithCode(String verificationId, String code) {
        try {
            // getCredential only packages the ID and code; the code is checked against the server
            // when signInWithCredential runs.
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
            signInWithPhoneAuthCredential(credential);
        } catch (Exception ignored) {
        }
    }

    private void resendVerificationCode(String phoneNumber,
                                        PhoneAuthProvider.ForceResendingToken token) {
        // Firebase may wait up to 60 seconds for automatic verification of the number, and reports
        // back through mCallbacks bound to this activity.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                MobileCodeVerify.this,               // Activity (for callback binding)
                mCallbacks,         // OnVerificationStateChangedCallbacks
                token);             // ForceResendingToken from callbacks
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {

            // Binding the listener to this activity means Firebase drops it when the activity
            // stops.
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener(MobileCodeVerify.this,
                            new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(Task<AuthResult> task) {
                                    try {
                                        if (task.isSuccessful()) {

                                            Toast.makeText(MobileCodeVerify.this, "Verification Complete", Toast.LENGTH_SHORT).show();
                                            otp_verified = true;

                                            // The node's value is not checked; the read only
                                            // delays navigation until the database answers. If it
                                            // is cancelled the error is shown and the user stays
                                            // on this screen.
                                            mRef.child(mobil_num).child("_mobile_OTP").addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                    if (otp_verified) {
                                                        Intent i = new Intent(MobileCodeVerify.this, MobileVerificationComplete.class);
                                                        i.putExtra("u_name", u_name.trim());
                                                        i.putExtra("mobil_num", mobil_num.trim());
                                                        if (event_code != null && !event_code.equals("")) {
                                                            i.putExtra("event_code", event_code.trim());
                                                            Log.d("event_code_mobCodeVer11", event_code);
                                                        }
                                                        // If MobileVerificationComplete is already in the
                                                        // back stack, the screens above it are cleared;
                                                        // finish then removes this screen as well.
                                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        mRef.onDisconnect();
                                                        startActivity(i);
                                                        finish();
                                                    } else {
                                                        Toast.makeText(getApplicationContext(), "Invalid OTP", Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onCancelled(FirebaseError firebaseError) {
                                                    Toast.makeText(getApplicationContext(), "Verification Failed", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } else if (task.getException() instanceof FirebaseException) {

                                            Toast.makeText(MobileCodeVerify.this, "Invalid Verification", Toast.LENGTH_SHORT).show();

                                        }
                                    } catch (Exception ignored) {
                                    }

                                }
                            });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow finishes without a transition animation and does not ask for
        // confirmation.
        if (item.getItemId() == android.R.id.home) {

            finish();
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
