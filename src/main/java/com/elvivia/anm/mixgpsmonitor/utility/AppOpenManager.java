/*
 * Loads and shows a full-screen app-open ad when the app process comes to the foreground. The
 * constructor registers this object for per-activity callbacks, which keep currentActivity
 * pointing at the last started or resumed activity, and for process lifecycle events, whose
 * ON_START calls showAdIfAvailable. That method shows a held ad if it is under 4 hours old and
 * none is on screen, and otherwise starts a load. A load result arrives later in the callback,
 * which stores the ad and its load time. Dismissing a shown ad clears it and the showingAd flag,
 * then loads the next one.
 */
package com.elvivia.anm.mixgpsmonitor.utility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.elvivia.anm.mixgpsmonitor.view.MapsActivity;

import java.util.Date;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Null until a load succeeds, and set to null again after the shown ad is dismissed.
     */
    public AppOpenAd appOpenAd = null;
    public Activity currentActivity;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final MapsActivity mapsActivity;
    /**
     * Static, so every AppOpenManager instance shares it; it turns true when an ad reports it is
     * on screen and false on dismissal.
     */
    public static boolean showingAd = false;
    /**
     * Milliseconds since the epoch of the last successful load; while it is 0, the age check fails
     * for any realistic number of hours.
     */
    public long loadTime = 0;

    public AppOpenManager(MapsActivity mapsActivity) {
        this.mapsActivity = mapsActivity;
        // Registered on the application, which takes these callbacks on every Android version.
        mapsActivity.getApplication().registerActivityLifecycleCallbacks(this);
        // Observing the process lifecycle makes onStart fire when the app as a whole comes to the
        // foreground, not for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // On the first foreground no ad is held yet, so this call only starts a load and the ad
        // can appear on a later return.
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }

    /**
     * Returns true only when an ad is held and under 4 hours old. Otherwise it starts a load and
     * returns false at once, because the result arrives later in the callback. An ad held but
     * older than 4 hours counts as none, so it is replaced by a new load.
     */
    public boolean loadAd() {
        if (isAdAvailable()) {
            // A loaded ad only counts while it is less than 4 hours old.
            return appOpenAd != null && wasLoadedWithin(4);
        }
        // Each load creates a new callback, kept in loadCallback, that writes the ad and its load
        // time back into this instance.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                AppOpenManager.this.appOpenAd = appOpenAd;
                // The age is counted from when the ad arrives, not from when the request was sent.
                loadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        AdRequest request = createAdRequest();

        // The load uses the MapsActivity as its context, not currentActivity.
        AppOpenAd.load(
                mapsActivity,
                "ca-app-pub-0000000000000000/0000000000",
                request,
                1,
                loadCallback);
        return false;
    }

    public final AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadedWithin(4);
    }

    public void showAdIfAvailable() {
        // The showingAd check stops a second show while an ad set the flag in
        // onAdShowedFullScreenContent and is still on screen.
        if (!showingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad before calling loadAd makes isAdAvailable false, so
                            // loadAd starts a real load instead of returning early.
                            appOpenAd = null;
                            showingAd = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {}

                        @Override
                        public void onAdShowedFullScreenContent() {
                            showingAd = true;
                        }
                    };
            // The callback is attached before show so that the shown and dismissed events reach
            // it.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // currentActivity is null before any activity starts and after a destroy.
            appOpenAd.show(currentActivity);

        } else {
            // This branch runs both when no fresh ad is held and when an ad is already showing; in
            // the second case loadAd returns without loading if the held ad is still fresh.
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }

    /**
     * Compares the milliseconds since loadTime with numHours times 3,600,000. For numHours 4 the
     * limit is 14,400,000, so an ad loaded 3 hours ago (10,800,000) passes and one loaded 5 hours
     * ago (18,000,000) fails; the test is strict, so exactly 4 hours also fails.
     */
    public final boolean wasLoadedWithin(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** ActivityLifecycleCallback methods. */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        // Both the started and the resumed callbacks set this, so it tracks the activity most
        // recently brought to the front, which is where show draws the ad.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the field whichever activity is destroyed, not only the one it currently holds.
        currentActivity = null;
    }
}
