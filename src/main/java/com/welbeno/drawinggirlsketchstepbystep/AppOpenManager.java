package com.welbeno.drawinggirlsketchstepbystep;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad each time the app comes to the foreground, that is when its first activity
 * starts after none was started. Without a loaded ad it loads one for the next time.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks
{
    private final Application application;
    private AppOpenAd appOpenAd;
    private int startedActivities;

    public AppOpenManager(Application application)
    {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    private void fetchAd()
    {
        AppOpenAd.load(application, application.getString(R.string.app_open_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback()
                {
                    @Override
                    public void onAdLoaded(AppOpenAd ad)
                    {
                        appOpenAd = ad;
                    }
                });
    }

    private void showAdIfAvailable(Activity activity)
    {
        if (appOpenAd == null)
        {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback()
        {
            @Override
            public void onAdDismissedFullScreenContent()
            {
                appOpenAd = null;
                fetchAd();
            }
        });
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        if (startedActivities++ == 0) showAdIfAvailable(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity)
    {
        startedActivities--;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
