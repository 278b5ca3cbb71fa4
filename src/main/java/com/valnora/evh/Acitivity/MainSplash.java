/*
 * Shows the animated splash logos, pushes this device's Firebase Cloud Messaging token to a
 * Realtime Database node for the local user, and opens Splash after one second. The token request
 * and the one-second timer run independently. nextSplashDone and FCM_token together make the
 * upload happen once, whichever of the two finishes first. The node key is the third
 * comma-separated part of the DBHandler status string. Nothing is uploaded when getRegId returns
 * no entries.
 */
package com.valnora.evh.Acitivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.crashlytics.android.Crashlytics;
import com.firebase.client.Firebase;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.R;

import java.util.ArrayList;

public class MainSplash extends AppCompatActivity {

    /**
     * Every token write goes under this root, at the child keyed by the user's status part.
     */
    final Firebase mRef = new Firebase("https://realtime-db.example/");
    ArrayList<String> Rid = new ArrayList<>();
    DBHandler handler;

    private String Event_code;
    SharedPreferences pref;
    LinearLayoutCompat llDefault;
    public String FCM_token;

    private CountDownTimer timer;
    /** Set once NextSplash has run; a token that arrives later is uploaded by its callback. */
    private boolean nextSplashDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_splash);
        ImageView iv_logo = (ImageView) findViewById(R.id.ivLogo);
        ImageView iv_greetotags= (ImageView) findViewById(R.id.ivGreetotags);
        llDefault = (LinearLayoutCompat) findViewById(R.id.llDefault);
        handler = DBHandler.getInstance(this);


        // Registration ids are loaded once, at creation. Their count decides whether the token
        // should be pushed.
        Rid = handler.getRegId();

        pref = getSharedPreferences("CurrentEvent", MODE_PRIVATE);

        Event_code = ""+pref.getString("Event_code","");

        // load the animation
        Animation myAnimation = AnimationUtils.loadAnimation(this,
                R.anim.bounce);
        // start the animation
        iv_logo.startAnimation(myAnimation);

        Animation myAnimation2 = AnimationUtils.loadAnimation(this,
                R.anim.slide_in);
        // start the animation
        iv_greetotags.startAnimation(myAnimation2);

        // The token arrives asynchronously and may come after the 1 s timer fires. In that case
        // FCM_token is still null in NextSplash, and the upload is done here when it arrives.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener( new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        // This listener and the timer's onFinish both run on the main thread, so
                        // nextSplashDone cannot change while this check runs. If NextSplash has
                        // not run yet, the flag is false and NextSplash does the upload itself.
                        FCM_token = instanceIdResult.getToken();
                        Log.d("chckMobData1","FCM token received");
                        if (nextSplashDone && Rid.size() > 0) {
                            // The status string is read again here. It needs at least three comma
                            // parts, or the index throws inside this callback.
                            mRef.child(handler.getLoaldb_status().split(",")[2]).child("FCM_token").setValue(FCM_token);
                        }

                    }
                });


        // A single 1000 ms interval with an empty onTick, so only onFinish matters. An exception
        // from NextSplash, such as a status string with fewer than three parts, is caught, and
        // Splash is then not started.
        timer = new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                try{
                    NextSplash();
                }catch (Exception e){
                    timer.cancel();
                }

            }
        }.start();


    }

    /**
     * Adds a full-width button to the content view. Tapping it forces a crash through Crashlytics.
     */
    public void forceCrash() {
        Button crashButton = new Button(this);
        crashButton.setText("Crash!");
        crashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Crashlytics.getInstance().crash();
            }
        });

        addContentView(crashButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    public void NextSplash(){

        // The flag is set first, so a token that arrives after this point is uploaded by the
        // callback. A token that is already here is uploaded below.
        nextSplashDone = true;
        if(Rid.size() > 0) {

            // parts[2] is the database key for this user. It must exist, or the indexing below
            // throws.
            String[] parts = handler.getLoaldb_status().split(",");

            Log.d("chckMobData","FCM token present: " + (FCM_token != null));

            if(FCM_token != null){
                mRef.child(parts[2]).child("FCM_token").setValue(FCM_token);
            }


        }
        // FLAG_ACTIVITY_NO_ANIMATION and overridePendingTransition(0, 0) both suppress the
        // transition into Splash. This activity is not finished here.
        Intent begins = new Intent(this,Splash.class);

        begins.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        startActivity(begins);



    }
}
