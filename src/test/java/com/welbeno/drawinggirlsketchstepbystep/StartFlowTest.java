/*
 * Robolectric tests drive the Start flow from end to end. Tapping Start on MainPage either
 * downloads the content pack from a local ContentServer or asks for storage permission, then opens
 * CategoryPage. Tapping a category opens SubCategoryPage, and its picture popup starts DrawingPage
 * or ColoringPage with their extras. setUp and tearDown give each test its own running server,
 * named by the download_url system property. Asynchronous results are awaited with waitFor, while
 * tests that skip the download first copy the pack from stubs/pack into AppUtils.storageDir with
 * copyPack.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.drawinggirlsketchstepbystep.stub.ContentServer;
import com.welbeno.drawinggirlsketchstepbystep.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** MainPage's Start: content download, storage permission, CategoryPage, SubCategoryPage, popup. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * The one permission the flow is tested against: the download tests grant it up front, and the
     * permission test leaves it ungranted.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test; the failed-download test stops it and starts a new one
        // into this field, so tearDown always stops the server that is running.
        server = ContentServer.start();
        System.setProperty("download_url", server.downloadUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // System properties outlive the test, so the URL is cleared along with the server it
        // names.
        System.clearProperty("download_url");
    }

    @Test
    public void firstStartDownloadsThePackAndOpensCategories() {
        // Granted before the activity is built, so the Start tap below leads to the progress
        // dialog and not to a permission request.
        shadowOf(app).grantPermissions(STORAGE);
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        assertFalse(AppUtils.isDownloaded());
        // The test screen is at most 1920 px high, so the drawing zoom is the reduced one.
        assertTrue(AppUtils.reducedZoom);

        main.findViewById(R.id.ivStart).performClick();
        // The dialog must already be showing right after the click, before the download ends.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Waits until the pack counts as downloaded, for at most about 10 s.
        waitFor(AppUtils::isDownloaded);

        // By then the dialog is gone, and files from both the Sub Category and Coloring trees are
        // on disk.
        assertFalse(progress.isShowing());
        assertTrue(new File(AppUtils.storageDir, "Sub Category/Cute Girl/1.png").isFile());
        assertTrue(new File(AppUtils.storageDir, "Coloring/School Girl/overlay/3.png").isFile());
        assertEquals(CategoryPage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedDownloadLeavesPackNotDownloadedAndALaterStartRetries() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Stopped before the activity starts, so the download finds no server and fails.
        server.stop();
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();

        main.findViewById(R.id.ivStart).performClick();
        // The failure shows only as a toast, so the test waits for a toast to appear.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download failed"));
        assertFalse(AppUtils.isDownloaded());
        // A failed download starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Restarting into the same field keeps tearDown stopping the live server; the new server
        // may listen on another URL, so the property is set again.
        server = ContentServer.start();
        System.setProperty("download_url", server.downloadUrl());
        // Moves the main looper's clock 600 ms ahead before the second tap, as the picture test
        // does between its two taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main.findViewById(R.id.ivStart).performClick();
        // The retry succeeds, so a failed first attempt leaves nothing that blocks a later
        // download.
        waitFor(AppUtils::isDownloaded);
        assertEquals(CategoryPage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryShowsItsPicturesAndOpensItsGrid() throws Exception {
        // Puts the pack on disk so the page has content without a download.
        copyPack();
        CategoryPage page = Robolectric.buildActivity(CategoryPage.class).setup().get();
        RecyclerView grid = page.findViewById(R.id.rcCategory);
        // Runs the posted work so the grid's rows are bound before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Two categories: Cute Girl in row 0 and, as the extra below shows, School Girl in row 1.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Cute Girl", ((TextView) grid.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        ImageView first = grid.getChildAt(1).findViewById(R.id.iv1);
        // Thumbnails arrive after the rows, so the test waits for the first image of the second
        // row.
        waitFor(() -> first.getDrawable() != null);

        grid.getChildAt(1).findViewById(R.id.ivTap).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(SubCategoryPage.class.getName(), intent.getComponent().getClassName());
        assertEquals("School Girl", intent.getStringExtra("p0"));

        // The captured intent is fed back in, so SubCategoryPage reads the same p0 it was sent.
        SubCategoryPage sub = Robolectric.buildActivity(SubCategoryPage.class, intent).setup().get();
        assertEquals("School Girl", ((TextView) sub.findViewById(R.id.tvTitle)).getText().toString());
        // School Girl's grid holds three pictures.
        assertEquals(3, ((RecyclerView) sub.findViewById(R.id.rcSubCategory)).getAdapter().getItemCount());
    }

    @Test
    public void pictureOpensDrawingAndColoringWithTheirExtras() throws Exception {
        copyPack();
        // Built directly with p0, the extra that CategoryPage sends.
        Intent start = new Intent(app, SubCategoryPage.class).putExtra("p0", "Cute Girl");
        SubCategoryPage sub = Robolectric.buildActivity(SubCategoryPage.class, start).setup().get();
        RecyclerView grid = sub.findViewById(R.id.rcSubCategory);
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping a picture opens a popup that offers drawing and coloring.
        grid.getChildAt(1).findViewById(R.id.ivTap).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.ivDrawing).performClick();
        // Choosing drawing dismisses the popup before DrawingPage starts.
        assertFalse(popup.isShowing());
        Intent drawing = shadowOf(sub).getNextStartedActivity();
        assertEquals(DrawingPage.class.getName(), drawing.getComponent().getClassName());
        assertEquals("Cute Girl", drawing.getStringExtra("p1"));
        // Row 1 is sent as the string "1" while its image is 2.png: positions count from 0 and
        // file names from 1.
        assertEquals("1", drawing.getStringExtra("pos"));
        assertEquals(new File(AppUtils.storageDir, "Sub Category/Cute Girl/2.png").getAbsolutePath(), drawing.getStringExtra("imgPos"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Row 0 gives p2 "1.png", which is the bare file name, not a full path as imgPos is.
        grid.getChildAt(0).findViewById(R.id.ivTap).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivColoring).performClick();
        Intent coloring = shadowOf(sub).getNextStartedActivity();
        assertEquals(ColoringPage.class.getName(), coloring.getComponent().getClassName());
        assertEquals("Cute Girl", coloring.getStringExtra("p1"));
        assertEquals("1.png", coloring.getStringExtra("p2"));
    }

    @Test
    public void deniedPermissionAsksAgainWithRationaleElseOpensSettings() {
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        // The pack is marked downloaded and no permission is granted, so Start must ask for the
        // permission with request code 202.
        AppUtils.setDownloaded(true);
        main.findViewById(R.id.ivStart).performClick();
        assertEquals(202, shadowOf(main).getLastRequestedPermission().requestCode);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        // The result is delivered by hand, as the system would deliver it after a denial; with the
        // rationale flag true the app explains rather than opening Settings.
        main.onRequestPermissionsResult(202, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Without this permission the app is unable to start drawing",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Button retry = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("RE-TRY", retry.getText().toString());
        // The request made before the retry is kept, so the test can show that the retry makes a
        // new one.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        retry.performClick();
        // Runs the work the click posted before the requests are compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        assertEquals(202, shadowOf(main).getLastRequestedPermission().requestCode);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        // When the user denies again and the rationale flag is false, the app opens its own
        // details screen in Settings.
        main.onRequestPermissionsResult(202, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    /**
     * Copies every regular file under stubs/pack, read relative to the working directory, to the
     * same relative path under storageDir; stubs/pack/A/b.png lands at storageDir/A/b.png.
     */
    private void copyPack() throws Exception {
        // AppUtils is constructed with the application before its static storageDir is read.
        new AppUtils(app);
        Path from = Paths.get("stubs/pack");
        try (Stream<Path> files = Files.walk(from)) {
            // The stream's iterator is cast to Iterable so that a plain loop can call Files.copy,
            // since a lambda could not throw its checked IOException.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path to = AppUtils.storageDir.toPath().resolve(from.relativize(file).toString());
                // Files.copy creates no parent folders, and it fails when the target exists, so
                // the pack can be copied only once per test.
                Files.createDirectories(to.getParent());
                Files.copy(file, to);
            }
        }
    }

    /**
     * Polls the condition up to 1000 times with 10 ms sleeps, about 10 s in all. It idles the main
     * looper after each sleep so that callbacks posted to it run on this thread, and the final
     * assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so callers need no throws clause.
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
