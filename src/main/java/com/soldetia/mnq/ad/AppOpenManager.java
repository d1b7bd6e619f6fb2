/*
 * Constructing it registers this observer on MainActivity's lifecycle and starts the first load,
 * so MainActivity must already exist. isLoading and appOpenAd allow either one pending load or one
 * held ad, and isShowingAd blocks a second show while one is on screen. Each ad is shown at most
 * once: dismissal drops it, removes MainActivity's splash ad view and loads the next.
 */
package com.soldetia.mnq.ad;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.soldetia.mnq.CConstant;
import com.soldetia.mnq.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps at most one loaded app-open ad. It watches MainActivity's lifecycle: every ON_START,
 * through AppOpenManager_LifecycleAdapter, shows the loaded ad, or loads one when none is ready.
 */
public class AppOpenManager implements LifecycleObserver {
    private static final String TAG = "ADMOB_APP_OPEN_AD";

    private AppOpenAd appOpenAd;
    private boolean isShowingAd = false;
    private boolean isLoading = false;

    public AppOpenManager() {
        MainActivity.getInstance().getLifecycle().addObserver(this);
        // Loading starts here, so the first ON_START may come before an ad is ready and then only
        // finds the load in progress.
        fetchAd();
    }

    private void fetchAd() {
        // Only one load at a time, and none while an ad is waiting to be shown.
        if (isLoading || appOpenAd != null) {
            return;
        }
        isLoading = true;
        AppOpenAd.load(MainActivity.getInstance(),
                       CConstant.APP_OPEN_AD_CODE,
                       new AdRequest.Builder().build(),
                       new AppOpenAd.AppOpenAdLoadCallback() {
                           @Override
                           public void onAdLoaded(AppOpenAd ad) {
                               isLoading = false;
                               appOpenAd = ad;
                               Log.d(TAG, "onAdLoaded");
                           }

                           @Override
                           public void onAdFailedToLoad(LoadAdError loadAdError) {
                               // A failure leaves appOpenAd null, so the next ON_START or show
                               // request loads again.
                               isLoading = false;
                               Log.d(TAG, "onAdFailedToLoad" + loadAdError.getMessage());
                           }
                       });
    }

    public void showAdIfAvailable() {
        // Nothing is shown now in either case; the fetch only readies an ad for a later start.
        if (isShowingAd || appOpenAd == null) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "Ad was dismissed.");
                appOpenAd = null;
                isShowingAd = false;
                MainActivity.getInstance().removeSplashAdView();
                fetchAd();
            }
        });
        // Set before show, so an ON_START that comes while this ad is up only attempts a fetch,
        // which the held ad also blocks.
        isShowingAd = true;
        appOpenAd.show(MainActivity.getInstance());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }
}
