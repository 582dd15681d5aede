/*
 * Starts MainPage, runs its main looper so the ad load's callbacks are delivered, and checks the
 * ad placeholder and the native exit view. Robolectric draws real views, so the test reads the
 * headline, button and icon from the NativeAdView the page put into its slot.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MainPage's native ad slot: the loaded (test) ad replaces the "Loading Ad..." text. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    @Test
    public void mainPageShowsTheNativeAdInItsSlot() {
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
        // Ad load callbacks are posted to the main looper and only run when it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout slot = page.findViewById(R.id.fl_adplaceholder);
        // One child means the ad view has replaced the loading text rather than sitting beside it.
        assertEquals(1, slot.getChildCount());
        NativeAdView adView = (NativeAdView) slot.getChildAt(0);
        assertTrue(((TextView) adView.getHeadlineView()).getText().toString().startsWith("Test Ad"));
        assertEquals(View.VISIBLE, adView.getCallToActionView().getVisibility());
        assertTrue(((Button) adView.getCallToActionView()).getText().length() > 0);
        assertEquals(View.VISIBLE, adView.getIconView().getVisibility());
        // The exit-dialog ad view stays hidden while the page is shown.
        assertEquals(View.GONE, page.nativeExitView.getVisibility());
    }
}
