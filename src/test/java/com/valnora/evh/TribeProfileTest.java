/*
 * Robolectric tests of the attendee profile screen. They cover the header, shared tags, pitch,
 * contact details gated by connection state, the connection request flow, favourites, meeting
 * notes, in-app chat and contact intents. setUp seeds two users, the local message templates and
 * an event membership in the database. It also starts a local backend that records the push
 * requests Volley sends. Tests open the screen either with the extras the map screen sends or with
 * only a sender number, as a notification does. They then check views, toasts, database paths,
 * activity-log entries and recorded pushes.
 */
package com.valnora.evh;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valnora.evh.Acitivity.CommentsActivity;
import com.valnora.evh.Acitivity.MainMap;
import com.valnora.evh.Acitivity.TribeProfile;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.Model.Tag;
import com.valnora.evh.Model.greetochatbusiness;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import localserver.LocalBackend;

import static com.valnora.evh.TestData.next;
import static com.valnora.evh.TestData.put;
import static com.valnora.evh.TestData.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TribeProfileTest {
    /**
     * The two users' numbers; every connection, favourite, note and chat path is keyed by them.
     */
    static final String ME = "911000000001", OTHER = "911000000002";
    /**
     * The templates are stored as local message data, and the contact-intent test expects their
     * placeholders to be filled. #MyContact# becomes the other user's full name; #MyName#,
     * #Designation#, #Organization#, #Mobile# and #Email# take the own user's first name,
     * designation, organization, number and email.
     */
    static final String REQUEST = "Hi #MyContact#, I am #MyName#, #Designation# at #Organization#.";
    static final String NICE = "Hi #MyContact#, nice meeting you! #MyName#, #Mobile#, #Email#";

    @Before
    public void setUp() {
        TestData.clear();
        // The backend is cleared after starting, so pushes recorded by earlier tests don't count.
        LocalBackend.start();
        LocalBackend.clear();
        TestData.register(ME, "Asha");
        DBHandler.getInstance(RuntimeEnvironment.getApplication()).InsertMessageData(REQUEST, NICE);
        put(ME + "/_name", "Asha");
        put(ME + "/_lastName", "Rao");
        put(ME + "/_organization", "Brightco");
        put(ME + "/_designation", "Designer");
        put(ME + "/_email id", "asha@example.com");
        // The Tag argument order, as the more-info test bears out, is: schools, lived-in, pitch,
        // hobbies, skills, places of work, latitude, longitude, status.
        put(ME + "/_tags", new Tag(list("IIT"), list("Delhi"), "Mentors", list("Chess"), list("Java", "Kotlin"),
                list("Pune"), 10.0, 78.0, "Completed"));
        put(OTHER + "/_name", "Ravi");
        put(OTHER + "/_lastName", "Kumar");
        put(OTHER + "/_organization", "Acme");
        put(OTHER + "/_designation", "Engineer");
        put(OTHER + "/_email id", "ravi@example.com");
        put(OTHER + "/_email visibility", "Checked");
        put(OTHER + "/_mobile visibility", "Checked");
        put(OTHER + "/FCM_token", "token-ravi");
        // The other user's pitch contains HTML bold tags, which the pitch dialog shows as plain
        // text.
        put(OTHER + "/_tags", new Tag(list("NIT"), list("Mumbai"), "Looking for <b>investors</b>", list("Golf"),
                list("Java", "Go"), list("Pune", "Goa"), 10.0, 78.0, "Completed"));
        // Both numbers are members of event EV1, so the map can list the other user as an
        // attendee.
        put("_event_codes/EV1/Event_user_count/" + ME, "1");
        put("_event_codes/EV1/Event_user_count/" + OTHER, "1");
    }

    static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** The intent MainMap builds for a tap on the attendee (MainMap.tribeIntent plus the user's own data). */
    private static Intent profileIntent(String status) {
        // other_user_status is passed to match the statuses each test writes through connection().
        // An empty BUNDLE_fav means the other user is not yet a favourite.
        return new Intent(RuntimeEnvironment.getApplication(), TribeProfile.class)
                .putExtra("firstName", "Ravi").putExtra("lastName", "Kumar").putExtra("myOrganization", "Acme")
                .putExtra("myDesignation", "Engineer").putExtra("myMail", "ravi@example.com")
                .putExtra("other_user_mob", OTHER).putExtra("profileURL", "").putExtra("other_user_matches", "2")
                .putExtra("other_user_status", status).putExtra("event_code_selec", "EV1")
                .putExtra("myPhoneNumber", ME).putExtra("My_Name", "Asha").putExtra("My_LName", "Rao")
                .putExtra("My_Org", "Brightco").putExtra("My_Desig", "Designer").putExtra("My_Mail", "asha@example.com")
                .putExtra("My_pic", "")
                .putStringArrayListExtra("BUNDLE_skill", list("Java", "Kotlin")).putStringArrayListExtra("BUNDLE_lukfr", list())
                .putStringArrayListExtra("BUNDLE_place_of_work_my", list("Pune"))
                .putStringArrayListExtra("BUNDLE_arr_intrest_hob_my", list("Chess"))
                .putStringArrayListExtra("BUNDLE_arr_school_my", list("IIT")).putStringArrayListExtra("BUNDLE_lived_my", list("Delhi"))
                .putStringArrayListExtra("BUNDLE_fav", list());
    }

    private static TribeProfile open(Intent intent) {
        TribeProfile screen = Robolectric.buildActivity(TribeProfile.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Both sides' views of the connection, as TribeProfile's connection buttons write them. */
    private static void connection(String mine, String theirs) {
        // The two sides use different words for one state. A sent request is Requested on the
        // sender's side and Requesting on the receiver's; a decline is Declined and Decline, and
        // an ignore is Ignored and Ignore.
        put(ME + "/_ConnectionRequest/" + OTHER + "/_status", mine);
        put(OTHER + "/_ConnectionRequest/" + ME + "/_status", theirs);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static void click(android.app.Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The content of the shown dialog that holds the view with this id. */
    private static View shownDialogWith(int id) {
        // Searches from the newest dialog back, so the most recent dialog holding the id wins.
        // Returns that dialog's root view, or null if no shown dialog has the id.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).findViewById(id);
            if (view != null) return view.getRootView();
        }
        return null;
    }

    /** Waits for Volley to deliver the pushes to the local backend. */
    private static List<LocalBackend.Request> pushes(int count) throws InterruptedException {
        // Polls for up to 250 × 20 ms, about 5 seconds, because Volley delivers on its own
        // threads. It returns whatever has arrived, even if that is fewer than count.
        for (int i = 0; i < 250 && LocalBackend.pushes().size() < count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return LocalBackend.pushes();
    }

    private static Map<?, ?> log(String owner, String about) {
        Map<?, ?> log = (Map<?, ?>) read(owner + "/_myactivitylog/" + about);
        // A missing log node becomes an empty map, so containsValue fails the assertion instead of
        // throwing.
        return log == null ? java.util.Collections.emptyMap() : log;
    }

    @Test
    public void tappingAnAttendeeShowsHeaderMatchesPitchAndHiddenContacts() throws Exception {
        // A real 40×40 PNG in the app's files directory lets the thumbnail load from a file URI.
        File pic = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ravi.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        put(OTHER + "/_imageUrl", Uri.fromFile(pic).toString());
        MainMap map = Robolectric.buildActivity(MainMap.class,
                new Intent().putExtra("mobil_num", ME).putExtra("event_code_selec", "EV1")).setup().get();
        ShadowLooper.idleMainLooper();
        ListView attendees = map.findViewById(R.id.lv_attendees);
        // Only the other user is listed; the own number is not among the attendees.
        assertEquals(1, attendees.getAdapter().getCount());
        // Tapping row 0 starts the profile, and its intent carries the match count the map
        // computed.
        attendees.performItemClick(null, 0, 0);
        Intent intent = next(map);
        assertEquals("2", intent.getStringExtra("other_user_matches"));

        TribeProfile screen = open(intent);
        assertEquals("Ravi Kumar", text(screen, R.id.iv_ou_prof_unam));
        assertEquals("Acme", text(screen, R.id.iv_ou_prof_org));
        assertEquals("Engineer", text(screen, R.id.iv_ou_prof_desig));
        android.widget.ImageView thumb = screen.findViewById(R.id.bcThumbnail);
        // The image is set asynchronously, so the test polls for up to about 5 seconds until a
        // bitmap drawable appears.
        for (int i = 0; i < 250 && !(thumb.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
        // The entries both users share are Java in skills and Pune in places of work. They are
        // joined with ", ", and these two entries are the match count "2".
        assertEquals("Java, Pune", text(screen, R.id.matchText));
        // Without a connection, the mail and phone fields show a placeholder instead of the
        // contact details.
        assertEquals("You are not connected", text(screen, R.id.tv_oUp_mail));
        assertEquals("You are not connected", text(screen, R.id.tv_oUp_mob));

        click(screen, R.id.tv_pitch);
        MaterialDialog pitch = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The pitch is rendered as HTML, so the bold tags are dropped from the shown text.
        assertEquals("Looking for investors", pitch.getContentView().getText().toString());

        click(screen, R.id.cvMatches);
        View more = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertEquals("Know more about Ravi Kumar", text(more, R.id.tvMatchTitle));
        // The more-info dialog shows the other user's full lists, one entry per line.
        assertEquals("Java\nGo", text(more, R.id.tvMoreSkill));
        assertEquals("NIT", text(more, R.id.tvMoreAlma));
        assertEquals("Pune\nGoa", text(more, R.id.tvMoreWork));
        assertEquals("Mumbai", text(more, R.id.tvMorePlace));
        assertEquals("Golf", text(more, R.id.tvMoreHobbies));
    }

    @Test
    public void connectedAttendeeShowsVisibleContactsAndRestrictedOnes() {
        connection("Accepted", "Accepted");
        // Mobile visibility is switched off after setUp, so only the email shows. The phone action
        // then shows the same restriction text and starts nothing.
        put(OTHER + "/_mobile visibility", "Not Checked");
        TribeProfile screen = open(profileIntent("Accepted"));
        assertEquals("ravi@example.com", text(screen, R.id.tv_oUp_mail));
        assertEquals("User Restricted", text(screen, R.id.tv_oUp_mob));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llUnfriend).getVisibility());
        click(screen, R.id.telephone);
        assertEquals("User Restricted", ShadowToast.getTextOfLatestToast());
        assertNull(next(screen));
    }

    @Test
    public void sendingARequestWritesBothSidesAndPushesThenRefusesARepeat() throws Exception {
        TribeProfile screen = open(profileIntent("StartRequest"));
        click(screen, R.id.bt_conreq_sendRequest);

        // One click writes Requested on the sender's side and Requesting on the receiver's, adds a
        // log line under the sender, and posts one push to the receiver's token.
        assertEquals("Requested", read(ME + "/_ConnectionRequest/" + OTHER + "/_status"));
        assertEquals("Requesting", read(OTHER + "/_ConnectionRequest/" + ME + "/_status"));
        assertTrue(log(ME, OTHER).containsValue("You have sent Valnora request to Ravi Kumar"));
        JSONObject push = pushes(1).get(0).json;
        assertEquals("token-ravi", push.getString("to"));
        assertEquals("ConnectionRequest", push.getJSONObject("data").getString("broadcastType"));
        assertEquals(ME, push.getJSONObject("data").getString("notify_mob"));
        // The push message ends with the match count taken from the other_user_matches extra.
        assertEquals("Sent you a connection request - 2 matches", push.getJSONObject("data").getString("message"));

        // A second click on the same screen is refused with a toast.
        click(screen, R.id.bt_conreq_sendRequest);
        assertEquals("Connection request already sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeclinedRequestCanBeResent() {
        // After the other side declines, the own side reads Decline and the button offers a
        // resend. Resending writes the request statuses again and logs a resent line.
        connection("Decline", "Declined");
        TribeProfile screen = open(profileIntent("Decline"));
        assertEquals("Request Declined - Resend?", text(screen, R.id.bt_conreq_sendRequest));
        click(screen, R.id.bt_conreq_sendRequest);
        assertEquals("Requested", read(ME + "/_ConnectionRequest/" + OTHER + "/_status"));
        assertEquals("Requesting", read(OTHER + "/_ConnectionRequest/" + ME + "/_status"));
        assertTrue(log(ME, OTHER).containsValue("You have resent Valnora request to Ravi Kumar"));
    }

    @Test
    public void acceptingARequestConnectsBothSidesLogsAndPushes() throws Exception {
        connection("Requesting", "Requested");
        TribeProfile screen = open(profileIntent("Requesting"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_con_req).getVisibility());
        assertEquals("Hello Asha, I'd like to connect with you", text(screen, R.id.tv_des_connectionReq));

        // Accepting sets both sides to Accepted, logs under both users and sends an AcceptRequest
        // push.
        click(screen, R.id.bt_conreq_accept);
        assertEquals("Accepted", read(ME + "/_ConnectionRequest/" + OTHER + "/_status"));
        assertEquals("Accepted", read(OTHER + "/_ConnectionRequest/" + ME + "/_status"));
        assertTrue(log(ME, OTHER).containsValue("You have accepted the Valnora request from Ravi Kumar"));
        assertTrue(log(OTHER, ME).containsValue("Asha has accepted your connection request"));
        JSONObject push = pushes(1).get(0).json.getJSONObject("data");
        assertEquals("AcceptRequest", push.getString("broadcastType"));
    }

    @Test
    public void declineAndIgnoreWriteTheirStatuses() {
        connection("Requesting", "Requested");
        // Declining writes Declined on the receiving side and Decline on the requester's. The
        // second half resets the statuses and does the same for ignore, with Ignored and Ignore.
        click(open(profileIntent("Requesting")), R.id.bt_conreq_decline);
        assertEquals("Declined", read(ME + "/_ConnectionRequest/" + OTHER + "/_status"));
        assertEquals("Decline", read(OTHER + "/_ConnectionRequest/" + ME + "/_status"));
        assertTrue(log(ME, OTHER).containsValue("You have declined the Valnora request from Ravi Kumar"));

        connection("Requesting", "Requested");
        click(open(profileIntent("Requesting")), R.id.bt_conreq_ignore);
        assertEquals("Ignored", read(ME + "/_ConnectionRequest/" + OTHER + "/_status"));
        assertEquals("Ignore", read(OTHER + "/_ConnectionRequest/" + ME + "/_status"));
        // Neither decline nor ignore posts a push.
        assertEquals(0, LocalBackend.pushes().size());
    }

    @Test
    public void unfriendResetsBothSides() {
        connection("Accepted", "Accepted");
        TribeProfile screen = open(profileIntent("Accepted"));
        // Unfriending resets both sides to StartRequest and hides the unfriend row. Contact
        // actions are gated again, and a new request can be sent from the same screen.
        click(screen, R.id.btUnfriend);
        assertEquals("StartRequest", read(ME + "/_ConnectionRequest/" + OTHER + "/_status"));
        assertEquals("StartRequest", read(OTHER + "/_ConnectionRequest/" + ME + "/_status"));
        assertEquals("Send Connection Request", text(screen, R.id.bt_conreq_sendRequest));
        assertEquals(View.GONE, screen.findViewById(R.id.llUnfriend).getVisibility());

        click(screen, R.id.email);
        assertEquals("You are not connected with Ravi Kumar", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.bt_conreq_sendRequest);
        assertEquals("Requested", read(ME + "/_ConnectionRequest/" + OTHER + "/_status"));
        assertTrue(log(ME, OTHER).containsValue("You have sent Valnora request to Ravi Kumar"));
    }

    @Test
    public void favouriteTogglesBetweenYesAndNo() {
        TribeProfile screen = open(profileIntent("StartRequest"));
        // Each tap flips the stored flag between Yes and No, starting from the BUNDLE_fav extra.
        // If the number is absent there, the first tap writes Yes; if it is present, the first tap
        // writes No.
        click(screen, R.id.iv_ou_prof_fav);
        assertEquals("Yes", read(ME + "/_favourite list/" + OTHER));
        assertEquals("Added to favourite", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.iv_ou_prof_fav);
        assertEquals("No", read(ME + "/_favourite list/" + OTHER));

        TribeProfile again = open(profileIntent("StartRequest").putStringArrayListExtra("BUNDLE_fav", list(OTHER)));
        click(again, R.id.iv_ou_prof_fav);
        assertEquals("No", read(ME + "/_favourite list/" + OTHER));
    }

    @Test
    public void iMetNoteIsSavedWithTwoLogEntriesAndAnEmptyOneIsRefused() {
        TribeProfile screen = open(profileIntent("StartRequest"));
        click(screen, R.id.iv_ou_prof_met);
        // The notes dialog is found by its notes field, because other dialogs may also be showing.
        View dialog = shownDialogWith(R.id.et_meeting_notes);
        // Saving with empty notes is refused, and no already-met node is written.
        click(dialog, R.id.btn_save);
        assertEquals("Please fill up the Meeting notes", ShadowToast.getTextOfLatestToast());
        assertNull(read(ME + "/_already_Met list"));

        click(dialog, R.id.et_timer);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker's month argument is zero-based, so the index here is one below the month
        // named in the expected log line.
        date.updateDate(2023, 10, 14);
        // Confirming the date opens the time picker, which becomes the latest dialog.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) dialog.findViewById(R.id.et_meeting_notes)).setText("Talked about Go");
        click(dialog, R.id.btn_save);
        assertEquals("Yes", read(ME + "/_already_Met list/" + OTHER + "/Status"));
        assertEquals("Talked about Go", read(ME + "/_already_Met list/" + OTHER + "/Notes"));
        // Saving writes Status and Notes under the already-met node and adds two log entries, both
        // prefixed meeting@#: first the meeting time, then the notes.
        List<String> entries = new ArrayList<>();
        for (Object v : log(ME, OTHER).values()) entries.add((String) v);
        assertEquals(2, entries.size());
        assertEquals("meeting@#You met Ravi Kumar on November 14, 2023 at 9:30", entries.get(0));
        assertEquals("meeting@#Talked about Go", entries.get(1));
        assertEquals("Comments added successfully", ShadowToast.getTextOfLatestToast());
        // The recent-notes card now shows the note just saved.
        assertEquals("Talked about Go", text(screen, R.id.tvNotes));
    }

    @Test
    public void recentNoteCardOpensTheNotesOfThisAttendee() {
        TribeProfile screen = open(profileIntent("StartRequest"));
        // With no notes yet, the card shows a prompt, and tapping it opens the comments screen for
        // this attendee.
        assertEquals("Add your first note for Ravi Kumar!", text(screen, R.id.tvNotes));
        click(screen, R.id.cvRecentNotes);
        Intent notes = next(screen);
        assertEquals(CommentsActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals(OTHER, notes.getStringExtra("other_user_mob"));
        assertEquals("Ravi Kumar", notes.getStringExtra("firstName"));
    }

    @Test
    public void chatFromProfileSendsStoresShowsAndReceivesOnce() throws Exception {
        // A pair no other test opens: the database replacement keeps earlier screens' listeners.
        String other = "911000000009";
        // The other user's whole node is copied under a fresh number, so its chat room holds no
        // earlier data.
        put(other, read(OTHER));
        TribeProfile screen = open(profileIntent("Accepted").putExtra("other_user_mob", other));
        click(screen, R.id.gtreetochat);
        View chat = shownDialogWith(R.id.ft_appMsg_send);
        ListView rows = chat.findViewById(R.id.lv_app_chat);

        // Sending an empty message is refused with a toast.
        click(chat, R.id.ft_appMsg_send);
        assertEquals("Please enter your message", ShadowToast.getTextOfLatestToast());

        ((EditText) chat.findViewById(R.id.et_appMsg)).setText("Hello Ravi ");
        // The trailing space is trimmed. The message is written under the receiver's chatroom in
        // node keyed by the sender, stored locally as "out", shown as a row and in the card, and
        // pushed as chatMessage.
        click(chat, R.id.ft_appMsg_send);
        Map<?, ?> sent = (Map<?, ?>) read("chatroom/" + other + "/" + ME + "/in");
        assertEquals(1, sent.size());
        assertEquals("Hello Ravi", sent.values().iterator().next());
        ArrayList<greetochatbusiness> stored = DBHandler.getInstance(screen).getchatmessage(other);
        assertEquals(1, stored.size());
        assertEquals("out", stored.get(0).getGCMessageType());
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Hello Ravi", text(screen, R.id.tvChat));
        assertEquals("chatMessage", pushes(1).get(0).json.getJSONObject("data").getString("broadcastType"));

        // A message written into the own in node is received: it is added as a row, stored
        // locally, and removed from the database, so it is delivered once.
        put("chatroom/" + ME + "/" + other + "/in/1700000000000", "Hi Asha");
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Hi Asha", ((greetochatbusiness) rows.getAdapter().getItem(1)).getGCMessage());
        assertEquals(2, DBHandler.getInstance(screen).getchatmessage(other).size());
        assertNull(read("chatroom/" + ME + "/" + other + "/in"));
        assertEquals("Hi Asha", text(screen, R.id.tvChat));

        // A second screen on the same pair shows exactly the two earlier messages.
        TribeProfile again = open(profileIntent("Accepted").putExtra("other_user_mob", other));
        click(again, R.id.gtreetochat);
        assertEquals(2, ((ListView) shownDialogWith(R.id.ft_appMsg_send).findViewById(R.id.lv_app_chat)).getAdapter().getCount());
    }

    @Test
    public void contactIntentsCarryTheFilledTemplatesForAConnectedAttendee() {
        connection("Accepted", "Accepted");
        TribeProfile screen = open(profileIntent("Accepted"));

        click(screen, R.id.email);
        // The email action opens a template choice. Picking the request template starts a chooser
        // whose wrapped intent is a mailto with the filled subject and body.
        click(shownDialogWith(R.id.req_for_meeting), R.id.req_for_meeting);
        Intent mail = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("ravi@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("Request for a meeting \u2013 Asha, Brightco", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hi Ravi Kumar, I am Asha, Designer at Brightco.", mail.getStringExtra(Intent.EXTRA_TEXT));

        click(screen, R.id.chat);
        // SMS uses the other template and addresses the number with a plus prefix.
        click(shownDialogWith(R.id.req_for_meeting), R.id.nice_meeting_you);
        Intent sms = next(screen);
        assertEquals("smsto:+" + OTHER, sms.getDataString());
        assertEquals("Hi Ravi Kumar, nice meeting you! Asha, " + ME + ", asha@example.com", sms.getStringExtra("sms_body"));

        click(screen, R.id.telephone);
        Intent dial = next(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent only fills in the number; it does not place the call.
        assertEquals("tel:+" + OTHER, dial.getDataString());

        click(screen, R.id.google);
        // Both search actions are built from the full name and organization. The second encodes
        // spaces as %20, while the first leaves them raw.
        assertEquals("http://www.google.com/search?q=Ravi Kumar Acme", next(screen).getDataString());
        click(screen, R.id.linkedIn);
        assertEquals("https://www.linkedin.com/mwlite/search?keyword=Ravi%20Kumar%20Acme", next(screen).getDataString());
    }

    @Test
    public void whatsAppOpensWithTheTemplateWhenInstalled() {
        connection("Accepted", "Accepted");
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.whatsapp";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = "com.whatsapp";
        // Registering a package with that name makes the screen treat the app as installed.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        TribeProfile screen = open(profileIntent("Accepted"));
        click(screen, R.id.whatsapp);
        click(shownDialogWith(R.id.req_for_meeting), R.id.req_for_meeting);
        Intent wa = next(screen);
        assertEquals("com.whatsapp", wa.getPackage());
        // The template text is percent-encoded, with spaces as %20 and commas left unchanged.
        assertEquals("https://api.whatsapp.com/send?phone=" + OTHER
                + "&text=Hi%20Ravi%20Kumar,%20I%20am%20Asha,%20Designer%20at%20Brightco.", wa.getDataString());
    }

    @Test
    public void matchesShowWhenTheOtherLeftSomeTagListsEmpty() {
        // Empty lists in the other user's tags are skipped, leaving only the shared skill.
        put(OTHER + "/_tags", new Tag(list(), list(), "Mentors", list(), list("Java"), list(), 10.0, 78.0, "Completed"));
        TribeProfile screen = open(profileIntent("StartRequest"));
        assertEquals("Java", text(screen, R.id.matchText));
    }

    /** The intent a push notification opens: only the sender's number. */
    private static TribeProfile fromNotification(String sender) {
        // This intent lacks the own-data extras, so the own visibility flags and an empty image
        // URL are written first.
        put(ME + "/_mobile visibility", "Checked");
        put(ME + "/_email visibility", "Checked");
        put(ME + "/_imageUrl", "");
        return open(new Intent(RuntimeEnvironment.getApplication(), TribeProfile.class).putExtra("notify_mob", sender));
    }

    @Test
    public void fromANotificationWithoutARequestTheProfileLoadsAndUpGoesToTheMap() {
        TribeProfile screen = fromNotification(OTHER);
        // Once loading finishes, the progress dialog is hidden and the Up item opens the map
        // screen.
        assertFalse(screen.progressDialog.isShowing());
        assertEquals("Ravi Kumar", text(screen, R.id.iv_ou_prof_unam));
        assertEquals("Send Connection Request", text(screen, R.id.bt_conreq_sendRequest));
        org.robolectric.Shadows.shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(MainMap.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void fromANotificationARequestIDeclinedOrIgnoredCanBeSentAgain() {
        // From a notification, a request the own side ignored or declined (Ignored, Declined)
        // shows a fresh Send button. One the other side declined (Decline on the own side) offers
        // the resend instead.
        connection("Ignored", "Ignore");
        TribeProfile screen = fromNotification(OTHER);
        assertEquals("Send Connection Request", text(screen, R.id.bt_conreq_sendRequest));
        click(screen, R.id.bt_conreq_sendRequest);
        assertEquals("Requesting", read(OTHER + "/_ConnectionRequest/" + ME + "/_status"));

        connection("Declined", "Decline");
        assertEquals("Send Connection Request", text(fromNotification(OTHER), R.id.bt_conreq_sendRequest));
        connection("Decline", "Declined");
        assertEquals("Request Declined - Resend?", text(fromNotification(OTHER), R.id.bt_conreq_sendRequest));
    }

    @Test
    public void fromANotificationAfterAnotherProfileMailGoesToTheSender() {
        String meera = "911000000003";
        put(meera + "/_name", "Meera");
        put(meera + "/_lastName", "Iyer");
        put(meera + "/_email id", "meera@example.com");
        put(meera + "/_email visibility", "Checked");
        put(meera + "/_mobile visibility", "Checked");
        put(ME + "/_ConnectionRequest/" + meera + "/_status", "Accepted");
        put(meera + "/_ConnectionRequest/" + ME + "/_status", "Accepted");
        // A profile for the other user is opened first. The test then checks that the notification
        // screen uses the sender's data, not values from the earlier screen.
        open(profileIntent("StartRequest"));

        TribeProfile screen = fromNotification(meera);
        assertFalse(text(screen, R.id.tv_oUp_mail).contains("ravi"));
        click(screen, R.id.email);
        click(shownDialogWith(R.id.req_for_meeting), R.id.req_for_meeting);
        Intent mail = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("meera@example.com", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void contactActionsAreGatedUntilConnected() {
        TribeProfile screen = open(profileIntent("StartRequest"));
        // Each of the four contact actions is refused with the same toast and starts nothing until
        // the users are connected. Search still opens.
        for (int id : new int[]{R.id.email, R.id.chat, R.id.whatsapp, R.id.telephone}) {
            click(screen, id);
            assertEquals("You are not connected with Ravi Kumar", ShadowToast.getTextOfLatestToast());
        }
        assertNull(next(screen));
        click(screen, R.id.google);
        assertFalse(next(screen) == null);
    }
}
