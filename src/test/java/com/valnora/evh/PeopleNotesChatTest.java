/*
 * Robolectric tests for the notes log (CommentsActivity), the private chat (ChatPrivate, reached
 * from Chat), the message template editor (MessageTemplate) and one DBHandler event call. setUp
 * resets the TestData store and the LocalBackend that records push requests, registers ME, and
 * stores REQUEST and NICE in the local database. ChatPrivate's menu and MessageTemplate both read
 * that template pair. Notes live under ME/_myactivitylog/OTHER, keyed by time, with values that
 * may carry a "type@#" prefix; chat messages are written to chatroom/<receiver>/<sender>/in. Each
 * test drives the UI and then checks both the screen and the stored data.
 */
package com.valnora.evh;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valnora.evh.Acitivity.Chat;
import com.valnora.evh.Acitivity.ChatPrivate;
import com.valnora.evh.Acitivity.CommentsActivity;
import com.valnora.evh.Acitivity.MessageTemplate;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.Model.comments_business;
import com.valnora.evh.Model.greetochatbusiness;

import org.json.JSONObject;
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

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import localserver.LocalBackend;

import static com.valnora.evh.TestData.put;
import static com.valnora.evh.TestData.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleNotesChatTest {
    /**
     * ME is the signed-in user; OTHER is the contact whose notes and chat are opened.
     */
    static final String ME = "912000000001", OTHER = "912000000002";
    /**
     * The #...# placeholders are filled by ChatPrivate. The menu test shows #MyContact# becoming
     * the other user's name, and #MyName#, #Designation#, #Organization#, #Mobile# and #Email#
     * taking the sender's extras, with ME as the mobile.
     */
    static final String REQUEST = "Hi #MyContact#, I am #MyName#, #Designation# at #Organization#.";
    static final String NICE = "Hi #MyContact#, nice meeting you! #MyName#, #Mobile#, #Email#";

    @Before
    public void setUp() {
        TestData.clear();
        // Started and then cleared, so push requests recorded by an earlier test are not counted
        // by pushes().
        LocalBackend.start();
        LocalBackend.clear();
        TestData.register(ME, "Asha");
        // getCustomMssgContent later returns this pair as index 0 (REQUEST) and index 1 (NICE).
        db().InsertMessageData(REQUEST, NICE);
    }

    /**
     * All tests and screens share the single DBHandler instance returned for the application
     * context.
     */
    private static DBHandler db() {
        return DBHandler.getInstance(RuntimeEnvironment.getApplication());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idles after each click so work the click posts has run before the test checks the
        // result.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Writes the profile fields the chat screens read. The FCM_token value is expected as the push
     * "to" field.
     */
    private static void person(String mob, String name, String last, String org) {
        put(mob + "/_name", name);
        put(mob + "/_lastName", last);
        put(mob + "/_organization", org);
        put(mob + "/_designation", "Engineer");
        put(mob + "/_email id", name.toLowerCase() + "@example.com");
        put(mob + "/FCM_token", "token-" + name);
    }

    // ---- CommentsActivity, opened as TribeProfile's recent-note card opens it ----

    private static CommentsActivity notes() {
        // Only the contact's number and display name are passed; the name appears in the
        // empty-state text "Add your first note for Ravi Kumar!".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra("other_user_mob", OTHER).putExtra("firstName", "Ravi Kumar");
        CommentsActivity screen = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static comments_business row(CommentsActivity screen, int position) {
        return (comments_business) ((ListView) screen.findViewById(R.id.listLeadComment)).getAdapter().getItem(position);
    }

    private static int rows(CommentsActivity screen) {
        return ((ListView) screen.findViewById(R.id.listLeadComment)).getAdapter().getCount();
    }

    @Test
    public void notesLogShowsNewestFirstWithItsTypes() {
        String log = ME + "/_myactivitylog/" + OTHER + "/";
        // An entry without a prefix is typed "system", while "mannual@#" and "meeting@#" are split
        // into a type and the text. The keys are written out of order to show the list is sorted
        // newest first by key: 1700000200000, then 1700000100000, then 1700000000000.
        put(log + "1700000000000", "You have sent Valnora request to Ravi Kumar");
        put(log + "1700000200000", "mannual@#Call back on Monday");
        put(log + "1700000100000", "meeting@#You met Ravi Kumar");
        CommentsActivity screen = notes();

        assertEquals(3, rows(screen));
        assertEquals("Call back on Monday", row(screen, 0).getComment_value());
        assertEquals("mannual", row(screen, 0).getCommentType());
        assertEquals("meeting", row(screen, 1).getCommentType());
        assertEquals("You have sent Valnora request to Ravi Kumar", row(screen, 2).getComment_value());
        assertEquals("system", row(screen, 2).getCommentType());
        ListView list = screen.findViewById(R.id.listLeadComment);
        // Row 0 is inflated through the adapter directly; the note text and the time line are read
        // from its views.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Call back on Monday", ((TextView) first.findViewById(R.id.tv_comm_message)).getText().toString());
        assertEquals("November 14, 2023", ((TextView) first.findViewById(R.id.tv_comm_time)).getText().toString());
    }

    @Test
    public void addingANoteWritesItFirstAndAnEmptyOneIsRefused() {
        CommentsActivity screen = notes();
        assertEquals(0, rows(screen));
        assertEquals("Add your first note for Ravi Kumar!", text(screen, R.id.comment));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_content).getVisibility());

        ((EditText) screen.findViewById(R.id.message)).setText("   ");
        // A note of only spaces is refused with a toast, and nothing is written under
        // _myactivitylog.
        click(screen, R.id.btn_send);
        assertEquals("Please enter your comment", ShadowToast.getTextOfLatestToast());
        assertNull(read(ME + "/_myactivitylog"));

        ((EditText) screen.findViewById(R.id.message)).setText(" Send the deck ");
        // The surrounding spaces are trimmed, and the note is stored with the "mannual@#" prefix
        // under a generated key. The row carries that same key, and the input field is cleared.
        click(screen, R.id.btn_send);
        Map<?, ?> log = (Map<?, ?>) read(ME + "/_myactivitylog/" + OTHER);
        assertEquals(1, log.size());
        String key = (String) log.keySet().iterator().next();
        assertEquals("mannual@#Send the deck", log.get(key));
        assertEquals(1, rows(screen));
        assertEquals(key, row(screen, 0).getComment_key());
        assertEquals("Send the deck", row(screen, 0).getComment_value());
        assertEquals("", text(screen, R.id.message));
    }

    @Test
    public void dictationPutsItsTextInTheNoteField() {
        CommentsActivity screen = notes();
        click(screen, R.id.ib_speak);
        ShadowActivity.IntentForResult speech = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        // Dictation is started as a recognizer intent for a result, with request code 100.
        assertEquals(100, speech.requestCode);

        // When there are several alternatives, only the first one goes into the note field.
        ArrayList<String> heard = new ArrayList<>();
        heard.add("meet at the booth");
        heard.add("meat at the boot");
        shadowOf(screen).receiveResult(speech.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("meet at the booth", text(screen, R.id.message));
        click(screen, R.id.btn_send);
        assertEquals("meet at the booth", row(screen, 0).getComment_value());

        // RESULT_NO_MATCH with no data only shows a toast; the field stays empty, as the earlier
        // send cleared it.
        shadowOf(screen).receiveResult(speech.intent, RecognizerIntent.RESULT_NO_MATCH, null);
        assertEquals("No Match", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.message));
    }

    @Test
    public void deleteRemovesOneNoteAfterConfirming() {
        String log = ME + "/_myactivitylog/" + OTHER + "/";
        put(log + "1700000000000", "mannual@#Old note");
        put(log + "1700000100000", "mannual@#New note");
        CommentsActivity screen = notes();
        ListView list = screen.findViewById(R.id.listLeadComment);
        // Position 0 is the newest note ("New note"), so its delete icon is the one tapped.
        View first = list.getAdapter().getView(0, null, list);

        first.findViewById(R.id.cmt_delete).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete the comments/notes", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // Advances the main looper by 300 ms so the delayed work after confirming runs before the
        // list and the store are checked; only the older key must remain.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertEquals(1, rows(screen));
        assertEquals("Old note", row(screen, 0).getComment_value());
        Map<?, ?> left = (Map<?, ?>) read(ME + "/_myactivitylog/" + OTHER);
        assertEquals(1, left.size());
        assertTrue(left.containsKey("1700000000000"));
    }

    // ---- ChatPrivate ----

    /** Waits for Volley to deliver the pushes to the local backend. */
    private static java.util.List<LocalBackend.Request> pushes(int count) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about five seconds), idling the main looper so that
        // Volley can deliver. It returns whatever has arrived, which may be fewer than count if
        // the wait runs out.
        for (int i = 0; i < 250 && LocalBackend.pushes().size() < count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return LocalBackend.pushes();
    }

    @Test
    public void chatPrivateFromChatReceivesSendsAndReturnsItsExtras() throws Exception {
        person(ME, "Asha", "Rao", "Brightco");
        person(OTHER, "Ravi", "Kumar", "Acme");
        put("chatroom/" + ME + "/" + OTHER + "/in/1700000000000", "Hello Asha");
        Chat chat = Robolectric.buildActivity(Chat.class, new Intent().putExtra("myMob", ME)).setup().get();
        ShadowLooper.idleMainLooper();
        ListView conversations = chat.findViewById(R.id.lv_chat);
        // Opens the first conversation row, the one built from the seeded incoming room.
        conversations.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(chat).getNextStartedActivityForResult();

        ChatPrivate screen = Robolectric.buildActivity(ChatPrivate.class, open.intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Ravi Kumar", screen.getSupportActionBar().getTitle().toString());
        ListView rows = screen.findViewById(R.id.lv_app_chat);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Hello Asha", ((greetochatbusiness) rows.getAdapter().getItem(0)).getGCMessage());
        // The incoming message is copied into the local database and removed from the store, so
        // nothing is left under chatroom/ME.
        assertEquals(1, db().getchatmessage(OTHER).size());
        assertNull(read("chatroom/" + ME));

        click(screen, R.id.ft_appMsg_send);
        assertEquals("Please enter your comment", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_appMsg)).setText("Hi Ravi");
        // After the empty send was refused, the typed message is written to the other user's room
        // under ME, added as a second row, stored locally with type "out", and sent as a push.
        click(screen, R.id.ft_appMsg_send);
        Map<?, ?> sent = (Map<?, ?>) read("chatroom/" + OTHER + "/" + ME + "/in");
        assertEquals("Hi Ravi", sent.values().iterator().next());
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("out", db().getchatmessage(OTHER).get(1).getGCMessageType());
        JSONObject push = pushes(1).get(0).json;
        assertEquals("token-Ravi", push.getString("to"));
        // The push title is the sender's full name, built from the _name and _lastName that
        // person() wrote.
        assertEquals("Asha Rao", push.getJSONObject("data").getString("title"));
        assertEquals("Hi Ravi", push.getJSONObject("data").getString("message"));

        // The chat listener stays live: a new incoming message adds a third row without any looper
        // idle.
        put("chatroom/" + ME + "/" + OTHER + "/in/1700000100000", "See you at noon");
        assertEquals(3, rows.getAdapter().getCount());

        // Back finishes with RESULT_OK and returns the contact's name and organization, plus
        // arrIndex as the string "0", its row position in Chat.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Ravi Kumar", result.getStringExtra("otherUserName"));
        assertEquals("Acme", result.getStringExtra("userOrg"));
        assertEquals("0", result.getStringExtra("arrIndex"));
        // Chat takes the returned extras and updates conversation row 0 with them.
        shadowOf(chat).receiveResult(open.intent, Activity.RESULT_OK, result);
        greetochatbusiness row = (greetochatbusiness) conversations.getAdapter().getItem(0);
        assertEquals("Ravi Kumar", row.getGCuserName());
        assertEquals("Acme", row.getGCuserOrg());
    }

    @Test
    public void chatPrivateMenuInsertsTemplatesAndUpReturnsTheExtras() {
        String other = "912000000003";
        // Every extra is supplied by hand; arrIndex "2" and the photo URL must come back unchanged
        // in the result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatPrivate.class)
                .putExtra("otherUserMob", other).putExtra("otherUserName", "Meera Iyer").putExtra("otherUserOrg", "Zeta")
                .putExtra("otherUserPhotoUrl", "file:///meera.png").putExtra("arrIndex", "2").putExtra("myMob", ME)
                .putExtra("myName", "Asha").putExtra("myLname", "Rao").putExtra("myEmail", "asha@example.com")
                .putExtra("myOrg", "Brightco").putExtra("myDesig", "Designer");
        ActivityController<ChatPrivate> controller = Robolectric.buildActivity(ChatPrivate.class, intent).setup();
        ChatPrivate screen = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals("Start a VALNORA conversation with Meera Iyer today!", text(screen, R.id.comment_chat));

        shadowOf(screen).clickMenuItem(R.id.menu_req_for_meeting);
        // The REQUEST template with its placeholders filled from the extras; the next menu item
        // replaces the field with the filled NICE template.
        assertEquals("Hi Meera Iyer, I am Asha, Designer at Brightco.", text(screen, R.id.et_appMsg));
        shadowOf(screen).clickMenuItem(R.id.menu_nice_meeting_you);
        assertEquals("Hi Meera Iyer, nice meeting you! Asha, " + ME + ", asha@example.com", text(screen, R.id.et_appMsg));
        shadowOf(screen).clickMenuItem(R.id.menu_edit_template);
        // The edit-template item opens MessageTemplate.
        assertEquals(MessageTemplate.class.getName(), TestData.next(screen).getComponent().getClassName());
        // Back from the template screen, new messages come in again, each once.
        controller.pause().stop().restart().start().resume();
        put("chatroom/" + ME + "/" + other + "/in/1700000200000", "Back again");
        assertEquals(1, ((ListView) screen.findViewById(R.id.lv_app_chat)).getAdapter().getCount());
        assertEquals("Back again", db().getchatmessage(other).get(0).getGCMessage());

        // The up button finishes the screen with the same extras as back, plus userProfUrl.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Meera Iyer", result.getStringExtra("otherUserName"));
        assertEquals("Zeta", result.getStringExtra("userOrg"));
        assertEquals("file:///meera.png", result.getStringExtra("userProfUrl"));
        assertEquals("2", result.getStringExtra("arrIndex"));
    }

    @Test
    public void deleteEventRemovesTheStoredEventByItsCode() {
        // Stores one event with code EV7; deleteEvent returns the number of rows removed (1),
        // after which no events remain.
        db().InsertTribeDetails(new com.valnora.evh.Model.tribe_business(0, "10.0", "78.0", "EV7", "Pune", "November",
                "Nov 14, 2023", "Nov 15, 2023", "Asha", "asha@example.com", ME, "Brightco", "Paid"));
        assertEquals(1, (int) db().deleteEvent("EV7"));
        assertEquals(0, db().getEventCount());
    }

    // ---- MessageTemplate ----

    private static MessageTemplate templates() {
        // MessageTemplate is built with no extras; it reads the stored template pair from the
        // database.
        return Robolectric.buildActivity(MessageTemplate.class).setup().get();
    }

    /**
     * Focuses the field and moves the cursor to its end. The chips insert at the cursor of the
     * focused field, so each test calls this again after setText to put the cursor after the new
     * text.
     */
    private static EditText editor(Activity screen, int id) {
        EditText editor = screen.findViewById(id);
        editor.requestFocus();
        editor.setSelection(editor.length());
        return editor;
    }

    @Test
    public void chipsInsertPlaceholdersAndSaveUpdatesTheRow() {
        MessageTemplate screen = templates();
        assertEquals(REQUEST, text(screen, R.id.sms));
        assertEquals(NICE, text(screen, R.id.sms11));

        editor(screen, R.id.sms).setText("Hello ");
        editor(screen, R.id.sms);
        // firstname1 inserts #MyContact# and orgname inserts #Organization# into sms. The "11"
        // chips insert #MyName#, #Designation#, #Email# and #Mobile# into sms11, each at the end
        // of the text.
        click(screen, R.id.firstname1);
        click(screen, R.id.orgname);
        editor(screen, R.id.sms11).setText("Thanks ");
        editor(screen, R.id.sms11);
        click(screen, R.id.lastname11);
        click(screen, R.id.designation11);
        click(screen, R.id.email11);
        click(screen, R.id.mobile11);
        assertEquals("Hello #MyContact##Organization#", text(screen, R.id.sms));
        assertEquals("Thanks #MyName##Designation##Email##Mobile#", text(screen, R.id.sms11));

        // Update stores both fields, shows a toast and finishes; stored[0] and stored[1] are the
        // two fields.
        click(screen, R.id.updateSMS);
        assertEquals("Content updated Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        String[] stored = db().getCustomMssgContent();
        assertEquals("Hello #MyContact##Organization#", stored[0]);
        assertEquals("Thanks #MyName##Designation##Email##Mobile#", stored[1]);
    }

    @Test
    public void leavingWithChangesAsksToSaveOrExit() {
        // With no edits, back finishes at once. After an edit, back asks first: NEGATIVE exits
        // without saving, and POSITIVE (reached here through up) saves, changing only the edited
        // template.
        MessageTemplate unchanged = templates();
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());

        MessageTemplate exit = templates();
        editor(exit, R.id.sms).setText("Changed");
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you wish to save the changes done?", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(REQUEST, db().getCustomMssgContent()[0]);

        MessageTemplate save = templates();
        editor(save, R.id.sms11).setText("Changed too");
        shadowOf(save).clickMenuItem(android.R.id.home);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(save.isFinishing());
        assertEquals("Changed too", db().getCustomMssgContent()[1]);
        assertEquals(REQUEST, db().getCustomMssgContent()[0]);
    }
}
