package com.welbeno.drawinggirlsketchstepbystep;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Ads are initialized once per process, before AppOpenManager is created. The empty
        // listener means nothing waits for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        new AppOpenManager(this);
    }
}
