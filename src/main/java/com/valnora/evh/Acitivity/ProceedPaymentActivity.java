/*
 * Shows one event's details, read from string extras, together with a fixed plan, and on Pay hands
 * the event code and plan to PaymentGateway. When the callback reports success, it marks the event
 * "Paid" on its remote event-code node, records the plan as the payment type, and sets the same
 * status in the local DB. It then shows the outcome in the status text and a long toast. A failed
 * payment is only reported and changes no stored data.
 */
package com.valnora.evh.Acitivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.firebase.client.Firebase;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.R;

import billing.PaymentGateway;

public class ProceedPaymentActivity extends AppCompatActivity {

    // the plan offered by the callers' "Activate Now ($99.00)", as EventSelectionActivity reads it
    static final String PLAN = "M, USD 99";

    AppCompatTextView tv_pay_event, tv_pay_plan, tv_pay_status;
    AppCompatButton bt_pay;
    String eve_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proceed_payment);
        tv_pay_event = findViewById(R.id.tv_pay_event);
        tv_pay_plan = findViewById(R.id.tv_pay_plan);
        tv_pay_status = findViewById(R.id.tv_pay_status);
        bt_pay = findViewById(R.id.bt_pay);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        eve_code = extra("eve_org_code");
        // Without a display name the code itself is shown: eve_org_code "AB12" and no
        // my_user_evecodename give "AB12 (AB12)".
        String name = extra("my_user_evecodename").equals("") ? eve_code : extra("my_user_evecodename");
        // Missing extras come back from extra() as empty text. An event without dates therefore
        // shows only " to " on that line.
        tv_pay_event.setText(name + " (" + eve_code + ")\n" + extra("eve_org_loc") + "\n"
                + extra("eve_org_stdate") + " to " + extra("eve_org_enddate") + "\n"
                + extra("eve_org_name") + ", " + extra("eve_org_org") + "\n"
                + extra("eve_org_email") + "  " + extra("eve_org_mob"));
        tv_pay_plan.setText("Plan " + PLAN);

        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome arrives later through the callback. The screen stays open either way
                // so the status text can show the result.
                PaymentGateway.pay(ProceedPaymentActivity.this, eve_code, PLAN, new PaymentGateway.Callback() {
                    @Override
                    public void onResult(boolean paid) {
                        String msg;
                        if (paid) {
                            Firebase eve = new Firebase("https://tribe-db.example/").child("_event_codes").child(eve_code);
                            // The remote writes are not awaited before the local UpdatePayStatus
                            // runs, so the local DB can say "Paid" before the remote write has
                            // finished.
                            eve.child("Event_payment_status").setValue("Paid");
                            eve.child("paymentdetail").child("paymenttype").setValue(PLAN);
                            DBHandler.getInstance(ProceedPaymentActivity.this).UpdatePayStatus(eve_code, "Paid");
                            msg = "Payment done. Your event " + eve_code + " is activated";
                        } else {
                            msg = "Payment not done. Your event " + eve_code + " is not activated";
                        }
                        tv_pay_status.setText(msg);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Returns "" for a missing key, so the concatenations above never print "null" and the
     * .equals("") test on the display name cannot throw.
     */
    String extra(String key) {
        return getIntent().getStringExtra(key) != null ? getIntent().getStringExtra(key) : "";
    }
}
