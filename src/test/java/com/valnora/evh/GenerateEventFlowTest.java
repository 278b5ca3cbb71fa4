package com.valnora.evh;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valnora.evh.Acitivity.Generate_Event;
import com.valnora.evh.Acitivity.MainMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

import localserver.LocalBackend;

import static com.valnora.evh.MyEventsTest.sqlitePayStatus;
import static com.valnora.evh.MyEventsTest.waitFor;
import static com.valnora.evh.TestData.next;
import static com.valnora.evh.TestData.put;
import static com.valnora.evh.TestData.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Generate_Event, the single-page create/update screen. Nothing in the app starts it, so the tests do. */
@RunWith(RobolectricTestRunner.class)
public class GenerateEventFlowTest {

    static final String ME = "+919800000030";

    @Before
    public void clear() {
        TestData.clear();
        LocalBackend.clear();
        RuntimeEnvironment.getApplication().getSharedPreferences("CurrentEvent", 0).edit().clear().commit();
    }

    /** The screen with the user's own extras, plus any event extras given as name, value pairs. */
    private static Generate_Event open(String... eventExtras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Generate_Event.class).putExtra("myPhoneNumber", ME)
                .putExtra("my_user_name", "Asha").putExtra("my_user_desig", "Engineer")
                .putExtra("my_user_org", "Beta").putExtra("my_user_email", "asha@beta.example");
        for (int i = 0; i < eventExtras.length; i += 2) in.putExtra(eventExtras[i], eventExtras[i + 1]);
        Generate_Event screen = Robolectric.buildActivity(Generate_Event.class, in).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static void type(Generate_Event screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Generate_Event screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(Generate_Event screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a date field and picks the day in Utils.datePicker's dialog. */
    private static void pick(Generate_Event screen, int id, int day) {
        click(screen, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2030, Calendar.MARCH, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void createWritesTheEventMailsTheOwnerAndOpensTheMap() throws Exception {
        LocalBackend.start();
        final Generate_Event screen = open();
        assertEquals(ME, text(screen, R.id.et_event_mob));
        assertFalse(screen.findViewById(R.id.et_event_mob).isEnabled());
        assertEquals("Beta", text(screen, R.id.et_orgzr_name));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_gen_event_update).getVisibility());
        type(screen, R.id.et_eve_name, "Data Days");
        type(screen, R.id.et_loc, "Chennai");
        type(screen, R.id.et_code, "DATA30");
        pick(screen, R.id.et_date_event, 7);
        pick(screen, R.id.et_end_date, 9);
        pick(screen, R.id.et_date_event, 12);   // a start after the end moves the end with it
        assertEquals("Mar 12, 2030", text(screen, R.id.et_end_date));
        click(screen, R.id.tv_gen_event_next);

        Map<?, ?> event = (Map<?, ?>) read("_event_codes/DATA30");
        assertEquals("DATA30", event.get("Event_code"));
        assertEquals("Data Days", event.get("Event_code_name"));
        assertEquals("Chennai", event.get("Event_location"));
        assertEquals("Mar 12, 2030", event.get("Event_strt_date"));
        assertEquals("Mar 12, 2030", event.get("Event_end_date"));
        assertEquals("Asha", event.get("Event_org_name"));
        assertEquals("Beta", event.get("Event_org_org"));
        assertEquals("asha@beta.example", event.get("Event_org_email"));
        assertEquals(ME, event.get("Event_org_mob"));
        assertEquals("Not paid", event.get("Event_payment_status"));
        assertEquals("Asha", read("_event_codes/DATA30/Event_user_count/" + ME));
        assertEquals("Data Days", read(ME + "/_MyTribe/DATA30/Event_Name"));
        assertEquals("Not paid", sqlitePayStatus("DATA30"));

        AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(done).getMessage().toString().contains("Your event DATA30 has been created."));
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Event successfully created", ShadowToast.getTextOfLatestToast());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        Map<String, String> mail = LocalBackend.mails().get(0).form;
        assertEquals("asha@beta.example", mail.get("email_val"));
        assertTrue(mail.get("sub_val").endsWith("Event DATA30 created successfully"));
        assertTrue(mail.get("body_val").contains(">Chennai</td>"));
        assertTrue(mail.get("body_val").contains(">Not activated</td>"));
        Intent map = next(screen);
        assertEquals(MainMap.class.getName(), map.getComponent().getClassName());
        assertEquals("DATA30", map.getStringExtra("event_code_selec"));
        assertEquals("DATA30", screen.getSharedPreferences("CurrentEvent", 0).getString("Event_code", ""));
    }

    @Test
    public void ownEventOpensInUpdateModeAndSavingChangesIt() {
        put("_event_codes/UPD30/Event_code", "UPD30");
        put("_event_codes/UPD30/Event_location", "Pune");
        Generate_Event screen = open("my_user_evecode", "UPD30", "my_eve_loc", "Pune", "my_eve_strdat", "Mar 07, 2030",
                "my_eve_enddat", "Mar 09, 2030", "my_user_pay_status", "Not paid", "my_user_event", "yes");
        assertEquals("Event Info", screen.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_gen_event_update).getVisibility());
        assertEquals("Activate", text(screen, R.id.tv_gen_event_next));
        assertEquals("UPD30", text(screen, R.id.et_code));
        assertEquals("Mar 09, 2030", text(screen, R.id.et_end_date));
        type(screen, R.id.et_eve_name, "Upd Summit");
        type(screen, R.id.et_loc, "Goa");
        click(screen, R.id.tv_gen_event_update);

        assertEquals("Your event details updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Goa", read("_event_codes/UPD30/Event_location"));
        assertEquals("Upd Summit", read("_event_codes/UPD30/Event_code_name"));
        assertEquals("Mar 07, 2030", read("_event_codes/UPD30/Event_strt_date"));
        assertEquals("Upd Summit", read(ME + "/_MyTribe/UPD30/Event_Name"));
        assertFalse(screen.isFinishing());
        assertNull(next(screen));
    }

    @Test
    public void missingFieldsAreRefusedInOrder() {
        Generate_Event screen = open();
        type(screen, R.id.et_orgzr_name, "");
        type(screen, R.id.et_name_event, "");
        type(screen, R.id.et_event_email, "");
        click(screen, R.id.et_end_date);
        assertEquals("Please select start date", ShadowToast.getTextOfLatestToast());
        String[] refusals = {"Please enter event name!", "Please enter event location !", "Please enter event code !",
                "Please enter organizer name !", "Please enter your name !", "Please enter event email address !",
                "Please enter event start date !", "Please enter event end date !"};
        int[] fields = {R.id.et_eve_name, R.id.et_loc, R.id.et_code, R.id.et_orgzr_name, R.id.et_name_event,
                R.id.et_event_email, R.id.et_date_event, R.id.et_end_date};
        String[] values = {"Data Days", "Chennai", "DATA31", "Beta", "Asha", "a@b.example", "Mar 07, 2030", "Mar 08, 2030"};
        for (int i = 0; i < refusals.length; i++) {
            click(screen, R.id.tv_gen_event_next);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            type(screen, fields[i], values[i]);
        }
        assertNull(read("_event_codes"));
        assertEquals(0, LocalBackend.mails().size());
    }
}
