/*
 * Home screen of the app. It wires three image buttons through one debounced click listener,
 * fetches a native ad into a placeholder, and turns the back button into either a rate prompt or
 * an exit confirmation. Start first makes sure a content zip is downloaded, then asks for storage
 * write permission, and only then opens CategoryPage; My Art goes through the same permission step
 * to MyArtPage. Permission results come back to onRequestPermissionsResult, which re-fires the
 * button click once granted. Rate-prompt state lives in the "apprater" preferences and in fields
 * that handleBackPress reloads from them on every back press.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.welbeno.drawinggirlsketchstepbystep.utils.AppUtils;
import com.welbeno.drawinggirlsketchstepbystep.utils.ZipDownloadTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class MainPage extends AppCompatActivity
{
    /**
     * Set true only in onExitConfirmed here, just before every activity in the task is finished.
     * Being static, it keeps that value for the life of the process, across activity instances.
     */
    public static boolean exitConfirmed = false;

    TextView nativeExitView;
    Dialog rateDialog;

    ImageView optionView, startView, myArtView, laterView, rateView;

    /**
     * Copies of the "show_never" and "show_rate" preference counts, reloaded by handleBackPress on
     * each back press; onRateClicked increments showNeverCount and writes it back.
     */
    int showNeverCount, showRateCount;
    /**
     * rateDialogShown belongs to this instance and is never reset, so the rate prompt appears at
     * most once per MainPage instance; shownNever mirrors the persisted "shownever" flag.
     */
    boolean rateDialogShown = false, shownNever = false;

    /**
     * The one native ad currently displayed, held so it can be destroyed when it is replaced or
     * when the activity is destroyed.
     */
    private NativeAd loadedNativeAd;

    /**
     * Builds a title-less dialog with a transparent window so only the exit_dialog layout's own
     * artwork shows; yes exits the whole app, no just closes the dialog.
     */
    private void showExitDialog()
    {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.exit_dialog);

        ImageView yesView = (ImageView) dialog.findViewById(R.id.yes);
        ImageView noView = (ImageView) dialog.findViewById(R.id.no);

        yesView.setOnClickListener(view -> onExitConfirmed(dialog, view));
        noView.setOnClickListener(view -> dialog.dismiss());

        AppUtils.applyDialogStyle(dialog);
        dialog.show();
    }

    private void onExitConfirmed(Dialog dialog, View view)
    {
        dialog.dismiss();
        exitConfirmed = true;
        // finishAffinity closes this activity and every activity below it in the same task, so the
        // app leaves the screen instead of returning to an earlier page.
        finishAffinity();
    }

    private void onLaterClicked(View view)
    {
        rateDialog.dismiss();
    }

    /**
     * On the first rate tap, showNeverCount goes from 0 to 1 and both "show_never" = 1 and
     * "shownever" = true are stored, so from the next back press handleBackPress skips the rate
     * prompt and goes to the exit dialog. Later taps only raise the count.
     */
    private void onRateClicked(View view)
    {
        showNeverCount++;

        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("show_never", showNeverCount);

        if (showNeverCount == 1) editor.putBoolean("shownever", true);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the Play Store launch below is not held up.
        editor.apply();

        openPlayStore();

        rateDialog.dismiss();
    }

    /**
     * Shared by every listener from createClickListener(), so the debounce covers all three buttons
     * together.
     */
    private long lastClickTime = 0;
    private boolean clickBusy = false;
    private View.OnClickListener createClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // A tap is dropped only when it comes within 500 ms of the last accepted tap and
                // clickBusy is still set. For example, a tap at 10300 ms after one at 10000 ms is
                // dropped while busy, but a tap at 10600 ms passes even if busy.
                if (SystemClock.elapsedRealtime() - lastClickTime < 500)
                {
                    if (clickBusy) return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // clickBusy is cleared again by the option branch, by download completion and by a
                // granted permission result. After a direct launch of CategoryPage or MyArtPage,
                // or after a denial, it stays set.
                clickBusy = true;

                if (v == optionView)
                {
                    clickBusy = false;
                    showOptionMenu();
                }
                else if (v == startView)
                {
                    // checking local files exists or not
                    if (!AppUtils.isDownloaded())
                    {
                        // If nothing is downloaded yet, this fetches the zip in the background and
                        // stops here. The callback marks it downloaded, clears clickBusy and
                        // clicks Start again, so the flow resumes at the permission check.
                        ZipDownloadTask zipDownloadTask = new ZipDownloadTask(MainPage.this, "Girl.zip", "YOUR_FILE_ID", new ZipDownloadTask.DownloadCallback()
                        {
                            @Override
                            public void onDownloadComplete()
                            {
                                AppUtils.setDownloaded(true); // mark as downloaded
                                clickBusy = false;
                                startView.callOnClick();
                            }
                        });

                        // start the download task
                        zipDownloadTask.execute();
                        return;
                    }

                    // A false return ends the click here. onRequestPermissionsResult with code 202
                    // re-clicks Start once the grant arrives.
                    if (!AppUtils.requestPermissionIfNeeded(MainPage.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 202))
                        return;

                    startActivity(new Intent(MainPage.this, CategoryPage.class));
                }
                else if (v == myArtView)
                {
                    // Same pattern with request code 201, which onRequestPermissionsResult maps
                    // back to the My Art button.
                    if (!AppUtils.requestPermissionIfNeeded(MainPage.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201))
                        return;

                    startActivity(new Intent(MainPage.this, MyArtPage.class));
                }
            }
        };
    }

    /**
     * Items are added by title only and matched by title string in the listener, so renaming a
     * label means changing both places. Any item that is neither Rate nor Share falls through to
     * the privacy page.
     */
    private void showOptionMenu()
    {
        PopupMenu popupMenu = new PopupMenu(MainPage.this, optionView);
        popupMenu.getMenu().add("Rate App");
        popupMenu.getMenu().add("Share App");
        popupMenu.getMenu().add("Privacy Policy");

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                if (item.getTitle().equals("Rate App"))
                {
                    // A second rate dialog, separate from showRateDialog: it hides the Later
                    // button, closes on a touch outside, and leaves the apprater preferences
                    // untouched.
                    Dialog dialog = new Dialog(MainPage.this);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup_rate);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.findViewById(R.id.ivLater).setVisibility(View.GONE);
                    dialog.findViewById(R.id.ivRate).setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            dialog.dismiss();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainPage.this.getPackageName())));
                        }
                    });
                    AppUtils.applyDialogStyle(dialog);
                    dialog.show();
                }
                else if (item.getTitle().equals("Share App"))
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, "Try this amazing app. Click to link download now.\nhttp://play.google.com/store/apps/details?id=" + MainPage.this.getPackageName());
                    intent.setType("text/plain");
                    MainPage.this.startActivity(intent);
                }
                else
                    startActivity(new Intent(MainPage.this, PrivacyPage.class));
                // Returning false reports the item click as not consumed by this listener.
                return false;
            }
        });
        // poup menu show
        popupMenu.show();
    }

    /**
     * An ad that arrives after the activity started finishing or restarting is handed back through
     * destroy() and not shown. Otherwise it replaces the held ad, so only one is kept for onDestroy.
     */
    private void showNativeAd(NativeAd ad)
    {
        nativeExitView.setVisibility(View.GONE);

        if (isDestroyed() || isFinishing() || isChangingConfigurations())
        {
            ad.destroy();
            return;
        }
        if (loadedNativeAd != null) loadedNativeAd.destroy();
        loadedNativeAd = ad;
        // removeAllViews before addView keeps exactly one ad view in the placeholder when a new ad
        // replaces an old one.
        FrameLayout placeholder = findViewById(R.id.fl_adplaceholder);
        NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
        populateNativeAdView(ad, nativeAdView);
        placeholder.removeAllViews();
        placeholder.addView(nativeAdView);
    }

    /**
     * Registers each asset view with the NativeAdView, fills it from the ad, and hides any asset
     * the ad lacks. Most missing assets become INVISIBLE so the layout keeps their space, while a
     * missing icon becomes GONE and frees its space. setNativeAd is called last, after every view
     * is registered and filled.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView)
    {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getBody() == null)
        {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        }
        else
        {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null)
        {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        }
        else
        {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null)
        {
            adView.getIconView().setVisibility(View.GONE);
        }
        else
        {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null)
        {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        }
        else
        {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null)
        {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        }
        else
        {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null)
        {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        }
        else
        {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null)
        {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        }
        else
        {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * rateDialogShown is set first, so handleBackPress will not build this dialog again in this
     * instance. setCancelable(false) leaves Later and Rate as the only ways out, and the dialog is
     * kept in rateDialog so their handlers can dismiss it.
     */
    private void showRateDialog()
    {
        rateDialogShown = true;
        rateDialog = new Dialog(this);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setCancelable(false);
        rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rateDialog.setContentView(R.layout.popup_rate);

        laterView = (ImageView) rateDialog.findViewById(R.id.ivLater);
        rateView = (ImageView) rateDialog.findViewById(R.id.ivRate);

        laterView.setOnClickListener(view -> onLaterClicked(view));
        rateView.setOnClickListener(view -> onRateClicked(view));

        AppUtils.applyDialogStyle(rateDialog);
        rateDialog.show();
    }

    /**
     * Requests one native ad for the unit id in R.string.native_advanced, with video starting
     * muted. A loaded ad goes to showNativeAd; a failed load never reaches it, so tv_nativeexit
     * stays as it was.
     */
    private void loadNativeAd()
    {
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(this, getString(R.string.native_advanced));

        loaderBuilder.forNativeAd(nativeAd -> showNativeAd(nativeAd));

        // Configure video options
        VideoOptions.Builder videoOpts = new VideoOptions.Builder();
        videoOpts.setStartMuted(true);
        NativeAdOptions.Builder adOpts = new NativeAdOptions.Builder();
        adOpts.setVideoOptions(videoOpts.build());
        loaderBuilder.withNativeAdOptions(adOpts.build());

        loaderBuilder.withAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                String error = String.format("domain: %s, code: %d, message: %s",
                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
            }
        });
        AdLoader adLoader = loaderBuilder.build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Back is routed through handleBackPress and super is never called, so Back alone never closes
     * this screen; leaving goes through the exit dialog.
     */
    @Override
    public void onBackPressed()
    {
        handleBackPress();
    }

    public void openPlayStore()
    {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
    }

    /**
     * Trace on a fresh install: every pref is at its default, so shownNever and rateDialogShown
     * are false and showNeverCount 0 < 1, and the rate dialog opens. After Later, rateDialogShown
     * is true and the next press opens the exit dialog. If both flags are false but neither count
     * test passes (showNeverCount ≥ 1 and showRateCount ≥ 2), the press shows nothing.
     */
    public void handleBackPress()
    {
        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        showNeverCount = prefs.getInt("show_never", 0);
        showRateCount = prefs.getInt("show_rate", 0);
        shownNever = prefs.getBoolean("shownever", false);

        if (!shownNever && !rateDialogShown)
        {
            if (showNeverCount < 1 || showRateCount < 2) showRateDialog();
        }
        else
        {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_main);

        nativeExitView = findViewById(R.id.tv_nativeexit);
        // The ad request starts right after setContentView because showNativeAd looks up
        // tv_nativeexit and fl_adplaceholder.
        loadNativeAd();

        // fullscreen
        new AppUtils(this);
        AppUtils.setFullScreen(this, true);

        optionView = (ImageView) findViewById(R.id.ivOption);
        startView = (ImageView) findViewById(R.id.ivStart);
        myArtView = (ImageView) findViewById(R.id.ivMyArt);

        // Three separate listener instances, one per button, still share the debounce fields.
        optionView.setOnClickListener(createClickListener());
        startView.setOnClickListener(createClickListener());
        myArtView.setOnClickListener(createClickListener());

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The display height plus the value AppUtils.navigationBarHeight returns. For example,
        // 1794 + 126 = 1920 is at the limit and takes the compact branch, while 2160 + 126 does
        // not.
        int fullScreenHeight = metrics.heightPixels + AppUtils.navigationBarHeight(MainPage.this);

        if (fullScreenHeight <= 1920)
        {
            // reducedZoom is a static flag on AppUtils, so once set here it stays true for the
            // rest of the process; this class never resets it.
            AppUtils.reducedZoom = true;

            findViewById(R.id.iv1).getLayoutParams().height = AppUtils.dpToPx(210);
            findViewById(R.id.iv2).getLayoutParams().height = AppUtils.dpToPx(90);
            ((LinearLayout.LayoutParams) findViewById(R.id.iv2).getLayoutParams()).bottomMargin = AppUtils.dpToPx(20);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Releases the held ad before super runs; an ad delivered after this is destroyed by the
        // isDestroyed check in showNativeAd.
        if (loadedNativeAd != null) loadedNativeAd.destroy();
        super.onDestroy();
    }

    /**
     * Handles both codes from the click listener: 201 for My Art and 202 for Start. If any entry
     * is denied and shouldShowRequestPermissionRationale is false for it, app settings are opened.
     * Otherwise a retry dialog is shown, with text chosen by the code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean denied = false;
        boolean permitted = false;
        String permission = "";

        // With several denied permissions, permission ends up holding the last denied one, and
        // only that one is checked for a rationale.
        for (int i = 0; i < grantResults.length; i++)
        {
            // only the last result decides whether the action is retried
            permitted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (grantResults[i] == PackageManager.PERMISSION_DENIED)
            {
                permission = permissions[i];
                denied = true;
            }
        }

        if (denied)
        {
            if (!shouldShowRequestPermissionRationale(permission))
            {
                AppUtils.openAppSettings(this);
            }
            else
            {
                String msg;
                if (requestCode == 202)
                {
                    msg = "Without this permission the app is unable to start drawing";
                }
                else msg =
                        "Without this permission the app is unable to access my art";

                AlertDialog.Builder builder = new AlertDialog.Builder(MainPage.this);
                builder.setTitle("Permission Denied");
                builder.setMessage(msg);
                builder.setPositiveButton("RE-TRY", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialogInterface, int which)
                    {
                        dialogInterface.dismiss();
                        // Retry requests the same permissions with the same code, so the result
                        // comes back to this method again.
                        AppUtils.requestPermissionIfNeeded(MainPage.this, permissions, requestCode);
                    }
                });
                builder.show();
            }
        }

        // clickBusy is cleared so the re-fired click is not dropped by the 500 ms debounce.
        if (permitted)
        {
            clickBusy = false;
            if (requestCode == 201) myArtView.callOnClick();
            else if (requestCode == 202) startView.callOnClick();
        }
    }
}
