/*
 * Shows, adds and deletes text notes that the local user keeps about another user. The notes are
 * stored in a Firebase tree under the local mobile number, then "_myactivitylog", then the other
 * user's mobile number, and each note is keyed by its creation time in milliseconds. onCreate
 * reads the local number from DBHandler and the other number and name from the intent, loads every
 * note once, sorts them newest first and binds them to a ListView through list_commt_adap. The
 * send button writes a "mannual@#"-prefixed value, and the mic button fills the text box through
 * speech recognition and onActivityResult. The static fields must be set by onCreate before
 * addcommentslog or the static adapter's delete path runs.
 */
package com.valnora.evh.Acitivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.Model.comments_business;
import com.valnora.evh.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

public class CommentsActivity extends AppCompatActivity {

    /**
     * Static so that the static adapter's delete callback, which has no activity instance, can
     * build the same path that onCreate reads and the send button writes.
     */
    public static Firebase mRef;
    AppCompatButton btn_send;
    public static list_commt_adap arrayAdapter;
    DBHandler handler;
    /**
     * Shared backing list, also held by the adapter; index 0 is the newest note after sorting or
     * after addcommentslog.
     */
    public static ArrayList<comments_business> arr_comments_log;
    AppCompatImageButton mic;
    // comment details
    ListView mListView;
    String our_name, other_user_name;
    /**
     * Static for the same reason as mRef: the adapter's delete uses both numbers to address the
     * note to remove.
     */
    static String my_user_mob, other_user_mob;

    /**
     * Unit sizes used only by getTimeAgo to pick a bucket; DAY_MILLIS is 86,400,000, which still
     * fits in an int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    //new comments
    AppCompatAutoCompleteTextView comments_active;
    LinearLayoutCompat no_comment;
    AppCompatTextView comment;
    Toolbar toolbar;


    /**
     * Becomes true once the row at position 0 has shaken, so the shake plays once; sending a note
     * sets it back to false so the new top row shakes.
     */
    static boolean first_cmmt_shake = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);


        // new comments details start
        comments_active = (AppCompatAutoCompleteTextView) findViewById(R.id.message);
        mic = (AppCompatImageButton) findViewById(R.id.ib_speak);
        btn_send = (AppCompatButton) findViewById(R.id.btn_send);
        mListView = (ListView)findViewById(R.id.listLeadComment);
        no_comment = (LinearLayoutCompat) findViewById(R.id.no_content);
        comment = (AppCompatTextView)findViewById(R.id.comment);

        // The no_content layout shows while the list is empty, including the time before the first
        // database read returns.
        mListView.setEmptyView(no_comment);
        mListView.setFocusable(true);
        mListView.setScrollingCacheEnabled(false);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        handler = DBHandler.getInstance(this);

        arr_comments_log = new ArrayList<>();
        mRef = new Firebase("https://notes-db.example/");

        my_user_mob = handler.getLoaldb_mob();

        // A missing or empty extra leaves other_user_mob as an empty string rather than null.
        if (getIntent().getStringExtra("other_user_mob") != null && !getIntent().getStringExtra("other_user_mob").equals("")) {
            other_user_mob = getIntent().getStringExtra("other_user_mob");
        } else {
            other_user_mob = "";
        }

        // When firstName is absent or empty, other_user_name and our_name are not assigned.
        if (getIntent().getStringExtra("firstName") != null && !getIntent().getStringExtra("firstName").equals("")) {
            other_user_name = getIntent().getStringExtra("firstName");
            our_name = other_user_name;
        }


        comment.setText("Add your first note for "+other_user_name+"!");

        // The adapter wraps the same list object, so clear, add and remove on arr_comments_log
        // show up once the adapter is notified or rebound.
        arrayAdapter = new list_commt_adap(R.layout.comments_adap, arr_comments_log, this);
        mListView.setAdapter(arrayAdapter);


        // A single read, not a live listener: notes changed elsewhere after this read don't appear
        // until onCreate runs again.
        mRef.child(my_user_mob).child("_myactivitylog").child(other_user_mob).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot snapshot) {
                { Log.d("commentslog",String.valueOf(snapshot.getRef()));


                    // Cleared first so the list holds exactly what this snapshot contains.
                    arr_comments_log.clear();
                    try {
                        // Firebase returns null for a node with no data, so data.entrySet() then
                        // throws and the empty catch below leaves the list empty, showing the
                        // empty view.
                        Map<String, String> data = snapshot.getValue(Map.class);
                        Log.d("child_changes11", snapshot + "");


                        if (snapshot.getKey() != null) {
                            for (Map.Entry<String, String> entry : data.entrySet()) {
                                // Blank or whitespace-only values are skipped and never become
                                // rows.
                                if (!entry.getValue().trim().equals("") && !entry.getValue().isEmpty()) {
                                    Log.d("key_comments", entry.getKey() + "==" + entry.getValue());

                                    // Stored values look like "type@#text", e.g. "mannual@#Call
                                    // back" gives type "mannual" and text "Call back".
                                    if (entry.getValue().contains("@#")) {
                                        String line = entry.getValue();
                                        // Index 0 is the type and index 1 is the text. Only the
                                        // first "@#" splits, so a text that itself contains "@#"
                                        // is kept whole.
                                        String[] data_comment = line.split("@#", 2);
                                        // Arguments are key, text, type; only the type is trimmed,
                                        // so spaces around the text stay as stored.
                                        comments_business new_comment = new comments_business(entry.getKey(), data_comment[1], data_comment[0].trim());
                                        arr_comments_log.add(new_comment);
                                    } else {
                                        Log.d("key_comments2", entry.getValue());
                                        // Values without the separator get type "system", which
                                        // getView draws in the fallback primary-dark colors.
                                        comments_business new_comment = new comments_business(entry.getKey(), entry.getValue(), "system");
                                        arr_comments_log.add(new_comment);
                                    }
                                }
                            }


                            // Sorting also rebinds a new adapter, so no notifyDataSetChanged is
                            // needed here.
                            sortbycommentstime(arr_comments_log);
                        }
                    } catch (Exception e) {
                    }

                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });


        // Starts the speech recognizer with request code 100; the recognised text arrives in
        // onActivityResult.
        mic.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {

                try {
                    Intent intent = new Intent
                            (RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Notes - Please speak slowly and enunciate clearly");

                    // Throws ActivityNotFoundException when no installed app handles speech
                    // recognition, which the catch turns into a toast.
                    startActivityForResult (intent, 100);
                } catch (ActivityNotFoundException a) {
                    Toast t = Toast.makeText(getApplicationContext(),
                            "Speech not supported",
                            Toast.LENGTH_SHORT);
                    t.show();
                }
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                Calendar cal = Calendar.getInstance();
                final int _year = cal.get(Calendar.YEAR);
                final int _month = cal.get(Calendar.MONTH);
                final int _day = cal.get(Calendar.DAY_OF_MONTH);

                final int _hour = cal.get(Calendar.HOUR_OF_DAY);
                final int _minute = cal.get(Calendar.MINUTE);
                final int _seconds = cal.get(Calendar.SECOND);

                // Clearing and resetting from the fields drops the milliseconds, so 12:00:05.734
                // gives a key ending in 5000; keys are whole seconds, 13 digits for current dates.
                cal.clear();
                cal.set(_year, _month, _day, _hour, _minute, _seconds);
                final long timeIn_millis = cal.getTimeInMillis();


                // Input that is blank after trimming writes nothing and only shows a toast.
                if (!comments_active.getText().toString().trim().equals("")) {

                    // Reset so the new note, inserted at position 0, shakes on its next bind.
                    first_cmmt_shake = false;
                    // Same "type@#text" format the loader splits; two sends within the same second
                    // share a key, so the database keeps only the second value while the list
                    // gains two rows.
                    mRef.child(my_user_mob).child("_myactivitylog").child(other_user_mob).child(String.valueOf(timeIn_millis)).setValue("mannual@#" + comments_active.getText().toString().trim());
                    comments_business new_comment = new comments_business();
                    new_comment.setComment_key(String.valueOf(timeIn_millis));
                    new_comment.setComment_value(comments_active.getText().toString().trim());
                    new_comment.setCommentType("mannual");
                    // Added locally without re-reading the database, so the row shows at once.
                    addcommentslog(new_comment);

                    comments_active.setText("");

                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    // HIDE_NOT_ALWAYS hides a keyboard the user opened implicitly by focusing the
                    // text box.
                    imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                }else {
                    Toast.makeText(getApplicationContext(), "Please enter your comment", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Inserts at index 0 to match the newest-first order from sortbycommentstime; needs onCreate
     * to have set arr_comments_log and arrayAdapter, or it throws.
     */
    public static void addcommentslog(comments_business new_comment) {
            arr_comments_log.add(0, new_comment);
            arrayAdapter.notifyDataSetChanged();
    }

    /**
     * Orders notes newest first by their time key, then rebinds the list.
     */
    public void sortbycommentstime(ArrayList<comments_business> arr_comments) {
        Collections.sort(arr_comments, new Comparator<comments_business>() {
            @Override
            public int compare(comments_business lhs, comments_business rhs) {

                Log.d("test_chck", rhs.getComment_key());

                int result = 0;
                // A decimal point goes after the tenth character, e.g. "1700000005000" becomes
                // 1700000005.000, so keys compare as seconds with a millisecond fraction; a key
                // shorter than ten characters makes substring throw, which reaches the catch in
                // onDataChange.
                String right_key = rhs.getComment_key().substring(0, 10) + "." + rhs.getComment_key().substring(10);
                String left_key = lhs.getComment_key().substring(0, 10) + "." + lhs.getComment_key().substring(10);
                double right_time = Double.parseDouble(right_key);
                double left_time = Double.parseDouble(left_key);
                // Returning -1 when the right value is smaller puts the larger time first, so the
                // order is descending.
                if (right_time < left_time)
                    result = -1;
                else if (right_time == left_time)
                    result = 0;
                else
                    result = 1;

                return result;
            }
        });

        // A new adapter over the same list replaces notifyDataSetChanged and forces every row to
        // rebind.
        arrayAdapter = new list_commt_adap(R.layout.comments_adap, arr_comments_log, this);
        mListView.setAdapter(arrayAdapter);
    }

    @Override
    public void onActivityResult(int request_code, int result_code, Intent i) {

        switch (request_code) {
            case 100:

                if (result_code == RESULT_OK) {
                    ArrayList<String> result =  i
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    // The results are ordered by confidence, so the first one, the best match,
                    // replaces whatever was typed.
                    comments_active.setText(result.get(0));
                }

                else
                if(result_code == RecognizerIntent.RESULT_NETWORK_ERROR){
                    Toast.makeText(getApplicationContext(),"Network Error",Toast.LENGTH_SHORT).show();
                }
                else
                if(result_code == RecognizerIntent.RESULT_NO_MATCH){
                    Toast.makeText(getApplicationContext(),"No Match",Toast.LENGTH_SHORT).show();
                }
                else
                if(result_code == RecognizerIntent.RESULT_SERVER_ERROR){
                    Toast.makeText(getApplicationContext(),"Server Error",Toast.LENGTH_SHORT).show();
                }
                break;
            }

            // Called for every request code, after the speech case.
            super.onActivityResult(request_code, result_code, i);
    }


    /**
     * Caches a row's four child views, stored as the row's tag so a recycled row skips
     * findViewById.
     */
    public static class ViewHolder {
        final TextView tv_comm_message;
        final TextView tv_comm_time;
        LinearLayoutCompat ll_comm;
        AppCompatImageButton cmt_delete;

        ViewHolder(View row) {
            tv_comm_message = (TextView) row.findViewById(R.id.tv_comm_message);
            tv_comm_time = (TextView) row.findViewById(R.id.tv_comm_time);
            ll_comm = (LinearLayoutCompat) row.findViewById(R.id.ll_comm);
            cmt_delete = (AppCompatImageButton) row.findViewById(R.id.cmt_delete);

        }
    }

    /**
     * Renders each note with its type color, a relative time and a delete button; it reads and
     * removes items directly in the shared list.
     */
    public static class list_commt_adap extends ArrayAdapter {

        ArrayList<comments_business> arr_commt_user_adaps;
        Context c;


        public list_commt_adap(int resource, ArrayList<comments_business> arr_commt_user_adap, Context context) {
            super(context, resource, arr_commt_user_adap);
            arr_commt_user_adaps = arr_commt_user_adap;
            c = context;
        }

        @Override
        public int getCount() {
            return arr_commt_user_adaps.size();
        }

        @Override
        public Object getItem(int pos) {
            return arr_commt_user_adaps.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // The position doubles as the id because notes have no numeric id.
            return pos;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view;
            ViewHolder holder;
            // Inflates a new row only when there is no recycled view; otherwise it reuses the row
            // and its tagged holder.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.comments_adap, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();

            }

            Log.d("test_cmmt_shake", String.valueOf(first_cmmt_shake));
            // Only the row bound at position 0 shakes, and only while the flag is false, so the
            // animation runs once per reset.
            if ((position == 0) && (first_cmmt_shake == false)) {
                first_cmmt_shake = true;
                Animation shake_anim = AnimationUtils.loadAnimation(c, R.anim.shake);
                view.startAnimation(shake_anim);
            }


            // Types are compared exactly: "mannual" uses the text colors, "meeting" the accent
            // colors, and anything else, including "system", primary dark.
            if (arr_commt_user_adaps.get(position).getCommentType().equals("mannual")) {
                holder.tv_comm_message.setTextColor(c.getResources().getColor(R.color.textColor));
                holder.tv_comm_time.setTextColor(c.getResources().getColor(R.color.hint_color));
            } else if(arr_commt_user_adaps.get(position).getCommentType().equals("meeting")) {
                holder.tv_comm_message.setTextColor(c.getResources().getColor(R.color.colorAccent));
                holder.tv_comm_time.setTextColor(c.getResources().getColor(R.color.colorAccent_hint));
            }
            else {
                holder.tv_comm_message.setTextColor(c.getResources().getColor(R.color.colorPrimaryDark));
                holder.tv_comm_time.setTextColor(c.getResources().getColor(R.color.colorPrimaryDark_hint));
            }

            holder.tv_comm_message.setText(arr_commt_user_adaps.get(position).getComment_value());


            // The listener is set on every bind so it captures this binding's position and row
            // view rather than one from an earlier recycled use.
            holder.cmt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MaterialDialog.Builder(c)
                            .title("Delete Comments")
                            .content("Are you sure you want to delete the comments/notes")
                            .positiveText("Yes")
                            .negativeText("No")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    final Animation an = AnimationUtils.loadAnimation(c, android.R.anim.slide_out_right);
                                    // The row slides out first; the Runnable posted for 300 ms
                                    // later deletes the data, so the animation plays before the
                                    // row disappears.
                                    view.startAnimation(an);

                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Removes the database child at the same path and key
                                            // used when writing, then drops the row from the
                                            // shared list.
                                            mRef.child(my_user_mob).child("_myactivitylog").child(other_user_mob).child(arr_commt_user_adaps.get(position).getComment_key()).removeValue();
                                            arr_commt_user_adaps.remove(position);
                                            notifyDataSetChanged();
                                            an.cancel();
                                        }
                                    }, 300);
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .build().show();
                }
            });
            // The key is parsed as a long time and turned into a relative label; a non-numeric key
            // throws here.
            String key_datetime = getTimeAgo(Long.parseLong(arr_commt_user_adaps.get(position).getComment_key()), c);

            holder.tv_comm_time.setText(key_datetime);
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // one view type per row, so rows are not recycled into each other
            if (getCount() > 0) {
                return getCount();
            } else {
                return super.getViewTypeCount();
            }
        }
    }

    /**
     * Turns a past timestamp into a relative label, or into a full date after three days.
     */
    public static String getTimeAgo(long time, Context ctx) {
        // Values below 10^12 are taken as seconds, e.g. 1,700,000,000 becomes 1,700,000,000,000
        // ms.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }
        Calendar cal = Calendar.getInstance();
        final int _year = cal.get(Calendar.YEAR);
        final int _month = cal.get(Calendar.MONTH);
        final int _day = cal.get(Calendar.DAY_OF_MONTH);

        final int _hour = cal.get(Calendar.HOUR_OF_DAY);
        final int _minute = cal.get(Calendar.MINUTE);
        final int _seconds = cal.get(Calendar.SECOND);

        // "now" is built with whole-second precision like the send button's keys, so a note sent
        // this second gives diff 0 instead of a negative value.
        cal.clear();
        cal.set(_year, _month, _day, _hour, _minute, _seconds);
        final long now = cal.getTimeInMillis();

        // Future or non-positive times return null, which leaves the row's time label showing no
        // text.
        if (time > now || time <= 0) {
            return null;
        }

        final long diff = now - time;

        // Buckets by diff: 150 minutes is 9,000,000 ms, which is past 90 minutes but under 24
        // hours, so 9,000,000 / 3,600,000 gives "2 hours ago"; 50 to 89 minutes all read "an hour
        // ago".
        if (diff < MINUTE_MILLIS) {
            return "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else if (diff < 72 * HOUR_MILLIS) {
            // This range is 48 to 72 hours, so integer division always gives "2 days ago".
            return diff / DAY_MILLIS + " days ago";
        } else {
            // Older notes show a US-English date with the full month name, a two-digit day and a
            // four-digit year.
            DateFormat df = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
            System.out.println(time);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            System.out.println(df.format(calendar.getTime()));
            return df.format(calendar.getTime());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow just closes this screen and returns to the previous one.
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }


}
