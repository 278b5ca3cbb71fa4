/*
 * Robolectric tests of the tag wizard. Its list steps are skills, schools, work, places and
 * interests, followed by a pitch step and a confirm step, and it also has per-category input
 * strips and Skip and help menu items. Every test opens the screen through tags() with the user
 * and the suggestion nodes that clear() seeds. Each test drives the screen with clicks that idle
 * the main looper. It then checks the toasts, the tag map written under the user's number, the
 * local status row and the next started intent.
 */
package com.valnora.evh;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valnora.evh.Acitivity.Arround_you;
import com.valnora.evh.Acitivity.Tags;
import com.valnora.evh.DBUtils.DBHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static com.valnora.evh.TestData.next;
import static com.valnora.evh.TestData.put;
import static com.valnora.evh.TestData.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tag wizard: entries with suggestions, Next/Back, the empty-step checks, Submit, Skip and Help. */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    /**
     * The number stored in the local user row and passed as the mobil_num extra; every tag map the
     * tests read sits beneath it.
     */
    private static final String MOBILE = "919800000005";

    @Before
    public void clear() {
        TestData.clear();
        TestData.register(MOBILE, "Asha");
        // Seeds one suggestion each for skills and hobbies, so the typed prefixes "Ja" and "Ch"
        // have an entry to match.
        put("My Skills", Collections.singletonMap("Java", "1"));
        put("My Hobbies", Collections.singletonMap("Chess", "1"));
    }

    /** Tags as Profile_pic starts it after the upload. */
    private static Tags tags() {
        // event_code is expected again on the intent that starts the nearby-users screen after
        // Submit.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Tags.class)
                .putExtra("mobil_num", MOBILE).putExtra("pro_nam", "Asha").putExtra("pro_lastnam", "Rao")
                .putExtra("event_code", "EV1");
        Tags screen = Robolectric.buildActivity(Tags.class, in).setup().get();
        // A further idle after setup lets anything posted during creation run before the test
        // inspects the screen.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static void click(Tags screen, int id) {
        screen.findViewById(id).performClick();
        // Each click is followed by an idle, so handlers and database callbacks finish before the
        // next assertion.
        ShadowLooper.idleMainLooper();
    }

    /** Types into the wizard's entry box and taps Add. */
    private static void add(Tags screen, String text) {
        ((EditText) screen.findViewById(R.id.ac_tag_data)).setText(text);
        click(screen, R.id.bt_addtag);
    }

    /** Types the start of an entry, waits for the suggestions and picks the first one. */
    private static void pick(AutoCompleteTextView box, String typed) throws InterruptedException {
        box.requestFocus();
        box.setText("");
        box.getText().insert(0, typed);
        long start = System.currentTimeMillis();
        // Android filters suggestions on a worker thread, so the loop sleeps and idles in 20 ms
        // steps until the first suggestion contains the typed text. It gives up after 5 seconds
        // without failing.
        while (!suggests(box, typed) && System.currentTimeMillis() - start < 5000) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Showing the drop-down, selecting row 0 and calling performCompletion replay a user's
        // pick, so the screen's item handling runs as it would on a tap.
        box.showDropDown();
        ShadowLooper.idleMainLooper();
        box.setListSelection(0);
        ShadowLooper.idleMainLooper();
        box.performCompletion();
        ShadowLooper.idleMainLooper();
    }

    private static boolean suggests(AutoCompleteTextView box, String typed) {
        // A case-insensitive substring test on item 0: typed "Coimb" matches "Coimbatore, Tamil
        // Nadu, India". An empty adapter returns false before any item is read.
        return box.getAdapter().getCount() > 0
                && box.getAdapter().getItem(0).toString().toLowerCase().contains(typed.toLowerCase());
    }

    private static String text(Tags screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ListView list(Tags screen) {
        return (ListView) screen.findViewById(R.id.lv_tag);
    }

    @Test
    public void tagsAreAddedStepByStepAndSubmitted() throws InterruptedException {
        Tags screen = tags();
        AutoCompleteTextView box = (AutoCompleteTextView) screen.findViewById(R.id.ac_tag_data);
        // New entries go to position 0. Picking Java and then adding Kotlin leaves the list as
        // Kotlin, Java, and _skills is written in the same order.
        pick(box, "Ja");
        add(screen, "Kotlin");
        assertEquals(Arrays.asList("Kotlin", "Java"), Arrays.asList(list(screen).getItemAtPosition(0), list(screen).getItemAtPosition(1)));

        click(screen, R.id.bt_tagnext);
        assertEquals("My alma mater / schools", text(screen, R.id.tv_tagtitle));
        pick(box, "Anna");
        // A pick stores the full suggestion text, not the typed prefix.
        assertEquals("Anna University, Chennai, Tamil Nadu, India", list(screen).getItemAtPosition(0));

        click(screen, R.id.bt_tagnext);
        assertEquals("My work", text(screen, R.id.tv_tagtitle));
        add(screen, "Acme");

        click(screen, R.id.bt_tagnext);
        assertEquals("My places", text(screen, R.id.tv_tagtitle));
        pick(box, "Coimb");
        assertEquals("Coimbatore, Tamil Nadu, India", list(screen).getItemAtPosition(0));

        click(screen, R.id.bt_tagnext);
        assertEquals("My interests", text(screen, R.id.tv_tagtitle));
        pick(box, "Ch");
        assertEquals("Chess", list(screen).getItemAtPosition(0));

        // Going back restores the earlier step's list, so the places step still holds its single
        // picked entry.
        click(screen, R.id.bt_tagback);
        assertEquals("My places", text(screen, R.id.tv_tagtitle));
        assertEquals(1, list(screen).getCount());
        // Two Next clicks move from places, past interests, to the pitch step.
        click(screen, R.id.bt_tagnext);
        click(screen, R.id.bt_tagnext);
        assertEquals("My pitch", text(screen, R.id.tv_tagtitle));
        ((EditText) screen.findViewById(R.id.et_tag_lukfr)).setText("Co-founders for a health start-up");
        // The counter shows the typed length over 600; the sample pitch is 33 characters long.
        assertEquals("33/600", text(screen, R.id.tv_lookingforcount));

        // After the pitch comes a confirm step whose Next button reads Submit, and clicking it
        // writes everything.
        click(screen, R.id.bt_tagnext);
        assertEquals("Good job. You’re almost done", text(screen, R.id.tv_tagtitle));
        assertEquals("Submit", text(screen, R.id.bt_tagnext));
        click(screen, R.id.bt_tagnext);

        // Submit writes a single map under the user's number holding each step's list, the pitch
        // and _regstatus Completed.
        Map<?, ?> tags = (Map<?, ?>) read(MOBILE + "/_tags");
        assertEquals("Completed", tags.get("_regstatus"));
        assertEquals(Arrays.asList("Kotlin", "Java"), tags.get("_skills"));
        assertEquals(Arrays.asList("Anna University, Chennai, Tamil Nadu, India"), tags.get("_schools"));
        assertEquals(Arrays.asList("Acme"), tags.get("_placeofwork"));
        assertEquals(Arrays.asList("Coimbatore, Tamil Nadu, India"), tags.get("_livedin"));
        assertEquals(Arrays.asList("Chess"), tags.get("_HobbiesInterests"));
        assertEquals("Co-founders for a health start-up", tags.get("_lookingforstr"));
        // The local status row is comma-separated, with the registration status as its first
        // field.
        assertEquals("Completed", DBHandler.getInstance(screen).getLoaldb_status().split(",")[0]);
        Intent around = next(screen);
        assertEquals(Arround_you.class.getName(), around.getComponent().getClassName());
        assertEquals(MOBILE, around.getStringExtra("mobil_num"));
        assertEquals("EV1", around.getStringExtra("event_code"));
        // The wizard finishes itself once it has started the nearby-users screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void stripFieldsSplitCommasRefuseDuplicatesAndFeedTheSteps() throws InterruptedException {
        // Each category also has its own input strip with an add icon and a grid. A
        // comma-separated skill entry is split, so "Java,Kotlin" adds two items.
        Tags screen = tags();
        ((EditText) screen.findViewById(R.id.et_tag_skill)).setText("Java,Kotlin");
        click(screen, R.id.imgViewAdd);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.gridView)).getAdapter().getItemCount());
        ((EditText) screen.findViewById(R.id.et_tag_skill)).setText("Java");
        click(screen, R.id.imgViewAdd);
        // A repeated entry in the same strip is refused with a toast and adds nothing.
        assertEquals("Java already added", ShadowToast.getTextOfLatestToast());
        // "C" is a tag of its own beside "C++".
        ((EditText) screen.findViewById(R.id.et_tag_skill)).setText("C++");
        click(screen, R.id.imgViewAdd);
        ((EditText) screen.findViewById(R.id.et_tag_skill)).setText("C");
        click(screen, R.id.imgViewAdd);
        // Four items: Java and Kotlin, then C++ and C; the refused repeat did not count.
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.gridView)).getAdapter().getItemCount());

        ((EditText) screen.findViewById(R.id.et_tag_mskl)).setText("Anna University, Chennai");
        click(screen, R.id.imgViewAdd_school);
        ((EditText) screen.findViewById(R.id.et_tag_plcwrk)).setText("Acme");
        click(screen, R.id.imgViewAdd_work);
        // A lived-in pick fills its grid and makes the wrapper around it visible.
        pick((AutoCompleteTextView) screen.findViewById(R.id.et_tag_liv), "Madu");
        RecyclerView lived = (RecyclerView) screen.findViewById(R.id.gridView_lived);
        assertEquals(1, lived.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llc_show_lived).getVisibility());
        ((EditText) screen.findViewById(R.id.et_tag_int_hob)).setText("Chess");
        click(screen, R.id.imgViewAdd_hobbies);

        // The strips fill the wizard's lists: each step is passed without the entry box.
        for (int i = 0; i < 4; i++) click(screen, R.id.bt_tagnext);
        assertEquals("My interests", text(screen, R.id.tv_tagtitle));
        click(screen, R.id.bt_tagback);
        // Back from interests shows places, and two more Backs reach schools. Each list holds its
        // strip's entry exactly as typed or picked.
        assertEquals("Madurai", list(screen).getItemAtPosition(0));
        click(screen, R.id.bt_tagback);
        click(screen, R.id.bt_tagback);
        assertEquals("Anna University, Chennai", list(screen).getItemAtPosition(0));
    }

    @Test
    public void emptyStepsAreRefusedWithTheirMessage() {
        Tags screen = tags();
        // An empty Add shows the current step's refusal instead of adding anything.
        add(screen, "");
        assertEquals("Enter your skill", ShadowToast.getTextOfLatestToast());
        // titles[i] is the step reached after step i is finished; refusals[i] is the toast for
        // Next while step i's list is empty.
        String[] titles = {"My alma mater / schools", "My work", "My places", "My interests", "My pitch"};
        String[] refusals = {"Enter your skill", "Enter your alma mater / schools", "Enter your work",
                "Enter your places", "Enter your interests"};
        for (int step = 0; step < 5; step++) {
            // Each pass tries Next on the empty step, adds one tag twice to check the duplicate
            // toast, and then moves on. After five passes the pitch step is showing.
            click(screen, R.id.bt_tagnext);
            assertEquals(refusals[step], ShadowToast.getTextOfLatestToast());
            add(screen, "Tag " + step);
            add(screen, "Tag " + step);
            assertEquals("Tag " + step + " already added", ShadowToast.getTextOfLatestToast());
            click(screen, R.id.bt_tagnext);
            assertEquals(titles[step], text(screen, R.id.tv_tagtitle));
        }

        // "Let's go" submits from any step, but not without a pitch.
        click(screen, R.id.tv_tag_letsgo);
        // The pitch is checked before anything is written, so no tag map exists and no screen is
        // started.
        assertEquals("Please enter whome you looking for", ShadowToast.getTextOfLatestToast());
        assertNull(read(MOBILE + "/_tags"));
        assertNull(next(screen));
    }

    @Test
    public void submittedTagsCarryTheDeviceLocation() {
        Tags screen = tags();
        // A fixed location is passed straight to the screen's location callback, so no location
        // service is involved.
        Location fix = new Location("fused");
        fix.setLatitude(13.0827);
        fix.setLongitude(80.2707);
        screen.onLocationChanged(fix);
        // One tag per step fills the five list steps and leaves the screen on the pitch step.
        for (int step = 0; step < 5; step++) {
            add(screen, "Tag " + step);
            click(screen, R.id.bt_tagnext);
        }
        ((EditText) screen.findViewById(R.id.et_tag_lukfr)).setText("Partners");
        click(screen, R.id.tv_tag_letsgo);

        Map<?, ?> tags = (Map<?, ?>) read(MOBILE + "/_tags");
        // Coordinates come back as a Number and are compared with a 1e-9 tolerance.
        assertEquals(13.0827, ((Number) tags.get("latitude")).doubleValue(), 1e-9);
        assertEquals(80.2707, ((Number) tags.get("logitude")).doubleValue(), 1e-9);
    }

    @Test
    public void skipWritesTheTagsAsInCompleted() {
        Tags screen = tags();
        add(screen, "Java");
        // Skip writes the tags gathered so far with _regstatus InCompleted, without the later
        // steps, and then opens the nearby-users screen.
        shadowOf(screen).clickMenuItem(R.id.id_skip);
        ShadowLooper.idleMainLooper();

        assertEquals("Tag Skiped", ShadowToast.getTextOfLatestToast());
        Map<?, ?> tags = (Map<?, ?>) read(MOBILE + "/_tags");
        assertEquals("InCompleted", tags.get("_regstatus"));
        assertEquals(Arrays.asList("Java"), tags.get("_skills"));
        assertEquals("InCompleted", DBHandler.getInstance(screen).getLoaldb_status().split(",")[0]);
        Intent around = next(screen);
        assertEquals(Arround_you.class.getName(), around.getComponent().getClassName());
        assertEquals(MOBILE, around.getStringExtra("mobil_num"));
    }

    @Test
    public void helpShowsTheDialog() {
        Tags screen = tags();
        // Opening the wizard shows a greeting dialog; it is dismissed so the help dialog becomes
        // the latest one.
        Dialog greeting = ShadowDialog.getLatestDialog();
        assertTrue(greeting.isShowing());
        greeting.dismiss();

        click(screen, R.id.iv_tag_help);
        MaterialDialog help = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Reference inequality confirms that a new dialog opened rather than the greeting again.
        assertTrue(help != greeting && help.isShowing());
        assertEquals("Hi Asha,", help.getTitleView().getText().toString());
        assertTrue(help.getContentView().getText().toString().startsWith("Don’t leave networking to chance."));
        help.dismiss();

        // The info menu item opens yet another dialog and leaves the activity running.
        shadowOf(screen).clickMenuItem(R.id.id_info);
        assertTrue(ShadowDialog.getLatestDialog() != help && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }
}
