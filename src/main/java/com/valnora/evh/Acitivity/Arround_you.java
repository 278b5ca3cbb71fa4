/*
 * Shows a pulsing animation screen and copies the event code, mobile number, latitude and
 * longitude from the launching intent into static fields. A background thread then waits three
 * seconds and opens MainMap with those values and a "new_user" status. Because onPause finishes
 * the activity, leaving early makes the waiting thread open nothing.
 */
package com.valnora.evh.Acitivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.gigamole.library.PulseView;
import com.valnora.evh.R;

public class Arround_you extends AppCompatActivity {

    PulseView pulseView;

    /**
     * These fields are static, so they outlive this activity instance and keep values from an
     * earlier launch in the same process.
     */
    static String event_code ="";
    public static String  lat ="";
    public static String  lang ="";
    static String mobil_num;
    Toolbar toolbar;
    AppCompatTextView mTitle,toolbar_title_des;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arround_you);

        // Each extra overwrites its field only when it is non-null and non-empty, so a missing
        // extra forwards the earlier value or the empty default. Only event_code is trimmed.
        if(getIntent().getStringExtra("event_code")!= null && !getIntent().getStringExtra("event_code").equals("")){
            Log.d("event_code_arr",getIntent().getStringExtra("event_code"));
            event_code = getIntent().getStringExtra("event_code").trim();
        }
        if(getIntent().getStringExtra("mobil_num")!= null && !getIntent().getStringExtra("mobil_num").equals("")){
            try {
                mobil_num = getIntent().getStringExtra("mobil_num")  ;
            }
            catch (Exception e)
            {

            }
        }
        if(getIntent().getStringExtra("mobil_lat")!= null && !getIntent().getStringExtra("mobil_lat").equals("")){
            try {
                lat = getIntent().getStringExtra("mobil_lat")  ;
            }
            catch (Exception e)
            {

            }
        }
        if(getIntent().getStringExtra("mobil_lang")!= null && !getIntent().getStringExtra("mobil_lang").equals("")){
            try {
                lang = getIntent().getStringExtra("mobil_lang")  ;
            }
            catch (Exception e)
            {

            }
        }

        toolbar = (Toolbar)findViewById(R.id.toolbar);


        mTitle = (AppCompatTextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title_des = (AppCompatTextView) toolbar.findViewById(R.id.toolbar_title_des);


        setSupportActionBar(toolbar);


        // The animation starts here and never stops in this class, since the screen finishes on
        // pause or when the map opens.
        pulseView = (PulseView) findViewById(R.id.pulseView);
        pulseView.startPulse();


        // The delay runs on a separate thread so the UI thread keeps drawing the pulse.
        Thread timerThread = new Thread()
        {
            public void run() {
                try
                {
                    sleep(3000);
                } catch (InterruptedException e)
                {
                    // the map is opened in the finally block unless the screen was left
                }
                finally
                {
                    // A screen left before the delay ends (onPause finished it) opens nothing.
                    if (isFinishing()) {
                        return;
                    }
                    // finishAffinity removes this activity and those beneath it in the task, so
                    // Back from the map does not return here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        finishAffinity();
                    }

                    Intent homeIntent = new Intent(Arround_you.this, MainMap.class);
                    homeIntent.putExtra("mobil_num", mobil_num);
                    homeIntent.putExtra("mobil_lat", lat);
                    homeIntent.putExtra("mobil_lang", lang);
                    homeIntent.putExtra("user_status", "new_user");
                    // Both branches start the same intent and differ only in the event_code extra.
                    // For example, an empty code gives no extra, and "AB12" gives event_code
                    // "AB12".
                    if(!event_code.equals("")){
                        Log.d("event_code_Arr1",event_code);
                        homeIntent.putExtra("event_code", event_code);
                        startActivity(homeIntent);
                    }
                    else {
                        startActivity(homeIntent);
                    }

                }
            }
        };

        timerThread.start();
    }





    @Override
    protected void onPause() {
        super.onPause();

        // Finishing here makes isFinishing return true, and the timer thread checks that before
        // opening the map.
        finish();
    }

}
