/*
 * Covers joining an event by code from Event_creation, the role dialogs that depend on the event
 * type, refusal of bad or out-of-window codes, the QR scan result, and the new-code branch that
 * leads to the creation wizard. Events are seeded under _event_codes by event, with dates from day
 * relative to today, so an event meant to be open or closed stays so whatever day the tests run.
 * enterCode builds a fresh Event_creation, types the code and presses continue; the dialogs it
 * opens are taken from ShadowDialog and driven by click. assertJoined checks the writes and
 * navigation every successful join shares, and each test adds checks for what its type records.
 */
package com.valnora.evh;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valnora.evh.Acitivity.BarCodeScanActivity;
import com.valnora.evh.Acitivity.Customer_support;
import com.valnora.evh.Acitivity.EventSelectionActivity;
import com.valnora.evh.Acitivity.Event_creation;
import com.valnora.evh.Acitivity.MainMap;
import com.valnora.evh.Acitivity.ValnoraEventCreation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static com.valnora.evh.TestData.next;
import static com.valnora.evh.TestData.put;
import static com.valnora.evh.TestData.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JoinEventTest {

    /**
     * ORGANIZER is each seeded event's organizer mobile and its only member at first.
     */
    static final String ME = "919800000010", ORGANIZER = "919800000099";

    @Before
    public void clear() {
        TestData.clear();
        // Set directly on the static MainMap field, so every test starts with ME there; the last
        // test relies on it.
        MainMap.mobil_num = ME;
        // The current-event preference is emptied, so each test starts with no event selected.
        RuntimeEnvironment.getApplication().getSharedPreferences("CurrentEvent", 0).edit().clear().commit();
    }

    /** "MMM dd, yyyy", the form the join code parses, days from today. */
    static String day(int fromToday) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, fromToday);
        // Formatted in the default locale, e.g. "Mar 07, 2030"; month names follow that locale.
        return new SimpleDateFormat("MMM dd, yyyy").format(cal.getTime());
    }

    /** An event under _event_codes as the creation wizard writes it, open today; type may be null. */
    static void event(String code, String type, String start, String end) {
        Map<String, Object> e = new HashMap<>();
        e.put("Event_code", code);
        e.put("Event_code_name", code + " Summit");
        e.put("Event_org_mob", ORGANIZER);
        e.put("Event_org_name", "Ravi");
        e.put("Event_org_org", "Acme");
        e.put("Event_org_email", "ravi@acme.example");
        e.put("Event_location", "Chennai");
        e.put("Event_strt_date", start);
        e.put("Event_end_date", end);
        e.put("Event_payment_status", "Not paid");
        // A null type leaves Event_type out entirely, for the untyped case.
        if (type != null) e.put("Event_type", type);
        Map<String, Object> count = new HashMap<>();
        // The member map starts with the organizer alone; with ME added beforehand, as for PLAIN1,
        // the hub intent reports a count of 2.
        count.put(ORGANIZER, "Ravi");
        e.put("Event_user_count", count);
        put("_event_codes/" + code, e);
    }

    /** Event_creation with the extras MainMap sends when there is no current event. */
    static Event_creation openJoin() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Event_creation.class)
                .putExtra("myPhoneNumber", ME).putExtra("my_user_name", "Asha").putExtra("my_user_desig", "Engineer")
                .putExtra("my_user_org", "Beta").putExtra("my_user_email", "asha@beta.example");
        // setup() runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(Event_creation.class, in).setup().get();
    }

    static Event_creation enterCode(String code) {
        Event_creation screen = openJoin();
        ((EditText) screen.findViewById(R.id.et_event_search)).setText(code);
        screen.findViewById(R.id.tv_main_continue).performClick();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idled so the work posted by the dialog's button has run before the test checks it.
        ShadowLooper.idleMainLooper();
    }

    static Map<?, ?> tribe(String code) {
        // Null when ME has no _MyTribe entry for that code.
        return (Map<?, ?>) read(ME + "/_MyTribe/" + code);
    }

    /** The join's common writes, the current-event preference, and MainMap opened on the event. */
    static Intent assertJoined(Activity screen, String code) {
        // ME is added to Event_user_count under the user's name.
        assertEquals("Asha", read("_event_codes/" + code + "/Event_user_count/" + ME));
        assertEquals(code, tribe(code).get("Event_code"));
        assertEquals(ORGANIZER, tribe(code).get("Event_Mob"));
        assertEquals(code + " Summit", tribe(code).get("Event_Name"));
        // The joined code becomes the current event.
        assertEquals(code, screen.getSharedPreferences("CurrentEvent", 0).getString("Event_code", ""));
        Intent map = next(screen);
        assertEquals(MainMap.class.getName(), map.getComponent().getClassName());
        assertEquals(code, map.getStringExtra("event_code_selec"));
        // Event_creation finishes after sending the user to MainMap.
        assertTrue(screen.isFinishing());
        return map;
    }

    @Test
    public void conferenceDelegateJoinsAndMainMapShowsTheEvent() {
        event("CONF1", "Conference", day(0), day(1));
        Event_creation screen = enterCode("CONF1");
        Dialog roles = ShadowDialog.getLatestDialog();
        // Conference events open a role dialog addressed to the user by name, with the code.
        assertEquals("Hi Asha,\nPlease select your role in CONF1?",
                ((TextView) roles.findViewById(R.id.tv_jointitle)).getText().toString());
        click(roles, R.id.btDelegate);

        Intent map = assertJoined(screen, "CONF1");
        assertEquals("Conference", tribe("CONF1").get("Event_type"));
        assertEquals("Delegate", tribe("CONF1").get("User_type"));
        assertEquals("CONF1 Summit", map.getStringExtra("Event_code_name"));
        // With only the organizer listed before the join, the intent reports "1".
        assertEquals("1", map.getStringExtra("usercount"));

        // The organizer's name is seeded before MainMap opens on the event; its attendees list
        // then holds one row.
        put(ORGANIZER + "/_name", "Ravi");
        ActivityController<MainMap> hub = Robolectric.buildActivity(MainMap.class, map).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("CONF1", hub.get().getSupportActionBar().getTitle());
        ListView attendees = hub.get().findViewById(R.id.lv_attendees);
        assertEquals(1, attendees.getAdapter().getCount());
        hub.pause();
    }

    @Test
    public void speakerGivesTalkTitleDateAndTime() {
        // An event that ended today is still open, so end dates count through their whole day.
        event("CONF2", "Conference", day(-1), day(0));
        Event_creation screen = enterCode("CONF2");
        click(ShadowDialog.getLatestDialog(), R.id.btSpeaker);
        Dialog talk = ShadowDialog.getLatestDialog();

        click(talk, R.id.bt_save);
        // The speaker dialog checks title, date and time in that order.
        assertEquals("Please enter your talk title", ShadowToast.getTextOfLatestToast());
        ((EditText) talk.findViewById(R.id.et_speakertitle)).setText("Open data");
        click(talk, R.id.bt_save);
        assertEquals("Please enter the date", ShadowToast.getTextOfLatestToast());
        click(talk, R.id.et_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MARCH is month 2 counted from zero, and the date is saved as "Mar 07, 2030".
        date.updateDate(2030, Calendar.MARCH, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        click(talk, R.id.bt_save);
        assertEquals("Please enter the time", ShadowToast.getTextOfLatestToast());
        click(talk, R.id.et_time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Nothing starts until the form is saved.
        assertNull(next(screen));
        click(talk, R.id.bt_save);

        assertJoined(screen, "CONF2");
        assertEquals("Speaker", tribe("CONF2").get("User_type"));
        assertEquals("Open data", tribe("CONF2").get("mytitle"));
        assertEquals("Mar 07, 2030", tribe("CONF2").get("mydata1"));
        assertEquals("14:30", tribe("CONF2").get("mydata2"));
    }

    @Test
    public void exhibitorGivesHallStandAndProductsAndVisitorJoinsAtOnce() {
        // A one-day event, starting and ending today, is open.
        event("EXPO1", "Tradeshow / Expo", day(0), day(0));
        Event_creation screen = enterCode("EXPO1");
        click(ShadowDialog.getLatestDialog(), R.id.btExhibitor);
        Dialog stand = ShadowDialog.getLatestDialog();
        click(stand, R.id.bt_save);
        // The exhibitor dialog checks hall, stand and products in that order.
        assertEquals("Enter your Hall", ShadowToast.getTextOfLatestToast());
        ((EditText) stand.findViewById(R.id.et_hall)).setText("H2");
        click(stand, R.id.bt_save);
        assertEquals("Enter your Stand", ShadowToast.getTextOfLatestToast());
        ((EditText) stand.findViewById(R.id.et_stand)).setText("S14");
        click(stand, R.id.bt_save);
        assertEquals("Enter your products name", ShadowToast.getTextOfLatestToast());
        ((EditText) stand.findViewById(R.id.et_productname)).setText("Sensors");
        click(stand, R.id.bt_save);

        assertJoined(screen, "EXPO1");
        Map<?, ?> mine = tribe("EXPO1");
        assertEquals("Tradeshow / Expo", mine.get("Event_type"));
        assertEquals("Exhibitor", mine.get("User_type"));
        // The role fields share names: the product goes in mytitle, the hall in mydata1 and the
        // stand in mydata2, as the speaker's title, date and time do.
        assertEquals("Sensors", mine.get("mytitle"));
        assertEquals("H2", mine.get("mydata1"));
        assertEquals("S14", mine.get("mydata2"));

        // Cleared so the visitor join starts from empty data; a visitor joins at once with no
        // form.
        TestData.clear();
        event("EXPO2", "Tradeshow / Expo", day(0), day(0));
        Event_creation visitor = enterCode("EXPO2");
        click(ShadowDialog.getLatestDialog(), R.id.btVisitor);
        assertJoined(visitor, "EXPO2");
        assertEquals("Visitor", tribe("EXPO2").get("User_type"));
    }

    @Test
    public void alumniFormAsksYearBranchAndCategory() {
        event("ALUM1", "Alumni meet", day(0), day(3));
        Event_creation screen = enterCode("ALUM1");
        // Alumni events open this form directly, with no role buttons.
        Dialog form = ShadowDialog.getLatestDialog();
        Spinner year = form.findViewById(R.id.spYear), branch = form.findViewById(R.id.spBranch),
                category = form.findViewById(R.id.spCategory);
        // Each spinner starts on a "Select" entry at index 0, which counts as no answer.
        assertEquals("Select", branch.getSelectedItem());

        click(form, R.id.btAluminiSubmit);
        assertEquals("Choose your year", ShadowToast.getTextOfLatestToast());
        // Index 1 of the year list is "1964", branch 5 is "Computer Science" and category 2 is
        // "Student", as the stored answers show.
        year.setSelection(1);
        click(form, R.id.btAluminiSubmit);
        assertEquals("Choose your branch", ShadowToast.getTextOfLatestToast());
        branch.setSelection(5);
        click(form, R.id.btAluminiSubmit);
        assertEquals("Choose your category", ShadowToast.getTextOfLatestToast());
        category.setSelection(2);
        click(form, R.id.btAluminiSubmit);

        Intent map = assertJoined(screen, "ALUM1");
        assertEquals("Alumni meet", map.getStringExtra("checkEventtype"));
        assertEquals("Alumni meet", tribe("ALUM1").get("Event_type"));
        // The alumni answers are stored apart from the tribe entry, under ME/Alumni meet/<code>.
        Map<?, ?> answers = (Map<?, ?>) read(ME + "/Alumni meet/ALUM1");
        assertEquals("1964", answers.get("Year"));
        assertEquals("Computer Science", answers.get("Branch"));
        assertEquals("Student", answers.get("youAreAn"));
    }

    @Test
    public void otherTypesAndUntypedEventsJoinWithoutADialog() {
        event("SOC1", "Social Events", day(0), day(0));
        // Social events join at once, with no dialog.
        Event_creation social = enterCode("SOC1");
        assertJoined(social, "SOC1");
        assertEquals("Social Events", tribe("SOC1").get("Event_type"));

        event("PLAIN1", null, day(0), day(0));
        // ME is already a member, so the join reports alreadyJoined "Yes" and a count of 2.
        put("_event_codes/PLAIN1/Event_user_count/" + ME, "Asha");
        Event_creation plain = enterCode("PLAIN1");
        Intent map = assertJoined(plain, "PLAIN1");
        // An untyped event leaves Event_type out of the tribe entry as well.
        assertNull(tribe("PLAIN1").get("Event_type"));
        assertEquals("Chennai", map.getStringExtra("Event_location"));
        assertEquals("Yes", map.getStringExtra("alreadyJoined"));
        assertEquals("2", map.getStringExtra("usercount"));
    }

    @Test
    public void unknownEmptyClosedAndFutureCodesAreRefused() {
        // An unknown code is refused with a toast that names the user.
        Event_creation screen = enterCode("NOPE");
        assertEquals("Asha, the event code you entered does not exist. Please check the code.",
                ShadowToast.getTextOfLatestToast());
        screen = enterCode("");
        assertEquals("Enter the Event code to proceed!", ShadowToast.getTextOfLatestToast());

        event("OLD1", "Social Events", day(-9), day(-2));
        // Spaces only count as an empty code, so the code is trimmed before it is checked.
        screen = enterCode("   ");
        assertEquals("Enter the Event code to proceed!", ShadowToast.getTextOfLatestToast());
        // OLD1 ended two days ago and is refused as closed; NEW1 below starts in two days and is
        // refused as not started.
        screen = enterCode("OLD1");
        assertEquals("This event is closed", ShadowToast.getTextOfLatestToast());
        event("NEW1", "Social Events", day(2), day(4));
        screen = enterCode("NEW1");
        assertEquals("This event has not started", ShadowToast.getTextOfLatestToast());
        // No refusal starts a screen or writes anything under ME.
        assertNull(next(screen));
        assertNull(read(ME));
    }

    @Test
    public void scannedCodeFillsTheCodeField() {
        Intent scanned = new Intent();
        BarCodeScanActivity scanner = Robolectric.buildActivity(BarCodeScanActivity.class).setup().get();
        // A scanned QR result finishes the scanner with RESULT_OK and the text in barcodeValue.
        scanner.handleResult(new Result("CONF7", null, null, BarcodeFormat.QR_CODE));
        ShadowActivity shadowScanner = shadowOf(scanner);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowScanner.getResultCode());
        assertEquals("CONF7", shadowScanner.getResultIntent().getStringExtra("barcodeValue"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Event_creation screen = openJoin();
        // With CAMERA granted, the scan button starts BarCodeScanActivity for a result.
        screen.findViewById(R.id.ib_qr_scaan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BarCodeScanActivity.class.getName(), started.intent.getComponent().getClassName());
        // Feeding the scanner's own result back fills the join code field.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, shadowScanner.getResultIntent());
        assertEquals("CONF7", ((EditText) screen.findViewById(R.id.et_event_search)).getText().toString());
    }

    @Test
    public void cameraPermissionAnswerIsTold() {
        Event_creation screen = openJoin();
        String[] camera = {Manifest.permission.CAMERA};
        // A denied answer is reported by a toast and starts nothing; a granted one is reported and
        // starts a screen for a result.
        screen.onRequestPermissionsResult(6, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Camera permissions not granted", ShadowToast.getTextOfLatestToast());
        assertNull(next(screen));
        screen.onRequestPermissionsResult(6, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Camera permissions granted", ShadowToast.getTextOfLatestToast());
        assertEquals(175, shadowOf(screen).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void freeNewCodeOpensTheCreationWizardAndTakenCodeIsRefused() {
        event("TAKEN1", "Conference", day(0), day(0));
        Event_creation screen = openJoin();
        EditText code = screen.findViewById(R.id.et_event_searchorg);
        screen.findViewById(R.id.tv_title2_event).performClick();
        // An empty new code gives a toast and starts nothing.
        assertEquals("Please Enter your Event code", ShadowToast.getTextOfLatestToast());

        code.setText("TAKEN1");
        screen.findViewById(R.id.tv_title2_event).performClick();
        ShadowLooper.idleMainLooper();
        // A code that already exists is refused with an error on the field naming the user and the
        // code.
        assertEquals("Asha, Oops... event code TAKEN1 already exists. Please try another code", code.getError().toString());
        assertNull(next(screen));

        // Surrounding spaces are trimmed, so " FRESH1 " reaches the wizard as "FRESH1"; the field
        // is then cleared and the screen finishes.
        code.setText(" FRESH1 ");
        screen.findViewById(R.id.tv_title2_event).performClick();
        ShadowLooper.idleMainLooper();
        Intent wizard = next(screen);
        assertEquals(ValnoraEventCreation.class.getName(), wizard.getComponent().getClassName());
        assertEquals("FRESH1", wizard.getStringExtra("my_user_evecode"));
        assertEquals(ME, wizard.getStringExtra("myPhoneNumber"));
        assertEquals("Asha", wizard.getStringExtra("my_user_name"));
        assertEquals("asha@beta.example", wizard.getStringExtra("my_user_email"));
        assertEquals("", code.getText().toString());
        assertTrue(screen.isFinishing());
        // Choosing a free code writes nothing yet; the event node appears only when the wizard
        // submits.
        assertNull(read("_event_codes/FRESH1"));
    }

    @Test
    public void mainMapLinksToTheEventScreens() {
        put(ME + "/_name", "Asha");
        put(ME + "/_email id", "asha@beta.example");
        // No mobile extra is sent; the menu intents are still expected to carry ME, which clear()
        // set on MainMap.mobil_num.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MainMap.class).putExtra("event_code_selec", "CONF1");
        ActivityController<MainMap> hubScreen = Robolectric.buildActivity(MainMap.class, in).setup();
        MainMap hub = hubScreen.get();
        ShadowLooper.idleMainLooper();
        hubScreen.pause();
        assertTrue(shadowOf(hub).clickMenuItem(R.id.menu_my_events));
        Intent events = next(hub);
        assertEquals(EventSelectionActivity.class.getName(), events.getComponent().getClassName());
        assertEquals(ME, events.getStringExtra("myPhoneNumber"));
        assertEquals("CONF1", events.getStringExtra("event_code"));
        // The support intent carries the mobile and the email seeded under ME.
        assertTrue(shadowOf(hub).clickMenuItem(R.id.menu_support));
        Intent support = next(hub);
        assertEquals(Customer_support.class.getName(), support.getComponent().getClassName());
        assertEquals(ME, support.getStringExtra("supp_mob"));
        assertEquals("asha@beta.example", support.getStringExtra("sup_Email"));
    }
}
