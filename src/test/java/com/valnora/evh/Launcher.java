/*
 * Starts the local backend, resolves the app's launcher activity and then walks through the
 * screens one at a time. Each screen is built with Robolectric. The main looper is then advanced
 * one second at a time until the screen starts another activity or ten seconds pass. The screen is
 * drawn after the first second, and the loop moves on to the activity it started.
 */
package com.valnora.evh;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part only. It starts the manifest's launcher activity, lets its timers
 * run, follows each activity a screen starts as Android would, prints each screen's class name and
 * writes a PNG of each screen under target/screens/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // The backend is started before any activity is built, so requests made during a screen's
        // setup have a server to reach.
        localserver.LocalBackend.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first matching activity and throws if the manifest declares no launcher
        // activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        // setClassName changes main itself and returns it, so next and main are the same Intent
        // object.
        Intent next = main.setClassName(RuntimeEnvironment.getApplication(), launcher.activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        // The cap of 20 ends a chain of screens that keep starting each other; otherwise the walk
        // stops when a screen starts nothing within its ten ticks.
        for (int n = 1; next != null && n <= 20; n++) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("Screen " + n + ": " + type.getName());
            next = null;
            for (int waited = 0; waited < 10 && next == null; waited++) {
                // Each call moves the clock one second and runs every task due by then, so
                // timer-driven screens such as splash delays fire here.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // The picture is taken once per screen, after the first second, even when that
                // first tick already recorded the next activity.
                if (waited == 0) {
                    draw(screen, new File(dir, n + "-" + type.getSimpleName() + ".png"));
                }
            }
        }
    }

    /**
     * The decor view is measured exactly at 720x1280, laid out at the same size and drawn into a
     * bitmap of matching size, so every PNG has the same dimensions.
     */
    private static void draw(Activity screen, File png) throws Exception {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the file even when compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
