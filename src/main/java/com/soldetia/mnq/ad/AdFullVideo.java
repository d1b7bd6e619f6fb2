/*
 * Loads and shows one AdMob interstitial used as a full-screen video, and tells the script side
 * through MainActivity.callJsFunc whether it was shown. preloadAd fetches an ad into s_VideoAd and
 * uses isLoading to keep one request in flight. showVideo attaches a fresh content callback for
 * this call's eventId and cbId, shows the ad on the UI thread, and starts the next load after
 * dismissal. When no ad is ready, the caller gets false at once and a load starts. Stats go to
 * AppExt with statId on show and statId + 100 after a successful dismissal.
 */
package com.soldetia.mnq.ad;

import android.util.Log;

import androidx.annotation.NonNull;

import com.soldetia.mnq.AppExt;
import com.soldetia.mnq.CConstant;
import com.soldetia.mnq.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdFullVideo {
    private final String      TAG;
    /**
     * A loaded ad not yet shown. Only the load callback sets it; it is cleared once the ad is
     * displayed or when a load fails.
     */
    private       InterstitialAd s_VideoAd;
    /**
     * Result sent back to the caller; reset at the start of each showVideo call.
     */
    private       boolean isVedioSuccess = false;
    private       boolean isLoading      = false;

    public AdFullVideo() {
        TAG = "ADMOB_FULL_AD";
    }

    public void showVideo(final
                          int eventId,
                          final
                          int cbId,
                          final
                          int statId) {
        isVedioSuccess = false;
        if (s_VideoAd != null) {

            // The callback is replaced on every call so that the answer goes to this call's
            // eventId and cbId.
            s_VideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d(TAG, "Ad was shown.");
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    s_VideoAd = null;
                    // A shown ad counts as watched; onAdDismissedFullScreenContent answers with it.
                    isVedioSuccess = true;
                    AppExt.fyhdStatFullScreenVideo(statId);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d(TAG, "Ad failed to show.");
                    isVedioSuccess = false;
                    // A failed show sends false and leaves s_VideoAd set, so the next showVideo
                    // tries the same ad again.
                    MainActivity.getInstance()
                                .callJsFunc(eventId,
                                            cbId,
                                            isVedioSuccess,
                                            "");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Ad was dismissed.");
                    MainActivity.getInstance()
                                .callJsFunc(eventId,
                                            cbId,
                                            isVedioSuccess,
                                            "");
                    if (isVedioSuccess) {
                        // E.g. statId 3 records 3 when the ad appears and 103 here after it is
                        // closed.
                        AppExt.fyhdStatFullScreenVideo(statId + 100);
                    }
                    // The next ad is requested at dismissal, so one is normally ready for the
                    // following call.
                    preloadAd();
                }
            });


            MainActivity.getInstance()
                        .runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // s_VideoAd is read when this runnable runs on the UI thread, not
                                // when showVideo was called.
                                s_VideoAd.show(MainActivity.getInstance());
                            }
                        });
        } else {
            // Starts a load for next time; the answer below is false because isVedioSuccess was
            // just reset.
            preloadAd();
            MainActivity.getInstance()
                        .callJsFunc(eventId,
                                    cbId,
                                    isVedioSuccess,
                                    "");
        }
    }

    public void preloadAd() {
        // A second call during a load does nothing. The flag is cleared only in the load
        // callbacks.
        if (isLoading) {
            return;
        }
        isLoading = true;
        final AdRequest adRequest = new AdRequest.Builder().build();
        // The load starts on the UI thread, and both outcomes are posted back to it, so the fields
        // are only written there.
        MainActivity.getInstance()
                    .runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InterstitialAd.load(MainActivity.getInstance(),
                                                CConstant.FULL_SCREEN_AD_CODE,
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
