package com.welbeno.drawinggirlsketchstepbystep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.drawinggirlsketchstepbystep.paint.DrawState;
import com.welbeno.drawinggirlsketchstepbystep.paint.PaintLine;
import com.welbeno.drawinggirlsketchstepbystep.tutorial.Tutorial;
import com.welbeno.drawinggirlsketchstepbystep.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DrawShots {
    File folder = new File("target-draw/shots");

    @Test
    public void shots() throws Exception {
        folder.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        new AppUtils(app);
        File png = new File(app.getCacheDir(), "pic.png");
        Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        CategoryPage.activity = Robolectric.buildActivity(Activity.class).get();
        SubCategoryPage.activity = Robolectric.buildActivity(Activity.class).get();
        DrawState.reset();
        DrawState.selectedIndex = 0;
        Intent intent = new Intent(app, DrawingPage.class).putExtra("p1", "Christmas").putExtra("pos", "0").putExtra("imgPos", png.getPath());
        DrawingPage page = Robolectric.buildActivity(DrawingPage.class, intent).setup().get();
        idle(300);
        shot(page, "1-open");
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        for (int i = 0; i < 5; i++) {
            View t = decor.getChildAt(decor.getChildCount() - 1);
            System.out.println("overlay " + t);
            if (i == 0) shot(page, "2-tutorial");
            long now = SystemClock.uptimeMillis();
            t.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
            t.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
            idle(50);
        }
        for (int i = 0; i < 40; i++) {
            idle(250);
            if (i == 3 || i == 6) shot(page, "3-anim" + i);
            System.out.println(i + " step=" + DrawState.currentStep + " stroke=" + DrawState.strokeIndex + " rem=" + DrawState.remainingStrokes + " counter=" + DrawingPage.pageCounter.getVisibility() + " " + DrawingPage.pageCounter.getText() + " scale=" + DrawingPage.container.getScaleX());
        }
        shot(page, "4-stepdone");
        View pv = DrawingPage.paintView;
        long now = SystemClock.uptimeMillis();
        pv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        for (int k = 1; k < 20; k++)
            pv.dispatchTouchEvent(MotionEvent.obtain(now, now + k * 10, MotionEvent.ACTION_MOVE, 300 + k * 15, 300 + k * 10, 0));
        pv.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 600, 500, 0));
        idle(100);
        System.out.println("strokes " + PaintLine.strokes.size());
        shot(page, "5-drawn");
    }

    void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
