// Stands in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.google.android.gms.ads.MediaContent;

/** The test native ad: every text says it is a test ad. */
public class NativeAd {
    private final Image icon;
    private final MediaContent mediaContent;

    private NativeAd(Image icon, MediaContent mediaContent) {
        this.icon = icon;
        this.mediaContent = mediaContent;
    }

    /**
     * Builds fixed colored drawables for the icon and main image, where the SDK takes them from a
     * loaded ad response.
     */
    public static NativeAd createTestAd(Context context) {
        GradientDrawable iconDrawable = new GradientDrawable();
        iconDrawable.setColor(Color.parseColor("#4285F4"));
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        iconDrawable.setSize(size, size);
        Drawable mainImage = new ColorDrawable(Color.parseColor("#BDBDBD"));
        return new NativeAd(() -> iconDrawable, () -> mainImage);
    }

    public String getHeadline() {
        return "Test Ad: Native Advanced";
    }

    public String getBody() {
        return "This is a test ad body.";
    }

    public String getCallToAction() {
        return "Test Install";
    }

    public String getAdvertiser() {
        return "Test Advertiser";
    }

    public String getStore() {
        return "Test Store";
    }

    public String getPrice() {
        return "Test Price: Free";
    }

    /**
     * The SDK may return null here, but this always gives 4.5.
     */
    public Double getStarRating() {
        return 4.5;
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /**
     * Empty here; in the SDK, destroy releases the ad.
     */
    public void destroy() {
    }

    public interface Image {
        Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
