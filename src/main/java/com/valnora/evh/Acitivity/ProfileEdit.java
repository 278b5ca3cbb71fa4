/*
 * Lets the signed-in user edit their profile: name, organization, title, a pitch of up to 600
 * counted characters, two visibility switches and five tag lists (skills, schools, places of work,
 * places lived and hobbies). onCreate binds the views, reads the whole database tree under mRef
 * once and fills the form, the lists and the autocomplete suggestions from the node keyed by the
 * user's phone number. The Add buttons, focus loss and suggestion picks all feed ItemCollector,
 * which appends to the list for a category and refreshes that list's adapter. The Save menu item
 * runs userDetailUpdates, which validates, writes the node back and then calls updatelocal to copy
 * the values into MainMap's static fields and return them as the activity result.
 */
package com.valnora.evh.Acitivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.libraries.places.api.Places;
import com.valnora.evh.Adapter.PlacesAutoCompleteAdapter;
import com.valnora.evh.Adapter.dashboard_adapter;
import com.valnora.evh.Model.Tag;
import com.valnora.evh.R;
import com.valnora.evh.Util.Utils;

import java.util.ArrayList;
import java.util.Map;

/**
 * The tag lists and their adapters stay null until the database read in onCreate returns, so list
 * edits are only effective after that callback has run.
 */
public class ProfileEdit extends AppCompatActivity {
    AppCompatEditText etFirstName, etLastName, etTitle, etOrg, etPitch;
    RecyclerView gvSkills, gvAlma, gvPlaceOfWork, gvLivedIn, gvHobbiesInterests;
    AppCompatAutoCompleteTextView etSkills, etAlma, etPlaceOfWork, etLivedIn, etHobbiesInterests;
    AppCompatButton btAddSkills, btAddAlma, btAddPlaceOfWork, btAddLivedIn, btAddHobbiesInterests;
    AppCompatTextView tvPitchCount, tvUserEmail, tvUserMob;
    dashboard_adapter adapterSkills, adapterAlma, adapterPlaceOfWork, adapterLivedIn, adapterHobbiesInterests;
    /**
     * The five profile lists back the grids and are written back on save; the two suggestion lists
     * hold the key names under "My Skills" and "My Hobbies" for the skills and hobbies
     * autocomplete.
     */
    ArrayList<String> arrSkills, arrAlma, arrPlaceOfWork, arrLivedIn, arrHobbiesInterests, arrSkillSuggestion, arrHobInterstSuggestion;
    String myPhoneNumber, myMail, profile_pic, profileURL, myOrganization, myDesignation, firstName, lastName;
    SwitchCompat swtichEmail, swtichMobile;
    /**
     * Hold the stored "Checked" or "Not Checked" visibility strings read from the profile node.
     */
    String My_mob_ch, My_mail_ch;
    /**
     * Default coordinates passed to the saved Tag; they are replaced only when the stored tag
     * carries both a latitude and a longitude.
     */
    Double latitude = 10.798496, logitude = 78.680144;
    /**
     * Loading dialog for the initial read, dismissed by either listener callback;
     * userDetailUpdates uses its own local dialog instead.
     */
    public ProgressDialog progressDialog;

    /**
     * Root reference: each user's profile is a child keyed by phone number, and the children "My
     * Skills" and "My Hobbies" supply suggestion keys.
     */
    private final Firebase mRef = new Firebase("https://profile-store.example/");  /** Create reference to the Firebase **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound first because the database callback and every listener below use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);

        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etTitle = findViewById(R.id.etTitle);
        etOrg = findViewById(R.id.etOrg);
        etSkills = findViewById(R.id.etSkills);
        etAlma = findViewById(R.id.etAlma);
        etPlaceOfWork = findViewById(R.id.etPlaceOfWork);
        etLivedIn = findViewById(R.id.etLivedIn);
        etHobbiesInterests = findViewById(R.id.etHobbiesInterests);
        etPitch = findViewById(R.id.etPitch);
        gvSkills = findViewById(R.id.gvSkills);
        gvAlma = findViewById(R.id.gvAlma);
        gvPlaceOfWork = findViewById(R.id.gvPlaceOfWork);
        gvLivedIn = findViewById(R.id.gvLivedIn);
        gvHobbiesInterests = findViewById(R.id.gvHobbiesInterests);
        btAddSkills = findViewById(R.id.btAddSkills);
        btAddAlma = findViewById(R.id.btAddAlma);
        btAddPlaceOfWork = findViewById(R.id.btAddPlaceOfWork);
        btAddLivedIn = findViewById(R.id.btAddLivedIn);
        btAddHobbiesInterests = findViewById(R.id.btAddHobbiesInterests);
        tvPitchCount = findViewById(R.id.tvPitchCount);
        tvUserEmail = findViewById(R.id.tvUserEmail);
        tvUserMob = findViewById(R.id.tvUserMob);
        swtichEmail = findViewById(R.id.swtichEmail);
        swtichMobile = findViewById(R.id.swtichMobile);

        // Places is initialized before the place-suggestion adapter is built; that one adapter is
        // later attached to the school, place-of-work and lived-in fields.
        Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
        mPlaceArrayAdapter = new PlacesAutoCompleteAdapter(this,
                android.R.layout.simple_list_item_1);
        // ProgressDialog.show already displays the dialog; the transparent background and custom
        // layout swap its look, and it stays up until the database read succeeds or is cancelled.
        progressDialog = ProgressDialog.show(ProfileEdit.this, "", "");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        progressDialog.setContentView(R.layout.appprogressbar);
        progressDialog.show();
        /*******Get My Phone Number********************/
        if (getIntent().getStringExtra("myPhoneNumber") != null && !getIntent().getStringExtra("myPhoneNumber").equals(""))
            myPhoneNumber = getIntent().getStringExtra("myPhoneNumber");
        else
            myPhoneNumber = MainMap.mobil_num;
        /*******Get My Phone Number********************/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The action bar home arrow is handled in onOptionsItemSelected, which finishes the
        // activity.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        //*************************Retrieve UserDetail Values*************************************
        mRef.addListenerForSingleValueEvent(new com.firebase.client.ValueEventListener() {
            // Runs once on the main thread after the read; every path through it, including the
            // catch, ends by dismissing the loading dialog.
            @Override
            public void onDataChange(DataSnapshot snapshot) {


                // Fresh suggestion lists on each callback, so keys are not added twice.
                arrSkillSuggestion = new ArrayList();
                arrHobInterstSuggestion = new ArrayList();

                try {
                    Log.d("snap_test", String.valueOf(snapshot));

                    // map_data is the user's own node; if it is absent, map_data is null and the
                    // first get below throws, so the catch leaves the whole form empty.
                    Map<String, Object> map_data = snapshot.child(myPhoneNumber).getValue(Map.class);
                    Log.d("snap_map_data", String.valueOf(map_data));

                    // This checks the root value, not the user's node; any of the eight keys below
                    // missing from the node also makes toString throw and skips everything after
                    // it, including the tag lists.
                    if (snapshot.getValue() != null) {

                        My_mob_ch = map_data.get("_mobile visibility").toString();
                        My_mail_ch = map_data.get("_email visibility").toString();
                        myMail = map_data.get("_email id").toString();
                        myOrganization = map_data.get("_organization").toString();
                        myDesignation = map_data.get("_designation").toString();
                        firstName = map_data.get("_name").toString();
                        lastName = map_data.get("_lastName").toString();
                        profileURL = map_data.get("_imageUrl").toString();

                        etFirstName.setText(firstName);
                        etLastName.setText(lastName);
                        etTitle.setText(myDesignation);
                        etOrg.setText(myOrganization);

                        // Only the two exact strings change a switch; any other value leaves the
                        // layout's default state.
                        if (My_mob_ch.equals("Checked")) {
                            swtichMobile.setChecked(true);
                        } else if (My_mob_ch.equals("Not Checked")) {
                            swtichMobile.setChecked(false);
                        }

                        if (My_mail_ch.equals("Checked")) {
                            swtichEmail.setChecked(true);
                        } else if (My_mail_ch.equals("Not Checked")) {
                            swtichEmail.setChecked(false);
                        }
                        // The phone number shown is the one used as the node key, not a stored
                        // field.
                        tvUserEmail.setText(myMail);
                        tvUserMob.setText(myPhoneNumber);



                        // The "_tags" child maps onto Tag; a missing child yields null, which is
                        // replaced by an empty Tag so the list setup below always runs and every
                        // list ends up non-null.
                        Tag get_val_map = snapshot.child(myPhoneNumber).child("_tags").getValue(Tag.class);

                        Log.d("map_tag_test", "" + get_val_map);
                        if (get_val_map == null) get_val_map = new Tag();

                        if (get_val_map != null) {
                            // Both coordinates must be present; a tag with only one keeps both
                            // defaults.
                            if (get_val_map.getLatitude() != null && get_val_map.getLogitude() != null) {
                                latitude = get_val_map.getLatitude();
                                logitude = get_val_map.getLogitude();
                            }


                            /************************Hobbies & INTERESTS SETDATA************************************/
                            if (get_val_map.get_HobbiesInterests() != null)
                                arrHobbiesInterests = get_val_map.get_HobbiesInterests();
                            else
                                arrHobbiesInterests = new ArrayList<String>();

                            // Each list gets a three-column grid; ItemCollector later appends to
                            // this same list object and notifies this adapter, so the grid and the
                            // list must stay paired.
                            adapterHobbiesInterests = new dashboard_adapter(getApplicationContext(), arrHobbiesInterests, 0);
                            gvHobbiesInterests.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                            gvHobbiesInterests.setAdapter(adapterHobbiesInterests);
                            /************************Hobbies & INTERESTS SETDATA************************************/
                            /************************Skills SETDATA************************************/
                            if (get_val_map.get_skills() != null)
                                arrSkills = get_val_map.get_skills();
                            else
                                arrSkills = new ArrayList<String>();

                            adapterSkills = new dashboard_adapter(getApplicationContext(), arrSkills, 0);
                            gvSkills.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                            gvSkills.setAdapter(adapterSkills);
                            /************************Skills SETDATA************************************/
                            /************************placeofwork SETDATA************************************/
                            if (get_val_map.get_placeofwork() != null)
                                arrPlaceOfWork = get_val_map.get_placeofwork();
                            else
                                arrPlaceOfWork = new ArrayList<String>();

                            adapterPlaceOfWork = new dashboard_adapter(getApplicationContext(), arrPlaceOfWork, 0);
                            gvPlaceOfWork.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                            gvPlaceOfWork.setAdapter(adapterPlaceOfWork);
                            /************************placeofwork SETDATA************************************/
                            /************************livedin SETDATA************************************/
                            if (get_val_map.get_livedin() != null)
                                arrLivedIn = get_val_map.get_livedin();
                            else
                                arrLivedIn = new ArrayList<String>();

                            adapterLivedIn = new dashboard_adapter(getApplicationContext(), arrLivedIn, 0);
                            gvLivedIn.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                            gvLivedIn.setAdapter(adapterLivedIn);
                            /************************livedin SETDATA************************************/
                            /************************schools SETDATA************************************/
                            if (get_val_map.get_schools() != null)
                                arrAlma = get_val_map.get_schools();
                            else
                                arrAlma = new ArrayList<String>();

                            adapterAlma = new dashboard_adapter(getApplicationContext(), arrAlma, 0);
                            gvAlma.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                            gvAlma.setAdapter(adapterAlma);
                            /************************schools SETDATA************************************/
                            /************************lookingfor SETDATA************************************/
                            if (get_val_map.get_lookingfor() != null && get_val_map.get_lookingfor().size() > 0) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                    Log.d("MyPitch1", "checked");

                                    String my_pitch_value = String.join(",", get_val_map.get_lookingfor());

                                    etPitch.setText(my_pitch_value);

                                    Log.d("MyPitch2", "checked");

                                } else {
                                    etPitch.setText(TextUtils.join(",", get_val_map.get_lookingfor()));
                                }
                            } else {
                                etPitch.setText(get_val_map.get_lookingforstr());
                            }


                            /************************lookingfor SETDATA************************************/
                        }


                        // Only the keys under "My Skills" become suggestions; their values are
                        // ignored and the order follows the map's iteration.
                        Map<String, Object> map_tag = snapshot.child("My Skills").getValue(Map.class);
                        Log.d("checkArraySugestions1", String.valueOf(map_tag));

                        if (map_tag != null) {
                            for (Map.Entry<String, Object> entry : map_tag.entrySet()) {
                                arrSkillSuggestion.add(entry.getKey());
                            }
                        }

                        Log.d("checkArraySugestions4", arrSkillSuggestion.toString());

                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                R.layout.custom_spinner, arrSkillSuggestion);

                        etSkills.setAdapter(arrayAdapter);
                        // Suggestions appear after the first typed character.
                        etSkills.setThreshold(1);



                        // Same approach for hobbies: keys under "My Hobbies" feed the hobbies
                        // field's suggestions.
                        Map<String, Object> map_hobinsts = snapshot.child("My Hobbies").getValue(Map.class);
                        Log.d("checkArraySugestions2", String.valueOf(map_hobinsts));


                        if (map_hobinsts != null) {
                            for (Map.Entry<String, Object> entry : map_hobinsts.entrySet()) {

                                arrHobInterstSuggestion.add(entry.getKey());
                            }
                        }

                        Log.d("checkArraySugestions3", arrHobInterstSuggestion.toString());

                        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(getApplicationContext(),
                                R.layout.custom_spinner, arrHobInterstSuggestion);

                        etHobbiesInterests.setAdapter(arrayAdapter1);
                        etHobbiesInterests.setThreshold(1);
                    }
                } catch (Exception e) {
                    // A failure anywhere above stops filling the form at that point; fields
                    // already set keep their values.
                    e.printStackTrace();
                    Log.d("firebase_log", e.getMessage());
                }
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                // On a cancelled read the form stays empty and the lists stay null.
                Log.d("firebaseError_hm", String.valueOf(firebaseError));
                progressDialog.dismiss();
            }
        });
        //*************************Retrieve UserDetail Values*************************************

        etAlma.setAdapter(mPlaceArrayAdapter);
        // The three place fields share one adapter instance.
        etPlaceOfWork.setAdapter(mPlaceArrayAdapter);
        etLivedIn.setAdapter(mPlaceArrayAdapter);
        etPitch.setMovementMethod(new ScrollingMovementMethod());
        etPitch.setHorizontalScrollBarEnabled(false);
        // This runs before the read returns, so it shows "0/600"; the later setText on etPitch
        // fires the watcher below, which corrects the count.
        tvPitchCount.setText(etPitch.getText().toString().length() + "/600");
        // Only afterTextChanged does work; it rewrites the counter on every edit, including
        // programmatic setText.
        etPitch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("textcount_2", "Editable=" + editable.length());
                // The counter takes the highlight color only when the length is exactly 600; 599
                // characters shows "599/600" in the normal color.
                int limit = 600;

                if (editable.length() == limit) {
                    tvPitchCount.setTextColor(Color.parseColor("#d1395c"));
                } else {
                    tvPitchCount.setTextColor(Color.parseColor("#A7A4A4"));
                }
                tvPitchCount.setText(editable.length() + "/" + limit);
            }
        });

        // Each Add button commits its own field; the category strings must match the branches in
        // ItemCollector exactly, or the click does nothing.
        btAddSkills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemCollector(etSkills, "Skills");
            }
        });

        btAddAlma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemCollector(etAlma, "Alma");
            }
        });

        btAddPlaceOfWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemCollector(etPlaceOfWork, "PlaceOfWork");
            }
        });

        btAddLivedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemCollector(etLivedIn, "LivedIn");
            }
        });

        btAddHobbiesInterests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemCollector(etHobbiesInterests, "HobbiesInterests");
            }
        });

        // Leaving a field that still holds text commits it, so typed text is added without
        // pressing Add; an empty field is skipped so no "Plz enter Values" toast appears on focus
        // loss.
        etSkills.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!etSkills.getText().toString().equals(""))
                    if (b == false) {
                        ItemCollector(etSkills, "Skills");
                    }
            }
        });

        etAlma.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!etAlma.getText().toString().equals(""))
                    if (b == false) {
                        ItemCollector(etAlma, "Alma");
                    }
            }
        });

        etPlaceOfWork.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!etPlaceOfWork.getText().toString().equals(""))
                    if (b == false) {
                        ItemCollector(etPlaceOfWork, "PlaceOfWork");
                    }
            }
        });

        etLivedIn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!etLivedIn.getText().toString().equals(""))
                    if (b == false) {
                        ItemCollector(etLivedIn, "LivedIn");
                    }
            }
        });

        etHobbiesInterests.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!etHobbiesInterests.getText().toString().equals(""))
                    if (b == false) {
                        ItemCollector(etHobbiesInterests, "HobbiesInterests");
                    }
            }
        });

        // A picked suggestion is cut to the part before its first comma and committed at once, for
        // example "Java, Kotlin" becomes "Java"; any exception here is swallowed.
        etSkills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String skills = etSkills.getText().toString();
                    String[] skill = skills.split(",");
                    etSkills.setText(skill[0].trim());
                    ItemCollector(etSkills, "Skills");
                } catch (Exception e) {

                }
            }
        });

        // For place suggestions this keeps only the first segment, for example "Main Street Cafe,
        // Springfield" is added as "Main Street Cafe".
        etAlma.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String alma = etAlma.getText().toString();
                    String[] almata = alma.split(",");
                    etAlma.setText(almata[0].trim());
                    ItemCollector(etAlma, "Alma");
                } catch (Exception e) {

                }
            }
        });

        etPlaceOfWork.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String placeOfWork = etPlaceOfWork.getText().toString();
                    String[] pw = placeOfWork.split(",");
                    etPlaceOfWork.setText(pw[0].trim());
                    ItemCollector(etPlaceOfWork, "PlaceOfWork");
                } catch (Exception e) {

                }
            }
        });

        etLivedIn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String lived = etLivedIn.getText().toString();
                    String[] livedIn = lived.split(",");
                    etLivedIn.setText(livedIn[0].trim());
                    ItemCollector(etLivedIn, "LivedIn");
                } catch (Exception e) {

                }
            }
        });

        etHobbiesInterests.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String hints = etHobbiesInterests.getText().toString();
                    String[] hi = hints.split(",");
                    etHobbiesInterests.setText(hi[0].trim());
                    ItemCollector(etHobbiesInterests, "HobbiesInterests");
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Adds the trimmed field text to the list chosen by category and clears the field; text with
     * commas adds each part separately, and each duplicate part gets its own toast instead of
     * being added.
     */
    public void ItemCollector(AppCompatAutoCompleteTextView acac, String category) {
        try {
            String text = acac.getText().toString().trim();
            // Whitespace-only text counts as empty because it was trimmed above.
            if (text.isEmpty()) {
                Utils.ToastMessage(getApplicationContext(), "Plz enter Values", Toast.LENGTH_SHORT);
            } else if (category.equals("Skills")) {
                if (text.contains(",")) {
                    // The split also eats spaces around commas: "Java , Kotlin,SQL" gives ["Java",
                    // "Kotlin", "SQL"]. A trailing comma adds nothing, but a leading comma yields
                    // an empty first part that gets added like any other.
                    String[] textarr = text.split("\\s*,\\s*");
                    for (int i = 0; i < textarr.length; i++) {
                        // contains is an exact, case-sensitive match, so "java" and "Java" both
                        // get added.
                        if (!arrSkills.contains(textarr[i])) {
                            arrSkills.add(textarr[i]);
                            adapterSkills.notifyDataSetChanged();
                        } else {
                            Utils.ToastMessage(getApplicationContext(), textarr[i] + " already added", Toast.LENGTH_SHORT);
                        }
                    }
                    // The field is cleared once after all parts, whether or not any were new.
                    acac.setText("");
                } else {
                    if (!arrSkills.contains(text)) {
                        arrSkills.add(text);
                        adapterSkills.notifyDataSetChanged();
                        acac.setText("");
                    } else {
                        Utils.ToastMessage(getApplicationContext(), text + " already added", Toast.LENGTH_SHORT);
                        // A duplicate also clears the field, so the user must retype to try again.
                        acac.setText("");
                    }
                }
            } else if (category.equals("Alma")) {
                if (text.contains(",")) {
                    String[] textarr = text.split("\\s*,\\s*");
                    for (int i = 0; i < textarr.length; i++) {
                        if (!arrAlma.contains(textarr[i])) {
                            arrAlma.add(textarr[i]);
                            adapterAlma.notifyDataSetChanged();
                        } else {
                            Utils.ToastMessage(getApplicationContext(), textarr[i] + " already added", Toast.LENGTH_SHORT);
                        }
                    }
                    acac.setText("");
                } else {
                    if (!arrAlma.contains(text)) {
                        arrAlma.add(text);
                        adapterAlma.notifyDataSetChanged();
                        acac.setText("");
                    } else {
                        Utils.ToastMessage(getApplicationContext(), text + " already added", Toast.LENGTH_SHORT);
                        acac.setText("");
                    }
                }
            } else if (category.equals("PlaceOfWork")) {
                if (text.contains(",")) {
                    String[] textarr = text.split("\\s*,\\s*");
                    for (int i = 0; i < textarr.length; i++) {
                        if (!arrPlaceOfWork.contains(textarr[i])) {
                            arrPlaceOfWork.add(textarr[i]);
                            adapterPlaceOfWork.notifyDataSetChanged();
                        } else {
                            Utils.ToastMessage(getApplicationContext(), textarr[i] + " already added", Toast.LENGTH_SHORT);
                        }
                    }
                    acac.setText("");
                } else {
                    if (!arrPlaceOfWork.contains(text)) {
                        arrPlaceOfWork.add(text);
                        adapterPlaceOfWork.notifyDataSetChanged();
                        acac.setText("");
                    } else {
                        Utils.ToastMessage(getApplicationContext(), text + " already added", Toast.LENGTH_SHORT);
                        acac.setText("");
                    }
                }
            } else if (category.equals("LivedIn")) {
                if (text.contains(",")) {
                    String[] textarr = text.split("\\s*,\\s*");
                    for (int i = 0; i < textarr.length; i++) {
                        if (!arrLivedIn.contains(textarr[i])) {
                            arrLivedIn.add(textarr[i]);
                            adapterLivedIn.notifyDataSetChanged();
                        } else {
                            Utils.ToastMessage(getApplicationContext(), textarr[i] + " already added", Toast.LENGTH_SHORT);
                        }
                    }
                    acac.setText("");
                } else {
                    if (!arrLivedIn.contains(text)) {
                        arrLivedIn.add(text);
                        adapterLivedIn.notifyDataSetChanged();
                        acac.setText("");
                    } else {
                        Utils.ToastMessage(getApplicationContext(), text + " already added", Toast.LENGTH_SHORT);
                        acac.setText("");
                    }
                }
            } else if (category.equals("HobbiesInterests")) {
                if (text.contains(",")) {
                    String[] textarr = text.split("\\s*,\\s*");
                    for (int i = 0; i < textarr.length; i++) {
                        if (!arrHobbiesInterests.contains(textarr[i])) {
                            arrHobbiesInterests.add(textarr[i]);
                            adapterHobbiesInterests.notifyDataSetChanged();
                        } else {
                            Utils.ToastMessage(getApplicationContext(), textarr[i] + " already added", Toast.LENGTH_SHORT);
                        }
                    }
                    acac.setText("");
                } else {
                    if (!arrHobbiesInterests.contains(text)) {
                        arrHobbiesInterests.add(text);
                        adapterHobbiesInterests.notifyDataSetChanged();
                        acac.setText("");
                    } else {
                        Utils.ToastMessage(getApplicationContext(), text + " already added", Toast.LENGTH_SHORT);
                        acac.setText("");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds the save item whose id is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.savemyprofile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen with no exit animation and returns no result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
            return true;
        }
        // Save falls through to the superclass call after userDetailUpdates, which by then may
        // have finished the activity.
        if (item.getItemId() == R.id.mypro_save) {
            userDetailUpdates();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validates in order (first name, last name, organization, then everything else together) and
     * shows only the first failing message; on success it writes each field to the user's node and
     * hands off to updatelocal.
     */
    public void userDetailUpdates() {

        // A local dialog that shadows the field; it is shown and dismissed within this one call,
        // because setValue queues each write and returns without waiting.
        ProgressDialog progressDialog = ProgressDialog.show(ProfileEdit.this, "", "");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        progressDialog.setContentView(R.layout.appprogressbar);
        progressDialog.show();

        if (etFirstName.getText().toString().trim().equals("")) {
            Utils.ToastMessage(getApplicationContext(), "Please give your first name", Toast.LENGTH_SHORT);
        } else if (etLastName.getText().toString().trim().equals("")) {
            Utils.ToastMessage(getApplicationContext(), "Please give your last name", Toast.LENGTH_SHORT);
        } else
        if (etOrg.getText().toString().trim().equals("")) {
            Utils.ToastMessage(getApplicationContext(), "Please give your organization name", Toast.LENGTH_SHORT);
        } else
        if (etTitle.getText().toString().trim().equals("") ||
                etPitch.getText().toString().trim().equals("") ||
                arrHobbiesInterests == null || arrHobbiesInterests.size() <= 0 ||
                arrSkills == null || arrSkills.size() <= 0 ||
                arrPlaceOfWork == null || arrPlaceOfWork.size() <= 0 ||
                arrAlma == null || arrAlma.size() <= 0 ||
                arrLivedIn == null || arrLivedIn.size() <= 0) {
            Utils.ToastMessage(getApplicationContext(), "Please check the mandatory field(s)", Toast.LENGTH_SHORT);

        } else {
            try {
                // Names are trimmed before writing, while organization and title are written as
                // typed; updatelocal trims all four.
                mRef.child(myPhoneNumber).child("_name").setValue(etFirstName.getText().toString().trim());
                mRef.child(myPhoneNumber).child("_lastName").setValue(etLastName.getText().toString().trim());
                mRef.child(myPhoneNumber).child("_organization").setValue(etOrg.getText().toString());
                mRef.child(myPhoneNumber).child("_designation").setValue(etTitle.getText().toString());
                // The strings written here are the same two that onDataChange reads to set the
                // switches.
                if (swtichEmail.isChecked()) {
                    mRef.child(myPhoneNumber).child("_email visibility").setValue("Checked");
                } else {
                    mRef.child(myPhoneNumber).child("_email visibility").setValue("Not Checked");
                }
                if (swtichMobile.isChecked()) {
                    mRef.child(myPhoneNumber).child("_mobile visibility").setValue("Checked");
                } else {
                    mRef.child(myPhoneNumber).child("_mobile visibility").setValue("Not Checked");
                }
                // The whole "_tags" child is replaced by a new Tag holding the five lists, the
                // untrimmed pitch text, the current coordinates and "Completed".
                mRef.child(myPhoneNumber).child("_tags").setValue(new Tag(arrAlma,arrLivedIn,etPitch.getText().toString(),arrHobbiesInterests,arrSkills,arrPlaceOfWork, latitude, logitude,"Completed"));
                // The success toast follows issuing the writes, not a server confirmation.
                Utils.ToastMessage(getApplicationContext(), "Profile updated successfully", Toast.LENGTH_SHORT);

                // updatelocal finishes the activity, so nothing after a successful save stays
                // visible.
                updatelocal();

            } catch (Exception e) {
                // A failed write call skips updatelocal and keeps the screen open; the dialog is
                // still dismissed below.
                e.printStackTrace();
            }

        }
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Copies the saved values into MainMap's static fields and into a result intent, then closes
     * the screen.
     */
    public void updatelocal() {

        MainMap.My_Name = etFirstName.getText().toString().trim();
        MainMap.My_LName = etLastName.getText().toString().trim();
        MainMap.My_Org = etOrg.getText().toString().trim();
        MainMap.My_Desig = etTitle.getText().toString().trim();
        MainMap.str_lookfor_my = etPitch.getText().toString();
        // The static fields now refer to the same list objects as this activity, not copies.
        MainMap.arr_skills_my = arrSkills;
        MainMap.arr_school_my = arrAlma;
        MainMap.arr_lived_my = arrLivedIn;
        MainMap.arr_place_of_wrk_my = arrPlaceOfWork;
        MainMap.arr_intrest_hob_my = arrHobbiesInterests;
        if (swtichEmail.isChecked()) {
            MainMap.My_mail_ch = "Checked";
        } else {
            MainMap.My_mail_ch = "Not Checked";
        }
        if (swtichMobile.isChecked()) {
            MainMap.My_mob_ch = "Checked";
        } else {
            MainMap.My_mob_ch = "Not Checked";
        }

        // Extras carry the same values for the caller; the pitch is trimmed here, though the
        // static field and the stored Tag keep it untrimmed.
        Intent intent = new Intent();
        intent.putExtra("firstName", etFirstName.getText().toString().trim());
        intent.putExtra("lastName", etLastName.getText().toString().trim());
        intent.putExtra("organization", etOrg.getText().toString().trim());
        intent.putExtra("designation", etTitle.getText().toString().trim());
        intent.putExtra("pitch", etPitch.getText().toString().trim());
        // The five lists go out under "BUNDLE_" keys as string array lists.
        intent.putStringArrayListExtra("BUNDLE_arrSkills", arrSkills);
        intent.putStringArrayListExtra("BUNDLE_arrAlma", arrAlma);
        intent.putStringArrayListExtra("BUNDLE_arrLivedIn", arrLivedIn);
        intent.putStringArrayListExtra("BUNDLE_arrPlaceOfWork", arrPlaceOfWork);
        intent.putStringArrayListExtra("BUNDLE_arrHobbiesInterests", arrHobbiesInterests);
        if (swtichEmail.isChecked()) {
            intent.putExtra("My_mail_ch", "Checked");
        } else {
            intent.putExtra("My_mail_ch", "Not Checked");
        }
        if (swtichMobile.isChecked()) {
            intent.putExtra("My_mob_ch", "Checked");
        } else {
            intent.putExtra("My_mob_ch", "Not Checked");
        }
        // RESULT_OK reaches the caller only if this activity was started for a result.
        setResult(RESULT_OK, intent);
        finish();
    }

    /*****************************autosuggestions**********/
    private PlacesAutoCompleteAdapter mPlaceArrayAdapter;
}
