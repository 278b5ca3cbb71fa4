/*
 * Robolectric tests that drive the profile screens along the app's own path: a MainMap footer cell
 * opens ViewMyProfile, whose edit menu and photo icon start ProfileEdit and Profile_pic for a
 * result, and each result is handed back by hand through receiveResult. setUp seeds the shared
 * TestData store with one user node, a Tag record, two incoming chat rooms and a pending
 * connection request. It also copies a bundled PNG into the app's files directory, so the stored
 * image URL points at a real file. Helpers read footer badges, text views and tag grids, and
 * assertions compare what the screens show with the values written back to the store. Each
 * screen's launch intent must be captured from the screen before it, because the next screen is
 * built from that intent.
 */
package com.valnora.evh;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnora.evh.Acitivity.MainMap;
import com.valnora.evh.Acitivity.ProfileEdit;
import com.valnora.evh.Acitivity.Profile_pic;
import com.valnora.evh.Acitivity.ViewMyProfile;
import com.valnora.evh.Model.Tag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.valnora.evh.TestData.put;
import static com.valnora.evh.TestData.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyProfileScreensTest {
    /**
     * ME is used both as the key of the user's node in the store and as the first segment of the
     * chat room paths.
     */
    private static final String ME = "919800000010";
    /**
     * Set per test in setUp; the photo test uses it to prove that an upload stored a new URL and
     * not the seeded one.
     */
    private String picUrl;

    @Before
    public void setUp() throws Exception {
        // The store is shared across tests, so it is emptied first; otherwise nodes written by an
        // earlier test, such as a third chat room, would change the badge counts.
        TestData.clear();
        File pic = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        // REPLACE_EXISTING is needed because setUp runs before every test and the target file
        // survives from the previous run.
        Files.copy(new File("src/main/res/mipmap/b1.png").toPath(), pic.toPath(), StandardCopyOption.REPLACE_EXISTING);
        picUrl = "file://" + pic.getAbsolutePath();
        Map<String, Object> me = new HashMap<>();
        me.put("_name", "Asha");
        me.put("_lastName", "Rao");
        me.put("_designation", "Engineer");
        me.put("_organization", "Acme");
        me.put("_email id", "asha@example.com");
        me.put("_imageUrl", picUrl);
        me.put("_mobile visibility", "Checked");
        me.put("_email visibility", "Not Checked");
        // A single nested entry keyed by another member's number, with status Requesting.
        me.put("_ConnectionRequest", map("919800000011", map("_status", "Requesting")));
        put(ME, me);
        // Argument order, as the assertions later read it back: schools, lived in, pitch, hobbies,
        // skills, place of work, latitude, logitude, then a status string. For example "IIT"
        // appears in gvAlma and in _schools, and 1.0 and 2.0 come back as latitude and logitude
        // after a save.
        put(ME + "/_tags", new Tag(list("IIT"), list("Delhi"), "Looking for partners", list("Chess"), list("Java"),
                list("Pune"), 1.0, 2.0, "Completed"));
        // Two rooms from two different senders; the chat badge is expected to show "2" (one per
        // room), and a third room raises it to "3".
        put("chatroom/" + ME + "/919800000011/in/1700000000000", "hi");
        put("chatroom/" + ME + "/919800000012/in/1700000001000", "hello");
        put("My Skills/Kotlin", "Kotlin");
        put("My Hobbies/Tennis", "Tennis");
    }

    /**
     * Returns a fresh mutable ArrayList. ArrayList.equals compares elements in order, so
     * list("Java") matches any List that holds the same strings.
     */
    private static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new HashMap<>();
        m.put(key, value);
        return m;
    }

    /** The intent MainMap's bar opens ViewMyProfile with. */
    private Intent profileIntent() {
        // The intent is taken from MainMap's own click rather than built here, so ViewMyProfile
        // receives exactly the extras the footer supplies.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MainMap.class)
                .putExtra("mobil_num", ME).putExtra("event_code_selec", "EV1");
        MainMap map = Robolectric.buildActivity(MainMap.class, in).setup().get();
        // Runs the work MainMap posted during setup before the footer is tapped.
        ShadowLooper.idleMainLooper();
        // Footer cell 3 is the one asserted below to start ViewMyProfile for a result.
        cell(map, 3).performClick();
        Intent profile = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(ViewMyProfile.class.getName(), profile.getComponent().getClassName());
        return profile;
    }

    /** ViewMyProfile as MainMap's bar opens it. */
    private ViewMyProfile openFromMainMap() {
        ViewMyProfile screen = Robolectric.buildActivity(ViewMyProfile.class, profileIntent()).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Returns the footer cell at the given child position of footToolbar, shared by MainMap and
     * ViewMyProfile.
     */
    private static View cell(Activity a, int index) {
        return ((ViewGroup) a.findViewById(R.id.footToolbar)).getChildAt(index);
    }

    private static String badge(Activity a, int index) {
        // A cell's second child is its badge. A hidden badge reads as "", so a test can assert ""
        // for "no count shown" without checking visibility itself.
        TextView badge = (TextView) ((ViewGroup) cell(a, index)).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The tags a grid's adapter shows, one chip per item. */
    @SuppressWarnings("unchecked")
    private static List<String> tags(Activity a, int id) {
        // Rather than laying the grid out, it creates and binds one holder per adapter position.
        // This counts every chip, including any that would fall outside the visible area; an
        // adapter with zero items gives an empty list.
        RecyclerView grid = a.findViewById(id);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every chip is created with view type 0; the helper assumes the grids use a single
            // item layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
            adapter.bindViewHolder(holder, i);
            shown.add(((TextView) holder.itemView.findViewById(R.id.tv_tag_chip)).getText().toString());
        }
        return shown;
    }

    /** Taps the close icon of the first chip the grid lays out. */
    private static void removeFirstTag(Activity a, int id) {
        RecyclerView grid = a.findViewById(id);
        // RecyclerView creates child views only during layout, so without this measure and layout
        // pass getChildAt(0) would be null. The width is fixed at 720 px and the height is left
        // unspecified so the rows can lay out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
        // Removes the chip at layout position 0; in these tests that is the first stored tag, for
        // example "Java" in gvSkills.
        grid.getChildAt(0).findViewById(R.id.iv_tag_chip_close).performClick();
    }

    @Test
    public void viewMyProfileShowsUserAndBadges() throws Exception {
        // The screen reads the seeded user node and Tag record; the assertions map each Tag list
        // to its grid.
        ViewMyProfile screen = openFromMainMap();

        assertEquals("Asha Rao", text(screen, R.id.tvUserName));
        assertEquals("Engineer", text(screen, R.id.tvUserDesignation));
        assertEquals("Acme", text(screen, R.id.tvUserOrganization));
        assertEquals("Looking for partners", text(screen, R.id.tvUserPitch));
        assertEquals(ME, text(screen, R.id.tvUserMob));
        // _mobile visibility "Checked" turns the switch on, and "Not Checked" for email leaves it
        // off.
        assertTrue(((CompoundButton) screen.findViewById(R.id.swtichMobile)).isChecked());
        assertFalse(((CompoundButton) screen.findViewById(R.id.swtichEmail)).isChecked());
        assertEquals(list("Java"), tags(screen, R.id.gvSkills));
        assertEquals(list("IIT"), tags(screen, R.id.gvAlma));
        assertEquals(list("Pune"), tags(screen, R.id.gvPlaceOfWork));
        assertEquals(list("Delhi"), tags(screen, R.id.gvLivedIn));
        assertEquals(list("Chess"), tags(screen, R.id.gvHobbiesInterests));

        // Footer cell 1 counts the two seeded chat rooms; cell 2 shows "1".
        assertEquals("2", badge(screen, 1));
        assertEquals("1", badge(screen, 2));
        // Written while the screen is open, with no looper idle in between, so the badge must be
        // fed by a live store listener rather than a one-time read.
        put("chatroom/" + ME + "/919800000013/in/1700000002000", "hey");
        assertEquals("3", badge(screen, 1));
    }

    @Test
    public void chatBadgeListensOnceAndAgainAfterAPause() {
        Intent profile = profileIntent();
        // MainMap, which profileIntent builds, may also log under this tag, so the count is taken
        // before ViewMyProfile is built. The later check then proves that the chat listener
        // delivered exactly once, not once per lifecycle callback.
        int deliveries = ShadowLog.getLogsForTag("dataSnapshotAllChat0").size();
        ActivityController<ViewMyProfile> controller = Robolectric.buildActivity(ViewMyProfile.class, profile).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(deliveries + 1, ShadowLog.getLogsForTag("dataSnapshotAllChat0").size());

        // While paused, the new room must not reach the badge, which stays at "2". After resume,
        // the listener is attached again and catches up to "3".
        controller.pause();
        put("chatroom/" + ME + "/919800000013/in/1700000002000", "hey");
        assertEquals("2", badge(controller.get(), 1));
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertEquals("3", badge(controller.get(), 1));
    }

    @Test
    public void missingGreetsCountAndListExtrasShowNothingWrong() {
        Intent profile = profileIntent();
        // Without the greets count extra, the second badge must stay hidden ("") rather than show
        // a default or stale value.
        profile.removeExtra("ID_GREETS_COUNT");
        ViewMyProfile screen = Robolectric.buildActivity(ViewMyProfile.class, profile).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("", badge(screen, 2));

        // An edit result without the skills list leaves no other category's tags in that grid.
        shadowOf(screen).clickMenuItem(R.id.edit);
        // ProfileEdit is built from the intent ViewMyProfile started, then saved unchanged so that
        // a real result intent exists to trim.
        Intent editIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        ProfileEdit edit = Robolectric.buildActivity(ProfileEdit.class, editIntent).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(edit).clickMenuItem(R.id.mypro_save);
        Intent result = shadowOf(edit).getResultIntent();
        // With BUNDLE_arrSkills missing, the skills grid must end up empty, while other
        // categories, such as hobbies, keep their values.
        result.removeExtra("BUNDLE_arrSkills");
        shadowOf(screen).receiveResult(editIntent, Activity.RESULT_OK, result);
        assertEquals(list(), tags(screen, R.id.gvSkills));
        assertEquals(list("Chess"), tags(screen, R.id.gvHobbiesInterests));
    }

    @Test
    public void tappingThePictureShowsItLarge() throws Exception {
        ViewMyProfile screen = openFromMainMap();
        screen.findViewById(R.id.bcThumbnail).performClick();
        ShadowLooper.idleMainLooper();

        // The latest dialog is the enlarged picture; its title view is expected to be GONE, and
        // the close icon must dismiss it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_pic_title).getVisibility());
        dialog.findViewById(R.id.iv_pic_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changePhotoGoesThroughProfilePicAndComesBackWithNewPicture() throws Exception {
        // With CAMERA already granted, the tap goes straight to Profile_pic and no permission
        // request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ViewMyProfile screen = openFromMainMap();
        screen.findViewById(R.id.ivChangePhoto).performClick();
        Intent change = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Profile_pic.class.getName(), change.getComponent().getClassName());
        assertEquals("pic_change", change.getStringExtra("status_pic_change"));
        assertEquals(ME, change.getStringExtra("mobile_number"));

        // The same upload path twice: each upload gives a new URL, so the new picture shows.
        String url = null;
        Profile_pic pic = null;
        // Two rounds on the same change intent, each with a different avatar. Each saved _imageUrl
        // must be a file URL that differs from the seeded picUrl and from the previous round's
        // URL. In round one, previous is null, so that check passes trivially.
        for (int avatar : new int[]{R.id.boy3, R.id.boy2}) {
            pic = Robolectric.buildActivity(Profile_pic.class, change).setup().get();
            pic.findViewById(avatar).performClick();
            pic.findViewById(R.id.bt_proPic_save).performClick();
            ShadowLooper.idleMainLooper();
            String previous = url;
            url = (String) read(ME + "/_imageUrl");
            assertTrue(url.startsWith("file:") && !url.equals(picUrl) && !url.equals(previous));
        }
        // pic is the Profile_pic from the second round; it must have finished with RESULT_OK and
        // carry the latest URL under pic_after_change.
        assertTrue(pic.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pic).getResultCode());
        Intent result = shadowOf(pic).getResultIntent();
        assertEquals(url, result.getStringExtra("pic_after_change"));

        shadowOf(screen).receiveResult(change, Activity.RESULT_OK, result);
        // ViewMyProfile copies the returned URL into the static MainMap.My_pic, which other
        // screens read.
        assertEquals(url, MainMap.My_pic);
    }

    @Test
    public void changePhotoAsksForCameraFirst() {
        // With CAMERA denied, the tap must ask for the permission instead of opening Profile_pic.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ViewMyProfile screen = openFromMainMap();
        screen.findViewById(R.id.ivChangePhoto).performClick();
        // Robolectric records the permission request as a start-for-result, so the test expects
        // request code 6 and answers with that same code below.
        assertEquals(6, shadowOf(screen).getNextStartedActivityForResult().requestCode);

        // A denial shows a toast and starts nothing; a later grant for the same request code opens
        // Profile_pic with the pic_change status.
        screen.onRequestPermissionsResult(6, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Camera permissions not granted", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        screen.onRequestPermissionsResult(6, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent change = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Profile_pic.class.getName(), change.getComponent().getClassName());
        assertEquals("pic_change", change.getStringExtra("status_pic_change"));
    }

    @Test
    public void profileEditSavesToUserNodeAndViewMyProfileShowsIt() {
        ViewMyProfile screen = openFromMainMap();
        shadowOf(screen).clickMenuItem(R.id.edit);
        Intent editIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ProfileEdit.class.getName(), editIntent.getComponent().getClassName());
        // ProfileEdit loads its fields and grids from the store, not from extras, as the following
        // assertions on the seeded values show.
        ProfileEdit edit = Robolectric.buildActivity(ProfileEdit.class, editIntent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Asha", text(edit, R.id.etFirstName));
        assertEquals("Looking for partners", text(edit, R.id.etPitch));
        assertEquals(list("Java"), tags(edit, R.id.gvSkills));

        type(edit, R.id.etFirstName, "Anita");
        type(edit, R.id.etLastName, "Iyer");
        type(edit, R.id.etTitle, "Lead");
        type(edit, R.id.etOrg, "Globex");
        type(edit, R.id.etPitch, "Hiring testers");
        // Each click flips a switch: email goes from Not Checked to Checked, and mobile from
        // Checked to Not Checked, as the stored values confirm below.
        edit.findViewById(R.id.swtichEmail).performClick();
        edit.findViewById(R.id.swtichMobile).performClick();
        // Each add appends to the stored list, so after save, the alma list is IIT then NIT.
        type(edit, R.id.etSkills, "Kotlin");
        edit.findViewById(R.id.btAddSkills).performClick();
        type(edit, R.id.etAlma, "NIT");
        edit.findViewById(R.id.btAddAlma).performClick();
        type(edit, R.id.etPlaceOfWork, "Mumbai");
        edit.findViewById(R.id.btAddPlaceOfWork).performClick();
        type(edit, R.id.etLivedIn, "Chennai");
        edit.findViewById(R.id.btAddLivedIn).performClick();
        type(edit, R.id.etHobbiesInterests, "Tennis");
        edit.findViewById(R.id.btAddHobbiesInterests).performClick();
        // Drops "Java", the first skill chip, so "Kotlin" is the only skill left.
        removeFirstTag(edit, R.id.gvSkills);
        assertEquals(list("Kotlin"), tags(edit, R.id.gvSkills));

        // Save writes the name fields at the top of the user node and the pitch and lists under
        // _tags.
        shadowOf(edit).clickMenuItem(R.id.mypro_save);
        ShadowLooper.idleMainLooper();

        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        Map<?, ?> node = (Map<?, ?>) read(ME);
        assertEquals("Anita", node.get("_name"));
        assertEquals("Iyer", node.get("_lastName"));
        assertEquals("Lead", node.get("_designation"));
        assertEquals("Globex", node.get("_organization"));
        assertEquals("Checked", node.get("_email visibility"));
        assertEquals("Not Checked", node.get("_mobile visibility"));
        Map<?, ?> tags = (Map<?, ?>) node.get("_tags");
        assertEquals("Hiring testers", tags.get("_lookingforstr"));
        assertEquals(list("Kotlin"), tags.get("_skills"));
        assertEquals(list("IIT", "NIT"), tags.get("_schools"));
        assertEquals(list("Pune", "Mumbai"), tags.get("_placeofwork"));
        assertEquals(list("Delhi", "Chennai"), tags.get("_livedin"));
        assertEquals(list("Chess", "Tennis"), tags.get("_HobbiesInterests"));
        // The coordinates from the seeded Tag are not editable here; they must come through the
        // save unchanged.
        assertEquals(1.0, ((Number) tags.get("latitude")).doubleValue(), 0);
        assertEquals(2.0, ((Number) tags.get("logitude")).doubleValue(), 0);

        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The edit screen's own result is fed back, and ViewMyProfile redraws every field and grid
        // from it.
        shadowOf(screen).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("Anita Iyer", text(screen, R.id.tvUserName));
        assertEquals("Lead", text(screen, R.id.tvUserDesignation));
        assertEquals("Globex", text(screen, R.id.tvUserOrganization));
        assertEquals("Hiring testers", text(screen, R.id.tvUserPitch));
        assertTrue(((CompoundButton) screen.findViewById(R.id.swtichEmail)).isChecked());
        assertFalse(((CompoundButton) screen.findViewById(R.id.swtichMobile)).isChecked());
        assertEquals(list("Kotlin"), tags(screen, R.id.gvSkills));
        assertEquals(list("IIT", "NIT"), tags(screen, R.id.gvAlma));
        assertEquals(list("Pune", "Mumbai"), tags(screen, R.id.gvPlaceOfWork));
        assertEquals(list("Delhi", "Chennai"), tags(screen, R.id.gvLivedIn));
        assertEquals(list("Chess", "Tennis"), tags(screen, R.id.gvHobbiesInterests));
    }

    @Test
    public void emptyRequiredFieldsAreRefused() {
        // ProfileEdit can also be opened directly with just the myPhoneNumber extra; the seeded
        // node fills the form.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ProfileEdit.class).putExtra("myPhoneNumber", ME);
        ProfileEdit edit = Robolectric.buildActivity(ProfileEdit.class, in).setup().get();
        ShadowLooper.idleMainLooper();

        // A single space counts as empty. The checks run in order — first name, last name,
        // organization — and then the skills list, so each fix reveals the next toast.
        type(edit, R.id.etFirstName, " ");
        shadowOf(edit).clickMenuItem(R.id.mypro_save);
        assertEquals("Please give your first name", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.etFirstName, "Anita");
        type(edit, R.id.etLastName, "");
        shadowOf(edit).clickMenuItem(R.id.mypro_save);
        assertEquals("Please give your last name", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.etLastName, "Iyer");
        type(edit, R.id.etOrg, "");
        shadowOf(edit).clickMenuItem(R.id.mypro_save);
        assertEquals("Please give your organization name", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.etOrg, "Globex");
        // Removing the only skill leaves the mandatory skills list empty, which is refused with
        // the generic message.
        removeFirstTag(edit, R.id.gvSkills);
        shadowOf(edit).clickMenuItem(R.id.mypro_save);
        assertEquals("Please check the mandatory field(s)", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();

        // After every refusal, the store still holds the seeded values and the screen stays open.
        assertEquals("Asha", read(ME + "/_name"));
        assertEquals(list("Java"), read(ME + "/_tags/_skills"));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void profileWithoutStoredTagsTakesTagsAndSaves() {
        // Writing null removes the _tags node, so the form starts with no Tag record and must
        // still accept new tags and save them.
        put(ME + "/_tags", null);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ProfileEdit.class).putExtra("myPhoneNumber", ME);
        ProfileEdit edit = Robolectric.buildActivity(ProfileEdit.class, in).setup().get();
        ShadowLooper.idleMainLooper();

        type(edit, R.id.etPitch, "Hiring testers");
        // Pairs of input field and add button for each of the five tag categories.
        int[][] adds = {{R.id.etSkills, R.id.btAddSkills}, {R.id.etAlma, R.id.btAddAlma},
                {R.id.etPlaceOfWork, R.id.btAddPlaceOfWork}, {R.id.etLivedIn, R.id.btAddLivedIn},
                {R.id.etHobbiesInterests, R.id.btAddHobbiesInterests}};
        // The same value goes into every category, so each stored list must hold exactly ["Pune"].
        for (int[] add : adds) {
            type(edit, add[0], "Pune");
            edit.findViewById(add[1]).performClick();
        }
        assertEquals(list("Pune"), tags(edit, R.id.gvSkills));
        shadowOf(edit).clickMenuItem(R.id.mypro_save);
        ShadowLooper.idleMainLooper();

        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(list("Pune"), read(ME + "/_tags/_HobbiesInterests"));
        assertEquals("Hiring testers", read(ME + "/_tags/_lookingforstr"));
    }

    @Test
    public void tagEntryRules() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ProfileEdit.class).putExtra("myPhoneNumber", ME);
        ProfileEdit edit = Robolectric.buildActivity(ProfileEdit.class, in).setup().get();
        ShadowLooper.idleMainLooper();

        // An empty field is refused. A duplicate ("Java" is already seeded) shows a toast and
        // clears the field. "Go,Rust" is split at the comma into two chips, and a one-letter "R"
        // is accepted.
        edit.findViewById(R.id.btAddSkills).performClick();
        assertEquals("Plz enter Values", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.etSkills, "Java");
        edit.findViewById(R.id.btAddSkills).performClick();
        assertEquals("Java already added", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(edit, R.id.etSkills));
        type(edit, R.id.etSkills, "Go,Rust");
        edit.findViewById(R.id.btAddSkills).performClick();
        assertEquals(list("Java", "Go", "Rust"), tags(edit, R.id.gvSkills));
        type(edit, R.id.etSkills, "R");
        edit.findViewById(R.id.btAddSkills).performClick();
        assertEquals(list("Java", "Go", "Rust", "R"), tags(edit, R.id.gvSkills));

        StringBuilder pitch = new StringBuilder();
        // 600 characters fill the counter to 600/600, and at that length the counter's text color
        // must be the asserted value.
        for (int i = 0; i < 600; i++) pitch.append('x');
        type(edit, R.id.etPitch, pitch.toString());
        assertEquals("600/600", text(edit, R.id.tvPitchCount));
        assertEquals(0xFFD1395C, ((TextView) edit.findViewById(R.id.tvPitchCount)).getCurrentTextColor());
    }
}
