/*
 * Drives the event-creation flow under Robolectric. A free code typed in Event_creation leads to
 * ValnoraEventCreation, whose four pages are filled, checked and submitted, and the stored records
 * are then read back from TestData and the local backend. Helpers type into fields, press the
 * wizard's next button and return the latest toast, pick dates and places, and answer the gallery
 * pick for the logo and banner. setUp resets TestData, FileProvider's static root cache and
 * LocalBackend before each test, so no test depends on another's leftovers. await polls with the
 * shadow clock moved forward, so work on other threads and delayed posts can finish.
 */
package com.valnora.evh;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.valnora.evh.Acitivity.EventSelectionActivity;
import com.valnora.evh.Acitivity.Event_creation;
import com.valnora.evh.Acitivity.MainMap;
import com.valnora.evh.Acitivity.ValnoraEventCreation;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.Fragments.EveFour;

import localserver.LocalBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static com.valnora.evh.TestData.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ValnoraEventCreation's 4-step wizard with its pages (EveOne, EveTwo, EveFour, EveThree). */
@RunWith(RobolectricTestRunner.class)
public class CreateEventTest {

    /**
     * The organizer's phone number, sent as myPhoneNumber; the tests expect it back as the contact
     * mobile, as Event_org_mob and as the key in Event_user_count.
     */
    private static final String MOB = "919800000010";

    @Before
    public void setUp() throws Exception {
        // Cleared first so reads in the test see only data the test itself writes.
        TestData.clear();
        // FileProvider keeps its roots in a static cache; each test has new app folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Started and then emptied, so LocalBackend.mails() in a test holds only the mail that
        // test caused.
        LocalBackend.start();
        LocalBackend.clear();
        // Granted on the application shadow, so every activity built later in the test sees the
        // storage permission as already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Event_creation as MainMap opens it; a free new code opens the wizard. */
    private static ValnoraEventCreation openWizard(String code) {
        // These extras carry the organizer's profile; the first test later expects the name as
        // contact person, the org as Event_org_name and the email as the mail recipient.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Event_creation.class)
                .putExtra("myPhoneNumber", MOB).putExtra("my_user_name", "Asha").putExtra("my_user_desig", "CTO")
                .putExtra("my_user_org", "Acme").putExtra("my_user_email", "asha@example.com");
        Event_creation codes = Robolectric.buildActivity(Event_creation.class, in).setup().get();
        // The create branch uses et_event_searchorg and tv_title2_event, not the join field and
        // button.
        type(codes, R.id.et_event_searchorg, code);
        codes.findViewById(R.id.tv_title2_event).performClick();
        // Idled so the work posted by the click has run before the started intent is taken.
        ShadowLooper.idleMainLooper();
        return start(TestData.next(codes));
    }

    private static ValnoraEventCreation start(Intent intent) {
        // Fails here with a clear message if the click led to any screen other than the wizard.
        assertEquals(ValnoraEventCreation.class.getName(), intent.getComponent().getClassName());
        ValnoraEventCreation wizard = Robolectric.buildActivity(ValnoraEventCreation.class, intent).setup().get();
        // Lets the wizard's posted start-up work finish, so its first page is filled before the
        // test reads it.
        ShadowLooper.idleMainLooper();
        return wizard;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String clickNext(Activity wizard) {
        wizard.findViewById(R.id.bt_evenext).performClick();
        // The returned text is the latest toast of the whole test, so it can be an older message
        // when this click shows none. Tests compare it only where a new message is expected.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits (bounded) for work on other threads; the clock moves on so their delayed steps run. */
    private static void await(BooleanSupplier done) {
        // Bounded by 15 seconds of wall time; at 20 ms per pass that is at most about 750 passes
        // before the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Moving the shadow clock lets delayed posts come due, and idling the main looper runs
            // them. The real sleep below gives background threads time to progress.
            ShadowSystemClock.advanceBy(20, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps a date field and sets the date in the picker it opens. */
    private static DatePickerDialog pickDate(Activity a, int id, int year, int month, int day) {
        a.findViewById(id).performClick();
        // The latest dialog must be the picker the tap opened; if the tap opened nothing, this
        // cast or the calls below fail the test.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in DatePicker: 0 gives January, so (2030, 0, 10) shows as
        // "Jan 10, 2030".
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /**
     * Types in the location field and picks the first place suggestion. Robolectric does not mark
     * the window visible, so the drop-down cannot show; the pick does what its row click does.
     */
    private static void pickPlace(Activity a, String typed, String expected) {
        final AutoCompleteTextView loc = a.findViewById(R.id.at_evelocation);
        // Focus is given before typing, as a user's tap would give it.
        loc.requestFocus();
        loc.setText(typed);
        // Suggestions arrive after the text changes, so the adapter count is polled through await
        // instead of read once.
        await(() -> loc.getAdapter().getCount() > 0);
        String first = (String) loc.getAdapter().getItem(0);
        assertEquals(expected, first);
        loc.setText(first);
        // Parent and view are passed as null and the position as 0, the first row; the wizard then
        // keeps only the city, e.g. "Chennai" from "Chennai, Tamil Nadu, India".
        loc.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    private static EveFour eveFour(ValnoraEventCreation wizard) {
        // Scans the wizard's attached fragments; it throws AssertionError when the third page has
        // not been shown yet.
        for (Fragment f : wizard.getSupportFragmentManager().getFragments()) {
            if (f instanceof EveFour) return (EveFour) f;
        }
        throw new AssertionError("no EveFour page");
    }

    /** Taps the logo or banner, answers the gallery pick with a picture, and waits for its upload. */
    private static String upload(ValnoraEventCreation wizard, int imageView, final boolean logo) throws Exception {
        final EveFour page = eveFour(wizard);
        wizard.findViewById(imageView).performClick();
        // The tap starts a chooser whose EXTRA_INTENT holds the actual ACTION_PICK request.
        Intent chooser = TestData.next(wizard);
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(wizard.getCacheDir(), logo ? "logo.png" : "banner.png");
        // A blank 60x40 RGB PNG in the cache folder stands for the chosen picture, with a separate
        // name for logo and banner.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Answers the chooser request with RESULT_OK and a file URI, as a gallery app would.
        shadowOf(wizard).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Done once EveFour's field holds a file: URL, which means the upload finished and
        // replaced any earlier value.
        await(() -> {
            String url = logo ? page.fileLogo : page.fileBanner;
            return url != null && url.startsWith("file:");
        });
        assertEquals("Your picture updated", ShadowToast.getTextOfLatestToast());
        return logo ? page.fileLogo : page.fileBanner;
    }

    /**
     * The link is a parameter so one test can give a valid address and another an invalid one.
     */
    private static void fillEveFourTexts(Activity wizard, String link) {
        type(wizard, R.id.et_eveWelMessage, "Welcome to Expo");
        type(wizard, R.id.et_eveWelSubMesg, "Three days of makers");
        type(wizard, R.id.et_eveLink, link);
        type(wizard, R.id.et_eveLinkMsg, "Agenda");
    }

    @Test
    public void createEventInFourStepsWritesItMailsAndOpensMainMap() throws Exception {
        // A baseline, so the final check asserts exactly one new local event row whatever the
        // database held before.
        long rows = DBHandler.getInstance(RuntimeEnvironment.getApplication()).getEventCount();
        ValnoraEventCreation wizard = openWizard("EXPO24");
        assertEquals("Create Event", wizard.getSupportActionBar().getTitle());
        assertEquals("EXPO24", text(wizard, R.id.et_evecode));

        type(wizard, R.id.et_evecodename, "Expo 2024");
        ((Spinner) wizard.findViewById(R.id.sp_evetype)).setSelection(2);
        type(wizard, R.id.et_evepitch, "Meet the makers");
        // "Meet the makers" has 15 characters, so the counter reads 15 of the 100 allowed.
        assertEquals("15/100", text(wizard, R.id.tv_pitchcount));
        clickNext(wizard);

        // Typing "Chen" yields "Chennai, Tamil Nadu, India" first, and the field keeps only
        // "Chennai".
        pickPlace(wizard, "Chen", "Chennai, Tamil Nadu, India");
        assertEquals("Chennai", text(wizard, R.id.at_evelocation));
        pickDate(wizard, R.id.tv_startdate, 2030, 0, 10);
        pickDate(wizard, R.id.tv_enddate, 2030, 0, 12);
        assertEquals("Jan 10, 2030", text(wizard, R.id.tv_startdate));
        clickNext(wizard);

        fillEveFourTexts(wizard, "https://expo.example.com");
        String logo = upload(wizard, R.id.iv_eveLogo, true);
        String banner = upload(wizard, R.id.iv_eveBanner, false);
        assertTrue(new File(Uri.parse(logo).getPath()).isFile());
        // The banner's stored path is built from the event code, here EXPO24_Banner under
        // EventsImages/Banner.
        assertTrue(Uri.parse(banner).getPath().endsWith("EventsImages/Banner/EXPO24_Banner"));
        clickNext(wizard);

        // The last page comes prefilled from the intent extras: the mobile and the user name.
        assertEquals(MOB, text(wizard, R.id.et_evecontactmob));
        assertEquals("Asha", text(wizard, R.id.et_evecontactperson));
        // On the final page the next button reads "Submit".
        assertEquals("Submit", text(wizard, R.id.bt_evenext));
        clickNext(wizard);

        // Submitting writes the whole event node under _event_codes/<code>; each field is checked
        // against what was entered.
        Map<?, ?> event = (Map<?, ?>) read("_event_codes/EXPO24");
        assertEquals("Expo 2024", event.get("Event_code_name"));
        assertEquals("Conference", event.get("Event_type"));
        assertEquals("Chennai", event.get("Event_location"));
        assertEquals("Jan 12, 2030", event.get("Event_end_date"));
        assertEquals("Acme", event.get("Event_org_name"));
        assertEquals(MOB, event.get("Event_org_mob"));
        assertEquals("Not paid", event.get("Event_payment_status"));
        // The creator is the first member, keyed by mobile with the org as value.
        assertEquals("Acme", ((Map<?, ?>) event.get("Event_user_count")).get(MOB));
        Map<?, ?> tags = (Map<?, ?>) event.get("EventTags");
        assertEquals(logo, tags.get("EveLogo"));
        assertEquals(banner, tags.get("EveBanner"));
        assertEquals("https://expo.example.com", tags.get("EveLink"));
        // The event also appears in the creator's own _MyTribe list.
        assertEquals("Expo 2024", read(MOB + "/_MyTribe/EXPO24/Event_Name"));
        assertEquals("EXPO24", wizard.getSharedPreferences("CurrentEvent", 0).getString("Event_code", ""));
        assertEquals(rows + 1, DBHandler.getInstance(wizard).getEventCount());

        // A confirmation dialog follows submit; its negative button closes it with the success
        // toast.
        AlertDialog created = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(created).getMessage().toString().contains("EXPO24 has been created"));
        created.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Event successfully created", ShadowToast.getTextOfLatestToast());

        // MainMap starts only after further background or delayed work, so the test waits for it.
        await(() -> shadowOf(wizard).peekNextStartedActivity() != null);
        assertEquals(MainMap.class.getName(), TestData.next(wizard).getComponent().getClassName());
        assertTrue(wizard.isFinishing());
        // Exactly one mail reaches the backend, with address, subject and body as form fields.
        assertEquals(1, LocalBackend.mails().size());
        Map<String, String> mail = LocalBackend.mails().get(0).form;
        assertEquals("asha@example.com", mail.get("email_val"));
        assertTrue(mail.get("sub_val").contains("Event EXPO24 created successfully"));
        assertTrue(mail.get("body_val").contains("Chennai"));
    }

    @Test
    public void missingFieldsAreRefusedStepByStep() throws Exception {
        ValnoraEventCreation wizard = openWizard("FAIR25");
        // The first page checks its fields in order: name, type, pitch, then code. Clearing the
        // code only after the pitch shows that the code is checked last.
        assertEquals("Please enter the event name", clickNext(wizard));
        type(wizard, R.id.et_evecodename, "Fair");
        assertEquals("Please choose the event type", clickNext(wizard));
        ((Spinner) wizard.findViewById(R.id.sp_evetype)).setSelection(4);
        assertEquals("Please enter the event pitch", clickNext(wizard));
        type(wizard, R.id.et_evecode, "");
        type(wizard, R.id.et_evepitch, "Old friends");
        assertEquals("Please enter the event code", clickNext(wizard));
        type(wizard, R.id.et_evecode, "FAIR25");
        // With all four fields valid this click moves to the second page.
        clickNext(wizard);

        assertEquals("Please enter the event location", clickNext(wizard));
        type(wizard, R.id.at_evelocation, "Pune");
        // Tapping the end date before a start date is set gives a toast and no picker.
        wizard.findViewById(R.id.tv_enddate).performClick();
        assertEquals("Please select start date", ShadowToast.getTextOfLatestToast());
        assertEquals("Please enter the start date", clickNext(wizard));
        pickDate(wizard, R.id.tv_startdate, 2030, 5, 10);
        assertEquals("Please enter the end date", clickNext(wizard));
        DatePickerDialog end = pickDate(wizard, R.id.tv_enddate, 2030, 5, 12);
        // The end picker's minimum date is the start date's Date tag, so no end date can come
        // before the start.
        assertEquals(((Date) wizard.findViewById(R.id.tv_startdate).getTag()).getTime(), end.getDatePicker().getMinDate());
        // Moving the start to Jun 20, after the chosen end of Jun 12, pushes the end date up to
        // Jun 20. Month 5 is June.
        pickDate(wizard, R.id.tv_startdate, 2030, 5, 20);
        assertEquals("Jun 20, 2030", text(wizard, R.id.tv_enddate));
        clickNext(wizard);

        // Third page order: welcome message, link message, logo, banner, and only then the link's
        // format.
        assertEquals("Please enter the event Welcome message", clickNext(wizard));
        fillEveFourTexts(wizard, "not a link");
        type(wizard, R.id.et_eveLinkMsg, "");
        assertEquals("Please enter the event link message", clickNext(wizard));
        type(wizard, R.id.et_eveLinkMsg, "Agenda");
        assertEquals("Please upload event logo", clickNext(wizard));
        upload(wizard, R.id.iv_eveLogo, true);
        assertEquals("Please upload event banner", clickNext(wizard));
        upload(wizard, R.id.iv_eveBanner, false);
        assertEquals("Invalid event link, please check", clickNext(wizard));
        // A bare host without a scheme is accepted as a link.
        type(wizard, R.id.et_eveLink, "fair.example.org");
        clickNext(wizard);

        // The fourth page checks the organizer first and then the contact mail.
        type(wizard, R.id.et_eveorganizer, "");
        assertEquals("Please enter the event organizer", clickNext(wizard));
        type(wizard, R.id.et_eveorganizer, "Alumni Club");
        type(wizard, R.id.et_evecontactmail, "");
        assertEquals("Please enter the contact mail id", clickNext(wizard));
        // Refused steps write nothing: no event node exists for the code.
        assertNull(read("_event_codes/FAIR25"));
    }

    @Test
    public void ownersEventOpensInUpdateModeAndSavingChangesIt() {
        // Seeds an event as the wizard would store it, with the test's user as owner and a second
        // member.
        Map<String, Object> event = new HashMap<>();
        event.put("Event_code", "EXPO24");
        event.put("Event_code_name", "Expo 2024");
        event.put("Event_type", "Conference");
        event.put("Event_pitch", "Meet the makers");
        event.put("Event_location", "Chennai");
        event.put("Event_strt_date", "Jan 10, 2030");
        event.put("Event_end_date", "Jan 12, 2030");
        event.put("Event_org_name", "Acme");
        event.put("Event_org_org", "Asha");
        event.put("Event_org_email", "asha@example.com");
        event.put("Event_org_mob", MOB);
        event.put("Event_payment_status", "Not paid");
        Map<String, Object> users = new HashMap<>();
        users.put(MOB, "Acme");
        users.put("919800000011", "Ravi");
        event.put("Event_user_count", users);
        Map<String, Object> tags = new HashMap<>();
        tags.put("EveWelcomMessage", "Welcome");
        tags.put("EveWelcomSubMessage", "Three days");
        tags.put("EveLink", "https://expo.example.com");
        tags.put("EveLinkMessage", "Agenda");
        tags.put("EveLogo", "file:///logo.jpg");
        tags.put("EveBanner", "file:///banner.jpg");
        event.put("EventTags", tags);
        TestData.put("_event_codes/EXPO24", event);
        // The owner's _MyTribe entry makes the event appear in the "my events" list.
        TestData.put(MOB + "/_MyTribe/EXPO24/Event_code", "EXPO24");

        // The edit button of the owner's row in "my events".
        Intent in = new Intent(RuntimeEnvironment.getApplication(), EventSelectionActivity.class)
                .putExtra("myPhoneNumber", MOB).putExtra("my_user_name", "Asha");
        EventSelectionActivity list = Robolectric.buildActivity(EventSelectionActivity.class, in).setup().get();
        ShadowLooper.idleMainLooper();
        ListView rows = list.findViewById(R.id.listevents);
        // The row is built straight from the adapter, and its edit button is clicked.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.btPlanEditEveData).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The edit intent carries "yes" in my_user_event, which opens the wizard in update mode.
        assertEquals("yes", edit.getStringExtra("my_user_event"));

        ValnoraEventCreation wizard = start(edit);
        assertEquals("Update Event", wizard.getSupportActionBar().getTitle());
        // The payment button is visible in update mode.
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.bt_payment).getVisibility());
        assertEquals("Expo 2024", text(wizard, R.id.et_evecodename));
        assertEquals("Conference", ((Spinner) wizard.findViewById(R.id.sp_evetype)).getSelectedItem());
        type(wizard, R.id.et_evepitch, "Makers and buyers");
        clickNext(wizard);
        assertEquals("Jan 10, 2030", text(wizard, R.id.tv_startdate));
        type(wizard, R.id.at_evelocation, "Madurai");
        clickNext(wizard);
        assertEquals("Agenda", text(wizard, R.id.et_eveLinkMsg));
        clickNext(wizard);
        // In update mode the last button reads "Update", and its click answers with a toast
        // instead of a dialog.
        assertEquals("Update", text(wizard, R.id.bt_evenext));
        assertEquals("Updated successfully", clickNext(wizard));

        Map<?, ?> saved = (Map<?, ?>) read("_event_codes/EXPO24");
        assertEquals("Makers and buyers", saved.get("Event_pitch"));
        assertEquals("Madurai", saved.get("Event_location"));
        // Saving keeps the member map as it was: both members remain.
        assertEquals(users, saved.get("Event_user_count"));
        // The stored logo URL is kept because no new picture was chosen.
        assertEquals("file:///logo.jpg", ((Map<?, ?>) saved.get("EventTags")).get("EveLogo"));
        // No screen is started and the wizard stays open after the update.
        assertNull(TestData.next(wizard));
        assertFalse(wizard.isFinishing());
    }
}
