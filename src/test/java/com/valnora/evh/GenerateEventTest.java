package com.valnora.evh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valnora.evh.Acitivity.Generate_Event;
import com.valnora.evh.Acitivity.MainMap;
import com.valnora.evh.Acitivity.ProceedPaymentActivity;
import com.valnora.evh.DBUtils.DBHandler;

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

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.valnora.evh.TestData.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Generate_Event: the single-page form that creates, updates and activates an event. */
@RunWith(RobolectricTestRunner.class)
public class GenerateEventTest {

    private static final String MOB = "+919800000020";

    @Before
    public void setUp() {
        TestData.clear();
        LocalBackend.start();
        LocalBackend.clear();
    }

    /** The user extras every event screen passes on, plus any event extras. */
    private static Generate_Event open(String... extras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Generate_Event.class)
                .putExtra("myPhoneNumber", MOB).putExtra("my_user_name", "Asha")
                .putExtra("my_user_org", "Acme").putExtra("my_user_email", "asha@example.com");
        for (int i = 0; i < extras.length; i += 2) {
            in.putExtra(extras[i], extras[i + 1]);
        }
        Generate_Event form = Robolectric.buildActivity(Generate_Event.class, in).setup().get();
        ShadowLooper.idleMainLooper();
        return form;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void pickDate(Activity a, int id, int year, int month, int day) {
        a.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void fill(Activity form, String code) {
        type(form, R.id.et_eve_name, "Book Fair");
        type(form, R.id.et_loc, "Kolkata");
        type(form, R.id.et_code, code);
        pickDate(form, R.id.et_date_event, 2030, 1, 1);
        pickDate(form, R.id.et_end_date, 2030, 1, 3);
    }

    /** Waits (bounded) for the mail task's thread; the clock moves on so posted steps run. */
    private static Intent awaitNextScreen(Activity a) {
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(a).peekNextStartedActivity() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowSystemClock.advanceBy(20, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper();
        }
        return TestData.next(a);
    }

    @Test
    public void newEventIsCreatedMailedAndMainMapOpens() {
        long rows = DBHandler.getInstance(RuntimeEnvironment.getApplication()).getEventCount();
        Generate_Event form = open();
        assertEquals(MOB, ((TextView) form.findViewById(R.id.et_event_mob)).getText().toString());
        assertFalse(form.findViewById(R.id.et_event_mob).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.tv_gen_event_update).getVisibility());
        fill(form, "BOOK25");
        assertEquals("Feb 01, 2030", ((TextView) form.findViewById(R.id.et_date_event)).getText().toString());
        click(form, R.id.tv_gen_event_next);

        Map<?, ?> event = (Map<?, ?>) read("_event_codes/BOOK25");
        assertEquals("Book Fair", event.get("Event_code_name"));
        assertEquals("Kolkata", event.get("Event_location"));
        assertEquals("Feb 03, 2030", event.get("Event_end_date"));
        assertEquals("Asha", event.get("Event_org_name"));
        assertEquals("Acme", event.get("Event_org_org"));
        assertEquals(MOB, event.get("Event_org_mob"));
        assertEquals("Not paid", event.get("Event_payment_status"));
        assertEquals("Asha", ((Map<?, ?>) event.get("Event_user_count")).get(MOB));
        assertEquals("Book Fair", read(MOB + "/_MyTribe/BOOK25/Event_Name"));
        assertEquals(rows + 1, DBHandler.getInstance(form).getEventCount());

        AlertDialog created = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(created).getMessage().toString().contains("BOOK25 has been created"));
        created.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Event successfully created", ShadowToast.getTextOfLatestToast());
        Intent home = awaitNextScreen(form);
        assertEquals(MainMap.class.getName(), home.getComponent().getClassName());
        assertEquals("BOOK25", home.getStringExtra("event_code_selec"));
        assertEquals("BOOK25", form.getSharedPreferences("CurrentEvent", 0).getString("Event_code", ""));
        Map<String, String> mail = LocalBackend.mails().get(0).form;
        assertEquals("asha@example.com", mail.get("email_val"));
        assertTrue(mail.get("sub_val").contains("Event BOOK25 created successfully"));
        assertTrue(mail.get("body_val").contains("Kolkata"));
    }

    @Test
    public void ownersEventIsUpdatedInPlaceAndActivateOpensPayment() {
        TestData.put("_event_codes/BOOK25/Event_user_count/+919800000021", "Ravi");
        Generate_Event form = open("my_user_evecode", "BOOK25", "my_eve_loc", "Kolkata",
                "my_eve_strdat", "Feb 01, 2030", "my_eve_enddat", "Feb 03, 2030",
                "my_user_pay_status", "Not paid", "my_user_event", "yes");
        assertEquals("Event Info", form.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_gen_event_update).getVisibility());
        assertEquals("Activate", ((TextView) form.findViewById(R.id.tv_gen_event_next)).getText().toString());

        assertEquals("Please enter event name!", click(form, R.id.tv_gen_event_update));
        type(form, R.id.et_eve_name, "Book Fair 2030");
        type(form, R.id.et_loc, "Howrah");
        assertEquals("Your event details updated", click(form, R.id.tv_gen_event_update));
        Map<?, ?> event = (Map<?, ?>) read("_event_codes/BOOK25");
        assertEquals("Howrah", event.get("Event_location"));
        assertEquals("Book Fair 2030", event.get("Event_code_name"));
        assertEquals("Feb 01, 2030", event.get("Event_strt_date"));
        assertEquals("Ravi", ((Map<?, ?>) event.get("Event_user_count")).get("+919800000021"));
        assertNull(TestData.next(form));

        click(form, R.id.tv_gen_event_next);
        Intent pay = TestData.next(form);
        assertEquals(ProceedPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("BOOK25", pay.getStringExtra("eve_org_code"));
        assertEquals("Howrah", pay.getStringExtra("eve_org_loc"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void menuSaveCreatesTheEventLikeTheButton() {
        Generate_Event form = open();
        fill(form, "SAVE26");
        shadowOf(form).clickMenuItem(R.id.save_event);
        ShadowLooper.idleMainLooper();

        assertEquals("Book Fair", read("_event_codes/SAVE26/Event_code_name"));
        assertEquals("Book Fair", read(MOB + "/_MyTribe/SAVE26/Event_Name"));
        assertEquals(MOB, read(MOB + "/_MyTribe/SAVE26/Event_Mob"));
        assertNull(read("Event_code"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("SAVE26 has been created"));
    }

    @Test
    public void missingFieldsAreRefusedAndOthersEventsAreReadOnly() {
        Generate_Event form = open();
        assertEquals("Please enter event name!", click(form, R.id.tv_gen_event_next));
        type(form, R.id.et_eve_name, "Book Fair");
        assertEquals("Please enter event location !", click(form, R.id.tv_gen_event_next));
        type(form, R.id.et_loc, "Kolkata");
        assertEquals("Please enter event code !", click(form, R.id.tv_gen_event_next));
        type(form, R.id.et_code, "BOOK25");
        type(form, R.id.et_orgzr_name, "");
        assertEquals("Please enter organizer name !", click(form, R.id.tv_gen_event_next));
        type(form, R.id.et_orgzr_name, "Acme");
        type(form, R.id.et_event_email, "");
        assertEquals("Please enter event email address !", click(form, R.id.tv_gen_event_next));
        type(form, R.id.et_event_email, "asha@example.com");
        assertEquals("Please enter event start date !", click(form, R.id.tv_gen_event_next));
        assertEquals("Please select start date", click(form, R.id.et_end_date));
        pickDate(form, R.id.et_date_event, 2030, 1, 1);
        assertEquals("Please enter event end date !", click(form, R.id.tv_gen_event_next));
        assertNull(read("_event_codes/BOOK25"));

        Generate_Event paid = open("my_user_evecode", "BOOK25", "my_user_pay_status", "Paid", "my_user_event", "yes");
        assertEquals("Paid", ((TextView) paid.findViewById(R.id.tv_gen_event_next)).getText().toString());
        assertFalse(paid.findViewById(R.id.tv_gen_event_next).isEnabled());

        Generate_Event other = open("my_user_evecode", "BOOK25", "my_user_pay_status", "Not paid", "my_user_event", "no");
        assertEquals(View.INVISIBLE, other.findViewById(R.id.tv_gen_event_next).getVisibility());
        assertFalse(other.findViewById(R.id.et_code).isEnabled());
        assertFalse(other.findViewById(R.id.et_date_event).isEnabled());
    }
}
