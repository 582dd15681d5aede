/*
 * Opens PreviewPage on a saved picture with the same extras My Art sends, then checks the share
 * intent and the delete flow. Deleting needs FakeMediaStore installed: the test approves the
 * request and delivers result code 102 itself. When the deletion has gone through, the page shows
 * a "Showing ads..." wait. It then either starts My Art on the picture's tab or only finishes so
 * My Art can reload.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** PreviewPage: share and delete of a saved picture. */
@RunWith(RobolectricTestRunner.class)
public class PreviewPageTest {

    @Before
    public void folders() {
        // Reuses MyArtTest's setup so the permissions and both folders exist and its static folder
        // fields are set.
        new MyArtTest().folders();
    }

    static PreviewPage open(File file, boolean drawing) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewPage.class)
                .putExtra("p1", file.getPath()).putExtra("p2", true).putExtra("p3", drawing);
        return Robolectric.buildActivity(PreviewPage.class, intent).setup().get();
    }

    @Test
    public void shareSendsTheFileWithTheRightText() throws Exception {
        File drawing = MyArtTest.save(MyArtTest.drawings, "DRAW-1000.png");
        PreviewPage page = open(drawing, true);
        page.findViewById(R.id.ivS).performClick();
        Intent send = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream is a file URI of the picture itself, and the text depends on the p3 flag.
        assertEquals(Uri.fromFile(drawing), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I drew girl using this amazing app."));

        File coloring = MyArtTest.save(MyArtTest.colorings, "COLORING-1000.jpg");
        page = open(coloring, false);
        page.findViewById(R.id.ivS).performClick();
        send = shadowOf(page).getNextStartedActivity();
        assertEquals(Uri.fromFile(coloring), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I coloring girl photo using this amazing app."));
    }

    @Test
    public void deleteRemovesTheFileAndReturnsToMyArtPage() throws Exception {
        FakeMediaStore.install();
        File coloring = MyArtTest.save(MyArtTest.colorings, "COLORING-1000.jpg");
        PreviewPage page = open(coloring, false);
        MyArtTest.tap(page.findViewById(R.id.ivDel));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        MyArtTest.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));

        // Android 11+: the system asks; the user allows it and the answer comes back as 102.
        assertEquals(102, shadowOf(page).getLastIntentSenderRequest().requestCode);
        // The launched request carries the MediaStore call's method name as its action, as
        // FakeMediaStore builds it.
        assertEquals("create_delete_request", shadowOf(page).getNextStartedActivity().getAction());
        FakeMediaStore.approve();
        page.onActivityResult(102, Activity.RESULT_OK, null);
        assertFalse(coloring.exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // RESULT_OK is set before the page finishes, so the page that opened it learns the picture
        // is gone.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals("Showing ads...", shadowOf(wait).getMessage());
        assertFalse(page.isFinishing());
        // The wait dialog stays up and the page stays open until the posted step after the delay
        // has run; 1500 ms of looper time lets it finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(wait.isShowing());
        assertTrue(page.isFinishing());
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(MyArtPage.class.getName(), back.getComponent().getClassName());

        // MyArtPage opens on the picture's tab.
        MyArtPage myArt = MyArtTest.open(back);
        // Page 1 is the Coloring tab, matching the deleted picture's p3 of false.
        assertEquals(1, myArt.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, myArt.findViewById(R.id.ivColoring).getVisibility());
    }

    @Test
    public void deleteFromMyArtReloadsItsTab() throws Exception {
        FakeMediaStore.install();
        MyArtTest.save(MyArtTest.colorings, "COLORING-1000.jpg");
        File newest = MyArtTest.save(MyArtTest.colorings, "COLORING-2000.jpg");
        MyArtPage myArt = MyArtTest.open(null);
        RecyclerView grid = MyArtTest.grid(myArt, R.id.rcColoring, 2);
        MyArtTest.tap(myArt.findViewById(R.id.tvColoring));
        MyArtTest.tap(MyArtTest.item(grid, 0, R.id.ivTap));
        Intent open = shadowOf(myArt).getNextStartedActivity();
        // The preview is built from My Art's own intent, so it gets the extras a tap in My Art
        // sends.
        PreviewPage page = Robolectric.buildActivity(PreviewPage.class, open).setup().get();
        MyArtTest.tap(page.findViewById(R.id.ivDel));
        MyArtTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("create_delete_request", shadowOf(page).getNextStartedActivity().getAction());
        FakeMediaStore.approve();
        page.onActivityResult(102, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(page.isFinishing());
        assertFalse(newest.exists());

        // Opened from My Art, the page only finishes: My Art reloads the tab it showed.
        assertNull(shadowOf(page).getNextStartedActivity());
        // Handing the preview's RESULT_OK to My Art makes it reload the Coloring tab down to one
        // picture without changing tab.
        shadowOf(myArt).receiveResult(open, Activity.RESULT_OK, null);
        MyArtTest.grid(myArt, R.id.rcColoring, 1);
        assertEquals(1, myArt.viewPager.getCurrentItem());
    }
}
