/*
 * Process-wide startup. It initializes the Mobile Ads SDK with an empty completion callback,
 * creates an AppOpenManager bound to the application, and schedules an inexact daily broadcast to
 * DrawNotification whose first run is one day from now.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.welbeno.drawinggirlsketchstepbystep.utils.DrawNotification;

public class MyApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Initialization runs asynchronously, and the empty listener means nothing here waits for
        // it to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        // The instance is not stored here; it is handed the application at construction.
        new AppOpenManager(this);
        // Daily reminder; the same PendingIntent replaces the earlier alarm on each start.
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(this, 0, new Intent(this, DrawNotification.class), PendingIntent.FLAG_IMMUTABLE));
    }
}
