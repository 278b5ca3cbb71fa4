/*
 * Robolectric tests drive the profile-picture screen, the pulsing wait screen and the main map
 * through their real activities, and hand activity results back by hand wherever a camera, gallery
 * or cropper would answer. Every test starts from a cleared TestData store with one registered
 * user, and the set-up also blanks four static fields of Profile_pic, which would otherwise keep
 * their values across tests run in the same JVM. Helpers build the screen, write a real JPEG, pick
 * a dialog item, replay the cropper's result and check a save. The attendee tests seed person
 * nodes and an event's user-count map before MainMap starts. Native graphics mode makes Bitmap
 * encoding and decoding real, so the cropper and the upload see genuine image bytes.
 */
package com.valnora.evh;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.valnora.evh.Acitivity.Arround_you;
import com.valnora.evh.Acitivity.Event_creation;
import com.valnora.evh.Acitivity.MainMap;
import com.valnora.evh.Acitivity.MyProfile;
import com.valnora.evh.Acitivity.Profile_pic;
import com.valnora.evh.Acitivity.Tags;
import com.valnora.evh.CameraUtilities.CaptureImageActivity;
import com.valnora.evh.DBUtils.DBHandler;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static com.valnora.evh.TestData.next;
import static com.valnora.evh.TestData.put;
import static com.valnora.evh.TestData.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile_pic (avatar, gallery, camera, upload), Arround_you and MainMap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileSetupTest {

    /**
     * The one user registered before each test; saveAndCheck uses it to find both the stored file
     * and the "<mobile>/_imageUrl" node.
     */
    private static final String MOBILE = "919800000004";

    @Before
    public void clear() throws Exception {
        TestData.clear();
        TestData.register(MOBILE, "Asha");
        // Profile_pic keeps its mode in statics; a first-time set-up starts from none of them.
        for (String name : new String[]{"pic_change_stat", "stscode_tags", "statuscode_pic", "event_code"}) {
            // A renamed field makes getDeclaredField throw NoSuchFieldException, so set-up fails
            // loudly rather than skipping it; passing null as the instance to set works only
            // because the fields are static.
            Field f = Profile_pic.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, "");
        }
    }

    /** Profile_pic as MyProfile starts it. */
    private static Profile_pic profilePic() {
        // The event code "EV1" given here is what saveAndCheck later expects to reach Tags
        // unchanged.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Profile_pic.class)
                .putExtra("mobil_num", MOBILE).putExtra("pro_nam", "Asha").putExtra("pro_lastnam", "Rao")
                .putExtra("statuscode_pic", "Next").putExtra("event_code", "EV1");
        // setup() runs create, start and resume, so the views and their click listeners exist
        // before any test taps them.
        return Robolectric.buildActivity(Profile_pic.class, in).setup().get();
    }

    /** A real 400x300 JPEG, as a camera or gallery would give. */
    private static File jpeg() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // The 400x300 ARGB bitmap is filled with one colour and compressed at quality 90, so the
        // file decodes as an ordinary JPEG that the cropper can load.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the picture, chooses an item of the "Add Your Picture Using:" dialog, returns the request. */
    private static ShadowActivity.IntentForResult choose(Profile_pic screen, int item) {
        // Granted before the tap, so a storage permission check in the screen does not stop the
        // dialog flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.profile111).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 leads to CaptureImageActivity and item 1 to a gallery pick, as the camera and
        // gallery tests assert.
        shadowOf(dialog).clickOnItem(item);
        // Reading the next started-for-result intent consumes it, so a later call returns the
        // following request or null.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** Runs the crop Profile_pic asks for and hands its result back. */
    private static void crop(Profile_pic screen) {
        // Must run straight after the pick or capture result is delivered, because the crop
        // request has to be the next one queued.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, request.requestCode);
        // Only create() runs; whatever result the cropper has set by then is passed back, and an
        // unset result reaches the screen as RESULT_CANCELED.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).create().get();
        shadowOf(screen).receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Saves and checks the upload, the stored URL and the way on to Tags; returns the stored file. */
    private static File saveAndCheck(Profile_pic screen) {
        screen.findViewById(R.id.bt_proPic_save).performClick();
        // Idling the main looper lets work posted by the save, such as the upload callback, finish
        // before the checks.
        ShadowLooper.idleMainLooper();
        File stored = new File(screen.getFilesDir(), "storage/image/" + MOBILE);
        assertTrue(stored.length() > 0);
        String url = (String) read(MOBILE + "/_imageUrl");
        assertEquals(stored.getPath(), Uri.parse(url).getPath());
        // The same URL must also be cached in the local database, not only in the remote node.
        assertEquals(url, DBHandler.getInstance(screen).getlocalde_imgurl(MOBILE));
        Intent tags = next(screen);
        assertEquals(Tags.class.getName(), tags.getComponent().getClassName());
        assertEquals(MOBILE, tags.getStringExtra("mobil_num"));
        assertEquals("Asha", tags.getStringExtra("pro_nam"));
        assertEquals("EV1", tags.getStringExtra("event_code"));
        return stored;
    }

    @Test
    public void avatarIsUploadedAndTagsOpens() throws IOException {
        Profile_pic screen = profilePic();
        // Choosing an avatar needs no picker or crop round-trip, so the save can follow at once.
        screen.findViewById(R.id.boy2).performClick();
        File stored = saveAndCheck(screen);
        assertEquals("Your picture updated", ShadowToast.getTextOfLatestToast());
        // The stored status is a comma-separated string, and only its first field is checked.
        assertEquals("MyProfilePic_Completed", DBHandler.getInstance(screen).getLoaldb_status().split(",")[0]);
        // Decoding must succeed, which proves the stored bytes form an image rather than merely
        // being non-empty.
        assertTrue(BitmapFactory.decodeFile(stored.getPath()) != null);
    }

    @Test
    public void galleryPictureIsCroppedAndUploaded() throws IOException {
        Profile_pic screen = profilePic();
        ShadowActivity.IntentForResult pick = choose(screen, 1);
        // Gallery requests use code 0, and the started intent carries the actual ACTION_PICK
        // intent in EXTRA_INTENT, as a chooser does.
        assertEquals(0, pick.requestCode);
        Intent chosen = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, chosen.getAction());
        // The gallery's answer is a file URI of the synthetic JPEG.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
        crop(screen);

        saveAndCheck(screen);
    }

    @Test
    public void cameraPictureIsCroppedAndUploaded() throws IOException {
        Profile_pic screen = profilePic();
        ShadowActivity.IntentForResult capture = choose(screen, 0);
        assertEquals(CaptureImageActivity.class.getName(), capture.intent.getComponent().getClassName());
        // Camera requests use code 1, which keeps them apart from gallery results in the screen's
        // result handling.
        assertEquals(1, capture.requestCode);
        // Robolectric has no camera: CaptureImageActivity's answer is fed as a saved JPEG's path.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("image_path", jpeg().getAbsolutePath()));
        crop(screen);

        saveAndCheck(screen);
    }

    @Test
    public void backArrowKeepsTheStoredDetails() {
        // The seeded node has last name "Rao" and organization "Acme", which the final assertions
        // require to survive a trip back through MyProfile.
        Map<String, Object> me = person("Asha", "Acme", "", tags("Java"));
        me.put("_lastName", "Rao");
        me.put("_email id", "asha@example.com");
        me.put("_mobile visibility", "Checked");
        me.put("_email visibility", "Checked");
        put(MOBILE, me);
        Profile_pic screen = profilePic();
        // Lets the screen finish loading the stored node before the back arrow is tapped.
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.btn_propic_back).performClick();
        Intent back = next(screen);
        assertEquals(MyProfile.class.getName(), back.getComponent().getClassName());

        MyProfile details = Robolectric.buildActivity(MyProfile.class, back).setup().get();
        // Nothing is typed on MyProfile, so the saved values can only come from what the screen
        // prefilled from storage.
        details.findViewById(R.id.bt_myp_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Rao", read(MOBILE + "/_lastName"));
        assertEquals("Acme", read(MOBILE + "/_organization"));
    }

    @Test
    public void saveWithoutAPictureIsRefused() throws IOException {
        // The first save has no picture at all.
        Profile_pic screen = profilePic();
        screen.findViewById(R.id.bt_proPic_save).performClick();
        assertEquals("Upload your photo", ShadowToast.getTextOfLatestToast());

        // A picked file that is no picture fails the crop, so nothing is chosen either.
        File notAPicture = new File(screen.getCacheDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(notAPicture)) {
            out.write("not an image".getBytes());
        }
        ShadowActivity.IntentForResult pick = choose(screen, 1);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPicture)));
        crop(screen);
        // Without this reset the following assertion could pass on the toast left by the first
        // refusal.
        ShadowToast.reset();
        screen.findViewById(R.id.bt_proPic_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Upload your photo", ShadowToast.getTextOfLatestToast());
        // Drains every started intent; none of them may lead to Tags.
        for (Intent started = next(screen); started != null; started = next(screen)) {
            assertFalse(new ComponentName(screen, Tags.class).equals(started.getComponent()));
        }
        // A refused save must leave no image URL in the store.
        assertNull(read(MOBILE + "/_imageUrl"));
    }

    @Test
    public void arroundYouPulsesThenOpensMainMap() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Arround_you.class)
                .putExtra("mobil_num", MOBILE).putExtra("event_code", "EV1");
        // Taken before the activity is built, so the elapsed time covers the screen's whole life.
        long start = System.currentTimeMillis();
        Arround_you screen = Robolectric.buildActivity(Arround_you.class, in).setup().get();

        Intent map = null;
        // Polls in wall-clock time every 100 ms for up to 10 s; if nothing starts, map stays null
        // and the test fails at the component check.
        while (map == null && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(100);
            map = next(screen);
        }
        // At least 3 s must pass before MainMap opens.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(MainMap.class.getName(), map.getComponent().getClassName());
        assertEquals(MOBILE, map.getStringExtra("mobil_num"));
        assertEquals("EV1", map.getStringExtra("event_code"));
        assertEquals("new_user", map.getStringExtra("user_status"));
    }

    /**
     * Fixed last name "K" and designation "Lead" are defaults that individual tests overwrite
     * where they matter.
     */
    private static Map<String, Object> person(String name, String org, String pic, Map<String, Object> tags) {
        Map<String, Object> node = new HashMap<>();
        node.put("_name", name);
        node.put("_lastName", "K");
        node.put("_organization", org);
        node.put("_designation", "Lead");
        node.put("_imageUrl", pic);
        node.put("_tags", tags);
        return node;
    }

    /**
     * Every person lives in Chennai and looks for "Partners", so any two people share at least
     * those entries.
     */
    private static Map<String, Object> tags(String... skills) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("_skills", Arrays.asList(skills));
        tags.put("_livedin", Arrays.asList("Chennai"));
        tags.put("_lookingforstr", "Partners");
        tags.put("_regstatus", "Completed");
        return tags;
    }

    private static MainMap mainMap(Intent in) {
        MainMap screen = Robolectric.buildActivity(MainMap.class, in).setup().get();
        // Lets reads posted to the main looper deliver their data before the test inspects the
        // screen.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void mainMapShowsOwnDataAndTheEventsAttendees() {
        Map<String, Object> me = person("Asha", "Acme", "", tags("Java", "Kotlin", "SQL"));
        me.put("_lastName", "Rao");
        me.put("_email id", "asha@example.com");
        me.put("_mobile visibility", "Checked");
        me.put("_email visibility", "Not Checked");
        put(MOBILE, me);
        // Ravi's picture URL points at a file that does not exist, so building his row must cope
        // with a picture that fails to load.
        put("919800000020", person("Ravi", "Beta", "file:///nowhere.jpg", tags("Java", "SQL", "Go")));
        put("919800000021", person("Mina", "Gamma", "", tags("Rust")));
        Map<String, Object> count = new HashMap<>();
        // The event's user-count map includes the viewer, yet the list shows two rows out of these
        // three, so the viewer is left out.
        for (String m : new String[]{MOBILE, "919800000020", "919800000021"}) count.put(m, "Attendee");
        put("_event_codes/EV1/Event_user_count", count);

        Intent in = new Intent(RuntimeEnvironment.getApplication(), MainMap.class)
                .putExtra("mobil_num", MOBILE).putExtra("event_code", "EV1").putExtra("user_status", "new_user");
        MainMap screen = mainMap(in);

        assertEquals("Asha Rao", ((TextView) screen.findViewById(R.id.tv_my_name)).getText().toString());
        assertEquals("Acme", ((TextView) screen.findViewById(R.id.tv_my_org)).getText().toString());
        // The static My_Name holds only the first name, while the header shows "Asha Rao".
        assertEquals("Asha", MainMap.My_Name);
        assertEquals("asha@example.com", MainMap.My_Mail);
        assertEquals("Checked", MainMap.My_mob_ch);
        assertEquals("Not Checked", MainMap.My_mail_ch);
        assertEquals("Partners", MainMap.str_lookfor_my);
        assertEquals(Arrays.asList("Java", "Kotlin", "SQL"), MainMap.arr_skills_my);
        assertEquals(Arrays.asList("Chennai"), MainMap.arr_lived_my);

        ListView list = (ListView) screen.findViewById(R.id.lv_attendees);
        assertEquals(2, list.getAdapter().getCount());
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            // A null convertView makes the adapter inflate a fresh row each time.
            android.view.View row = list.getAdapter().getView(i, null, list);
            rows.put(((TextView) row.findViewById(R.id.tv_row_name)).getText().toString(),
                    ((TextView) row.findViewById(R.id.tv_row_sub)).getText() + " / "
                            + ((TextView) row.findViewById(R.id.tv_row_info)).getText());
        }
        // Ravi shares Java, SQL and Chennai; Mina only Chennai.
        assertEquals("Beta / 3 matches", rows.get("Ravi K"));
        // Everyone shares "Partners", yet Ravi has 3 matches (Java, SQL, Chennai), not 4, so the
        // looking-for value is not counted.
        assertEquals("Gamma / 1 matches", rows.get("Mina K"));
    }

    @Test
    public void mainMapTakesTheEventFromPrefsElseOpensEventCreation() {
        // The intent carries no event code, so EV2 can only come from the shared preferences.
        put(MOBILE, person("Asha", "Acme", "", tags("Java")));
        put("919800000020", person("Ravi", "Beta", "", tags("Java")));
        Map<String, Object> count = new HashMap<>();
        count.put(MOBILE, "Attendee");
        count.put("919800000020", "Attendee");
        put("_event_codes/EV2/Event_user_count", count);
        Context app = RuntimeEnvironment.getApplication();
        Intent in = new Intent(app, MainMap.class).putExtra("mobil_num", MOBILE);

        // commit() writes synchronously, so the value is present before MainMap reads it.
        app.getSharedPreferences("CurrentEvent", 0).edit().putString("Event_code", "EV2").commit();
        MainMap withPrefs = mainMap(in);
        // One row: Ravi, with the viewer excluded.
        assertEquals(1, ((ListView) withPrefs.findViewById(R.id.lv_attendees)).getAdapter().getCount());
        assertFalse(withPrefs.isFinishing());

        // With the preference cleared and still no event code in the intent, MainMap sends the
        // user to Event_creation and finishes.
        app.getSharedPreferences("CurrentEvent", 0).edit().clear().commit();
        MainMap without = mainMap(in);
        Intent create = next(without);
        assertEquals(Event_creation.class.getName(), create.getComponent().getClassName());
        assertEquals(MOBILE, create.getStringExtra("myPhoneNumber"));
        assertTrue(without.isFinishing());
    }
}
