/*
 * Robolectric tests for the "my events" list, the join screen's list, event info, activation and
 * payment, and support mail. Each test seeds records through TestData.put into per-user _MyTribe
 * paths and shared _event_codes records. It then builds activities with the same extras their
 * callers send, clicks views and checks the Intent that TestData.next reports. Stored results are
 * read back through TestData.read, the UsersTribe SQLite table, toasts and LocalBackend.mails.
 * Test state lives in statics and preferences, so @Before wipes TestData, LocalBackend and the
 * CurrentEvent preferences, and @After puts the payment processor back to UNPAID.
 */
package com.valnora.evh;

import android.content.Intent;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valnora.evh.Acitivity.Customer_support;
import com.valnora.evh.Acitivity.EventSelectionActivity;
import com.valnora.evh.Acitivity.Event_creation;
import com.valnora.evh.Acitivity.Event_info;
import com.valnora.evh.Acitivity.MainMap;
import com.valnora.evh.Acitivity.ProceedPaymentActivity;
import com.valnora.evh.Acitivity.ValnoraEventCreation;
import com.valnora.evh.DBUtils.DBHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import billing.PaymentGateway;
import localserver.LocalBackend;

import static com.valnora.evh.JoinEventTest.day;
import static com.valnora.evh.TestData.next;
import static com.valnora.evh.TestData.put;
import static com.valnora.evh.TestData.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyEventsTest {

    /**
     * ME is the user whose list is opened in most tests; OTHER owns OTHER1 and is the second
     * attendee of the shared events.
     */
    static final String ME = "919800000020", OTHER = "919800000098";

    @Before
    public void clear() {
        TestData.clear();
        LocalBackend.clear();
        // commit() writes synchronously, so the cleared CurrentEvent is already in place when the
        // test body builds its first screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("CurrentEvent", 0).edit().clear().commit();
    }

    @After
    public void restorePayment() {
        // PaymentGateway.processor is static, so a processor that answers paid would carry into
        // later tests without this reset.
        PaymentGateway.processor = PaymentGateway.UNPAID;
    }

    /** An event as ValnoraEventCreation writes it, with its attendees, joined by user into _MyTribe. */
    static void event(String user, String code, String owner, String type, String where, String start, String end, String... attendees) {
        // Only the event code goes under the user's _MyTribe entry. Every other detail a screen
        // shows has to come from this _event_codes record.
        Map<String, Object> e = new HashMap<>();
        e.put("Event_code", code);
        e.put("Event_code_name", code + " Meet");
        e.put("Event_org_mob", owner);
        e.put("Event_org_name", "Acme Events");
        e.put("Event_org_org", "Ravi");
        e.put("Event_org_email", "events@acme.example");
        e.put("Event_pitch", "Meet the makers");
        e.put("Event_type", type);
        e.put("Event_location", where);
        e.put("Event_strt_date", start);
        e.put("Event_end_date", end);
        e.put("Event_payment_status", "Not paid");
        Map<String, Object> count = new HashMap<>();
        // Attendees are map keys, so a repeated number counts once. The key count is the
        // participant number the screens show, for example 2 for MINE1 and 3 for OTHER1.
        for (String mob : attendees) count.put(mob, "Someone");
        e.put("Event_user_count", count);
        put("_event_codes/" + code, e);
        put(user + "/_MyTribe/" + code + "/Event_code", code);
    }

    /** My own event MINE1 (ends first) and OTHER1, which I joined and which is the current event. */
    static void twoEvents() {
        // MINE1 runs from today to two days ahead and is asserted as row 0; OTHER1 runs from
        // yesterday to five days ahead and is row 1.
        event(ME, "MINE1", ME, "Conference", "Chennai", day(0), day(2), ME, OTHER);
        event(ME, "OTHER1", OTHER, "Tradeshow / Expo", "Pune", day(-1), day(5), OTHER, ME, "919800000097");
    }

    /** EventSelectionActivity with the extras MainMap's "My events" menu sends. */
    static EventSelectionActivity openList(String current) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), EventSelectionActivity.class)
                .putExtra("myPhoneNumber", ME).putExtra("event_code", current).putExtra("my_user_name", "Asha")
                .putExtra("my_user_desig", "Engineer").putExtra("my_user_org", "Beta").putExtra("my_user_email", "asha@beta.example");
        EventSelectionActivity screen = Robolectric.buildActivity(EventSelectionActivity.class, in).setup().get();
        // Work the screen posts during setup, such as loading the rows, runs here, before the
        // caller asserts on the list.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    static ListView list(EventSelectionActivity screen) {
        return screen.findViewById(R.id.listevents);
    }

    /** The row the list would draw for position i. */
    static View row(EventSelectionActivity screen, int i) {
        // Passing a null convertView makes the adapter inflate a new row on each call. Clicks
        // therefore land on that fresh view, not on a child of the ListView.
        return list(screen).getAdapter().getView(i, null, list(screen));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static Intent click(EventSelectionActivity screen, int i, int id) {
        row(screen, i).findViewById(id).performClick();
        // Idling runs what the click posted before TestData.next is asked for the started Intent.
        ShadowLooper.idleMainLooper();
        return next(screen);
    }

    /** Waits (at most 5 s) for work on other threads: filters, mail tasks. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // Polls every 10 ms and idles the main looper between polls, so results that other threads
        // post back to the main thread get delivered. The assertion fails with "timed out" once
        // 5000 ms have passed.
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void listShowsMyEventsAndSearchFindsThem() throws Exception {
        twoEvents();
        // NOTMINE is joined only under OTHER's _MyTribe, so ME's list must still hold exactly two
        // rows.
        event(OTHER, "NOTMINE", OTHER, "Conference", "Delhi", day(0), day(1), OTHER);
        final EventSelectionActivity screen = openList("OTHER1");
        assertEquals(2, list(screen).getAdapter().getCount());
        View mine = row(screen, 0);
        assertEquals("MINE1 Meet", text(mine, R.id.tv_eve_code_main));
        assertEquals("Chennai", text(mine, R.id.tv_eve_loc_main));
        assertEquals(day(0) + " to " + day(2), text(mine, R.id.tv_eve_startdate_main));
        assertEquals("2", text(mine, R.id.tv_eve_count_main));
        // ME's own unpaid event shows the plan S upgrade label; the event ME only joined (row 1)
        // offers editing instead.
        assertEquals("Plan - S (100) Upgrade", text(mine, R.id.btPlanEditEveData));
        assertEquals("Edit your event data", text(row(screen, 1), R.id.btPlanEditEveData));

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.ev_search).getActionView();
        // The lowercase query still matches OTHER1's location "Pune". The filter runs off the main
        // thread, so the test waits for the count instead of asserting at once.
        search.setQuery("pune", false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list(screen).getAdapter().getCount() == 1;
            }
        });
        assertEquals("OTHER1 Meet", text(row(screen, 0), R.id.tv_eve_code_main));
        // Clearing the query must bring both rows back.
        search.setQuery("", false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list(screen).getAdapter().getCount() == 2;
            }
        });
    }

    @Test
    public void myEventsOfTheJoinScreenListsAndLeavesTheUsersEvents() throws Exception {
        // As in a fresh start that has not opened the list from MainMap: no current event passed in.
        Field current = EventSelectionActivity.class.getDeclaredField("event_code");
        current.setAccessible(true);
        // The field is static (it is set with a null receiver), so a code left by an earlier list
        // opening in this JVM would otherwise reach the screen.
        current.set(null, null);
        String me = "919800000021";
        // SOLO1 starts and ends today, and ME's place is taken by a user who has only this one
        // event.
        event(me, "SOLO1", OTHER, "Conference", "Kochi", day(0), day(0), OTHER, me);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Event_creation.class).putExtra("myPhoneNumber", me)
                .putExtra("my_user_name", "Mani").putExtra("my_user_desig", "Dev").putExtra("my_user_org", "Gamma")
                .putExtra("my_user_email", "mani@gamma.example");
        Event_creation join = Robolectric.buildActivity(Event_creation.class, in).setup().get();
        join.findViewById(R.id.lv_event_alllead).performClick();
        // The list is built from the exact Intent the join screen's button started, not from
        // extras this test chooses.
        EventSelectionActivity screen = Robolectric.buildActivity(EventSelectionActivity.class, next(join)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list(screen).getAdapter().getCount());
        assertEquals("SOLO1 Meet", text(row(screen, 0), R.id.tv_eve_code_main));

        click(screen, 0, R.id.btExitEvent);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Leaving must remove both sides of the link: the user's _MyTribe entry and the user's key
        // in the event's attendee map.
        assertNull(read(me + "/_MyTribe/SOLO1"));
        assertNull(read("_event_codes/SOLO1/Event_user_count/" + me));
        assertEquals(0, list(screen).getAdapter().getCount());
        // With no events left, the empty-list message uses the user name from the join screen's
        // extras.
        assertEquals("Hello Mani,\nJoin an event today & connect with your tribe!",
                text(screen.getWindow().getDecorView(), R.id.comment_eve));
    }

    @Test
    public void rowOpensTheEventOnMainMapShowsInfoAndEditsOwnEvent() {
        twoEvents();
        EventSelectionActivity screen = openList("OTHER1");
        // Clicking the row body opens the event on MainMap and also stores its code as the
        // CurrentEvent preference.
        Intent map = click(screen, 0, R.id.llevent);
        assertEquals(MainMap.class.getName(), map.getComponent().getClassName());
        assertEquals("MINE1", map.getStringExtra("event_code_selec"));
        assertEquals("MINE1", screen.getSharedPreferences("CurrentEvent", 0).getString("Event_code", ""));

        Intent info = click(screen, 0, R.id.btEventInfo);
        assertEquals(Event_info.class.getName(), info.getComponent().getClassName());
        assertEquals("MINE1", info.getStringExtra("my_user_evecode"));
        // Row 0 is ME's own event, so the owner flag is "YES"; the edit Intent below carries
        // lowercase "yes" under another key.
        assertEquals("YES", info.getStringExtra("eventOwnerStatus"));

        Intent edit = click(screen, 0, R.id.btPlanEditEveData);
        assertEquals(ValnoraEventCreation.class.getName(), edit.getComponent().getClassName());
        assertEquals("MINE1", edit.getStringExtra("my_user_evecode"));
        assertEquals("yes", edit.getStringExtra("my_user_event"));
        assertEquals("Chennai", edit.getStringExtra("my_eve_loc"));
        assertEquals("Not paid", edit.getStringExtra("my_user_pay_status"));
    }

    @Test
    public void infoOfARowTellsThatRowsOwnerWhicheverRowWasDrawnLast() {
        twoEvents();
        EventSelectionActivity screen = openList("OTHER1");
        View mine = row(screen, 0);
        // Drawing row 1, an event owned by OTHER, after row 0 must not change what row 0's info
        // button reports.
        row(screen, 1);
        mine.findViewById(R.id.btEventInfo).performClick();
        // Row 0's info button still sends "YES" although row 1 was drawn later.
        assertEquals("YES", next(screen).getStringExtra("eventOwnerStatus"));
    }

    @Test
    public void listOfCodesWithNoEventLeftStopsLoading() {
        // A code with an entry under _MyTribe but no _event_codes record: loading must still end
        // with an empty list and the progress dialog dismissed.
        put(ME + "/_MyTribe/GONE1/Event_code", "GONE1");
        EventSelectionActivity screen = openList("GONE1");
        assertEquals(0, list(screen).getAdapter().getCount());
        assertTrue(!screen.progressDialog.isShowing());
    }

    @Test
    public void editOnSomeoneElsesEventAsksTheRoleAgain() {
        twoEvents();
        EventSelectionActivity screen = openList("OTHER1");
        // Editing an event owned by someone else starts no activity from the click; a role dialog
        // appears instead.
        assertNull(click(screen, 1, R.id.btPlanEditEveData));
        ShadowDialog.getLatestDialog().findViewById(R.id.btVisitor).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing Visitor writes the role into ME's _MyTribe entry, together with the event type
        // copied from the event record, and the list screen finishes.
        Map<?, ?> mine = (Map<?, ?>) read(ME + "/_MyTribe/OTHER1");
        assertEquals("Visitor", mine.get("User_type"));
        assertEquals("Tradeshow / Expo", mine.get("Event_type"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void editOnSomeoneElsesSocialEventKeepsItsType() {
        event(ME, "SOC1", OTHER, "Social Events", "Goa", day(0), day(1), OTHER, ME);
        EventSelectionActivity screen = openList("SOC1");
        // For a "Social Events" event no role button is pressed, yet the type is stored and the
        // screen finishes.
        assertNull(click(screen, 0, R.id.btPlanEditEveData));
        assertEquals("Social Events", read(ME + "/_MyTribe/SOC1/Event_type"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingRemovesMeFromTheEventAndMovesTheCurrentEvent() {
        twoEvents();
        // A record under another of ME's branches for the same code; leaving must delete it too.
        put(ME + "/Alumni meet/OTHER1/Year", "1990");
        EventSelectionActivity screen = openList("OTHER1");
        // The current event is set to the one being left, so the test can check that it moves.
        screen.getSharedPreferences("CurrentEvent", 0).edit().putString("Event_code", "OTHER1").commit();
        assertNull(click(screen, 1, R.id.btExitEvent));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog title carries the attendee count, 3 for OTHER1.
        assertEquals("Delete OTHER1 (3)", confirm.getTitleView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(read(ME + "/_MyTribe/OTHER1"));
        assertNull(read(ME + "/Alumni meet/OTHER1"));
        assertNull(read("_event_codes/OTHER1/Event_user_count/" + ME));
        // Only ME's key leaves the attendee map; OTHER's entry stays.
        assertEquals("Someone", read("_event_codes/OTHER1/Event_user_count/" + OTHER));
        assertEquals("MINE1", read(ME + "/_MyTribe/MINE1/Event_code"));
        // After leaving OTHER1, the remaining MINE1 becomes the current event in the preferences.
        assertEquals("MINE1", screen.getSharedPreferences("CurrentEvent", 0).getString("Event_code", ""));
        assertEquals(1, list(screen).getAdapter().getCount());
        assertEquals("Event OTHER1 (3 partcipanst) has been deleted from your list", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds Event_info directly. Location and payment status are fixed; owner is "YES" or "NO",
     * and end may be null to drop the end-date extra.
     */
    static Event_info openInfo(String code, String start, String end, String owner) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Event_info.class).putExtra("eventOwnerStatus", owner)
                .putExtra("myPhoneNumber", ME).putExtra("my_user_evecode", code).putExtra("my_user_evecodename", code + " Meet")
                .putExtra("my_eve_loc", "Pune").putExtra("my_eve_strdat", start).putExtra("my_eve_enddat", end)
                .putExtra("payment_type", "Not paid");
        return Robolectric.buildActivity(Event_info.class, in).setup().get();
    }

    @Test
    public void eventInfoShowsTheDetailsAndStatus() {
        twoEvents();
        EventSelectionActivity screen = openList("OTHER1");
        // The info screen is built from the Intent that row 0's info button started, so it sees
        // only the extras the list sends.
        Event_info info = Robolectric.buildActivity(Event_info.class, click(screen, 0, R.id.btEventInfo)).setup().get();
        assertEquals("MINE1 Meet", text(info.getWindow().getDecorView(), R.id.tv_eve_code));
        assertEquals("Meet the makers", text(info.getWindow().getDecorView(), R.id.tv_eve_pitch));
        assertEquals("Chennai", text(info.getWindow().getDecorView(), R.id.tv_eve_loc));
        assertEquals(day(0) + " to " + day(2), text(info.getWindow().getDecorView(), R.id.tv_eve_date));
        // The participant total comes from the two attendee keys of MINE1.
        assertEquals("Total 2 participant(s)", text(info.getWindow().getDecorView(), R.id.tv_eve_count));
        assertEquals("Ravi", text(info.getWindow().getDecorView(), R.id.tv_eve_un));
        assertEquals("Acme Events", text(info.getWindow().getDecorView(), R.id.tv_eve_org));
        assertEquals("events@acme.example", text(info.getWindow().getDecorView(), R.id.tv_eve_mail));
        assertEquals("Event Open", text(info.getWindow().getDecorView(), R.id.tv_eveopenstatus));
        // An unpaid event reports plan S at 100, the same plan the list's upgrade label shows.
        assertEquals("Event Active (Plan S, 100)", text(info.getWindow().getDecorView(), R.id.tv_eveplan));
        assertEquals(View.VISIBLE, info.findViewById(R.id.bt_eveactivate).getVisibility());
    }

    @Test
    public void eventInfoStatusFollowsTheDatesAndOwnerSeesTheActivateButtonAndBadge() {
        // An event whose start and end both lie in the past is closed, and a non-owner sees
        // neither the activate button nor the plan line.
        Event_info closed = openInfo("EV9", day(-6), day(-2), "NO");
        assertEquals("Event Closed", ((TextView) closed.findViewById(R.id.tv_eveopenstatus)).getText().toString());
        assertEquals(View.GONE, closed.findViewById(R.id.bt_eveactivate).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.tv_eveplan).getVisibility());
        Event_info future = openInfo("EV9", day(2), day(4), "NO");
        assertEquals("Event not Started", ((TextView) future.findViewById(R.id.tv_eveopenstatus)).getText().toString());
        // This code is reported open and gets the badge text although its end date was yesterday.
        Event_info lastDay = openInfo("GREETODEMO", day(-3), day(-1), "YES");
        assertEquals("Event Open", ((TextView) lastDay.findViewById(R.id.tv_eveopenstatus)).getText().toString());
        assertEquals(View.VISIBLE, lastDay.findViewById(R.id.bt_eveactivate).getVisibility());
        assertEquals("Get your event badge", ((TextView) lastDay.findViewById(R.id.tv_eveRegBadge)).getText().toString());
        CharSequence badge = ((TextView) openInfo("GAM1", day(0), day(1), "NO").findViewById(R.id.tv_eveRegBadge)).getText();
        // The first URLSpan in the badge text is taken; the assertion checks only the link's
        // prefix.
        URLSpan link = ((Spanned) badge).getSpans(0, badge.length(), URLSpan.class)[0];
        assertTrue(link.getURL().startsWith("https://badge-registration.example/?firstName="));
    }

    @Test
    public void eventInfoOfASecondEventShowsNothingOfTheFirst() {
        twoEvents();
        // MINE1's info is opened first, so any value that screen leaves behind would show up in
        // the second screen.
        Robolectric.buildActivity(Event_info.class, click(openList("OTHER1"), 0, R.id.btEventInfo)).setup();
        // a second event whose intent has no end date and no organiser extras
        Event_info second = openInfo("EV9", day(-1), null, "YES");
        // With no end-date extra the status stays empty, and the payment Intent carries an empty
        // end date and no organiser fields.
        assertEquals("", ((TextView) second.findViewById(R.id.tv_eveopenstatus)).getText().toString());
        second.findViewById(R.id.bt_eveactivate).performClick();
        Intent pay = next(second);
        assertEquals("EV9", pay.getStringExtra("eve_org_code"));
        assertEquals("", pay.getStringExtra("eve_org_enddate"));
        assertNull(pay.getStringExtra("eve_org_org"));
        assertNull(pay.getStringExtra("eve_org_email"));
    }

    /** From my event's info screen, Activate, then Pay. */
    static ProceedPaymentActivity activateAndPay() {
        EventSelectionActivity screen = openList("OTHER1");
        Event_info info = Robolectric.buildActivity(Event_info.class, click(screen, 0, R.id.btEventInfo)).setup().get();
        info.findViewById(R.id.bt_eveactivate).performClick();
        Intent pay = next(info);
        assertEquals(ProceedPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("MINE1", pay.getStringExtra("eve_org_code"));
        // The payment screen is built from the activate Intent, and its summary starts with name,
        // code and location.
        ProceedPaymentActivity payment = Robolectric.buildActivity(ProceedPaymentActivity.class, pay).setup().get();
        assertTrue(text(payment.getWindow().getDecorView(), R.id.tv_pay_event).startsWith("MINE1 Meet (MINE1)\nChennai"));
        payment.findViewById(R.id.bt_pay).performClick();
        // Idling lets the payment processor's result, and the updates it triggers, run before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
        return payment;
    }

    static String sqlitePayStatus(String code) {
        Cursor c = DBHandler.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT Event_payment_status FROM UsersTribe WHERE Event_code = ?", new String[]{code});
        try {
            // moveToLast picks the last matching row when several share the code, and the
            // assertion fails if none exists.
            assertTrue(c.moveToLast());
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void paymentStandInAnswersUnpaid() {
        twoEvents();
        ProceedPaymentActivity payment = activateAndPay();
        // With the processor left at PaymentGateway.UNPAID, the status reads not done and both the
        // backend record and SQLite keep "Not paid".
        assertEquals("Payment not done. Your event MINE1 is not activated",
                text(payment.getWindow().getDecorView(), R.id.tv_pay_status));
        assertEquals("Not paid", read("_event_codes/MINE1/Event_payment_status"));
        assertEquals("Not paid", sqlitePayStatus("MINE1"));
    }

    @Test
    public void paidAnswerMarksTheEventPaidWhereTheListAndInfoReadIt() {
        twoEvents();
        // This processor answers paid at once on the calling thread, so everything the answer
        // triggers runs inside the Pay click.
        PaymentGateway.processor = new PaymentGateway.Processor() {
            @Override
            public void pay(android.content.Context context, String eventCode, String plan, PaymentGateway.Callback callback) {
                callback.onResult(true);
            }
        };
        activateAndPay();
        assertEquals("Payment done. Your event MINE1 is activated", ShadowToast.getTextOfLatestToast());
        assertEquals("Paid", read("_event_codes/MINE1/Event_payment_status"));
        assertEquals("Paid", sqlitePayStatus("MINE1"));

        // Reopening the list and info screens checks that both read the new status: plan M at 10K
        // in place of plan S at 100.
        EventSelectionActivity again = openList("OTHER1");
        assertEquals("Plan - M (10K) Upgrade", text(row(again, 0), R.id.btPlanEditEveData));
        Event_info info = Robolectric.buildActivity(Event_info.class, click(again, 0, R.id.btEventInfo)).setup().get();
        assertEquals("Event Active (Plan M, 10K)", ((TextView) info.findViewById(R.id.tv_eveplan)).getText().toString());
    }

    /** Customer_support with the extras MainMap's "Support" menu sends. */
    static Customer_support openSupport() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Customer_support.class).putExtra("supp_mob", ME)
                .putExtra("sup_Uname", "Asha Rao").putExtra("sup_Email", "asha@beta.example").putExtra("sup_Org", "Beta");
        return Robolectric.buildActivity(Customer_support.class, in).setup().get();
    }

    @Test
    public void supportMessageIsMailed() throws Exception {
        // The backend is started here only, so the mail request this test sends has a server to
        // record it.
        LocalBackend.start();
        final Customer_support screen = openSupport();
        assertEquals("Asha Rao", ((EditText) screen.findViewById(R.id.et_sup_name)).getText().toString());
        assertEquals(ME, ((EditText) screen.findViewById(R.id.et_sup_mob)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_sup_Msg)).setText("The QR scan <fails>");
        screen.findViewById(R.id.tv_supo_send).performClick();
        // The mail is sent off the main thread, and the screen finishes after it, so finishing is
        // the signal that the send completed.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("Thanks for your Feedback", ShadowToast.getTextOfLatestToast());
        List<LocalBackend.Request> mails = LocalBackend.mails();
        assertEquals(1, mails.size());
        Map<String, String> mail = mails.get(0).form;
        assertEquals("feedback@mailhost.example", mail.get("email_val"));
        assertEquals("support@mailhost.example", mail.get("email_cc"));
        assertTrue(mail.get("body_val").contains(">Asha Rao</td>"));
        assertTrue(mail.get("body_val").contains(">asha@beta.example</td>"));
        // The message goes into an HTML body, so its angle brackets must arrive escaped as
        // entities.
        assertTrue(mail.get("body_val").contains(">The QR scan &lt;fails&gt;</td>"));
    }

    @Test
    public void supportNeedsNameMailAndMessage() {
        Customer_support screen = openSupport();
        // The save menu item is also a send path. The checks run in a fixed order, message then
        // email then name, so each toast is asserted after the earlier field is filled.
        shadowOf(screen).clickMenuItem(R.id.mypro_save);
        assertEquals("Please enter your message", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_sup_Msg)).setText("Hello");
        ((EditText) screen.findViewById(R.id.et_sup_mail)).setText("");
        shadowOf(screen).clickMenuItem(R.id.mypro_save);
        assertEquals("Please enter your email id", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_sup_name)).setText("");
        shadowOf(screen).clickMenuItem(R.id.mypro_save);
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        // No failed check may send mail or close the screen.
        assertEquals(0, LocalBackend.mails().size());
        assertTrue(!screen.isFinishing());
    }
}
