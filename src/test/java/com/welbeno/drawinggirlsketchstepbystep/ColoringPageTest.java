/*
 * Tests the colouring page against a picture drawn pixel by pixel before each test. That picture
 * and a fully transparent overlay are written under AppUtils.storageDir, in the folder the page is
 * opened with (category "Girl", file "1.png"). Helpers turn picture coordinates into view
 * coordinates, send touches that each advance the looper by one 16 ms frame, and poll on real time
 * while a fill runs off the main thread. Assertions read pixels from the static
 * ColoringPage.baseBitmap and counts from the static FillStep.history, so each test depends on the
 * page's shared static state as the page leaves it.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.drawinggirlsketchstepbystep.tutorial.Tutorial;
import com.welbeno.drawinggirlsketchstepbystep.utils.AppUtils;
import com.welbeno.drawinggirlsketchstepbystep.utils.ColoringView;
import com.welbeno.drawinggirlsketchstepbystep.utils.FillStep;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * ColoringPage on a 200x200 pack picture: a square outline (black, 8 px wide, centred on the
 * lines x/y = 50 and 150) on white, with a transparent overlay. Points below are in the picture's
 * own coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class ColoringPageTest {
    /**
     * Differs from Color.WHITE only in its blue channel (254), so a pixel of this colour is not
     * the pure white that the fill rule in the tests below treats as fillable.
     */
    private static final int NEAR_WHITE = Color.rgb(255, 255, 254);

    @Before
    public void picture() throws Exception {
        // An AppUtils is created with the application first, because the lines below and the tests
        // rely on AppUtils.storageDir and its static flags.
        new AppUtils(RuntimeEnvironment.getApplication());
        int[] colors = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // A pixel is part of the outline when it lies within 3 of x = 50 or x = 150
                // (columns 47 to 53 and 147 to 153) with y between 47 and 153, or the same with
                // the axes swapped. That leaves a closed square whose white inside runs from 54 to
                // 146. The outside white reaches the picture's edges.
                boolean line = (Math.abs(x - 50) < 4 || Math.abs(x - 150) < 4) && y > 46 && y < 154
                        || (Math.abs(y - 50) < 4 || Math.abs(y - 150) < 4) && x > 46 && x < 154;
                colors[y * 200 + x] = line ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap picture = Bitmap.createBitmap(colors, 200, 200, Bitmap.Config.ARGB_8888);
        write(picture, new File(AppUtils.storageDir, "Coloring/Girl/1.png"));
        // A bitmap created without pixel data starts with every pixel at 0 (fully transparent), so
        // this overlay hides nothing.
        write(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888), new File(AppUtils.storageDir, "Coloring/Girl/overlay/1.png"));
    }

    private static void write(Bitmap bitmap, File file) throws Exception {
        // The category and overlay folders do not exist in a fresh sandbox, so the parent folders
        // must be created before the stream is opened.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Opens the page with the extras SubCategoryPage's Coloring button sends. */
    private static ColoringPage open() {
        // p1 carries the category and p2 the file name; together they select the files the set-up
        // wrote.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColoringPage.class)
                .putExtra("p1", "Girl").putExtra("p2", "1.png");
        ColoringPage page = Robolectric.buildActivity(ColoringPage.class, intent).setup().get();
        // One idle runs the work posted during creation, so the page has loaded its bitmaps before
        // any test reads them.
        idle();
        return page;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits at most 500 rounds of 10 ms (about 5 s) of real time, because fills run on another
        // thread. Each round idles the main looper so the fill's result is delivered. If the
        // condition still fails at the end, the assertion fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Where the picture's point lands in the view (the picture is fitted and centred). */
    private static float[] at(ColoringPage page, float x, float y) {
        // The picture is fitted and centred in the view, so the scale is the fitted width over
        // 200. For example, if sourceBitmap is 720 px wide, the scale is 3.6, and picture x = 100
        // lands at (viewWidth − 720) / 2 + 360.
        float scale = page.sourceBitmap.getWidth() / 200f;
        return new float[]{(page.viewWidth - page.sourceBitmap.getWidth()) / 2f + x * scale,
                (page.viewHeight - page.sourceBitmap.getHeight()) / 2f + y * scale};
    }

    private static int pixel(ColoringPage page, float x, float y) {
        float[] p = at(page, x, y);
        // baseBitmap is read at the view coordinates from at(), so this assumes it shares the
        // view's coordinate space. A point outside it makes getPixel throw.
        return ColoringPage.baseBitmap.getPixel((int) p[0], (int) p[1]);
    }

    private static void touch(View view, int action, float[] p) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with metaState 0; down and event times are both "now".
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, p[0], p[1], 0));
        // One frame, as between a finger's events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** A finger down, a small move and up. */
    private static View press(ColoringPage page, float x, float y) {
        View view = page.findViewById(R.id.ivColoring);
        touch(view, MotionEvent.ACTION_DOWN, at(page, x, y));
        // The move and the lift land one picture pixel away, so the gesture is a short drag rather
        // than a bare touch.
        touch(view, MotionEvent.ACTION_MOVE, at(page, x + 1, y + 1));
        touch(view, MotionEvent.ACTION_UP, at(page, x + 1, y + 1));
        return view;
    }

    /** A press; waits for the fill it starts, if any. */
    private static void tap(ColoringPage page, float x, float y) throws InterruptedException {
        // The view's enabled state is used as the sign that the fill has ended. When the press
        // starts no fill, the view stays enabled and the wait returns at once.
        waitFor(press(page, x, y)::isEnabled);
    }

    /** Two fingers on the view's middle row, at x = 160 -/+ spread. */
    private static void pinch(View view, int action, int fingers, float spread) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        // Pointer ids are 0 and 1. With one finger, only the left point at 160 − spread is sent.
        for (int i = 0; i < fingers; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // For example, a spread of 120 puts the fingers at x = 40 and x = 280; a spread of 150
            // puts them at 10 and 310.
            coords[i].x = i == 0 ? 160 - spread : 160 + spread;
            coords[i].y = view.getHeight() / 2f;
        }
        long now = SystemClock.uptimeMillis();
        // After the pointer arrays, the arguments are metaState 0, buttonState 0, x and y
        // precision 1, device id 0, edge flags 0, source 0 and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Clicks one of the page's buttons, past the 500 ms guard of the one before. */
    private static void click(ColoringPage page, int id) {
        // Advancing the clock 600 ms clears the 500 ms guard left by the previous click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        page.findViewById(id).performClick();
        idle();
    }

    private static void pickPreset(ColoringPage page, int position) {
        RecyclerView colors = page.findViewById(R.id.rcSelectColor);
        // Scrolling and then idling makes the RecyclerView lay out a holder at that position.
        // Without this, findViewHolderForAdapterPosition can return null for a row off screen.
        colors.scrollToPosition(position);
        idle();
        colors.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img1).performClick();
        idle();
    }

    @Test
    public void colouringAPictureOnTheFirstVisit() throws Exception {
        ColoringPage page = open();
        // Gives posted and delayed work 200 ms, after which the instruction dialog must be the
        // latest dialog and showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog instruction = ShadowDialog.getLatestDialog();
        assertTrue(instruction.isShowing());
        instruction.findViewById(R.id.ivClose).performClick();
        idle();

        // The three hints (undo, colour, redo), each dismissed by a tap, then the palette.
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        for (int hint = 0; hint < 3; hint++) {
            // Each hint is the decor's last child. A tap on it removes it and adds the next one,
            // so three taps go through all three.
            View tutorial = decor.getChildAt(decor.getChildCount() - 1);
            assertTrue(tutorial instanceof Tutorial);
            touch(tutorial, MotionEvent.ACTION_DOWN, new float[]{5, 5});
            touch(tutorial, MotionEvent.ACTION_UP, new float[]{5, 5});
        }
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof Tutorial);
        // The flag is recorded once the hints are done. The other tests set it beforehand to skip
        // this sequence.
        assertTrue(AppUtils.isInstructionShown());
        assertTrue(page.findViewById(R.id.ivSelectColor).isActivated());
        assertEquals(View.VISIBLE, page.findViewById(R.id.llSelectColor).getVisibility());

        // The picker slot opens the colour picker; a typed colour is selected.
        pickPreset(page, 0);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText hex = picker.findViewById(R.id.cpv_hex);
        hex.requestFocus();
        hex.setText("4CAF50");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The typed hex has no alpha, and the selected colour is expected fully opaque: 4CAF50
        // becomes 0xFF4CAF50.
        int green = 0xFF4CAF50;
        assertEquals(green, ColoringPage.selectedColor);

        // A finger inside the square: the magnifier shows while it moves, the square fills on lift.
        View view = page.findViewById(R.id.ivColoring);
        ImageView magnifier = page.findViewById(R.id.ivZoomView);
        touch(view, MotionEvent.ACTION_DOWN, at(page, 100, 100));
        touch(view, MotionEvent.ACTION_MOVE, at(page, 110, 110));
        assertEquals(View.VISIBLE, magnifier.getVisibility());
        assertNotNull(magnifier.getDrawable());
        touch(view, MotionEvent.ACTION_UP, at(page, 110, 110));
        // The fill starts where the finger lifted, at (110, 110). The region it floods must also
        // cover (100, 100).
        waitFor(() -> pixel(page, 100, 100) == green);
        // Robolectric draws no frames by itself: draw one, as the screen would after the lift.
        View screen = page.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(View.GONE, magnifier.getVisibility());
        // The black outline at x = 50 and the white outside at (20, 20) are unchanged, so the fill
        // stopped at the square.
        assertEquals(Color.BLACK, pixel(page, 50, 100));
        assertEquals(Color.WHITE, pixel(page, 20, 20));

        // Save: a JPG in Pictures/<app_name>/Coloring, then the preview.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The static CategoryPage.activity and SubCategoryPage.activity are set to blank
        // activities so the save has pages to finish; that is checked at the end.
        CategoryPage.activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubCategoryPage.activity = Robolectric.buildActivity(Activity.class).setup().get();
        click(page, R.id.ivSave);
        // Saving runs off the main thread, so the test polls until the page is finishing before it
        // reads the started intent.
        waitFor(page::isFinishing);
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(PreviewPage.class.getName(), preview.getComponent().getClassName());
        File saved = new File(preview.getStringExtra("p1"));
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + page.getString(R.string.app_name) + "/Coloring");
        assertEquals(folder, saved.getParentFile());
        // For example COLORING-123456.jpg: only digits between the prefix and the extension.
        assertTrue(saved.getName().matches("COLORING-\\d+\\.jpg"));
        assertTrue(saved.length() > 0);
        assertTrue(CategoryPage.activity.isFinishing());
        assertTrue(SubCategoryPage.activity.isFinishing());
    }

    @Test
    public void fillStopsAtBlackOutlinesAndFillsTheWholeRegion() throws Exception {
        AppUtils.setInstructionShown(true);
        ColoringPage page = open();
        // The colour that is selected before any pick.
        int inside = ColoringPage.selectedColor;
        tap(page, 100, 100);
        // These points lie just inside the outline's inner edge at 54, and at the centre, so the
        // whole inside region must be filled.
        for (float[] p : new float[][]{{56, 56}, {144, 56}, {56, 144}, {144, 144}, {100, 100}})
            assertEquals(inside, pixel(page, p[0], p[1]));
        assertEquals(Color.BLACK, pixel(page, 50, 100));
        assertEquals(Color.BLACK, pixel(page, 100, 150));
        // These points are in the outside region: (44, 100) is left of the outline's outer edge at
        // 47, and (100, 156) is below its edge at 153.
        for (float[] p : new float[][]{{2, 2}, {44, 100}, {100, 156}, {197, 197}})
            assertEquals(Color.WHITE, pixel(page, p[0], p[1]));

        // The region outside the square takes another colour; the square keeps its own.
        pickPreset(page, 5);
        int outside = ColoringPage.selectedColor;
        tap(page, 20, 20);
        for (float[] p : new float[][]{{2, 2}, {44, 100}, {100, 156}, {197, 197}})
            assertEquals(outside, pixel(page, p[0], p[1]));
        assertEquals(inside, pixel(page, 100, 100));
        assertEquals(Color.BLACK, pixel(page, 150, 100));
    }

    @Test
    public void tappingAnOutlineOrARegionAlreadyInTheColourRecordsNothing() throws Exception {
        AppUtils.setInstructionShown(true);
        ColoringPage page = open();
        // (50, 100) is on the black outline, so no fill runs and nothing is recorded.
        tap(page, 50, 100);
        assertEquals(0, FillStep.history.size());
        tap(page, 100, 100);
        assertEquals(1, FillStep.history.size());
        // (120, 80) is inside the square, which already has the selected colour, so the second tap
        // adds no step.
        tap(page, 120, 80);
        assertEquals(1, FillStep.history.size());
    }

    @Test
    public void aPinchZoomsThePictureWithItsOutlinesAndFillsNothing() throws Exception {
        AppUtils.setInstructionShown(true);
        ColoringPage page = open();
        ColoringView view = page.findViewById(R.id.ivColoring);
        // ACTION_POINTER_DOWN with pointer index 1 in the index bits: the second finger touching
        // down.
        int second = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The fingers start 240 px apart and move out in steps of 5 until they are 300 px apart, a
        // widening of 1.25 times that should zoom the view in.
        pinch(view, MotionEvent.ACTION_DOWN, 1, 120);
        pinch(view, second, 2, 120);
        for (int spread = 125; spread <= 150; spread += 5)
            pinch(view, MotionEvent.ACTION_MOVE, 2, spread);
        pinch(view, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 150);
        pinch(view, MotionEvent.ACTION_UP, 1, 150);
        waitFor(view::isEnabled);
        assertTrue(view.zoom > 1.05f);
        View overlay = page.findViewById(R.id.ivOverlay);
        // The overlay copies the view's zoom and pivot, so the outline layer stays aligned over
        // the zoomed picture.
        assertEquals(view.zoom, overlay.getScaleX(), 0f);
        assertEquals(view.pivotX, overlay.getPivotX(), 0f);
        assertEquals(0, FillStep.history.size());

        // A one-finger tap after it still fills, at the picture's point under the finger.
        float[] p = at(page, 100, 100);
        // Maps the picture's view point through the zoom about the pivot, as screen = (p − pivot)
        // × zoom + pivot. The page has to undo this mapping to find the picture point under the
        // finger.
        float[] finger = {(p[0] - view.pivotX) * view.zoom + view.pivotX, (p[1] - view.pivotY) * view.zoom + view.pivotY};
        touch(view, MotionEvent.ACTION_DOWN, finger);
        touch(view, MotionEvent.ACTION_UP, finger);
        waitFor(() -> pixel(page, 100, 100) == ColoringPage.selectedColor);
    }

    @Test
    public void aTapWhileAFillRunsIsIgnoredAndTheFillKeepsItsPoint() throws Exception {
        AppUtils.setInstructionShown(true);
        ColoringPage page = open();
        // A paused executor holds the fill's AsyncTask, so the second press arrives while the
        // first fill is still queued.
        PausedExecutorService fills = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(fills);
        View view = press(page, 100, 100);
        press(page, 20, 20);
        // Only now does the queued fill run. The point it fills must still be (100, 100), not the
        // point of the ignored second press.
        fills.runAll();
        waitFor(view::isEnabled);
        assertEquals(ColoringPage.selectedColor, pixel(page, 100, 100));
        assertEquals(Color.WHITE, pixel(page, 20, 20));
        assertEquals(1, FillStep.history.size());
    }

    /** The fill's own rule: every pure-white pixel 4-connected to the start, whatever else lies between. */
    @Test
    public void fillReachesWhiteRunsThatOnlyARowBelowJoins() {
        int grey = 0xFF808080;
        // The bitmap only supplies the 3 × 2 size. The fill works on the static pixel arrays set
        // next.
        ColoringPage.baseBitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        // Row 0 is white, grey, white; row 1 is all white. Starting at (0, 1), the white at (2, 0)
        // can only be reached through row 1, by way of (1, 1) and (2, 1), and then upward.
        ColoringPage.pixels = new int[]{Color.WHITE, grey, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE};
        ColoringPage.filledPixels = ColoringPage.pixels.clone();
        ColoringPage.backupPixels = ColoringPage.pixels.clone();
        new ColoringView(RuntimeEnvironment.getApplication(), null).floodFill(new Point(0, 1), Color.WHITE, Color.RED);
        assertEquals(Color.RED, ColoringPage.filledPixels[0]);
        assertEquals(grey, ColoringPage.filledPixels[1]);
        assertEquals(Color.RED, ColoringPage.filledPixels[2]);
    }

    @Test
    public void undoRedoResetSaveAndBackFollowTheFills() throws Exception {
        AppUtils.setInstructionShown(true);
        ColoringPage page = open();
        // With no fill made yet, undo and save both only show a toast.
        click(page, R.id.ivU);
        assertEquals("No more item for undo", ShadowToast.getTextOfLatestToast());
        click(page, R.id.ivSave);
        assertEquals("Please fill color to save", ShadowToast.getTextOfLatestToast());

        int color = ColoringPage.selectedColor;
        tap(page, 100, 100);
        // Undo repaints the region (white was no palette colour, so almost white); redo the colour.
        click(page, R.id.ivU);
        // Undo repaints the region with NEAR_WHITE and removes the step from history; redo then
        // restores both.
        waitFor(() -> pixel(page, 100, 100) == NEAR_WHITE);
        assertEquals(0, FillStep.history.size());
        click(page, R.id.ivR);
        waitFor(() -> pixel(page, 100, 100) == color);
        assertEquals(1, FillStep.history.size());
        click(page, R.id.ivR);
        assertEquals("No more item for redo", ShadowToast.getTextOfLatestToast());

        // Reset asks first. Confirming returns the pixel to pure white and empties the history.
        click(page, R.id.ivClear);
        AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.WHITE, pixel(page, 100, 100));
        assertEquals(0, FillStep.history.size());

        // Back after a fill asks first; without a fill it leaves.
        tap(page, 100, 100);
        // Back with a fill recorded shows a dialog instead of finishing. Only its positive button
        // closes the page.
        page.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(page.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(page.isFinishing());
    }
}
