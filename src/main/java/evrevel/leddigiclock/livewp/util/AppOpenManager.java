/*
 * Shows an app-open ad when the whole app comes to the foreground, through two kinds of callback.
 * Activity callbacks keep currentActivity pointing at the latest started or resumed activity. The
 * process lifecycle observer runs onStart at each app-level ON_START, where a ready ad is shown
 * over that activity and a new load begins. appOpenAd is the state shared between fetchAd's load
 * callback, which fills or clears it, and onStart, which uses it up. Loading starts only in
 * onStart, so the first foreground start has no ad to show.
 */
package evrevel.leddigiclock.livewp.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows a loaded app-open ad over the current activity each time the app comes to the
 * foreground, then loads the next one.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private final Application application;
    /**
     * Null until a load succeeds, and null again after a failed load or once the ad has been
     * shown.
     */
    AppOpenAd appOpenAd;
    Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        // Registers with the process-wide lifecycle, whose ON_START fires when the app as a whole
        // becomes started, not on each switch between its activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void fetchAd() {
        AppOpenAd.load(application, blackConst.APP_OPEN_AD_PUB_ID, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // After a failed load there is nothing to show, so the next foreground
                        // start shows no ad and only loads again.
                        appOpenAd = null;
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Both the ad and an activity are needed; if either is missing the show is skipped but a
        // new load still starts.
        if (appOpenAd != null && currentActivity != null) {
            appOpenAd.show(currentActivity);
            // Cleared after showing so that the same ad is never shown twice. The next start can
            // only show what the load below delivers.
            appOpenAd = null;
        }
        fetchAd();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the one held, so a newer activity that has
        // already taken over is kept. This also stops a destroyed activity from being held.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
