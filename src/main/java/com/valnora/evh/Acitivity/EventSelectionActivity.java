/*
 * Lists the events a user belongs to, read from a Firebase realtime database, and lets the user
 * open, inspect, edit, leave or join each one. onCreate copies the user's identity from Intent
 * extras into mostly static fields and builds the user's database path in baseUrl. It then calls
 * fetchEventDetails, which reads the user's event codes, looks up each event's record and hands
 * the finished list to geteventdetails to sort and bind. The inner adapter draws each row, decides
 * ownership by comparing phone numbers, filters rows for the toolbar search and runs the join flow
 * in preeventjoiningdetails. The chosen event code is kept under Event_code in the CurrentEvent
 * shared preferences.
 */
package com.valnora.evh.Acitivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.Model.EventDetailsBusiness;
import com.valnora.evh.Model.tribe_business;
import com.valnora.evh.R;
import com.valnora.evh.Util.JSONParser;
import com.valnora.evh.Util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The progress dialog and swipe spinner started in onCreate are stopped by whichever runs first:
 * geteventdetails, the adapter's getView, or the fetch callbacks on an empty or failed read.
 */
public class EventSelectionActivity extends AppCompatActivity{
	/**
	 * no_comment is the list's empty view, so it shows whenever the adapter has no rows.
	 * ll_eveSelec is hidden only when the myPhoneNumber extra is present.
	 */
	LinearLayoutCompat no_comment, ll_eveSelec;
	ListView listevents;
	SharedPreferences pref;
	/**
	 * Root of every database path used here; mRef is built from it in onCreate, and all reads,
	 * writes and removals go through child paths of mRef.
	 */
	String url= "https://tribe-db.example/"; ;
	private Firebase mRef;
	/**
	 * Stays null until the first fetch finishes, which is why the search handlers check it before
	 * filtering.
	 */
	list_eventdetail_adap arrayAdapter;
	/**
	 * Replaced by a new list on every fetch. The adapter built from it keeps the same list object,
	 * not a copy.
	 */
	ArrayList<EventDetailsBusiness> arr_evedetails;
	/**
	 * Holds the keys under the user's node. Its size is the number of event lookups
	 * fetchEventDetails waits for before building the list.
	 */
	ArrayList<String> arr_events_code;
	/**
	 * Local database handle. Each event that has a participant map is written to it on every
	 * fetch.
	 */
	DBHandler handler;
	/**
	 * Time last picked in tiemPicker, reused as the picker's start time only within the same call.
	 */
	int mHour, mMinute;
	SwipeRefreshLayout mSwipeRefreshLayout;
	static String MyLatitude, MyLangitude;
	/**
	 * Static, so these values outlive this activity instance. Each is overwritten only when the
	 * matching extra is non-null and non-empty, so a launch without the extra keeps the value from
	 * an earlier launch.
	 */
	static String our_name, our_desig, our_org, our_email;
	/**
	 * Parses the end dates for sorting. The pattern has three-letter month names and no explicit
	 * locale, so parsing follows the device's default locale.
	 */
	SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy");
	public ProgressDialog progressDialog;
	AppCompatButton tv_eve_home;
	/**
	 * Phone number of the current user. It keys the user's node, the participant entries and the
	 * ownership test in getView, which calls trim on it, so it must be set before any row is
	 * drawn.
	 */
	public String my_user_mob;
	/**
	 * Static code of the event passed in by the caller. The delete handlers compare against it to
	 * decide whether the stored Event_code preference must be replaced.
	 */
	static String event_code, my_user_mob_eve;
	AppCompatButton tv_eve_fav;
	AppCompatTextView comment;
	/**
	 * Path below mRef of the user's joined events, in the form "/<number>/_MyTribe". It is static
	 * and set only in onCreate.
	 */
	static String baseUrl = "";
	/**
	 * Last ownership answer as "YES" or "NO". getView overwrites it for every row it draws and the
	 * overflow popup sets it for its own row; only the popup's view_event action reads it.
	 */
	String eventOwnerStatus = "NO";
	//toolbar
	Toolbar toolbar;
	AppCompatTextView mTitle, toolbar_title_des;
	View view;
	FloatingActionButton fab_eveadd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_selection);
		fab_eveadd = findViewById(R.id.fab_eveadd);
		comment = findViewById(R.id.comment_eve);
		//toolbar
		toolbar = findViewById(R.id.toolbar);
		mTitle = toolbar.findViewById(R.id.toolbar_title);
		toolbar_title_des = toolbar.findViewById(R.id.toolbar_title_des);
		setSupportActionBar(toolbar);
		// getSupportActionBar is non-null here because the toolbar was installed on the line
		// above; the up arrow is handled in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Row clicks and deletes write the selected event under the key Event_code in this
		// preferences file.
		pref = getSharedPreferences("CurrentEvent", MODE_PRIVATE);
		handler = DBHandler.getInstance(this);
		no_comment = findViewById(R.id.no_content1);
		tv_eve_home = findViewById(R.id.tv_eve_home);
		tv_eve_fav = findViewById(R.id.tv_eve_fav);
		ll_eveSelec = findViewById(R.id.ll_eveSelec);
		mSwipeRefreshLayout =  findViewById(R.id.activity_eve_swipe_refresh_layout);
		listevents = findViewById(R.id.listevents);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,R.color.colorPrimary);
		listevents.setEmptyView(no_comment);
		// One root reference serves the whole screen. fetchEventDetails, the delete dialogs and
		// the join flow all build their paths from it.
		mRef = new Firebase(url);
		// ProgressDialog.show displays the dialog at once; its window is then made transparent and
		// its content swapped for the custom progress layout.
		progressDialog = ProgressDialog.show(this, "","");
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setContentView(R.layout.appprogressbar);
		progressDialog.show();
		// Every extra follows the same guard: a null or empty value leaves the current field
		// untouched, and only a non-empty value replaces it.
		if (getIntent().getStringExtra("myPhoneNumber") != null) {
			if (!getIntent().getStringExtra("myPhoneNumber").equals("")) {
				Log.d("myPhoneNumber", getIntent().getStringExtra("myPhoneNumber"));
				my_user_mob = getIntent().getStringExtra("myPhoneNumber");
				// For a number N this gives the path "/N/_MyTribe", whose children are the codes
				// of N's events.
				baseUrl = "/"+my_user_mob+"/_MyTribe";
				ll_eveSelec.setVisibility(View.GONE);
			}
		}
		// Read after myPhoneNumber, so when both extras are present this value wins for
		// my_user_mob and baseUrl.
		if (getIntent().getStringExtra("my_user_mob_eve") != null) {
			if (!getIntent().getStringExtra("my_user_mob_eve").equals("")) {
				Log.d("my_user_mob_eve", getIntent().getStringExtra("my_user_mob_eve"));
				my_user_mob_eve = getIntent().getStringExtra("my_user_mob_eve");
				my_user_mob = getIntent().getStringExtra("my_user_mob_eve");
				baseUrl = "/"+my_user_mob+"/_MyTribe";
			}
		}
		// Only logged and stored. The delete handlers compare the deleted row's code against it.
		if (getIntent().getStringExtra("event_code") != null) {
			if (!getIntent().getStringExtra("event_code").equals("")) {
				Log.d("event_code", getIntent().getStringExtra("event_code"));
				event_code = getIntent().getStringExtra("event_code");
			}
		}
		if (getIntent().getStringExtra("my_user_name") != null) {
			if (!getIntent().getStringExtra("my_user_name").equals("")) {
				Log.d("my_user_name", getIntent().getStringExtra("my_user_name"));
				our_name = getIntent().getStringExtra("my_user_name");
			}
		}
		if (getIntent().getStringExtra("my_user_desig") != null) {
			if (!getIntent().getStringExtra("my_user_desig").equals("")) {
				Log.d("my_user_desig", getIntent().getStringExtra("my_user_desig"));
				our_desig =getIntent().getStringExtra("my_user_desig");
			}
		}
		if (getIntent().getStringExtra("my_user_org") != null) {
			if (!getIntent().getStringExtra("my_user_org").equals("")) {
				Log.d("my_user_org", getIntent().getStringExtra("my_user_org"));
				our_org = getIntent().getStringExtra("my_user_org");
			}
		}
		if (getIntent().getStringExtra("my_user_email") != null) {
			if (!getIntent().getStringExtra("my_user_email").equals("")) {
				Log.d("my_user_email", getIntent().getStringExtra("my_user_email"));
				our_email = getIntent().getStringExtra("my_user_email");
			}
		}

		// A pull reruns the whole two-stage fetch; the spinner stops in geteventdetails, in the
		// empty branch or in onCancelled.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mSwipeRefreshLayout.setRefreshing(true);
				fetchEventDetails();
			}
		});
		// Passes the identity fields and the static location strings to the creation screen.
		fab_eveadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(EventSelectionActivity.this, Event_creation.class);
				intent.putExtra("myPhoneNumber", my_user_mob);
				intent.putExtra("my_user_name", our_name);
				intent.putExtra("my_user_desig", our_desig);
				intent.putExtra("my_user_org", our_org);
				intent.putExtra("my_user_email", our_email);
				intent.putExtra("my_latitude", MyLatitude);
				intent.putExtra("my_langitude", MyLangitude);
				startActivity(intent);
			}
		});
		// First load; the progress dialog shown above stays up until this fetch ends.
		fetchEventDetails();
	}

	/**
	 * Two-stage read with single-value listeners, so nothing stays subscribed. Each refresh issues
	 * fresh reads. Stage one reads baseUrl to get the event codes; stage two reads
	 * _event_codes/<code> for each of them and builds one EventDetailsBusiness per usable record.
	 */
	public void fetchEventDetails() {
		Log.d("mRef_test", mRef.toString()+baseUrl);
		mRef.child(baseUrl)
				.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
						// Both lists are reset before the snapshot is checked, so the earlier
						// results are dropped even when the node turns out empty.
						arr_evedetails = new ArrayList<>();
						arr_events_code = new ArrayList<>();
						// getValue returns null when the user's node does not exist, which leads
						// to the greeting branch below.
						Map users = dataSnapshot.getValue(Map.class);
						Log.d("code_chck13", users + "=checked");
						if (users == null || dataSnapshot.getValue() == null) {
							if (mSwipeRefreshLayout.isRefreshing()){
								mSwipeRefreshLayout.setRefreshing(false);
							}
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							// The list was reset on entry, so its size is 0 here and the greeting
							// with the user's name is the text shown under the empty list.
							if (arr_evedetails != null && arr_evedetails.size()>0) {
								comment.setText("Fetching your events...");
							}else {
								comment.setText("Hello "+our_name+",\nJoin an event today & connect with your tribe!");
							}
						}else{
							// the keys are the codes of the user's events
							for (Map.Entry<String, Map> entry : ((Map<String, Map>) users).entrySet()) {
								arr_events_code.add(String.valueOf(entry.getKey()));
							}
							Log.d("key_events1", arr_events_code.toString());
							// the lookups may answer in any order, so the list is built after the last answer
							final int[] answered = {0};
							for (int i = 0; i < arr_events_code.size(); i++) {
								// Reads the shared record of one event at _event_codes/<code>.
								mRef.child("_event_codes").child(arr_events_code.get(i)).addListenerForSingleValueEvent(new ValueEventListener() {
									@Override
									public void onDataChange(DataSnapshot dataSnapshot) {
										Log.d("test_codname3", dataSnapshot.toString());
										Map Eve_det = dataSnapshot.getValue(Map.class);
										// A missing record adds no row but still counts as an
										// answer below, so the wait can still end.
										if (dataSnapshot.getKey() != null && Eve_det != null){
											String Event_code;
											// The display name falls back to the plain Event_code
											// field when Event_code_name is absent.
											if ((Eve_det.get("Event_code_name")) == null) {
												Event_code = (String) Eve_det.get("Event_code");
												Log.d("test_codname2", "=");
											}else{
												Event_code = (String) Eve_det.get("Event_code_name");
											}
											String Event_pitch;
											// When no pitch is stored, a code name of ABC gives
											// the pitch "Welcome to ABC".
											if(Eve_det.get("Event_pitch") != null){
												Event_pitch = (String) Eve_det.get("Event_pitch");
											}else{
												Event_pitch = "Welcome to "+ Event_code;
											}
											Log.d("eve_pitch1", Event_pitch);
											String Event_type;
											// A missing type becomes "Select".
											// preeventjoiningdetails has no dialog for that value,
											// so joining such an event takes its final direct-join
											// branch.
											if(Eve_det.get("Event_type") != null){
												Event_type = (String) Eve_det.get("Event_type");
											}else{
												Event_type = "Select";
											}
											// pay_type is read from paymentdetail/paymenttype only
											// when the status is exactly "Paid"; every other path
											// gives "Not paid". getView maps pay_type to a plan
											// label.
											String Event_payment_status = (String) Eve_det.get("Event_payment_status");
											String pay_type;
											if (Event_payment_status.equals("Paid")){
												Log.d("pay_type1231", "");
												// Both the paymentdetail map and its paymenttype key
												// must exist; otherwise a Paid event still shows as
												// "Not paid".
												if ((dataSnapshot.child("paymentdetail").getValue(Map.class)) != null && (dataSnapshot.child("paymentdetail").getValue(Map.class).get("paymenttype")) != null) {
													pay_type = (String) dataSnapshot.child("paymentdetail").getValue(Map.class).get("paymenttype");
													Log.d("pay_type1232", pay_type);
												}else{
													pay_type = "Not paid";
													Log.d("pay_type1233", "Not paid");
												}
												Log.d("pay_type1234", pay_type);
											}else{
												pay_type = "Not paid";
												Log.d("pay_type1235", "Not paid");
											}
											// A row is added only when Event_user_count holds a
											// map; the participant count shown is that map's size.
											// A map with three phone keys gives the text "3".
											if ((dataSnapshot.child("Event_user_count")) != null && (dataSnapshot.child("Event_user_count").getValue(Map.class) instanceof Map)) {
												// With an EventTags map the six welcome, link, logo
												// and banner fields come from it; without one they
												// are empty strings.
												if ((dataSnapshot.child("EventTags")) != null && (dataSnapshot.child("EventTags").getValue(Map.class) instanceof Map)) {
													Map tags = dataSnapshot.child("EventTags").getValue(Map.class);
													// Event_date is concatenated onto "", so a missing
													// date is stored as the text "null" rather than a
													// null reference.
													arr_evedetails.add(new EventDetailsBusiness(false, pay_type, Event_type, Event_pitch, Event_code, String.valueOf(dataSnapshot.child("Event_user_count").getValue(Map.class).size()), "", "", (String) Eve_det.get("Event_payment_status"), (String) Eve_det.get("Event_org_email"),
															(String) Eve_det.get("Event_org_org"), (String) Eve_det.get("Event_org_name"), (String) Eve_det.get("Event_org_mob"), "" + (String) Eve_det.get("Event_date"), (String) Eve_det.get("Event_code"), (String) Eve_det.get("Event_location"),
															(String) Eve_det.get("Event_strt_date"),
															(String) Eve_det.get("Event_end_date"), (String) Eve_det.get("latitude"), (String) Eve_det.get("Longitude"),
															(String) tags.get("EveWelcomMessage"), (String) tags.get("EveWelcomSubMessage"),
															(String) tags.get("EveLink"), (String) tags.get("EveLinkMessage"), (String) tags.get("EveLogo"), (String) tags.get("EveBanner")));
													// The same record is saved locally with id 0 on
													// every fetch, so repeated refreshes write it again.
													handler.InsertTribeDetails(new tribe_business(0, (String) Eve_det.get("latitude"), (String) Eve_det.get("Longitude"),
															(String) Eve_det.get("Event_code"), (String) Eve_det.get("Event_location"), "" + (String) Eve_det.get("Event_date"),
															(String) Eve_det.get("Event_strt_date"), (String) Eve_det.get("Event_end_date"), (String) Eve_det.get("Event_org_name"),
															(String) Eve_det.get("Event_org_email"), (String) Eve_det.get("Event_org_mob"), (String) Eve_det.get("Event_org_org"),
															(String) Eve_det.get("Event_payment_status")));
												}else{
													arr_evedetails.add(new EventDetailsBusiness(false, pay_type, Event_type, Event_pitch, Event_code, String.valueOf(dataSnapshot.child("Event_user_count").getValue(Map.class).size()), "", "", (String) Eve_det.get("Event_payment_status"), (String) Eve_det.get("Event_org_email"),
															(String) Eve_det.get("Event_org_org"), (String) Eve_det.get("Event_org_name"), (String) Eve_det.get("Event_org_mob"), "" + (String) Eve_det.get("Event_date"), (String) Eve_det.get("Event_code"), (String) Eve_det.get("Event_location"),
															(String) Eve_det.get("Event_strt_date"),
															(String) Eve_det.get("Event_end_date"), (String) Eve_det.get("latitude"), (String) Eve_det.get("Longitude"),
															"", "", "", "", "", ""));
													handler.InsertTribeDetails(new tribe_business(0, (String) Eve_det.get("latitude"), (String) Eve_det.get("Longitude"),
															(String) Eve_det.get("Event_code"), (String) Eve_det.get("Event_location"), "" + (String) Eve_det.get("Event_date"),
															(String) Eve_det.get("Event_strt_date"), (String) Eve_det.get("Event_end_date"), (String) Eve_det.get("Event_org_name"),
															(String) Eve_det.get("Event_org_email"), (String) Eve_det.get("Event_org_mob"), (String) Eve_det.get("Event_org_org"),
															(String) Eve_det.get("Event_payment_status")));
												}
											}
										}
										// Success and failure both count as an answer, so a failed
										// lookup cannot stop the list from being built.
										if (++answered[0] == arr_events_code.size()) {
											geteventdetails(arr_evedetails);
										}
									}
									@Override public void onCancelled(FirebaseError firebaseError) {
										if (++answered[0] == arr_events_code.size()) {
											geteventdetails(arr_evedetails);
										}
									}
								});
							}
							if (mRef != null) {
								mRef.onDisconnect();
							}
						}
					}
					@Override
					public void onCancelled(FirebaseError firebaseError) {
						mSwipeRefreshLayout.setRefreshing(false);
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						Toast.makeText(getApplicationContext(), "Your events could not be loaded", Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * Great-circle distance by the spherical law of cosines, with inputs in degrees. The central
	 * angle in degrees times 60 gives nautical miles, and times 1.1515 gives statute miles. Two
	 * points on the equator one degree of longitude apart give an angle of 1, so 60 × 1.1515 =
	 * 69.09 miles.
	 */
	private double distance(double lat1, double lon1, double lat2, double lon2) {
		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				* Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		dist = dist * 60 * 1.1515;
		return (dist);
	}
	/**
	 * Called once per fetch, after the last lookup answers. It sorts the rows and replaces the
	 * adapter, so the search filter starts again from the new data.
	 */
	public void geteventdetails(ArrayList<EventDetailsBusiness> arr_evedetails) {
		Collections.sort(arr_evedetails, new Comparator<EventDetailsBusiness>() {
			@Override
			public int compare(EventDetailsBusiness s1, EventDetailsBusiness s2) {
				Date date = null,date1 = null;
				try {
					// Both end dates are parsed with the "MMM dd, yyyy" pattern, so rows come out
					// in ascending end date, with the earliest-ending event first.
					date = format.parse(s1.getEve_enddate());
					date1 = format.parse(s2.getEve_enddate());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return date.compareTo(date1);
			}
		});
		// The application context is passed in, which is why every startActivity call in the
		// adapter sets FLAG_ACTIVITY_NEW_TASK; Android requires that flag when starting an
		// activity from a non-Activity context. The layout argument is not stored.
		arrayAdapter = new list_eventdetail_adap(R.layout.single_event_row, arr_evedetails, getApplicationContext());
		listevents.setAdapter(arrayAdapter);
		// an empty list draws no row, so these are stopped here too
		mSwipeRefreshLayout.setRefreshing(false);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/**
	 * Converts degrees to radians for the trigonometric calls in distance; 180 degrees gives π.
	 */
	private double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}
	/**
	 * Inverse of deg2rad, turning the central angle from Math.acos back into degrees.
	 */
	private double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.eventselectionmenu, menu);
		// The add action stays hidden; the floating button starts the same creation screen.
		menu.findItem(R.id.add_event_eventselection).setVisible(false);

		final MenuItem menuItem = menu.findItem(R.id.ev_search);
		SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
		final SearchView searchView = (SearchView) menuItem.getActionView();
		// The searchable configuration comes from this activity's component entry.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {

				if (arrayAdapter != null){
					// Filtering runs asynchronously. Both submit and every text change refilter,
					// so the rows follow the text as it is typed.
					arrayAdapter.getFilter().filter(query);
					System.out.println("on query submit: "+query);
				}
				return true;
			}
			@Override
			public boolean onQueryTextChange(String newText) {
				if (arrayAdapter != null){
					arrayAdapter.getFilter().filter(newText);
					System.out.println("on text chnge text: "+newText);
				}

				return true;
			}
		});

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the screen with no transition animation.
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(0, 0);
			return true;
		}
		// Sends the same extras as the floating button.
		if (item.getItemId() == R.id.add_event_eventselection) {
			Intent intent = new Intent(EventSelectionActivity.this, Event_creation.class);
			intent.putExtra("myPhoneNumber", my_user_mob);
			intent.putExtra("my_user_name", our_name);
			intent.putExtra("my_user_desig", our_desig);
			intent.putExtra("my_user_org", our_org);
			intent.putExtra("my_user_email", our_email);
			intent.putExtra("my_latitude", MyLatitude);
			intent.putExtra("my_langitude", MyLangitude);
			startActivity(intent);

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Keeps two lists: arr_event_adaps is the displayed list, the very object passed in, and
	 * arr_event_adaps_main is a private copy of it that every search runs against.
	 */
	public class list_eventdetail_adap extends BaseAdapter implements Filterable {
		Context context;
		ArrayList<EventDetailsBusiness> arr_event_adaps = new ArrayList<>();
		ArrayList<EventDetailsBusiness> arr_event_adaps_main = new ArrayList<>();

		private TextDrawable.IBuilder mDrawableBuilder;
		String evePlan = "", eveSize = "";
		private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

		public list_eventdetail_adap(int resource, ArrayList<EventDetailsBusiness> arr_product, Context context) {
			mDrawableBuilder = (TextDrawable.IBuilder) TextDrawable.builder();
			Log.d("arr_event_adaps_adap", arr_product.toString());
			this.arr_event_adaps = arr_product;
			// The full copy lets a narrower search be widened again without losing rows that an
			// earlier query hid.
			arr_event_adaps_main.addAll(arr_event_adaps);
			this.context = context;
		}

		@Override
		public int getCount() {
			return arr_event_adaps.size();
		}

		@Override
		public Object getItem(int position) {
			return arr_event_adaps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			// holder pattern
			final ViewHolder holder;
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.single_event_row, parent, false);
				holder = new ViewHolder(row);
				row.setTag(holder);
			}else{
				holder = (ViewHolder) row.getTag();
			}
			// the event shown in this row
			final EventDetailsBusiness eve_details = (EventDetailsBusiness) getItem(position);
			Log.d("getPay_type", eve_details.getPay_type());
			// The checks run in the order M, L, XL. A pay type such as "XL, USD 699" gives "XL
			// (100K)", and anything unmatched, including "Not paid", gives "S (100)".
			if (eve_details.getPay_type().contains("M, USD 99")){
				evePlan = "M (";eveSize = "10K)";
			}else if (eve_details.getPay_type().contains("L, USD 399")){
				evePlan = "L (";eveSize = "50K)";
			}else if (eve_details.getPay_type().contains("XL, USD 699")){
				evePlan = "XL (";eveSize = "100K)";
			}else {
				evePlan = "S (";eveSize = "100)";
			}
			// The user owns an event when the trimmed phone number equals the event's stored
			// mobile. The answer is saved on the item, where the info and plan buttons read it
			// later.
			if (my_user_mob.trim().equals(eve_details.getEvent_mob())){
				holder.btPlanEditEveData.setText("Plan - "+evePlan+eveSize+" Upgrade");
				eventOwnerStatus = "YES";
				eve_details.setEventOwnerStatus(true);
			}else{
				holder.btPlanEditEveData.setText("Edit your event data");
				eventOwnerStatus = "NO";
				eve_details.setEventOwnerStatus(false);
			}
			// The letter is the first character of the event code, so the code must not be empty.
			// The colour is chosen from the item object itself through ColorGenerator.
			final TextDrawable drawable = mDrawableBuilder.build(String.valueOf(eve_details.getEve_code().charAt(0)), mColorGenerator.getColor(eve_details));
			holder.THUMBNAIL.setImageDrawable(drawable);
			if (my_user_mob.trim().equals(eve_details.getEvent_mob())) {
				// A solid border marks events the user owns, and a dotted one marks events the
				// user joined.
				holder.THUMBNAIL.setBackground(getResources().getDrawable(R.drawable.thumbline_bg));
			}else{
				holder.THUMBNAIL.setBackground(getResources().getDrawable(R.drawable.thmbline_bg_dotted));
			}
			holder.tv_eve_code_main.setText(eve_details.getEvent_code_name());
			holder.tv_eve_loc_main.setText(eve_details.getEve_loc());
			// Start and end dates share one view as "<start> to <end>".
			holder.tv_eve_startdate.setText(eve_details.getEve_startdate() + " to " + eve_details.getEve_enddate());
			holder.tv_eve_count_main.setText(eve_details.getUser_count());
			holder.llevent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Both branches below store the same code, so a row click always saves
					// Event_code and opens the map screen with event_code_selec. commit writes
					// synchronously before the map screen starts.
					SharedPreferences.Editor editor = pref.edit();
					Log.d("sharedValue1", pref.getString("Event_code", ""));
					Intent intent = new Intent(context, MainMap.class);
					if (eve_details.getEvent_code_name() == null || eve_details.getEvent_code_name().equals("null")) {
						Log.d("sharedValue111", eve_details.getEvent_code_name());
						editor.putString("Event_code", eve_details.getEve_code());
						intent.putExtra("event_code_selec", eve_details.getEve_code()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					} else {
						Log.d("sharedValue11", eve_details.getEvent_code_name());
						editor.putString("Event_code", eve_details.getEve_code());
						intent.putExtra("event_code_selec", eve_details.getEve_code()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					editor.commit();
					context.startActivity(intent);
				}
			});
			// Opens the info screen with ownership taken from the flag saved on this item.
			holder.btEventInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, Event_info.class);
					intent.putExtra("eventOwnerStatus", eve_details.isEventOwnerStatus() ? "YES" : "NO");
					intent.putExtra("myPhoneNumber", my_user_mob);
					intent.putExtra("my_user_email", our_email);
					intent.putExtra("my_user_org", our_org);
					intent.putExtra("my_user_desig", our_desig);
					intent.putExtra("my_user_name", our_name);
					intent.putExtra("my_user_evecodename", eve_details.getEvent_code_name()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("payment_type", eve_details.getPay_type()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("my_eve_loc", eve_details.getEve_loc()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("my_eve_strdat", eve_details.getEve_startdate()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("my_eve_enddat", eve_details.getEve_enddate()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("my_eve_org_name", eve_details.getEvent_org_org()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("my_eve_org", eve_details.getEvent_org_name()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("my_user_evecode", eve_details.getEve_code()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("my_eve_email", eve_details.getEvent_email()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("eve_pitch", eve_details.getEve_pitch()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("eve_count", eve_details.getUser_count()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			// Owners go to the editing screen with every stored field, including the six tag
			// fields; everyone else is sent into the join flow for this event's code and type.
			holder.btPlanEditEveData.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (eve_details.isEventOwnerStatus()) {
						Intent intent = new Intent(context, ValnoraEventCreation.class);
						intent.putExtra("myPhoneNumber", my_user_mob);
						intent.putExtra("my_user_evecode_name", eve_details.getEvent_code_name()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("my_user_mob_eve", eve_details.getEvent_mob()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("my_eve_loc", eve_details.getEve_loc()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("my_eve_strdat", eve_details.getEve_startdate()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("my_eve_enddat", eve_details.getEve_enddate()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("my_user_name", eve_details.getEvent_org_org()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("my_user_org", eve_details.getEvent_org_name()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("my_user_evecode", eve_details.getEve_code()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("my_user_email", eve_details.getEvent_email()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("my_user_pay_status", eve_details.getEve_payment_status()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("eve_count", eve_details.getUser_count()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("payment_type", eve_details.getPay_type()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("eve_pitch", eve_details.getEve_pitch()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("eve_type", eve_details.getEve_type()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("eveWelMessag", eve_details.getEveWelMessag());
						intent.putExtra("eveWelSubMesg", eve_details.getEveWelSubMesg());
						intent.putExtra("eveLink", eve_details.getEveLink());
						intent.putExtra("eveLinkMsg", eve_details.getEveLinkMsg());
						intent.putExtra("fileLogo", eve_details.getFileLogo());
						intent.putExtra("fileBanner", eve_details.getFileBanner());
						if (my_user_mob.trim().equals(eve_details.getEvent_mob())) {
							intent.putExtra("my_user_event", "yes").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}else{
							intent.putExtra("my_user_event", "no").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						context.startActivity(intent);
					}else {
						preeventjoiningdetails(eve_details.getEve_code(), eve_details.getEve_type(), context);
					}
				}
			});
			// Asks for confirmation first. Delete removes this user's links to the event, while No
			// only closes the dialog.
			holder.btExitEvent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new MaterialDialog.Builder(parent.getContext())
							.title("Delete "+ eve_details.getEve_code() + " (" + eve_details.getUser_count() + ")")
							.content("Are you sure you want to delete this event " + eve_details.getEve_code())
							.positiveText("Delete")
							.negativeText("No")
							.onPositive(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {
									// Three removals: the user's _MyTribe entry, any alumni
									// answers, and the user's key in the event's participant map,
									// which lowers the count other users see. The writes are not
									// awaited before the local list changes.
									mRef.child(my_user_mob + "/_MyTribe/" + eve_details.getEve_code()).removeValue();
									mRef.child(my_user_mob + "/Alumni meet/" + eve_details.getEve_code()).removeValue();
									mRef.child("/_event_codes/" + eve_details.getEve_code() + "/Event_user_count/" + my_user_mob).removeValue();
									// If the deleted event is the one passed in as event_code, the
									// stored selection is cleared. It is then replaced with the
									// first remaining row's code, or left absent when no rows
									// remain.
									if (eve_details.getEve_code().equals(event_code)) {
										SharedPreferences.Editor editor = pref.edit();
										editor.remove("Event_code");
										// position is the index this row had when getView attached
										// the listener.
										arr_event_adaps.remove(position);
										if (arr_event_adaps.size() > 0) {
											editor.putString("Event_code", arr_event_adaps.get(0).getEve_code());
										}
										editor.commit();
									} else {
										arr_event_adaps.remove(position);
									}
									// Redraws the list; once the last row is gone, the empty view
									// with the greeting text appears.
									notifyDataSetChanged();
									if (arr_event_adaps.size() > 0) {
										comment.setText("Fetching your events...");
									} else {
										comment.setText("Hello " + our_name + ",\nJoin an event today & connect with your tribe!");
									}
									Toast.makeText(getApplicationContext(), "Event " + eve_details.getEve_code() + " (" + eve_details.getUser_count() + " partcipanst) has been deleted from your list", Toast.LENGTH_LONG).show();
								}
							})
							.onNegative(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {
									dialog.dismiss();
								}
							})
							.build()
							.show();
				}
			});
			// Overflow menu for the row; the detail (edit) item is shown only to the event's
			// owner.
			holder.tv_eve_detail_main.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PopupMenu popup = new PopupMenu(parent.getContext(), view);
					popup.getMenuInflater().inflate(R.menu.event_selection_menu, popup.getMenu());
					popup.show();
					MenuItem menuItem = popup.getMenu().findItem(R.id.detail_event);
					if (my_user_mob.trim().equals(eve_details.getEvent_mob())) {
						menuItem.setVisible(true);
						// This sets the activity field that the view_event branch below passes on.
						eventOwnerStatus = "YES";
					} else {
						menuItem.setVisible(false);
						eventOwnerStatus = "NO";
					}
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							int id = item.getItemId();
							if (id == R.id.detail_event) {
								// Same owner editing launch as the plan button, with the same
								// extras.
								Intent intent = new Intent(context, ValnoraEventCreation.class);
								intent.putExtra("myPhoneNumber", my_user_mob);
								intent.putExtra("my_user_evecode_name", eve_details.getEvent_code_name()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("my_user_mob_eve", eve_details.getEvent_mob()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("my_eve_loc", eve_details.getEve_loc()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("my_eve_strdat", eve_details.getEve_startdate()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("my_eve_enddat", eve_details.getEve_enddate()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("my_user_name", eve_details.getEvent_org_org()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("my_user_org", eve_details.getEvent_org_name()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("my_user_evecode", eve_details.getEve_code()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("my_user_email", eve_details.getEvent_email()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("my_user_pay_status", eve_details.getEve_payment_status()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("eve_count", eve_details.getUser_count()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("payment_type", eve_details.getPay_type()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("eve_pitch", eve_details.getEve_pitch()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("eve_type", eve_details.getEve_type()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("eveWelMessag", eve_details.getEveWelMessag());
								intent.putExtra("eveWelSubMesg", eve_details.getEveWelSubMesg());
								intent.putExtra("eveLink", eve_details.getEveLink());
								intent.putExtra("eveLinkMsg", eve_details.getEveLinkMsg());
								intent.putExtra("fileLogo", eve_details.getFileLogo());
								intent.putExtra("fileBanner", eve_details.getFileBanner());
								if (my_user_mob.trim().equals(eve_details.getEvent_mob())) {
									intent.putExtra("my_user_event", "yes").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								} else {
									intent.putExtra("my_user_event", "no").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								}
								context.startActivity(intent);
							} else if (id == R.id.view_event) {
								// Unlike the info button, this path sends the eventOwnerStatus
								// field set when the popup opened.
								Intent intent = new Intent(context, Event_info.class);
								intent.putExtra("eventOwnerStatus", eventOwnerStatus);
								intent.putExtra("myPhoneNumber", my_user_mob);
								intent.putExtra("my_user_email", our_email);
								intent.putExtra("my_user_org", our_org);
								intent.putExtra("my_user_desig", our_desig);
								intent.putExtra("my_user_name", our_name);
								intent.putExtra("my_user_evecodename", eve_details.getEvent_code_name()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("payment_type", eve_details.getPay_type()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("my_eve_loc", eve_details.getEve_loc()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("my_eve_strdat", eve_details.getEve_startdate()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("my_eve_enddat", eve_details.getEve_enddate()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("my_eve_org_name", eve_details.getEvent_org_org()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("my_eve_org", eve_details.getEvent_org_name()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("my_user_evecode", eve_details.getEve_code()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("my_eve_email", eve_details.getEvent_email()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("eve_pitch", eve_details.getEve_pitch()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("eve_count", eve_details.getUser_count()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							} else if (id == R.id.delete_event) {
								// Same confirmation and the same three removals as the delete
								// button.
								new MaterialDialog.Builder(parent.getContext())
										.title("Delete " + eve_details.getEve_code() + " (" + eve_details.getUser_count() + ")")
										.content("Are you sure you want to delete this event " + eve_details.getEve_code())
										.positiveText("Delete")
										.negativeText("No")
										.onPositive(new MaterialDialog.SingleButtonCallback() {
											@Override
											public void onClick(MaterialDialog dialog, DialogAction which) {
												mRef.child(my_user_mob + "/_MyTribe/" + eve_details.getEve_code()).removeValue();
												mRef.child(my_user_mob + "/Alumni meet/" + eve_details.getEve_code()).removeValue();
												mRef.child("/_event_codes/" + eve_details.getEve_code() + "/Event_user_count/" + my_user_mob).removeValue();
												if (eve_details.getEve_code().equals(event_code)) {
													SharedPreferences.Editor editor = pref.edit();
													editor.remove("Event_code");
													arr_event_adaps.remove(position);
													if (arr_event_adaps.size() > 0) {
														editor.putString("Event_code", arr_event_adaps.get(0).getEve_code());
													}
													editor.commit();
												} else {
													arr_event_adaps.remove(position);
												}
												notifyDataSetChanged();
												if (arr_event_adaps.size() > 0) {
													comment.setText("Fetching your events...");
												} else {
													comment.setText("Hello " + our_name + ",\nJoin an event today & connect with your tribe!");
												}
												Toast.makeText(getApplicationContext(), "Event " + eve_details.getEve_code() + " (" + eve_details.getUser_count() + " partcipanst) has been deleted from your list", Toast.LENGTH_LONG).show();
											}
										})
										.onNegative(new MaterialDialog.SingleButtonCallback() {
											@Override
											public void onClick(MaterialDialog dialog, DialogAction which) {
												dialog.dismiss();
											}
										})
										.build()
										.show();
							}
							return true;
						}
					});

				}
			});
			// Drawing any row also ends the loading state, so the indicators stop once data
			// appears on screen.
			if (mSwipeRefreshLayout.isRefreshing()){
				mSwipeRefreshLayout.setRefreshing(false);
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			return row;
		}

		@Override
		public Filter getFilter() {
			Filter filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence queryString) {
					// Matching ignores case. An empty query keeps every row, because every string
					// contains "".
					String query = queryString.toString().toLowerCase();
					FilterResults filterResults=new FilterResults();
					final List<EventDetailsBusiness> list = arr_event_adaps_main;

					int count = list.size();
					final ArrayList<EventDetailsBusiness> nlist = new ArrayList<EventDetailsBusiness>(count);
					EventDetailsBusiness filterableString ;
					for (int i = 0; i < count; i++) {
						filterableString = list.get(i);
						// A row matches when its item's toString contains the query, so the fields
						// it searches depend on EventDetailsBusiness.toString.
						if (filterableString.toString().toLowerCase().contains(query)) {
							nlist.add(filterableString);
						}
					}
					filterResults.count = nlist.size();
					filterResults.values=nlist;
					Log.d("firresult_val", nlist.toString());
					return filterResults;
				}
				@Override
				protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
					// Only the displayed list is swapped for the matches; the full copy stays
					// unchanged for the next query.
					arr_event_adaps = (ArrayList<EventDetailsBusiness>) filterResults.values;
					Log.d("firesult_val2", arr_event_adaps.toString());
					notifyDataSetChanged();
				}
			};
			return filter;
		}

		/**
		 * Chooses the join steps by event type: Conference and Tradeshow / Expo ask for a role,
		 * Alumni meet asks for year, branch and category, and any other type joins at once. Every
		 * finished path adds the user to the event's participant map and closes this screen.
		 */
		public void preeventjoiningdetails(String eve_code, String eve_type, Context context) {
			Log.d("preeventjoiningdetails", eve_code+"="+eve_type);
			// Any other text, including the "Select" fallback, skips this role dialog.
			if (eve_type.equals("Conference") || eve_type.equals("Tradeshow / Expo")) {
				View viewPop;
				ViewGroup viewGroup = findViewById(android.R.id.content);
				viewPop = getLayoutInflater().inflate(R.layout.preeventjoining, viewGroup, false);
				// The AppTheme style shapes how this role dialog is displayed.
				AlertDialog.Builder builder = new AlertDialog.Builder(EventSelectionActivity.this,R.style.AppTheme);
				AppCompatButton bt_speaker = viewPop.findViewById(R.id.btSpeaker);
				AppCompatButton bt_delegate = viewPop.findViewById(R.id.btDelegate);
				AppCompatButton bt_exhibitor = viewPop.findViewById(R.id.btExhibitor);
				AppCompatButton bt_visitor = viewPop.findViewById(R.id.btVisitor);
				AppCompatTextView tv_jointitle = viewPop.findViewById(R.id.tv_jointitle);
				tv_jointitle.setText("Hi "+our_name+",\n" +
						"Please select your role in "+eve_code+"?");
				bt_delegate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The participant entry is keyed by the trimmed phone number with the
						// trimmed name as its value; the list's participant count is the size of
						// this map.
						mRef.child("_event_codes").child(eve_code).child("Event_user_count").child(my_user_mob.trim()).setValue(our_name.trim());
						mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("Event_type").setValue("Conference");
						mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("User_type").setValue("Delegate");
						// finish closes this screen right after the writes are queued; the list is
						// not refreshed.
						finish();
					}
				});
				// Speakers fill a second dialog with talk title, date and time before anything is
				// written.
				bt_speaker.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						final ViewGroup viewGroup = findViewById(android.R.id.content);
						final View viewPop = getLayoutInflater().inflate(R.layout.sdeventjoiningdetails, viewGroup, false);
						AlertDialog.Builder builder = new AlertDialog.Builder(EventSelectionActivity.this);
						AppCompatTextView tv_username = viewPop.findViewById(R.id.tv_username);
						final AppCompatEditText et_speakertitle = viewPop.findViewById(R.id.et_speakertitle);
						final AppCompatTextView et_date = viewPop.findViewById(R.id.et_date);
						final AppCompatTextView et_time = viewPop.findViewById(R.id.et_time);
						final AppCompatButton bt_save = viewPop.findViewById(R.id.bt_save);
						et_date.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The date text is filled by Utils.datePicker; the time field uses
								// tiemPicker below.
								Utils.datePicker(EventSelectionActivity.this, et_date,null, null);
							}
						});
						et_time.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								tiemPicker(et_time);
							}
						});
						tv_username.setText("Hi "+our_name+",");
						bt_save.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Checks run in the order title, date, time. The first empty field
								// shows a toast and nothing is written.
								if (et_speakertitle.getText().toString().equals("")){
									Toast.makeText(getApplicationContext(), "Please enter your talk title", Toast.LENGTH_SHORT).show();
								}else if (et_date.getText().toString().equals("")){
									Toast.makeText(getApplicationContext(), "Please enter the date", Toast.LENGTH_SHORT).show();
								}else if (et_time.getText().toString().equals("")){
									Toast.makeText(getApplicationContext(), "Please enter the time", Toast.LENGTH_SHORT).show();
								}else {
									mRef.child("_event_codes").child(eve_code).child("Event_user_count").child(my_user_mob.trim()).setValue(our_name.trim());
									// Title, date and time go to the general slots mytitle,
									// mydata1 and mydata2, the same slots the exhibitor path fills
									// with product, hall and stand.
									mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("Event_code").setValue(eve_code);
									mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("Event_type").setValue("Conference");
									mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("User_type").setValue("Speaker");
									mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("mytitle").setValue("" + et_speakertitle.getText().toString());
									mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("mydata1").setValue("" + et_date.getText().toString());
									mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("mydata2").setValue("" + et_time.getText().toString());
									finish();
								}
							}
						});
						builder.setView(viewPop);
						// Create the alert dialog using builder class
						final AlertDialog alertDialog = builder.create();
						alertDialog.show(); //show the alert dialog
					}
				});
				// Visitors need no extra details and are recorded under Tradeshow / Expo.
				bt_visitor.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mRef.child("_event_codes").child(eve_code).child("Event_user_count").child(my_user_mob.trim()).setValue(our_name.trim());
						mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("Event_code").setValue(eve_code);
						mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("Event_type").setValue("Tradeshow / Expo");
						mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("User_type").setValue("Visitor");
						finish();
					}
				});
				// Exhibitors fill a second dialog with product name, hall and stand.
				bt_exhibitor.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						final ViewGroup viewGroup = findViewById(android.R.id.content);
						final View viewPop = getLayoutInflater().inflate(R.layout.eveventjoiningdetails, viewGroup, false);
						AlertDialog.Builder builder = new AlertDialog.Builder(EventSelectionActivity.this);
						AppCompatTextView tv_username = viewPop.findViewById(R.id.tv_username);
						final AppCompatEditText et_productname = viewPop.findViewById(R.id.et_productname);
						final AppCompatEditText et_hall = viewPop.findViewById(R.id.et_hall);
						final AppCompatEditText et_stand = viewPop.findViewById(R.id.et_stand);
						final AppCompatButton bt_save = viewPop.findViewById(R.id.bt_save);
						tv_username.setText("Hi "+our_name+",");
						bt_save.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Checks run in the order hall, stand, product. The first empty
								// field shows a toast and nothing is written.
								if (et_hall.getText().toString().equals("")){
									Toast.makeText(getApplicationContext(), "Enter your Hall", Toast.LENGTH_SHORT).show();
								}else if (et_stand.getText().toString().equals("")){
									Toast.makeText(getApplicationContext(), "Enter your Stand", Toast.LENGTH_SHORT).show();
								}else if (et_productname.getText().toString().equals("")){
									Toast.makeText(getApplicationContext(), "Enter your products name", Toast.LENGTH_SHORT).show();
								}else {
									mRef.child("_event_codes").child(eve_code).child("Event_user_count").child(my_user_mob.trim()).setValue(our_name.trim());
									mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("Event_code").setValue(eve_code);
									mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("Event_type").setValue("Tradeshow / Expo");
									mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("User_type").setValue("Exhibitor");
									mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("mytitle").setValue("" + et_productname.getText().toString());
									mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("mydata1").setValue("" + et_hall.getText().toString());
									mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("mydata2").setValue("" + et_stand.getText().toString());
									finish();
								}
							}
						});
						builder.setView(viewPop);
						// Create the alert dialog using builder class
						final AlertDialog alertDialog = builder.create();
						alertDialog.show(); //show the alert dialog
					}
				});
				// The role dialog is shown last, after every button has its handler.
				builder.setView(viewPop);
				// Create the alert dialog using builder class
				final AlertDialog alertDialog = builder.create();
				alertDialog.show(); //show the alert dialog
			}else if (eve_type.equals("Alumni meet")) {

				// The alumni dialog uses three spinners whose first entries must be changed before
				// saving.
				final ViewGroup viewGroup = findViewById(android.R.id.content);
				String[] branchNames = context.getResources().getStringArray(R.array.BranchName);
				final View viewPop = getLayoutInflater().inflate(R.layout.preeventjoiningalumini, viewGroup, false);
				AlertDialog.Builder builder = new AlertDialog.Builder(EventSelectionActivity.this, R.style.AppTheme);
				AppCompatSpinner spYear = viewPop.findViewById(R.id.spYear);
				AppCompatSpinner spBranch = viewPop.findViewById(R.id.spBranch);
				AppCompatSpinner spCategory = viewPop.findViewById(R.id.spCategory);
				AppCompatTextView tv_jointitle = viewPop.findViewById(R.id.tv_jointitle);
				AppCompatButton bt_save = viewPop.findViewById(R.id.btAluminiSubmit);
				tv_jointitle.setText("Hi " + our_name + ",\n" +
						"Can you please provide below information for " + eve_code + "?");
				List<String> spinnerArray = new ArrayList<String>();
				spinnerArray.add("Select");
				Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				// Years run from 1964 to five years past the current one. For calendar year Y the
				// spinner holds "Select" followed by Y − 1958 years.
				int StartYear = 1964;
				for (int i = StartYear; i <= (year + 5); i++) {
					spinnerArray.add(Integer.toString(i));
				}
				List<String> spinnerCategory = new ArrayList<String>();
				spinnerCategory.add("Select");
				spinnerCategory.add("Alumnus");
				spinnerCategory.add("Student");
				spinnerCategory.add("Faculty");
				ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, spinnerCategory);
				categoryAdapter.setDropDownViewResource(R.layout.spinneradapter);
				spCategory.setAdapter(categoryAdapter);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, spinnerArray);
				adapter.setDropDownViewResource(R.layout.spinneradapter);
				spYear.setAdapter(adapter);
				ArrayAdapter<String> branchAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, branchNames);
				branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spBranch.setAdapter(branchAdapter);
				bt_save.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checks run in the order year, branch, category, and each rejects the
						// entry "Select". The first unset spinner shows a toast and nothing is
						// written.
						if (spYear.getSelectedItem().toString().equals("Select")) {
							Toast.makeText(getApplicationContext(), "Choose your year", Toast.LENGTH_SHORT).show();
						}else if (spBranch.getSelectedItem().toString().equals("Select")) {
							Toast.makeText(getApplicationContext(), "Choose your branch", Toast.LENGTH_SHORT).show();
						}else if (spCategory.getSelectedItem().toString().equals("Select")) {
							Toast.makeText(getApplicationContext(), "Choose your category", Toast.LENGTH_SHORT).show();
						}else {
							mRef.child("_event_codes").child(eve_code).child("Event_user_count").child(my_user_mob.trim()).setValue(our_name.trim());
							mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("Event_code").setValue(eve_code);
							mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("Event_type").setValue("Alumni meet");
							// Alumni answers go under the untrimmed phone number at
							// <number>/Alumni meet/<code>, the same node the delete handlers
							// remove.
							mRef.child(my_user_mob).child("Alumni meet").child(eve_code).child("Year").setValue(spYear.getSelectedItem().toString());
							mRef.child(my_user_mob).child("Alumni meet").child(eve_code).child("Branch").setValue(spBranch.getSelectedItem().toString());
							mRef.child(my_user_mob).child("Alumni meet").child(eve_code).child("youAreAn").setValue(spCategory.getSelectedItem().toString());
							finish();
						}
					}
				});
				builder.setView(viewPop);
				// Create the alert dialog using builder class
				final AlertDialog alertDialog = builder.create();
				alertDialog.show(); //show the alert dialog
			}else {
				// No dialog here: the stored type is written as it was read, for example "Select"
				// when the event had none.
				mRef.child("_event_codes").child(eve_code).child("Event_user_count").child(my_user_mob.trim()).setValue(our_name.trim());
				mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("Event_code").setValue(eve_code);
				mRef.child(my_user_mob.trim()).child("_MyTribe").child(eve_code).child("Event_type").setValue(eve_type);
				finish();
			}
		}

		/**
		 * Binds each row's views once when the row is inflated, so recycled rows skip the
		 * findViewById calls.
		 */
		public class ViewHolder { // view lookup cache stored in tag
			final AppCompatTextView tv_eve_code_main, tv_eve_loc_main, tv_eve_count_main, tv_eve_startdate, tv_eve_enddate;
			final AppCompatImageView THUMBNAIL, tv_eve_detail_main;
			final AppCompatButton btPlanEditEveData, btExitEvent, btEventInfo;
			final LinearLayoutCompat llevent;


			ViewHolder(View v) {
				tv_eve_code_main = v.findViewById(R.id.tv_eve_code_main);
				tv_eve_loc_main = v.findViewById(R.id.tv_eve_loc_main);
				tv_eve_count_main = v.findViewById(R.id.tv_eve_count_main);
				tv_eve_startdate = v.findViewById(R.id.tv_eve_startdate_main);
				tv_eve_enddate = v.findViewById(R.id.tv_eve_enddate_main);
				THUMBNAIL = v.findViewById(R.id.bc_thumbnail_main);
				tv_eve_detail_main = v.findViewById(R.id.tv_eve_detail_main);
				btEventInfo = v.findViewById(R.id.btEventInfo);
				btExitEvent = v.findViewById(R.id.btExitEvent);
				btPlanEditEveData = v.findViewById(R.id.btPlanEditEveData);
				llevent = v.findViewById(R.id.llevent);
			}
		}
	}
	/**
	 * Sends a request for a higher participant limit through the mail endpoint in the mail_url
	 * string resource. It expects two arguments, the email first and the body second.
	 * doInBackground returns null, so onPostExecute reads the reply from mailResult.
	 */
	public class Cus_sup_Async extends AsyncTask<String, String, String>{
		String mailResult;
		/**
		 * This dialog is separate from the activity's progressDialog field of the same name.
		 */
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request starts.
			progressDialog = ProgressDialog.show(EventSelectionActivity.this, "","");
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setContentView(R.layout.appprogressbar);
		}

		@Override
		protected String doInBackground(String... arg0) {
			JSONParser jParser = new JSONParser();
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("email_val", arg0[0]));
			params.add(new BasicNameValuePair("sub_val", "Requesting to extend participate limit - Valnora"));
			params.add(new BasicNameValuePair("body_val", arg0[1]));
			params.add(new BasicNameValuePair("email_cc", "support@mail.example"));
			// The reply is trimmed so that trailing whitespace does not stop the exact "Success"
			// match in onPostExecute.
			mailResult = jParser.makeHttpRequest(
					getString(R.string.mail_url), "GET", params).trim();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			Log.d("pro_to_url2", mailResult);
			// Only an exact "Success" reply shows the thank-you toast; any other reply only closes
			// the dialog.
			if (mailResult.equals("Success")) {
				Toast.makeText(getApplicationContext(), "Thank you for contacting", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Opens a time picker that starts at the current time and writes the picked time into the
	 * given view.
	 */
	private void tiemPicker(final TextView et_timer){
		try {
			// Get Current Time
			final Calendar c = Calendar.getInstance();
			mHour = c.get(Calendar.HOUR_OF_DAY);
			mMinute = c.get(Calendar.MINUTE);
			// Launch Time Picker Dialog
			TimePickerDialog tpd = new TimePickerDialog(EventSelectionActivity.this,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hour, int minute) {
							mHour=hour;
							mMinute=minute;
							// The hour stays 24-hour and the minute is padded to two digits: 14
							// and 5 give "14:05", and 9 and 30 give "9:30".
							et_timer.setText(mHour + ":" + (mMinute < 10 ? "0" : "") + mMinute);
						}
					}, mHour, mMinute, false);
			tpd.show();
		}catch (Exception e){
		}
	}
}
