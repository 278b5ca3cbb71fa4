/*
 * Runs a one-to-one chat screen between the local user and another user identified by mobile
 * number, backed by a Firebase tree, a local DBHandler store and push messages sent over HTTP with
 * Volley. onCreate reads both users' details from intent extras, loads the stored conversation
 * into a list adapter, and, when no photo URL came in, fills profile fields from one read of the
 * database root before starting the live listener. LiveChatSync listens on this user's inbox from
 * the other user and turns each child into an incoming entry that is also saved locally. Sending
 * writes into the other user's inbox, pushes a data message to their device token and appends an
 * outgoing entry locally. onPause and onResume detach and reattach the listener.
 */
package com.valnora.evh.Acitivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valnora.evh.Adapter.list_chat_adap;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.Model.greetochatbusiness;
import com.valnora.evh.R;
import com.valnora.evh.pushNotification.MySingleton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatPrivate extends AppCompatActivity {

    AppCompatAutoCompleteTextView message;
    AppCompatTextView comment_chat;
    /**
     * Backing list of the chat adapter, shared by the send handler (outgoing entries) and the
     * child listener (incoming entries), so every append must be followed by notifyDataSetChanged
     * on the adapter.
     */
    ArrayList<greetochatbusiness> arr_chat_log;
    ArrayList<greetochatbusiness> gclivedata;
    Toolbar toolbar;
    FloatingActionButton doneBtn;
    String otherUserName, otherUserOrg, otherUserPhotoUrl,arrIndex;
    String otherUserMob = "", myMob, myName, myLname, myEmail, myOrg, myDesig;
    /**
     * Message templates from the local store: index 1 of the stored pair fills Nmessage and index
     * 0 fills Rmessage; both stay empty when none is stored, so the template menu items then put
     * empty text in the box.
     */
    String Rmessage = "", Nmessage = "";
    DBHandler handler;
    list_chat_adap arrayAdapterchat;
    greetochatbusiness valnoraChatBusiness;
    String chatMessage;
    private Firebase mRef;
    public ProgressDialog progressDialog;
    /**
     * Handle of the child listener added in LiveChatSync, kept so onPause and onBackPressed can
     * remove exactly that listener from the same path.
     */
    ChildEventListener removeChildEventListener;
    /**
     * Set in onPause so onResume knows the listener was taken off and must be added again.
     */
    boolean paused;
    ListView lv_app_chat;
    ScrollView no_content_chat;
    /**
     * Holds the recipient's device token read from FCM_token; it becomes the "to" field of the
     * push payload.
     */
    String TOPIC;
    private String FCM_API;
    /**
     * Sent as the Authorization header on every push request built in sendNotification.
     */
    private final String serverKey = "key=" + "YOUR_FCM_SERVER_KEY";
    private final String contentType = "application/json";
    final String TAG = "NOTIFICATION TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_private);
        FCM_API = getString(R.string.push_url);

        message = (AppCompatAutoCompleteTextView) findViewById(R.id.et_appMsg);

        no_content_chat = (ScrollView) findViewById(R.id.no_content_chat);
        lv_app_chat = (ListView) findViewById(R.id.lv_app_chat);
        comment_chat = (AppCompatTextView) findViewById(R.id.comment_chat);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        doneBtn = (FloatingActionButton) findViewById(R.id.ft_appMsg_send);
        lv_app_chat.setEmptyView(no_content_chat);
        lv_app_chat.setAdapter(arrayAdapterchat);
        handler = DBHandler.getInstance(ChatPrivate.this);
        valnoraChatBusiness = new greetochatbusiness();


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Chat");
        mRef = new Firebase("https://chatdb.example/");

        // The progress dialog stays up until LiveChatSync dismisses it, which happens either right
        // away or after the single profile read below finishes or fails.
        progressDialog = ProgressDialog.show(ChatPrivate.this, "", "");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.appprogressbar);
        progressDialog.show();
        // Each extra replaces its field only when it is non-null and non-empty; otherwise
        // otherUserMob stays empty and the other fields stay null, except myMob, which falls back
        // to the number in the local database.
        if (getIntent().getStringExtra("otherUserMob") != null && !getIntent().getStringExtra("otherUserMob").equals("")) {
            otherUserMob = getIntent().getStringExtra("otherUserMob");
        }

        if (getIntent().getStringExtra("arrIndex") != null && !getIntent().getStringExtra("arrIndex").equals("")) {
            arrIndex = getIntent().getStringExtra("arrIndex");
            Log.d("arrIndexsda",arrIndex);
        }

        if (getIntent().getStringExtra("myMob") != null && !getIntent().getStringExtra("myMob").equals("")) {
            myMob = getIntent().getStringExtra("myMob");
        } else {
            myMob = handler.getLoaldb_mob();
        }

        if (getIntent().getStringExtra("myName") != null && !getIntent().getStringExtra("myName").equals("")) {
            myName = getIntent().getStringExtra("myName");
        }

        if (getIntent().getStringExtra("myLname") != null && !getIntent().getStringExtra("myLname").equals("")) {
            myLname = getIntent().getStringExtra("myLname");
        }

        if (getIntent().getStringExtra("myEmail") != null && !getIntent().getStringExtra("myEmail").equals("")) {
            myEmail = getIntent().getStringExtra("myEmail");
        }
        if (getIntent().getStringExtra("myOrg") != null && !getIntent().getStringExtra("myOrg").equals("")) {
            myOrg = getIntent().getStringExtra("myOrg");
        }
        if (getIntent().getStringExtra("myDesig") != null && !getIntent().getStringExtra("myDesig").equals("")) {
            myDesig = getIntent().getStringExtra("myDesig");
        }
        if (getIntent().getStringExtra("otherUserName") != null && !getIntent().getStringExtra("otherUserName").equals("")) {
            otherUserName = getIntent().getStringExtra("otherUserName");
            getSupportActionBar().setTitle(otherUserName);
        }

        if (getIntent().getStringExtra("otherUserOrg") != null && !getIntent().getStringExtra("otherUserOrg").equals("")) {
            otherUserOrg = getIntent().getStringExtra("otherUserOrg");
        }

        // Loads the stored conversation with this contact before any live data arrives, so the
        // listener later appends to this same list.
        arr_chat_log = handler.getchatmessage(otherUserMob);
        Log.d("arr_chat_log", arr_chat_log.toString());
        lv_app_chat.setEmptyView(no_content_chat);
        // Built from the intent's name only; the Firebase read below can change the title but does
        // not rewrite this text.
        comment_chat.setText("Start a VALNORA conversation with " + otherUserName + " today!");
        arrayAdapterchat = new list_chat_adap(R.layout.chat_adap, arr_chat_log, ChatPrivate.this);
        lv_app_chat.setAdapter(arrayAdapterchat);

        // A photo URL in the intent is taken to mean the caller already supplied the profile, so
        // the database read is skipped and live sync starts at once.
        if (getIntent().getStringExtra("otherUserPhotoUrl") != null && !getIntent().getStringExtra("otherUserPhotoUrl").equals("")) {
            otherUserPhotoUrl = getIntent().getStringExtra("otherUserPhotoUrl");
            Log.d("dataSnapshotCheck1", otherUserPhotoUrl);
            LiveChatSync();
        } else {
            // Add a listener to the database that gets data from Firebase.
            mRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    Log.d("dataSnapshotCheck", dataSnapshot.toString());
                    // Reads the whole root once, then takes the other user's first and last name
                    // joined by a space and the local user's name, email, organization and
                    // designation from the children keyed by each mobile number.
                    otherUserName = dataSnapshot.child(otherUserMob).getValue(Map.class).get("_name") + " " + dataSnapshot.child(otherUserMob).getValue(Map.class).get("_lastName");
                    myName = (String) dataSnapshot.child(myMob).getValue(Map.class).get("_name");
                    myLname = (String) dataSnapshot.child(myMob).getValue(Map.class).get("_lastName");
                    myEmail = (String) dataSnapshot.child(myMob).getValue(Map.class).get("_email id");
                    myOrg = (String) dataSnapshot.child(myMob).getValue(Map.class).get("_organization");
                    myDesig = (String) dataSnapshot.child(myMob).getValue(Map.class).get("_designation");
                    getSupportActionBar().setTitle(otherUserName);
                    otherUserOrg = (String) dataSnapshot.child(otherUserMob).getValue(Map.class).get("_organization");
                    otherUserPhotoUrl = (String) dataSnapshot.child(otherUserMob).getValue(Map.class).get("_imageUrl");

                    LiveChatSync();
                }

                @Override
                public void onCancelled(FirebaseError databaseError) {
                    // Live sync still starts when the read is cancelled, so the dialog closes and
                    // incoming messages arrive even without the profile fields.
                    LiveChatSync();
                }
            });
        }

        if(handler.getCustomMssgContent()!=null){
            String[] CustomMssgContentArr = handler.getCustomMssgContent();
            Rmessage = CustomMssgContentArr[0];
            Nmessage = CustomMssgContentArr[1];
        }

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rebuilds the current time from its fields, milliseconds included, so the
                // resulting value equals the current epoch milliseconds; it is used both as the
                // Firebase child key and as the stored message time.
                Calendar calendar = Calendar.getInstance();
                int cd_year = calendar.get(Calendar.YEAR);
                int cd_month = calendar.get(Calendar.MONTH);
                int cd_date = calendar.get(Calendar.DATE);

                int cd_hour = calendar.get(Calendar.HOUR_OF_DAY);
                int cd_min = calendar.get(Calendar.MINUTE);
                int cd_sec = calendar.get(Calendar.SECOND);
                int cd_millis = calendar.get(Calendar.MILLISECOND);
                calendar.clear();
                calendar.set(cd_year, cd_month, cd_date, cd_hour, cd_min, cd_sec);
                calendar.set(Calendar.MILLISECOND, cd_millis);
                final long millisecondendSync = calendar.getTimeInMillis();

                // Blank or whitespace-only input is refused with a toast; a message with text is
                // sent as typed, while the local copy is trimmed.
                if (!message.getText().toString().trim().equals("")) {
                    chatMessage = message.getText().toString();
                    final String sentMessage = chatMessage;
                    // Writes into the recipient's inbox at chatroom/<other>/<me>/in/<millis>, the
                    // mirror of the path LiveChatSync reads, so each side only listens to messages
                    // addressed to it.
                    mRef.child("chatroom").child(otherUserMob).child(myMob).child("in").child(String.valueOf(millisecondendSync)).setValue(chatMessage);

                    // Look up the recipient's FCM token under /<mobile number>/FCM_token,
                    // then push the message to that device
                    mRef.child(otherUserMob).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // The payload is a data message carrying sender name, text, the
                            // sender's stored picture URL, sender number and a broadcast type the
                            // receiving device can match on.
                            TOPIC = dataSnapshot.child("FCM_token").getValue(String.class);
                            JSONObject notification = new JSONObject();
                            JSONObject notifcationBody = new JSONObject();
                            try {
                                notifcationBody.put("title", myName + " " + myLname);
                                notifcationBody.put("message", sentMessage);
                                notifcationBody.put("user_picture",handler.getlocalde_imgurl(myMob));
                                notifcationBody.put("notify_mob",myMob);
                                notifcationBody.put("broadcastType","chatMessage");
                                notification.put("to", TOPIC);
                                notification.put("data", notifcationBody);
                            } catch (JSONException e) {
                                Log.d("customJSONException", "onCreate: " + e.getMessage());
                            }
                            // Called even if building the JSON threw, in which case only the
                            // fields put before the failure are sent.
                            sendNotification(notification);
                        }

                        @Override
                        public void onCancelled(FirebaseError firebaseError) {

                        }
                    });
                    // Appends the outgoing entry locally with type "out" and the same timestamp
                    // used as the Firebase key, so it shows at once without waiting for the
                    // server.
                    arr_chat_log.add(new greetochatbusiness(0, otherUserPhotoUrl, otherUserName, otherUserOrg, otherUserMob, String.valueOf(millisecondendSync), "out", message.getText().toString().trim()));
                    handler.InsertGCMessageData(new greetochatbusiness(0, otherUserPhotoUrl, otherUserName, otherUserOrg, otherUserMob, String.valueOf(millisecondendSync), "out", message.getText().toString().trim()), null);
                    arrayAdapterchat.notifyDataSetChanged();
                    message.setText("");

                } else {
                    Toast.makeText(getApplicationContext(), "Please enter your comment", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    //enable live chat update
    public void LiveChatSync() {
        // Also reached on resume, when the dialog is already dismissed, hence the isShowing check.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        // Firebase calls onChildAdded once for every child already at the path and then for each
        // new one, so attaching, or reattaching after a pause, replays the whole inbox.
        removeChildEventListener = mRef.child("chatroom").child(myMob).child(otherUserMob).child("in").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot selectedchatfromotherUser, String s) {
                // The adapter check skips events that arrive before the adapter exists.
                if (selectedchatfromotherUser != null && arrayAdapterchat != null) {
                    greetochatbusiness gcDataOBjInServer = new greetochatbusiness();

                    gcDataOBjInServer.setGCMobile(otherUserMob);
                    // The key is the sender's millisecond timestamp and the value is the message
                    // text, matching what the send handler writes.
                    gcDataOBjInServer.setGCTime(selectedchatfromotherUser.getKey());
                    gcDataOBjInServer.setGCMessage(selectedchatfromotherUser.getValue().toString());
                    gcDataOBjInServer.setGCMessageType("in");

                    gcDataOBjInServer.setGCuserName(otherUserName);
                    gcDataOBjInServer.setGCuserOrg(otherUserOrg);
                    gcDataOBjInServer.setGCphotoUrl(otherUserPhotoUrl);
                    // The contains check stops replayed children from being added and stored
                    // twice; whether it matches depends on how the model class defines equality.
                    if (!arr_chat_log.contains(gcDataOBjInServer)) {
                        Log.d("chat_data_ind", selectedchatfromotherUser.toString());
                        Log.d("chat_data_ind2", gcDataOBjInServer.toString());
                        arr_chat_log.add(gcDataOBjInServer);
                        handler.InsertGCMessageData(gcDataOBjInServer, myMob);
                        arrayAdapterchat.notifyDataSetChanged();
                    }

                }
            }


            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chatmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The up button returns the same result extras as onBackPressed, including arrIndex, so
        // the caller can update the matching row.
        if (id == android.R.id.home) {
            Intent in = new Intent();
            in.putExtra("otherUserName", otherUserName);
            in.putExtra("userOrg", otherUserOrg);
            in.putExtra("userProfUrl", otherUserPhotoUrl);
            in.putExtra("arrIndex",arrIndex);
            setResult(RESULT_OK, in);
            finish();
            overridePendingTransition(0, 0);
            return true;
        } else if (id == R.id.menu_nice_meeting_you) {
                // Each placeholder value falls back to an empty string, so for example with myName
                // null the token #MyName# is removed rather than replaced with text.
                String NmesagemyOrg = (myOrg == null) ? "" : myOrg;
                String NmesagemyCon = (otherUserName == null) ? "" : otherUserName;
                String NmesagemyName = (myName == null)? "" : myName;
                String NmesagemydesigName = (myDesig == null)? "" : myDesig;
                String NmesagemyemailName = (myEmail == null)? "" : myEmail;
                String NmesagemyMobName = (myMob == null)? "" : myMob;

                // Fills the template by plain text replacement of each #...# token, then puts the
                // result in the input box for the user to edit or send; nothing is sent here.
                String Nm = Nmessage.replace("#Organization#",NmesagemyOrg);
                Nm = Nm.replace("#MyContact#", NmesagemyCon);
                Nm = Nm.replace("#MyName#", NmesagemyName);
                Nm = Nm.replace("#Designation#", NmesagemydesigName);
                Nm = Nm.replace("#Email#", NmesagemyemailName);
                Nm = Nm.replace("#Mobile#", NmesagemyMobName);

                message.setText(Nm);
        } else if (id == R.id.menu_req_for_meeting) {
            String RmesagemyOrg = (myOrg == null) ? "" : myOrg;
            String RmesagemyCon = (otherUserName == null) ? "" : otherUserName;
            String RmesagemyName = (myName == null)? "" : myName;
            String RmesagemydesigName = (myDesig == null)? "" : myDesig;
            String RmesagemyemailName = (myEmail == null)? "" : myEmail;
            String RmesagemyMobName = (myMob == null)? "" : myMob;

            String Rm = Rmessage.replace("#Organization#",RmesagemyOrg);
            Rm = Rm.replace("#MyContact#", RmesagemyCon);
            Rm = Rm.replace("#MyName#", RmesagemyName);
            Rm = Rm.replace("#Designation#", RmesagemydesigName);
            Rm = Rm.replace("#Email#", RmesagemyemailName);
            Rm = Rm.replace("#Mobile#", RmesagemyMobName);

            message.setText(Rm);
        }
        else if (id == R.id.menu_edit_template) {
            // Opens the template editor; the templates loaded in onCreate are not read again on
            // return.
            Intent in = new Intent(ChatPrivate.this,MessageTemplate.class);
            startActivity(in);
        }
        // Every item except home falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // The result must be set before the activity starts finishing
        Intent in = new Intent();
        in.putExtra("otherUserName", otherUserName);
        in.putExtra("userOrg", otherUserOrg);
        in.putExtra("userProfUrl", otherUserPhotoUrl);
        in.putExtra("arrIndex",arrIndex);
        setResult(RESULT_OK, in);
        super.onBackPressed();
        // Removes the listener from the same path LiveChatSync used so no more child events update
        // this screen.
        if(removeChildEventListener!=null && mRef!=null)
        mRef.child("chatroom").child(myMob).child(otherUserMob).child("in").removeEventListener(removeChildEventListener);
        finish();
    }

    @Override
    public void onPause() {
        // The listener is removed each time the screen leaves the foreground, so incoming messages
        // are only added to the list and local store while the chat is visible.
        if(removeChildEventListener!=null && mRef!=null)
        mRef.child("chatroom").child(myMob).child(otherUserMob).child("in").removeEventListener(removeChildEventListener);
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause took the live chat listener off: put it back when the screen shows again.
        if (paused && removeChildEventListener != null) {
            // The paused check keeps the first onResume after onCreate from adding a second
            // listener, since onCreate already starts one.
            paused = false;
            LiveChatSync();
        }
    }

    private void sendNotification(JSONObject notification) {
        // A JsonObjectRequest with a body is sent as a POST to the push URL from resources;
        // success and failure are only logged, and the message already written to Firebase is not
        // affected.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(FCM_API, notification,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse_gree: " + response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "onErrorResponse: Didn't work==" + error);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", serverKey);
                params.put("Content-Type", contentType);
                return params;
            }
        };
        // Queued on the shared request queue from MySingleton, built from the application context
        // so the request does not hold on to this activity.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }
}
