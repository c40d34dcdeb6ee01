/*
 * Walks through the activities the app opens by itself, one at a time. Each activity is built with
 * full setup and drawn to a PNG, then the looper runs until the app starts another activity, which
 * becomes the next screen. The walk ends at the first screen that starts nothing within the wait.
 */
package com.dalbedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start (not a test: surefire's default includes skip this name): the stand-in backend in process, the app from
 * SplashScreen on as a phone runs it, each screen that the app opens printed and saved as target/screens/NN_Name.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartLauncher extends AppTestBase {

    @Test
    public void start() throws Exception {
        grantAsUser();
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        for (int step = 1; activity != null; step++) {
            String name = activity.getClass().getSimpleName();
            System.out.println("Screen " + step + ": " + activity.getClass().getName());
            // For example, step 3 showing SplashScreen is saved as 03_SplashScreen.png.
            save(activity.getWindow().getDecorView(), new File(dir, String.format("%02d_%s.png", step, name)));
            Intent next = null;
            // Waits up to 100 rounds, each advancing the main looper by 100 ms of fake time plus a
            // 10 ms real sleep, so about 10 s of app time.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
                next = nextStarted();
            }
            // Builds whatever class the intent names, passing the intent itself so its extras
            // reach the next screen.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Screens saved in " + dir.getAbsolutePath());
    }

    private static void save(View view, File file) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The bitmap takes the view's laid-out size. Idling first lets layout finish, since
        // createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
