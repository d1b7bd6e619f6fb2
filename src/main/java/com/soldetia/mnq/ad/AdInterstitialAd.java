/*
 * Loads and shows one plain AdMob interstitial. preloadAd keeps at most one request in flight
 * through isLoading and stores the loaded ad in s_VideoAd. showVideo shows a ready ad on the UI
 * thread and requests the next one when it is dismissed; when none is ready it only starts a load.
 * Unlike the full-screen video class, it sends no answer to the script side and records no stats.
 */
package com.soldetia.mnq.ad;

import android.util.Log;

import androidx.annotation.NonNull;

import com.soldetia.mnq.CConstant;
import com.soldetia.mnq.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdInterstitialAd {
    private final String      TAG;
    /**
     * Loaded ad waiting to be shown. Null before the first load finishes, after the ad is
     * displayed, and after a failed load.
     */
    private       InterstitialAd s_VideoAd;
    private       boolean isLoading      = false;

    public AdInterstitialAd() {
        TAG = "ADMOB_INTERSTITIAL_AD";
    }

    public void showVideo(final
                          int eventId,
                          final
                          int cbId,
                          final
                          int statId) {

        // With no ad ready the call shows nothing and only starts a load, so the first call after
        // startup may show nothing.
        if (s_VideoAd != null) {

            s_VideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d(TAG, "Ad was shown.");
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    s_VideoAd = null;
                }

                // A failed show keeps s_VideoAd, so the next showVideo retries the same ad; no new
                // load starts here.
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d(TAG, "Ad failed to show.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Ad was dismissed.");
                    // Requesting the replacement at dismissal means an ad is usually ready for the
                    // next call.
                    preloadAd();
                }
            });


            MainActivity.getInstance()
                        .runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // s_VideoAd is read when the runnable executes, after the callback
                                // above was attached.
                                s_VideoAd.show(MainActivity.getInstance());
                            }
                        });
        } else {
            preloadAd();
        }
    }

    public void preloadAd() {
        // Only one load runs at a time; isLoading is cleared in either load callback.
        if (isLoading) {
            return;
        }
        isLoading = true;
        final AdRequest adRequest = new AdRequest.Builder().build();
        // The load is issued on the UI thread and its results are posted back to it, so s_VideoAd
        // and isLoading are written on one thread.
        MainActivity.getInstance()
                    .runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InterstitialAd.load(MainActivity.getInstance(),
                                                CConstant.INTERSTITIAL_AD_CODE,
                                                adRequest,
                                                new InterstitialAdLoadCallback() {
                                                    @Override
                                                    public void onAdFailedToLoad(@NonNull
                                                                                         LoadAdError loadAdError) {
                                                        MainActivity.getInstance()
                                                                    .runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Log.d(TAG,
                                                                                  "onAdFailedToLoad" +
                                                                                  loadAdError.getMessage());
                                                                            // Clearing the flag lets the next showVideo or
                                                                            // dismissal start a new request.
                                                                            isLoading = false;
                                                                            s_VideoAd = null;
                                                                        }
                                                                    });
                                                    }

                                                    @Override
                                                    public void onAdLoaded(@NonNull
                                                                                   InterstitialAd
                                                                                   interstitialAd) {
                                                        MainActivity.getInstance()
                                                                    .runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            isLoading = false;
                                                                            s_VideoAd = interstitialAd;
                                                                            Log.d(TAG,
                                                                                  "onAdLoaded");
                                                                        }
                                                                    });

                                                    }
                                                });
                        }
                    });

    }

}
