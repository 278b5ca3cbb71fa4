/*
 * Robolectric tests follow sign-up from Splash through MobileCodeVerify and
 * MobileVerificationComplete to MyProfile and Profile_pic, and check how Splash routes a returning
 * user by the stored status. The one-time code is not available from any screen, so lastCode reads
 * it from the newest "PhoneAuth" log entry; each code-dependent step therefore has to run after
 * the send or resend has logged it. Every test starts from a cleared TestData store.
 */
package com.valnora.evh;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valnora.evh.Acitivity.MainMap;
import com.valnora.evh.Acitivity.MobileCodeVerify;
import com.valnora.evh.Acitivity.MobileVerificationComplete;
import com.valnora.evh.Acitivity.MyProfile;
import com.valnora.evh.Acitivity.Profile_pic;
import com.valnora.evh.Acitivity.Splash;
import com.valnora.evh.Acitivity.Tags;
import com.valnora.evh.DBUtils.DBHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.valnora.evh.TestData.next;
import static com.valnora.evh.TestData.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void clear() {
        TestData.clear();
    }

    /**
     * Keeps the six digits that follow ": " and precede a space in the newest entry; for example
     * "...: 482913 ..." yields "482913". An empty log list makes get(-1) throw.
     */
    private static String lastCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuth");
        String msg = logs.get(logs.size() - 1).msg;
        return msg.replaceAll(".*: (\\d{6}) .*", "$1");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The "+91" code and "9800000002" combine into the "919800000002" that the verify screen
     * receives, with the plus sign dropped.
     */
    private static Intent sendFromSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        type(splash, R.id.et_splash_name, "Asha");
        type(splash, R.id.et_splash_code, "+91");
        type(splash, R.id.et_splash_mobile, "9800000002");
        splash.findViewById(R.id.bt_splash_send).performClick();
        ShadowLooper.idleMainLooper();
        return next(splash);
    }

    @Test
    public void signUpStoresUserAndOpensMyProfile() {
        Intent verify = sendFromSplash();
        assertEquals(MobileCodeVerify.class.getName(), verify.getComponent().getClassName());
        assertEquals("919800000002", verify.getStringExtra("mobil_num"));
        assertEquals("+91", verify.getStringExtra("mobilecode"));
        MobileCodeVerify screen = Robolectric.buildActivity(MobileCodeVerify.class, verify).setup().get();

        screen.findViewById(R.id.bt_cmob_verify).performClick();
        // An empty code field is refused before any check against the sent code.
        assertEquals("please enter the otp!", ShadowToast.getTextOfLatestToast());

        String code = lastCode();
        // Picks a wrong code that is certain to differ from the real one, even if the real one is
        // "000000".
        type(screen, R.id.et_mcode_code, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.bt_cmob_verify).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Invalid Verification", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_mcode_code, code);
        screen.findViewById(R.id.bt_cmob_verify).performClick();
        ShadowLooper.idleMainLooper();
        Intent complete = next(screen);
        assertEquals(MobileVerificationComplete.class.getName(), complete.getComponent().getClassName());

        MobileVerificationComplete done = Robolectric.buildActivity(MobileVerificationComplete.class, complete).setup().get();
        DBHandler db = DBHandler.getInstance(done);
        assertEquals("919800000002", db.getLoaldb_mob());
        assertEquals("Asha", db.getLoaldbName());
        // The default custom message content carries the "#MyName#" placeholder.
        assertTrue(db.getCustomMssgContent()[0].contains("#MyName#"));
        done.findViewById(R.id.bt_verified_next).performClick();
        assertEquals(MyProfile.class.getName(), next(done).getComponent().getClassName());
    }

    @Test
    public void resendGivesANewCodeThatWorks() {
        Intent verify = sendFromSplash();
        // Captured before the resend, when only the send's entry is logged.
        String first = lastCode();
        MobileCodeVerify screen = Robolectric.buildActivity(MobileCodeVerify.class, verify).setup().get();
        screen.findViewById(R.id.et_mcode_resendCode).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Verification code has been sent to your number", ShadowToast.getTextOfLatestToast());
        String second = lastCode();
        // Exactly two entries show the resend logged one more code after the send.
        assertEquals(2, ShadowLog.getLogsForTag("PhoneAuth").size());

        type(screen, R.id.et_mcode_code, second);
        screen.findViewById(R.id.bt_cmob_verify).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MobileVerificationComplete.class.getName(), next(screen).getComponent().getClassName());
        // Both codes must be six digits; they are not required to differ.
        assertTrue(first.length() == 6 && second.length() == 6);
    }

    @Test
    public void emptyFieldsAndInvalidNumbersAreRefused() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        type(splash, R.id.et_splash_name, "Asha");
        // Only the name is filled, so the missing country code and number are reported first.
        splash.findViewById(R.id.bt_splash_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Enter your name, country code and mobile number", ShadowToast.getTextOfLatestToast());
        type(splash, R.id.et_splash_code, "+91");
        // A two-digit number fills every field but is rejected as a phone number.
        type(splash, R.id.et_splash_mobile, "98");
        splash.findViewById(R.id.bt_splash_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("InValid Phone Number", ShadowToast.getTextOfLatestToast());
        // Neither refusal may start another screen.
        assertEquals(null, next(splash));
    }

    @Test
    public void profileDetailsAreSavedAndProfilePicOpens() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MyProfile.class)
                .putExtra("u_name", "Asha").putExtra("mobil_num", "919800000002").putExtra("event_code", "EV1");
        MyProfile screen = Robolectric.buildActivity(MyProfile.class, in).setup().get();
        type(screen, R.id.et_myp_lastname, "Rao");
        type(screen, R.id.et_myp_designation, "Engineer");
        type(screen, R.id.et_myp_organization, "Acme");
        type(screen, R.id.et_myp_email, "asha@example.com");
        // One tap turns email visibility to "Checked"; the untouched mobile switch stays "Not
        // Checked".
        screen.findViewById(R.id.sw_myp_email).performClick();
        screen.findViewById(R.id.bt_myp_next).performClick();
        ShadowLooper.idleMainLooper();

        Map<?, ?> node = (Map<?, ?>) read("919800000002");
        assertEquals("Asha", node.get("_name"));
        assertEquals("Rao", node.get("_lastName"));
        assertEquals("Acme", node.get("_organization"));
        assertEquals("asha@example.com", node.get("_email id"));
        assertEquals("Checked", node.get("_email visibility"));
        assertEquals("Not Checked", node.get("_mobile visibility"));
        Intent pic = next(screen);
        assertEquals(Profile_pic.class.getName(), pic.getComponent().getClassName());
        assertEquals("Asha", pic.getStringExtra("pro_nam"));
        assertEquals("EV1", pic.getStringExtra("event_code"));
    }

    /**
     * A fresh Splash with no input; which screen it starts depends only on the stored user and
     * status.
     */
    private static Intent routed() {
        return next(Robolectric.buildActivity(Splash.class).setup().get());
    }

    @Test
    public void returningUserGoesOnWhereSignUpStopped() {
        // With only registration data, Splash routes straight to MainMap; the status updates below
        // change the route.
        TestData.register("919800000003", "Ravi");
        Intent home = routed();
        assertEquals(MainMap.class.getName(), home.getComponent().getClassName());
        assertEquals("919800000003", home.getStringExtra("mobil_num"));

        DBHandler db = DBHandler.getInstance(RuntimeEnvironment.getApplication());
        db.UpdateStatus("919800000003", "MobileVerified");
        Intent profile = routed();
        assertEquals(MyProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("Ravi", profile.getStringExtra("u_name"));
        assertEquals("919800000003", profile.getStringExtra("mobil_num"));

        db.UpdateStatus("919800000003", "MyProfilePic_Completed");
        Intent tags = routed();
        assertEquals(Tags.class.getName(), tags.getComponent().getClassName());
        assertEquals("Ravi", tags.getStringExtra("pro_nam"));
        assertEquals("919800000003", tags.getStringExtra("mobil_num"));
    }
}
