/*
 * Shows the splash drawable through Glide, then opens MainPage and finishes itself. It waits 3000
 * ms unless the static MainPage.exitConfirmed flag is set, in which case it moves on at once.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class SplashPage extends AppCompatActivity {

    ImageView splashImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_splash);

        // The completion listener is empty, so startup does not wait for ad initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() { @Override public void onInitializationComplete(InitializationStatus status) {}});



        splashImage=(ImageView)findViewById(R.id.iv1);

        Glide.with(this)
                .asBitmap()
                .load(R.drawable.splash_screen)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(splashImage);


        // The delay is skipped when the flag is true; in both branches finish() removes the splash
        // from the back stack.
        if (!MainPage.exitConfirmed) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashPage.this, MainPage.class));
                    finish();
                }
            }, 3000);
        } else {
            startActivity(new Intent(this,MainPage.class));
            finish();
        }

    }
}
