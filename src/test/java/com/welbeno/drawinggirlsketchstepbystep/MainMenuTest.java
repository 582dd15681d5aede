/*
 * Starts MainPage in Robolectric and drives its option popup, its dialogs and back presses through
 * shadows, then checks the intents each action starts. A rating-prompt answer and the exit flag
 * both outlive the page that set them, so later pages and the splash act on them.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.welbeno.drawinggirlsketchstepbystep.utils.MyTextView;
import com.welbeno.drawinggirlsketchstepbystep.utils.MyTextViewBold;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** MainPage's options menu, the privacy page, and back: rating prompt, then exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Both the rating button and the shared text point at this store page.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.welbeno.drawinggirlsketchstepbystep";

    @After
    public void resetExit() {
        // The flag is static, and the splash reads it, so a test that leaves it set would change
        // the splash in later tests.
        MainPage.exitConfirmed = false;
    }

    private static MainPage start() {
        // setup drives the activity through create, start and resume, so its views and listeners
        // are live.
        return Robolectric.buildActivity(MainPage.class).setup().get();
    }

    private static void chooseMenuItem(MainPage page, String title) {
        page.findViewById(R.id.ivOption).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        for (int n = 0; n < popup.getMenu().size(); n++) {
            MenuItem item = popup.getMenu().getItem(n);
            if (item.getTitle().equals(title)) {
                // The shadow's listener is called directly with the matching item, because the
                // shadow popup does not dispatch taps itself.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        // Fails the test when no item has exactly this title.
        throw new AssertionError("no menu item " + title);
    }

    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void rateAppOffersOnlyRateAndOpensTheStore() {
        MainPage page = start();
        chooseMenuItem(page, "Rate App");
        Dialog dialog = latestDialog();
        // Opened from the menu, the rating dialog has no Later button.
        assertEquals(View.GONE, dialog.findViewById(R.id.ivLater).getVisibility());
        dialog.findViewById(R.id.ivRate).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
    }

    @Test
    public void shareAppSendsTheStoreLinkAsText() {
        MainPage page = start();
        chooseMenuItem(page, "Share App");
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
    }

    @Test
    public void privacyPolicyShowsTheBundledPageAndItsBackButtonReturns() throws Exception {
        MainPage page = start();
        chooseMenuItem(page, "Privacy Policy");
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(PrivacyPage.class.getName(), open.getComponent().getClassName());

        // The page is built from the intent MainPage started, so it sees the same extras.
        PrivacyPage privacy = Robolectric.buildActivity(PrivacyPage.class, open).setup().get();
        WebView web = privacy.findViewById(R.id.webPolicy);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        String html = new String(privacy.getAssets().open("privacy_policy.html").readAllBytes(), "UTF-8");
        // The policy asset is read straight from the APK's assets to check it mentions the
        // pictures folder and ads.
        assertTrue(html.contains("Pictures") && html.contains("ads"));
        privacy.findViewById(R.id.ivPrev).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void backShowsTheRatingPromptThenTheExitDialogAndYesLeaves() {
        MainPage page = start();
        // The first back shows the rating prompt, not the exit dialog.
        page.onBackPressed();
        Dialog rate = latestDialog();
        assertEquals(View.VISIBLE, rate.findViewById(R.id.ivLater).getVisibility());
        rate.findViewById(R.id.ivLater).performClick();
        assertFalse(rate.isShowing());

        // After Later the rating prompt is not shown again on this page, so this back opens the
        // exit dialog.
        page.onBackPressed();
        Dialog exit = latestDialog();
        assertNotNull(exit.findViewById(R.id.no));
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(page.isFinishing());

        page.onBackPressed();
        latestDialog().findViewById(R.id.yes).performClick();
        assertTrue(MainPage.exitConfirmed);
        assertTrue(page.isFinishing());

        // After the exit the splash skips its wait and opens MainPage at once.
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        assertEquals(MainPage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void afterRateThePromptNeverReturns() {
        MainPage page = start();
        page.onBackPressed();
        latestDialog().findViewById(R.id.ivRate).performClick();
        assertEquals(STORE, shadowOf(page).getNextStartedActivity().getDataString());

        // A fresh page after Rate skips the prompt: the rate choice is kept beyond the page that
        // took it.
        MainPage next = start();
        next.onBackPressed();
        assertNotNull(latestDialog().findViewById(R.id.yes));
    }

    @Test
    public void laterBringsThePromptBackWithTheNextMainPage() {
        MainPage page = start();
        page.onBackPressed();
        latestDialog().findViewById(R.id.ivLater).performClick();

        MainPage next = start();
        next.onBackPressed();
        // Later holds only for that page; the next MainPage asks again.
        assertNotNull(latestDialog().findViewById(R.id.ivRate));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void dialogTextsUseTheShippedFonts() {
        MainPage page = start();
        page.onBackPressed();
        ViewGroup content = latestDialog().findViewById(android.R.id.content);
        // The dialog's own layout is the content frame's first child; its first text is the bold
        // title and its second the plain message.
        ViewGroup box = (ViewGroup) content.getChildAt(0);
        assertEquals("calibrib.ttf", fontOf((MyTextViewBold) box.getChildAt(0)));
        assertEquals("calibri.ttf", fontOf((MyTextView) box.getChildAt(1)));
    }

    private static String fontOf(TextView view) {
        ShadowLegacyTypeface typeface = Shadow.extract(view.getTypeface());
        return typeface.getFontDescription().getFamilyName();
    }
}
