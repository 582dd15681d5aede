/*
 * Shows a saved image whose path arrives in the "p1" extra, with a banner ad and a preloaded
 * interstitial, and lets the user share or delete that file. Deletion splits by platform: above
 * Android Q it asks MediaStore for a user-confirmed delete request, whose answer returns through
 * onActivityResult with request code 102; on older versions it deletes the file and its MediaStore
 * rows directly. Every exit (back icon, successful delete, system back) goes through
 * onBackPressed, which waits 1500 ms behind a progress dialog, may open MyArtPage, finishes, and
 * then shows the interstitial. The interstitialAd field is filled asynchronously by the load
 * callback, so it may still be null when that happens.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.welbeno.drawinggirlsketchstepbystep.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PreviewPage extends AppCompatActivity {

    ImageView backButton,shareButton,deleteButton;
    ImageView  previewImage;
    String filePath;
    /**
     * Set only by the load callback: null until a load succeeds, and reset to null when a load
     * fails.
     */
    private InterstitialAd interstitialAd;
    String logTag= "Full_ads";
    private AdView adView;
    private FrameLayout adContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the layout draw under the status and navigation bars, which is why the
        // header views are resized by hand a few lines below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.page_preview);

        // The completion listener is empty, so ad loading starts right away without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() { @Override public void onInitializationComplete(InitializationStatus status) {}});


        loadInterstitialAd();
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(adView);
        loadBannerAd();

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // The header takes the height of AppUtils.statusBarHeight plus
        // AppUtils.navigationBarHeight, and the ivSb view takes the status bar part alone, so
        // content clears the system bars it now draws under.
        findViewById(R.id.llHeader).getLayoutParams().height= AppUtils.statusBarHeight(this)+ AppUtils.navigationBarHeight(this);
        findViewById(R.id.ivSb).getLayoutParams().height= AppUtils.statusBarHeight(this);

        backButton=(ImageView)findViewById(R.id.ivPrev);
        shareButton=(ImageView) findViewById(R.id.ivS);
        deleteButton=(ImageView)findViewById(R.id.ivDel);
        previewImage=(ImageView)findViewById(R.id.ivShow);

        backButton.setOnClickListener(createClickListener());
        shareButton.setOnClickListener(createClickListener());
        deleteButton.setOnClickListener(createClickListener());

        // This path drives the preview, the share stream and both delete routes.
        filePath=getIntent().getStringExtra("p1");

        // BitmapFactory.decodeFile returns null when the file is missing or can't be decoded, and
        // setImageBitmap(null) then leaves the preview empty.
        Bitmap bitmap= BitmapFactory.decodeFile(filePath);
        previewImage.setImageBitmap(bitmap);

    }



    private AdSize adaptiveBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The pixel width is turned into dp for the adaptive banner; for example, 1080 px at
        // density 2.75 gives 392.7, which the cast truncates to 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = adaptiveBannerSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One listener is shared by all three buttons, so the clicked view is identified
                // by reference comparison.
                if (v == backButton){
                    onBackPressed();
                } else if (v == shareButton) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The boolean "p3" extra picks which of the two share texts is sent; the same
                    // flag picks the MyArtPage argument in onBackPressed.
                    if (getIntent().getBooleanExtra("p3",false)){
                        shareIntent.putExtra(Intent.EXTRA_TEXT,"I drew girl using this amazing app. Click to link download now.\nhttp://play.google.com/store/apps/details?id="+getPackageName());
                    } else {
                        shareIntent.putExtra(Intent.EXTRA_TEXT,"I coloring girl photo using this amazing app. Click to link download now.\nhttp://play.google.com/store/apps/details?id="+getPackageName());
                    }
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                    startActivity(shareIntent);

                } else if (v == deleteButton) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PreviewPage.this);
                    alertDialogBuilder.setMessage("Are you sure you want to delete?");
                    alertDialogBuilder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Only API levels above Q use the MediaStore delete request,
                                    // which matches the R check inside requestDelete.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                        List<Uri> uris = new ArrayList<>();
                                        Uri uri = getMediaUri(PreviewPage.this, new File(filePath));
                                        // If no MediaStore URI can be found or inserted, the list
                                        // stays empty, requestDelete does nothing, and the page
                                        // stays open with no message.
                                        if (uri != null) uris.add(uri);
                                        requestDelete(uris);
                                    } else {
                                        File file=new File(filePath);
                                        if (file.exists()) {
                                            file.delete();
                                            ContentResolver resolver = getApplicationContext().getContentResolver();
                                            String canonicalPath;
                                            try {
                                                canonicalPath = file.getCanonicalPath();
                                            } catch (IOException e) {
                                                canonicalPath = file.getAbsolutePath();
                                            }
                                            Uri uri = MediaStore.Files.getContentUri("external");
                                            // Rows are matched on the DATA column, first by
                                            // canonical path; the absolute path is tried only when
                                            // that deletes no rows and differs from the canonical
                                            // one.
                                            int result = resolver.delete(uri,
                                                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
                                            if (result == 0) {
                                                final String absolutePath = file.getAbsolutePath();
                                                if (!absolutePath.equals(canonicalPath)) {
                                                    resolver.delete(uri,
                                                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                                                }
                                            }

                                        }
                                        // The toast, result and exit happen even when the file did
                                        // not exist.
                                        Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
                                        setResult(RESULT_OK);
                                        onBackPressed();
                                    }
                                }
                            });
                    alertDialogBuilder.setNegativeButton("No", null);
                    alertDialogBuilder.show();

                }
            }
        };
    }

    /**
     * Does nothing on versions before R or when given an empty list; if the intent can't be sent,
     * the exception is swallowed and the page stays open.
     */
    private void requestDelete(List<Uri> uriList) {
        // for Android 11
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !uriList.isEmpty()) {
            try {
                // create delete request for files
                PendingIntent pendingIntent = MediaStore.createDeleteRequest(getContentResolver(), uriList);

                // at the user confirm action result come back in onActivityResult
                startIntentSenderForResult(pendingIntent.getIntentSender(), 102, null, 0, 0, 0);

            } catch (IntentSender.SendIntentException ignored) {
            }
        }
    }


    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * Called once from onCreate; the ad is not reloaded after it is shown.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.full_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.i(logTag, adError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                Log.i(logTag, "onAdLoaded");
            }
        });
    }

    /**
     * Looks up the image's MediaStore row by absolute path and returns its content URI; if no row
     * matches but the file exists, it inserts a row holding only that path and returns the new
     * URI, otherwise it returns null.
     */
    public Uri getMediaUri(Context context, File file) {

        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            // if file exist in database, return its content URI
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // The URI is the images collection URI with the row id appended as a path segment, for
            // example ".../images/media/57" for id 57.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id + "");
        } else {
            // if file does not exist in database, insert it, and return content URI
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                // insert may itself return null, which the caller treats the same as a missing
                // file.
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or refused system delete dialog returns a code other than RESULT_OK, so the
        // page stays open.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {

        ProgressDialog dialog =new ProgressDialog(PreviewPage.this);
        dialog.setMessage("Showing ads...");
        dialog.setCancelable(false);
        dialog.show();
        // The no-argument Handler posts to the looper of the calling thread, which is the main
        // thread here, so the 1500 ms delay ends on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                dialog.dismiss();
                if (getIntent().getBooleanExtra("p2",false)){
                    Intent intent=new Intent(PreviewPage.this,MyArtPage.class);
                    // "p1" is 0 when "p3" is true and 1 otherwise.
                    intent.putExtra("p1",(getIntent().getBooleanExtra("p3",false))?0:1);
                    startActivity(intent);
                }
                finish();
                // The interstitial is requested after finish(), and only if a load has already
                // succeeded.
                showInterstitialAd();

            }
        },1500);

    }
}
