/*
 * Checks the bottom bar shared by MainMap, Chat, Greets and ViewMyProfile, and the lists behind
 * the chat and greets items, on Robolectric with data seeded through TestData. setUp writes four
 * users, connection statuses recorded from both sides, favourites, tags and membership of event
 * EV1, so each test starts from the same data. mainMap opens the hub as ME in EV1; tap clicks a
 * footToolbar cell and returns the intent it started, and open checks that intent's target before
 * building it. List contents are read by building each row from the adapter, and chat messages are
 * seeded both in the local database and under chatroom paths.
 */
package com.valnora.evh;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnora.evh.Acitivity.Chat;
import com.valnora.evh.Acitivity.ChatPrivate;
import com.valnora.evh.Acitivity.Greets;
import com.valnora.evh.Acitivity.MainMap;
import com.valnora.evh.Acitivity.TribeProfile;
import com.valnora.evh.Acitivity.ViewMyProfile;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.Model.Tag;
import com.valnora.evh.Model.greetochatbusiness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.valnora.evh.TestData.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HubTest {
    /**
     * HOME, CHAT, GREETS and PROFILE are the child indexes of the four cells in footToolbar.
     */
    private static final String ME = "919800000020", RAVI = "919800000021", MEENA = "919800000022", KIRAN = "919800000023";
    private static final int HOME = 0, CHAT = 1, GREETS = 2, PROFILE = 3;

    @Before
    public void setUp() {
        TestData.clear();
        user(ME, "Asha", "Rao", "Acme");
        user(RAVI, "Ravi", "Kumar", "Initech");
        user(MEENA, "Meena", "Shah", "Globex");
        user(KIRAN, "Kiran", "Das", "Umbrella");
        // Each pair is written from both sides: ME sees Ravi as Requesting and Ravi sees ME as
        // Requested, ME asked Meena, and ME and Kiran are Accepted on both sides.
        request(ME, RAVI, "Requesting");
        request(RAVI, ME, "Requested");
        request(ME, MEENA, "Requested");
        request(MEENA, ME, "Requesting");
        request(KIRAN, ME, "Accepted");
        request(ME, KIRAN, "Accepted");
        put(ME + "/_favourite list/" + RAVI, "Yes");
        put(ME + "/_favourite list/" + MEENA, "No");
        put(ME + "/_tags", new Tag(list("IIT"), list("Delhi"), list("Mentors"), list("Chess"), list("Java"), list("Pune"),
                1.0, 2.0, "Completed"));
        // All four users are members of EV1, the event mainMap opens.
        for (String mob : new String[]{ME, RAVI, MEENA, KIRAN}) put("_event_codes/EV1/Event_user_count/" + mob, "1");
    }

    private static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static void user(String mob, String name, String lastName, String org) {
        Map<String, Object> node = new HashMap<>();
        node.put("_name", name);
        node.put("_lastName", lastName);
        node.put("_organization", org);
        node.put("_designation", "Engineer");
        node.put("_email id", name.toLowerCase() + "@example.com");
        node.put("_mobile visibility", "Checked");
        node.put("_email visibility", "Checked");
        put(mob, node);
    }

    /** The status as the owner of the node sees the other: /<owner>/_ConnectionRequest/<other>/_status. */
    private static void request(String owner, String other, String status) {
        put(owner + "/_ConnectionRequest/" + other + "/_status", status);
    }

    private static MainMap mainMap() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MainMap.class)
                .putExtra("mobil_num", ME).putExtra("event_code_selec", "EV1");
        MainMap map = Robolectric.buildActivity(MainMap.class, in).setup().get();
        ShadowLooper.idleMainLooper();
        return map;
    }

    private static View cell(Activity a, int index) {
        // Cells are addressed by child index, so a new or reordered bar item shifts every constant
        // above.
        return ((ViewGroup) a.findViewById(R.id.footToolbar)).getChildAt(index);
    }

    /** Taps a bar item and returns the screen it started, or null. */
    private static Intent tap(Activity a, int index) {
        cell(a, index).performClick();
        return TestData.next(a);
    }

    private static boolean selected(Activity a, int index) {
        // A cell counts as selected when its first child has a background, which is how the bar
        // marks the current screen.
        return ((ViewGroup) cell(a, index)).getChildAt(0).getBackground() != null;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The text of one field of each list row, top to bottom. */
    private static List<String> rows(Activity a, int listId, int fieldId) {
        ListView lv = a.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // A null convertView gives a freshly built row for each index, so no layout pass is
            // needed to read the texts.
            View row = lv.getAdapter().getView(i, null, lv);
            texts.add(((TextView) row.findViewById(fieldId)).getText().toString());
        }
        return texts;
    }

    private static void clickRow(Activity a, int listId, int position) {
        ListView lv = a.findViewById(listId);
        // The built row is passed as the clicked view, with the position also used as the id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    private static void stored(String mob, String name, long time, String message) {
        // The time is passed as a millisecond string; the chat list orders rows by it, as the
        // first test expects.
        DBHandler.getInstance(RuntimeEnvironment.getApplication()).InsertGCMessageData(
                new greetochatbusiness(0, null, name, "Org", mob, String.valueOf(time), "in", message), null);
    }

    @Test
    public void chatListsNewestFirstAndReturnFromChatPrivateUpdatesTheRow() {
        // Truncated to whole seconds, e.g. 1234567 ms becomes 1234000 ms.
        long now = System.currentTimeMillis() / 1000 * 1000;
        // Ravi's message is one hour old and Meena's thirty minutes, both in the local database;
        // Kiran's, one minute old, exists only under the chatroom path.
        stored(RAVI, "Ravi Kumar", now - 3_600_000, "old one");
        stored(MEENA, "Meena Shah", now - 1_800_000, "newer one");
        put("chatroom/" + ME + "/" + KIRAN + "/in/" + (now - 60_000), "newest");
        Chat chat = open(Chat.class, tap(mainMap(), CHAT));

        // The list merges both sources with the newest first.
        assertEquals(Arrays.asList("Kiran Das", "Meena Shah", "Ravi Kumar"), rows(chat, R.id.lv_chat, R.id.tv_row_name));
        assertEquals(Arrays.asList("newest", "newer one", "old one"), rows(chat, R.id.lv_chat, R.id.tv_row_sub));

        clickRow(chat, R.id.lv_chat, 2);
        Intent talk = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(RAVI, talk.getStringExtra("otherUserMob"));
        assertEquals(ME, talk.getStringExtra("myMob"));
        // Ravi is row 2, and that index is passed along as a string.
        assertEquals("2", talk.getStringExtra("arrIndex"));
        ChatPrivate chatPrivate = open(ChatPrivate.class, talk);
        // A newer message is written while ChatPrivate is open, and the back press then sets its
        // result.
        put("chatroom/" + ME + "/" + RAVI + "/in/" + now, "just now");
        chatPrivate.onBackPressed();

        // Returning that result moves Ravi to the top with the new message as his subtitle.
        shadowOf(chat).receiveResult(talk, Activity.RESULT_OK, shadowOf(chatPrivate).getResultIntent());
        assertEquals(Arrays.asList("Ravi Kumar", "Kiran Das", "Meena Shah"), rows(chat, R.id.lv_chat, R.id.tv_row_name));
        assertEquals("just now", rows(chat, R.id.lv_chat, R.id.tv_row_sub).get(0));
    }

    @Test
    public void greetsListsRequestsAndOpensTribeProfileInTheirState() {
        MainMap map = mainMap();
        Intent greetsIntent = tap(map, GREETS);
        Greets greets = open(Greets.class, greetsIntent);
        // Only pending requests are listed: Ravi, who asked ME, and Meena, whom ME asked. Kiran is
        // already accepted and does not appear.
        assertEquals(Arrays.asList("Ravi Kumar", "Meena Shah"), rows(greets, R.id.lv_greets, R.id.tv_row_name));
        assertEquals(Arrays.asList("Wants to connect", "Request sent"), rows(greets, R.id.lv_greets, R.id.tv_row_info));
        // Greets opened from the profile screen's bar lists the same requests.
        Greets fromProfile = open(Greets.class, tap(open(ViewMyProfile.class, tap(map, PROFILE)), GREETS));
        assertEquals(Arrays.asList("Ravi Kumar", "Meena Shah"), rows(fromProfile, R.id.lv_greets, R.id.tv_row_name));

        clickRow(greets, R.id.lv_greets, 0);
        Intent received = TestData.next(greets);
        assertEquals("Requesting", received.getStringExtra("other_user_status"));
        assertEquals(ME, received.getStringExtra("myPhoneNumber"));
        TribeProfile ravi = open(TribeProfile.class, received);
        // A received request shows the ll_con_req block and hides the send button.
        assertEquals(View.VISIBLE, ravi.findViewById(R.id.ll_con_req).getVisibility());
        assertEquals(View.GONE, ravi.findViewById(R.id.bt_conreq_sendRequest).getVisibility());

        clickRow(greets, R.id.lv_greets, 1);
        Intent sent = TestData.next(greets);
        assertEquals("Requested", sent.getStringExtra("other_user_status"));
        TribeProfile meena = open(TribeProfile.class, sent);
        assertEquals(View.GONE, meena.findViewById(R.id.ll_con_req).getVisibility());
        // A sent request shows the send button as pending and hides the ll_con_req block.
        assertEquals("Request Pending...", ((TextView) meena.findViewById(R.id.bt_conreq_sendRequest)).getText().toString());
    }

    @Test
    public void eachBarItemOpensItsScreen() {
        MainMap map = mainMap();
        assertTrue(selected(map, HOME));
        // The greets cell's badge, its second child, shows 1 for the seeded requests.
        assertEquals("1", ((TextView) ((ViewGroup) cell(map, GREETS)).getChildAt(1)).getText().toString());
        // Tapping the current screen's own item starts nothing.
        assertNull(tap(map, HOME));
        Intent chat = tap(map, CHAT);
        assertEquals(ME, chat.getStringExtra("myMob"));
        Intent greets = tap(map, GREETS);
        assertNotNull(greets.getBundleExtra("BUNDLE_greets"));
        Intent profile = tap(map, PROFILE);
        assertEquals("1", profile.getStringExtra("ID_GREETS_COUNT"));
        assertFalse(map.isFinishing());

        Class<?>[] targets = {null, Chat.class, Greets.class, ViewMyProfile.class};
        Intent[] froms = {chat, greets, profile};
        Class<?>[] fromTypes = {Chat.class, Greets.class, ViewMyProfile.class};
        // For each of the three other screens, every bar item is tried. Example: from Chat (own =
        // 1), HOME starts nothing but finishes Chat, CHAT does nothing, and GREETS starts Greets.
        for (int f = 0; f < froms.length; f++) {
            int own = f + 1;
            for (int item = 0; item < 4; item++) {
                @SuppressWarnings("unchecked")
                Activity from = open((Class<Activity>) fromTypes[f], froms[f]);
                assertTrue(selected(from, own));
                Intent next = tap(from, item);
                if (item == own) {
                    assertNull(next);
                    assertFalse(from.isFinishing());
                } else {
                    assertEquals(targets[item] == null ? null : targets[item].getName(),
                            next == null ? null : next.getComponent().getClassName());
                    assertTrue(from.isFinishing());
                }
            }
        }
    }
}
