package com.valnora.evh;

import android.content.Intent;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.valnora.evh.Acitivity.MainSplash;
import com.valnora.evh.Acitivity.Splash;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.Model.other_user_bus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashAnimatesThenOpensSplashAfterOneSecond() {
        MainSplash screen = Robolectric.buildActivity(MainSplash.class).setup().get();
        assertNotNull(screen.findViewById(R.id.ivLogo).getAnimation());
        assertNotNull(screen.findViewById(R.id.ivGreetotags).getAnimation());

        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(screen).getNextStartedActivity());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Splash.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void registeredUserTokenIsStoredUnderMobile() {
        other_user_bus user = new other_user_bus(null, "+91", null, null, null, null, null, null, null, null,
                null, "Asha", "Rao", null, null, "+919800000001", null, null, "Completed", null);
        DBHandler.getInstance(RuntimeEnvironment.getApplication()).InsertItem(user);

        ActivityController<MainSplash> splash = Robolectric.buildActivity(MainSplash.class).setup();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);

        final String[] token = new String[1];
        new Firebase("https://any.example/+919800000001/FCM_token").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                token[0] = snapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError error) {
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(splash.get().FCM_token, token[0]);
        assertNotNull(token[0]);
    }
}
