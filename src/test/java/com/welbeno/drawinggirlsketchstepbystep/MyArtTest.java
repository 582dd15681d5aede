/*
 * Writes small PNGs into the app's Drawing and Coloring folders under external Pictures, then
 * opens My Art and drives its two tabs, select mode and delete flow. Lists load off the main
 * thread, so grid polls in real time until the adapter holds the expected count and holders are
 * bound, and item reads views from those holders. tap clicks and then runs the main looper past
 * the pages' tap guard. Deletes go through FakeMediaStore: the test approves the request and hands
 * the page its result with code 102 itself. PreviewPageTest reuses these helpers and folders.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** My Art: the saved pictures in their tabs, select mode and deleting. */
@RunWith(RobolectricTestRunner.class)
public class MyArtTest {

    /**
     * Set by folders before each test; static so PreviewPageTest can save into the same places.
     */
    static File drawings, colorings;

    @Before
    public void folders() {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted so the pages read and delete without asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The folder is Pictures/<app_name> under external storage, with one subfolder per tab.
        File root = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + app.getString(R.string.app_name));
        drawings = new File(root, "Drawing");
        colorings = new File(root, "Coloring");
        drawings.mkdirs();
        colorings.mkdirs();
    }

    static File save(File folder, String name) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 PNG, written as PNG even when the name ends in .jpg.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps a shown view, then lets the pages' 500 ms tap guard and their delayed posts pass. */
    static void tap(View view) {
        // performClick returns true only when a click listener ran, so a tap with no listener
        // fails here.
        assertTrue(view.isShown() && view.performClick());
        // 600 ms clears the 500 ms guard with 100 ms to spare, so the next tap is not swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds of real time, because the loading runs
        // on another thread and the paused looper only runs what it posts back.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
        // The extra 300 ms lets delayed posts and layout after the load finish before the test
        // reads views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * A null intent is allowed: Robolectric supplies a default one.
     */
    static MyArtPage open(Intent intent) {
        MyArtPage page = Robolectric.buildActivity(MyArtPage.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return page;
    }

    static RecyclerView grid(Activity page, int id, int count) throws InterruptedException {
        RecyclerView grid = page.findViewById(id);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count
                && (count == 0 || grid.findViewHolderForAdapterPosition(count > 1 ? 1 : 0) != null));
        return grid;
    }

    static View item(RecyclerView grid, int position, int id) {
        // Throws if that position has no bound holder, so call grid first.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void savedPicturesAppearInTheirTabNewestFirst() throws Exception {
        save(drawings, "DRAW-1000.png");
        // DRAW-3000 is written second yet comes out first, so the order does not follow write
        // order.
        File newestDrawing = save(drawings, "DRAW-3000.png");
        save(drawings, "DRAW-2000.png");
        save(colorings, "COLORING-1000.jpg");
        File newestColoring = save(colorings, "COLORING-2000.jpg");
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        tap(main.findViewById(R.id.ivMyArt));
        Intent myArt = shadowOf(main).getNextStartedActivity();
        assertEquals(MyArtPage.class.getName(), myArt.getComponent().getClassName());
        MyArtPage page = open(myArt);

        tap(item(grid(page, R.id.rcDrawing, 3), 0, R.id.ivTap));
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(PreviewPage.class.getName(), preview.getComponent().getClassName());
        // p1 carries the picture's absolute path, and p3 is true for a drawing and false for a
        // coloring.
        assertEquals(newestDrawing.getAbsolutePath(), preview.getStringExtra("p1"));
        assertTrue(preview.getBooleanExtra("p3", false));

        tap(page.findViewById(R.id.tvColoring));
        // The Coloring tab is page 1 of the pager; its indicator shows and the Drawing one hides.
        assertEquals(1, page.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivColoring).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ivDrawing).getVisibility());
        tap(item(grid(page, R.id.rcColoring, 2), 0, R.id.ivTap));
        preview = shadowOf(page).getNextStartedActivity();
        assertEquals(newestColoring.getAbsolutePath(), preview.getStringExtra("p1"));
        assertFalse(preview.getBooleanExtra("p3", true));
    }

    @Test
    public void selectTwoAndDeleteThem() throws Exception {
        FakeMediaStore.install();
        File oldest = save(drawings, "DRAW-1000.png");
        File middle = save(drawings, "DRAW-2000.png");
        File newest = save(drawings, "DRAW-3000.png");
        // A coloring is saved too, so the Coloring tab is not empty while deletes act on drawings
        // only.
        save(colorings, "COLORING-1000.jpg");
        MyArtPage page = open(null);
        RecyclerView grid = grid(page, R.id.rcDrawing, 3);

        tap(page.findViewById(R.id.ivSelect));
        assertEquals(View.VISIBLE, page.findViewById(R.id.llSelect).getVisibility());
        tap(item(grid, 0, R.id.ivTap));
        // Positions 0 and 1 hold the newest and middle drawings; the oldest at 2 stays unselected.
        tap(item(grid, 1, R.id.ivTap));
        assertEquals(View.VISIBLE, item(grid, 1, R.id.ivSelect).getVisibility());
        assertEquals(View.GONE, item(grid, 2, R.id.ivSelect).getVisibility());
        tap(page.findViewById(R.id.ivDeleteAll));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete all selected images?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        // Android 11+: the system asks; the user allows it and the answer comes back as 102.
        assertEquals(102, shadowOf(page).getLastIntentSenderRequest().requestCode);
        FakeMediaStore.approve();
        // Robolectric never answers that request, so the test removes the files through approve
        // and delivers RESULT_OK itself.
        page.onActivityResult(102, Activity.RESULT_OK, null);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(newest.exists() || middle.exists());
        assertTrue(oldest.exists());
        // After the delete the tab reloads to the one remaining drawing and select mode ends.
        grid(page, R.id.rcDrawing, 1);
        assertEquals(View.GONE, page.findViewById(R.id.llSelect).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivSelect).getVisibility());
    }

    static int icon(ImageView view) {
        // Gives the drawable resource the icon was loaded from, so the select-all check state can
        // be compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void selectModeRules() throws Exception {
        save(colorings, "COLORING-1000.jpg");
        save(colorings, "COLORING-2000.jpg");
        MyArtPage page = open(null);
        // The Coloring list loads before its tab is shown, so its grid can be awaited first.
        RecyclerView grid = grid(page, R.id.rcColoring, 2);
        tap(page.findViewById(R.id.tvColoring));
        ImageView selectAll = page.findViewById(R.id.ivSelectAll);

        tap(page.findViewById(R.id.ivSelect));
        assertEquals(View.GONE, page.findViewById(R.id.ivSelect).getVisibility());
        // The select-all icon's tag holds its state: "0" not all selected, "1" all selected.
        assertEquals("0", selectAll.getTag());
        // Select all toggles: every picture marked, tag "1" and the full icon; then all cleared.
        tap(selectAll);
        assertEquals("1", selectAll.getTag());
        assertEquals(R.drawable.ic_chk_1, icon(selectAll));
        assertEquals(View.VISIBLE, item(grid, 0, R.id.ivSelect).getVisibility());
        assertEquals(View.VISIBLE, item(grid, 1, R.id.ivSelect).getVisibility());
        // Unpicking one by hand shows "not all" again.
        tap(item(grid, 1, R.id.ivTap));
        assertEquals("0", selectAll.getTag());
        assertEquals(R.drawable.ic_chk_0, icon(selectAll));
        tap(item(grid, 1, R.id.ivTap));
        assertEquals("1", selectAll.getTag());
        tap(selectAll);
        assertEquals("0", selectAll.getTag());
        assertEquals(R.drawable.ic_chk_0, icon(selectAll));
        assertEquals(View.GONE, item(grid, 0, R.id.ivSelect).getVisibility());

        // Nothing selected: delete only asks for a pick.
        tap(page.findViewById(R.id.ivDeleteAll));
        assertEquals("Please select a image", ShadowToast.getTextOfLatestToast());

        // Back first leaves select mode, then the page.
        tap(page.findViewById(R.id.ivPrev));
        assertEquals(View.GONE, page.findViewById(R.id.llSelect).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivSelect).getVisibility());
        assertFalse(page.isFinishing());
        tap(page.findViewById(R.id.ivPrev));
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyFolderShowsTheEmptyTextAndHidesSelect() throws Exception {
        MyArtPage page = open(null);
        grid(page, R.id.rcDrawing, 0);
        // drawingFragment's own view is used, since both tabs hold views with the id tvEmpty.
        View drawingTab = page.drawingFragment.getView();
        assertEquals(View.VISIBLE, drawingTab.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(View.GONE, drawingTab.findViewById(R.id.rcDrawing).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ivSelect).getVisibility());
    }

    @Test
    public void aFolderThatCannotBeListedShowsTheEmptyText() throws Exception {
        // The folders' paths exist but listFiles() gives null: a plain file stands in each place.
        assertTrue(drawings.delete() && drawings.createNewFile() && colorings.delete() && colorings.createNewFile());
        MyArtPage page = open(null);
        grid(page, R.id.rcDrawing, 0);
        grid(page, R.id.rcColoring, 0);
        assertEquals(View.VISIBLE, page.drawingFragment.getView().findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(View.VISIBLE, page.coloringFragment.getView().findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void aTapWhileTheTabReloadsOpensThatPicture() throws Exception {
        File drawing = save(drawings, "DRAW-1000.png"), coloring = save(colorings, "COLORING-1000.jpg");
        MyArtPage page = open(null);
        RecyclerView drawingGrid = grid(page, R.id.rcDrawing, 1), coloringGrid = grid(page, R.id.rcColoring, 1);
        // Background tasks are queued from here on and never run, so a reload started by a result
        // stays unfinished.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());  // reloads stay in the background
        tap(item(drawingGrid, 0, R.id.ivTap));
        // RESULT_OK from the preview starts a reload of the tab; the next tap lands while that
        // reload is still pending.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, null);
        tap(item(drawingGrid, 0, R.id.ivTap));
        assertEquals(drawing.getAbsolutePath(), shadowOf(page).getNextStartedActivity().getStringExtra("p1"));

        tap(page.findViewById(R.id.tvColoring));
        tap(item(coloringGrid, 0, R.id.ivTap));
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, null);
        tap(item(coloringGrid, 0, R.id.ivTap));
        assertEquals(coloring.getAbsolutePath(), shadowOf(page).getNextStartedActivity().getStringExtra("p1"));
    }

    @Test
    public void selectAndDeleteAfterThePageIsRecreated() throws Exception {
        FakeMediaStore.install();
        save(colorings, "COLORING-1000.jpg");
        File newest = save(colorings, "COLORING-2000.jpg");
        ActivityController<MyArtPage> controller = Robolectric.buildActivity(MyArtPage.class).setup();
        // recreate tears down the activity and builds a new one, so the page is read from the
        // controller afterwards.
        controller.recreate();  // as after a rotation
        MyArtPage page = controller.get();
        RecyclerView grid = grid(page, R.id.rcColoring, 2);
        tap(page.findViewById(R.id.tvColoring));
        tap(page.findViewById(R.id.ivSelect));
        tap(item(grid, 0, R.id.ivTap));
        tap(page.findViewById(R.id.ivDeleteAll));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        FakeMediaStore.approve();
        page.onActivityResult(102, Activity.RESULT_OK, null);
        assertFalse(newest.exists());
        grid(page, R.id.rcColoring, 1);
        assertEquals(View.GONE, page.findViewById(R.id.llSelect).getVisibility());
    }
}
