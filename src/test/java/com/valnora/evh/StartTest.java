/*
 * Robolectric tests of the launch screen. One test checks that an animation is already running
 * after creation and that the next screen opens only after a delay. The other checks that a push
 * token is stored in the database under the registered user's number.
 */
package com.valnora.evh;

import android.content.Intent;
import android.os.SystemClock;

import com.valnora.evh.Acitivity.MainSplash;
import com.valnora.evh.Acitivity.Splash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void clear() {
        TestData.clear();
    }

    @Test
    public void splashAnimatesThenOpensSplashAfterOneSecond() {
        // The clock is read before the activity is built, so the measured delay includes creation.
        // The loop idles in 50 ms steps, fails if an intent starts before 1000 ms, and stops
        // trying at 3000 ms.
        long start = SystemClock.uptimeMillis();
        ActivityController<MainSplash> controller = Robolectric.buildActivity(MainSplash.class).create();
        MainSplash screen = controller.get();
        assertNotNull(screen.findViewById(R.id.ivGreetotags).getAnimation());
        controller.start().resume().visible();

        Intent next = null;
        while (next == null && SystemClock.uptimeMillis() - start < 3000) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            next = TestData.next(screen);
            assertTrue(next == null || SystemClock.uptimeMillis() - start >= 1000);
        }
        assertEquals(Splash.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void registeredUserTokenIsStoredUnderMobile() {
        TestData.register("919800000001", "Asha");
        MainSplash screen = Robolectric.buildActivity(MainSplash.class).setup().get();
        // Idles just past the one-second mark seen in the first test before the token is read back
        // and compared.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);

        assertNotNull(screen.FCM_token);
        assertEquals(screen.FCM_token, TestData.read("919800000001/FCM_token"));
    }
}
