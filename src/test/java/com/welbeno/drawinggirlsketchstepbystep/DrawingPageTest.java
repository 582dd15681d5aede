/*
 * Drives DrawingPage through its guided steps. It moves the main looper's paused clock so the
 * guide's animators run, and sends synthetic finger strokes to the static paintLine view. Much of
 * the page's state is static (DrawState, PaintLine's stroke lists and DrawingPage's view fields),
 * so setUp and open() reset it before each test and the assertions read it directly. Clicks are
 * spaced by 600 ms of clock, and saves are awaited on real time until the PreviewPage intent
 * appears.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import com.welbeno.drawinggirlsketchstepbystep.paint.DrawState;
import com.welbeno.drawinggirlsketchstepbystep.paint.PaintLine;
import com.welbeno.drawinggirlsketchstepbystep.paint.PaintNumberPatterns;
import com.welbeno.drawinggirlsketchstepbystep.paint.PathData;
import com.welbeno.drawinggirlsketchstepbystep.tutorial.Tutorial;
import com.welbeno.drawinggirlsketchstepbystep.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/** DrawingPage: the guide animates each step, the user traces it with a finger and saves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DrawingPageTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new AppUtils(app);
        // The pages under DrawingPage, which a save closes.
        CategoryPage.activity = Robolectric.buildActivity(Activity.class).get();
        SubCategoryPage.activity = Robolectric.buildActivity(Activity.class).get();
        // Static state a page of an earlier test leaves behind.
        PaintLine.strokes.clear();
        PaintLine.undoneStrokes.clear();
        DrawingPage.newStep = true;
    }

    /** Opens the picture as SubCategoryPage does. */
    private DrawingPage open(int savedStep) throws Exception {
        File picture = new File(app.getCacheDir(), "girl_1.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 65 × 80 PNG. The drawing saved later is asserted to be 650 × 800, ten times
            // this size.
            Bitmap.createBitmap(65, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // savedStep chooses where the guide resumes: 0 starts at step 1, and steps − 1 opens on
        // the last numbered step.
        DrawState.reset();
        DrawState.selectedIndex = 0;
        DrawState.savedStep = savedStep;
        Intent intent = new Intent(app, DrawingPage.class).putExtra("p1", "Christmas")
                .putExtra("pos", "0").putExtra("imgPos", picture.getPath());
        return Robolectric.buildActivity(DrawingPage.class, intent).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the animators run until the step is drawn. */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        // At most 600 rounds of 100 ms, about 60 s of looper clock and no real sleeping, because
        // the animators run only on that clock.
        for (int i = 0; i < 600 && !done.call(); i++) {
            idle(100);
        }
        assertTrue(done.call());
    }

    private static void idleUntilStepShown() throws Exception {
        // Past the 200 ms before a step starts and disables Next.
        idle(300);
        // A step counts as shown once the counter is visible, Next is enabled again and no guide
        // strokes are left to animate.
        idleUntil(() -> DrawingPage.pageCounter.getVisibility() == View.VISIBLE && DrawingPage.nextStepButton.isEnabled()
                && DrawState.remainingStrokes == 0);
    }

    /**
     * A stroke made of ten moves of (+20, +10), 10 ms apart; for example, from (300, 400) it ends
     * at (500, 500), with the lift at 120 ms.
     */
    private static void drawStroke(int fromX, int fromY) {
        long time = SystemClock.uptimeMillis();
        View view = DrawingPage.paintLine;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, fromX + i * 20, fromY + i * 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, fromX + 200, fromY + 100, 0));
    }

    private static void waitForPreview(Activity page) throws Exception {
        // The save runs off the main thread, so this sleeps in real time (up to about 5 s) until
        // the page records a started activity. It asserts nothing; if no activity started, the
        // getNextStartedActivity that follows returns null.
        for (int i = 0; i < 500 && shadowOf(page).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tutorialThenStepTraceAndSaveOpensThePreview() throws Exception {
        DrawingPage page = open(0);
        // Gives the first tutorial hint 300 ms to be added to the decor.
        idle(300);
        // The five hints: draw/erase, brush size, colour, undo, redo; each tap shows the next.
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        for (int i = 0; i < 5; i++) {
            View hint = decor.getChildAt(decor.getChildCount() - 1);
            assertTrue(hint instanceof Tutorial);
            long time = SystemClock.uptimeMillis();
            hint.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
            hint.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof Tutorial);
        assertTrue(AppUtils.isTutorialShown());

        // The last hint starts step 1: its two guide strokes animate, then the counter shows.
        idleUntilStepShown();
        int steps = PaintNumberPatterns.getNumbers(0).size();
        // The counter's total is the number of patterns plus one; for example, with 7 patterns it
        // reads "1/8".
        assertEquals("1/" + (steps + 1), DrawingPage.pageCounter.getText().toString());
        // strokeIndex counts the guide strokes drawn in all steps so far; step 1 has two.
        assertEquals(2, DrawState.strokeIndex);
        assertEquals(View.VISIBLE, DrawingPage.prevStepButton.getVisibility());
        assertNotNull(DrawingPage.bgImage.getDrawable());

        drawStroke(300, 400);
        assertEquals(1, PaintLine.strokes.size());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        idle(600);
        // Saving before the last step asks first; the positive button then writes the PNG.
        DrawingPage.saveButton.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to save this drawing without completing all the steps?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForPreview(page);

        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(PreviewPage.class.getName(), preview.getComponent().getClassName());
        File saved = new File(preview.getStringExtra("p1"));
        File folder = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_PICTURES + "/" + app.getString(R.string.app_name) + "/Drawing");
        assertEquals(folder.getAbsolutePath(), saved.getParentFile().getAbsolutePath());
        assertTrue(saved.getName().matches("DRAW-\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved));
        assertEquals(650, png.getWidth());
        assertEquals(800, png.getHeight());
        // p3 is read as a boolean that the save sets to true.
        assertTrue(preview.getBooleanExtra("p3", false));
        assertTrue(page.isFinishing());
    }
    @Test
    public void undoRedoSaveWithNothingDrawnAndBackAsks() throws Exception {
        AppUtils.setTutorialShown(true);
        DrawingPage page = open(0);
        idleUntilStepShown();
        drawStroke(300, 400);
        drawStroke(300, 600);
        assertEquals(2, PaintLine.strokes.size());

        // Undo moves the last stroke from strokes to undoneStrokes; redo moves it back.
        DrawingPage.undoButton.performClick();
        assertEquals(1, PaintLine.strokes.size());
        assertEquals(1, PaintLine.undoneStrokes.size());
        idle(600);
        DrawingPage.redoButton.performClick();
        assertEquals(2, PaintLine.strokes.size());
        idle(600);
        DrawingPage.redoButton.performClick();
        assertEquals("No stroke to make redo", ShadowToast.getTextOfLatestToast());
        // Three undos on two strokes: the third finds nothing left and shows the toast checked
        // below.
        for (int i = 0; i < 3; i++) {
            idle(600);
            DrawingPage.undoButton.performClick();
        }
        assertEquals(0, PaintLine.strokes.size());
        assertEquals("No stroke to make undo", ShadowToast.getTextOfLatestToast());

        idle(600);
        DrawingPage.saveButton.performClick();
        assertEquals("Please draw to save", ShadowToast.getTextOfLatestToast());

        idle(600);
        // Redo brings one stroke back, so the page has a drawing to lose and Back asks before
        // leaving.
        DrawingPage.redoButton.performClick();
        idle(600);
        DrawingPage.prevButton.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to go back without save drawing?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertFalse(page.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(page.isFinishing());
    }

    @Test
    public void previousStepWindsTheStrokeIndexBackAndResetStartsOver() throws Exception {
        AppUtils.setTutorialShown(true);
        open(0);
        int total = PaintNumberPatterns.getNumbers(0).size() + 1;
        idleUntilStepShown();
        idle(600);
        DrawingPage.nextStepButton.performClick();
        idleUntilStepShown();
        // Steps 1 and 2 of this page have two strokes each.
        assertEquals(2, DrawState.currentStep);
        // Four guide strokes have been drawn: two in step 1 plus two in step 2.
        assertEquals(4, DrawState.strokeIndex);
        assertEquals("2/" + total, DrawingPage.pageCounter.getText().toString());

        DrawingPage.prevStepButton.performClick();
        assertEquals(1, DrawState.currentStep);
        assertEquals(2, DrawState.strokeIndex);
        assertEquals("1/" + total, DrawingPage.pageCounter.getText().toString());
        assertEquals(View.VISIBLE, DrawingPage.prevStepButton.getVisibility());
        idle(600);
        DrawingPage.prevStepButton.performClick();
        // Going back to step 0 rewinds strokeIndex to 0 and hides Prev.
        assertEquals(0, DrawState.currentStep);
        assertEquals(0, DrawState.strokeIndex);
        assertEquals(View.GONE, DrawingPage.prevStepButton.getVisibility());

        idle(600);
        DrawingPage.nextStepButton.performClick();
        idleUntilStepShown();
        assertEquals(1, DrawState.currentStep);
        assertEquals(2, DrawState.strokeIndex);

        drawStroke(300, 400);
        idle(600);
        DrawingPage.clearButton.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to reset?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        idle(600);
        // Confirming the reset clears the user's strokes and replays step 1 from the start.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(0, PaintLine.strokes.size());
        // The reset starts the first step again.
        idleUntilStepShown();
        assertEquals(1, DrawState.currentStep);
        assertEquals(2, DrawState.strokeIndex);
    }

    @Test
    public void lastStepEndsTheDrawingAndNextThenSaves() throws Exception {
        AppUtils.setTutorialShown(true);
        // The static category name is set here, because the test reads DrawingPage.categoryName
        // through the page's static state.
        DrawingPage.categoryName = "Christmas";
        int steps = PaintNumberPatterns.getNumbers(0).size();
        DrawingPage page = open(steps - 1);
        idleUntilStepShown();
        assertEquals(steps, DrawState.currentStep);

        idle(600);
        DrawingPage.nextStepButton.performClick();
        // strokeIndex −1, together with currentStep −1, marks the drawing as finished; Next and
        // Prev are then hidden until the user draws.
        idleUntil(() -> DrawState.strokeIndex == -1);
        assertEquals(-1, DrawState.currentStep);
        assertEquals(View.GONE, DrawingPage.nextStepButton.getVisibility());
        assertEquals(View.GONE, DrawingPage.prevStepButton.getVisibility());

        // A finished drawing: Next comes back with the first stroke and saves without asking.
        drawStroke(300, 400);
        assertEquals(View.VISIBLE, DrawingPage.nextStepButton.getVisibility());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        idle(600);
        DrawingPage.nextStepButton.performClick();
        waitForPreview(page);
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(PreviewPage.class.getName(), preview.getComponent().getClassName());
        assertTrue(new File(preview.getStringExtra("p1")).isFile());
    }
    @Test
    public void aStrokeIndexPastThePageLastStrokeLoadsNoStroke() throws Exception {
        open(0);
        // Sets strokeIndex to the size of entry 1 of page 0's path data, which is one past the
        // last index of that list.
        DrawState.strokeIndex = PathData.getPage(0).get(1).size();
        // No IndexOutOfBoundsException: there is no stroke left to animate.
        DrawingPage.pathView.loadStep("0");
    }

    @Test
    public void customColourFromThePickerBecomesTheBrush() throws Exception {
        AppUtils.setTutorialShown(true);
        DrawingPage page = open(0);
        idleUntilStepShown();
        // The colour button opens the palette; its slot 0 opens the colour picker dialog as a
        // fragment.
        DrawingPage.colorButton.performClick();
        RecyclerView palette = page.findViewById(R.id.rcSelectColor);
        idle(100);
        palette.getChildAt(0).findViewById(R.id.img1).performClick();
        idle(100);
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof ColorPickerDialog);

        // The dialog hands the chosen colour to the page, which selects the picker slot.
        page.onColorSelected(1, 0xFF00AA00);
        assertEquals(0xFF00AA00, DrawingPage.paintLine.getBrushColor());
        assertEquals("0", palette.getTag());
    }
}
