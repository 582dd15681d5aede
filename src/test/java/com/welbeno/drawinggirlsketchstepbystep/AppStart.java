/*
 * Runs the app's launch sequence from start to finish and saves a PNG of each screen it reaches.
 * The local content server is started first, and its address is published as the download_url
 * system property before any page is created. SplashPage is then built and polled until its image
 * has loaded, and its screen is captured. The main looper's clock is moved past the splash wait,
 * and MainPage is built from the intent the splash recorded. The server is stopped in the finally
 * block, even when a step throws.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.welbeno.drawinggirlsketchstepbystep.stub.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, run in Robolectric as Android would: the launcher SplashPage (with the
 * manifest's MyApplication), its 3 s wait, then MainPage, with the content stand-in server
 * running. Writes a PNG of each screen to the folder named by -Dscreens (default
 * target/screens). Not part of the default test run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The -Dscreens system property chooses the output folder. The result of mkdirs is not
        // checked, because an existing folder also makes it return false.
        File folder = new File(System.getProperty("screens", "target/screens"));
        folder.mkdirs();
        ContentServer server = ContentServer.start();
        // This is set before setup() runs the splash's creation, so any page code that reads the
        // property while starting sees the server's address.
        System.setProperty("download_url", server.downloadUrl());
        try {
            Activity splash = Robolectric.buildActivity(SplashPage.class).setup().get();
            ImageView splashImage = splash.findViewById(R.id.iv1);
            // Polls at most 300 times, 10 ms apart (about 3 s), so loading on real threads can
            // finish while each idle delivers its results to the main thread. If iv1 never gets a
            // drawable, the loop just ends and the screenshot shows the empty view.
            for (int i = 0; i < 300 && splashImage.getDrawable() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            screenshot(splash, new File(folder, "1-SplashPage.png"));
            // The main looper runs on a paused clock, so only idleFor moving it 3000 ms lets the
            // splash's delayed work fire. Robolectric only records the started intent and does not
            // open the next page, so MainPage is built from that intent here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(MainPage.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            screenshot(main, new File(folder, "2-MainPage.png"));
            System.out.println("Reached " + main.getLocalClassName() + "; screenshots in " + folder.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Draws the decor view at its laid-out size into an ARGB_8888 bitmap and writes it as a PNG.
     * PNG is lossless, so the quality value of 100 has no effect.
     */
    private static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
