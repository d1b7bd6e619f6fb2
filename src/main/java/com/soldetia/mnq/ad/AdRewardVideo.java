/*
 * Keeps up to three rewarded AdMob ads loaded in parallel slots, one per unit id in
 * CConstant.REWARD_AD_CODE_ARR, and shows the first ready one. preloadAd fills the slot lists once
 * and asks each empty slot to load. createRewardAd allows one request per slot at a time and waits
 * after a failure before retrying. showVideo walks the slots in order, refills empty ones as it
 * passes, and tells the caller through MainActivity.callJsFunc whether the reward was earned. The
 * slot list and isVedioSuccess are written on the UI thread by the reward listener, the content
 * callback and the load callbacks.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;

public class AdRewardVideo {
    private final     String            TAG;
    /**
     * Set true only by the reward listener; sent back on dismissal and reset by each showVideo.
     */
    private           boolean           isVedioSuccess = false;
    /**
     * Unit ids by slot index, parallel to listAdEntiy; both lists get three entries in preloadAd.
     */
    private           ArrayList<String> listAdId;
    /**
     * The loaded ad for each slot, or null when the slot is empty, being shown, or failed to load.
     */
    private           ArrayList<RewardedAd>   listAdEntiy;
    /**
     * Per slot, the time in seconds of the last failed load. It stays zero until a load fails, so
     * the first attempt always passes the retry gate.
     */
    private           long[]            loadTime;
    /**
     * Per slot, true while a load request is in flight.
     */
    private           boolean[]         loadState;

    public AdRewardVideo() {
        TAG = "ADMOB_REWARDAD_AD";
        isVedioSuccess = false;
        listAdId = new ArrayList<>();
        listAdEntiy = new ArrayList<>();
        loadTime = new long[3];
        loadState = new boolean[3];
    }

    /**
     * Shows the first loaded slot; the caller is answered when the ad is dismissed or fails to
     * show, or with "loadFail" when no slot is loaded.
     */
    public void showVideo(int eventId,
                          int cbId,
                          int statId) {
        // Reset on each call so a previous reward does not answer for this call.
        isVedioSuccess = false;
        show(eventId, cbId, statId, 0);
    }

    private void show(int eventId,
                      int cbId,
                      int statId,
                      int adPos) {
        // Reached when every slot from adPos on was empty, and at once if preloadAd never ran.
        // isVedioSuccess is still false here, so the caller gets false with "loadFail".
        if (adPos >= listAdEntiy.size()) {
            MainActivity.getInstance()
                        .callJsFunc(eventId,
                                    cbId,
                                    isVedioSuccess,
                                    "loadFail");
        } else {
            RewardedAd adEntiy = listAdEntiy.get(adPos);
            Log.d(TAG, "show: Ad pos = " + adPos);
            // An empty slot is asked to load and the search moves on; e.g. with slot 0 empty and
            // slot 1 ready, slot 0 starts loading and slot 1 is shown.
            if (adEntiy == null) {
                Log.d(TAG, "show fail:Ad pos = " + adPos);
                signalLoad(adPos);
                show(eventId, cbId, statId,
                     adPos + 1);
            } else {
                adEntiy.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {

                        MainActivity.getInstance()
                                    .runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d(TAG, "Ad was shown.");
                                            // Emptying the slot once the ad is shown keeps it from
                                            // being shown twice; the reload waits for dismissal.
                                            listAdEntiy.set(adPos, null);
                                            AppExt.fyhdStatVideo(statId);
                                        }
                                    });
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        MainActivity.getInstance()
                                    .runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d(TAG, "Ad failed to show.");
                                            // A failed show keeps the ad in its slot, so the next
                                            // call will try it again.
                                            isVedioSuccess = false;
                                            MainActivity.getInstance()
                                                        .callJsFunc(eventId,
                                                                    cbId,
                                                                    isVedioSuccess,
                                                                    "");
                                        }
                                    });
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        MainActivity.getInstance()
                                    .runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d(TAG, "Ad was dismissed.");
                                            MainActivity.getInstance()
                                                        .callJsFunc(eventId,
                                                                    cbId,
                                                                    isVedioSuccess,
                                                                    "");
                                            // E.g. statId 4 records 4 when shown and 104 here when
                                            // the reward was earned.
                                            if (isVedioSuccess)
                                                AppExt.fyhdStatVideo(statId + 100);
                                            // Refills the slot just used, subject to the retry
                                            // gate and the in-flight flag in createRewardAd.
                                            signalLoad(adPos);
                                        }
                                    });

                    }
                });
                // The callback is attached before showing so that it answers this call's eventId
                // and cbId.
                videoHandler(adPos);
            }
        }
    }

    private void videoHandler(final
                              int adPos) {
        // Rereads the slot; if it has been emptied in the meantime, nothing is shown.
        RewardedAd adEntiy = listAdEntiy.get(adPos);
        if (adEntiy != null) {
            MainActivity.getInstance()
                        .runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adEntiy.show(MainActivity.getInstance(),
                                             new OnUserEarnedRewardListener() {
                                                 @Override
                                                 public void onUserEarnedReward(@NonNull
                                                                                        RewardItem
                                                                                        rewardItem) {
                                                     // Handle the reward
                                                     Log.d("TAG",
                                                           "The user earned the reward.");
                                                     // Recorded for the answer that
                                                     // onAdDismissedFullScreenContent sends afterwards.
                                                     isVedioSuccess = true;
                                                 }
                                             });
                            }
                        });
        }
    }

    public void preloadAd() {
        // Filling only when empty makes repeated preloadAd calls reuse the slots. The id array
        // must hold at least three entries, or this throws.
        if (listAdId.size() <= 0) {
            listAdId.add(CConstant.REWARD_AD_CODE_ARR[0]);
            listAdId.add(CConstant.REWARD_AD_CODE_ARR[1]);
            listAdId.add(CConstant.REWARD_AD_CODE_ARR[2]);
            listAdEntiy.add(null);
            listAdEntiy.add(null);
            listAdEntiy.add(null);
        }
        loadAd();
    }

    private void loadAd() {
        for (int idIndex = 0 ; idIndex < listAdEntiy.size() ; idIndex++) {
            signalLoad(idIndex);
        }
    }

    private void signalLoad(int idIndex) {
        // Only empty slots are loaded, so a ready ad is never replaced.
        if (listAdEntiy.get(idIndex) == null) {
            createRewardAd(idIndex, listAdId.get(idIndex));
        }
    }

    private void createRewardAd(final
                                int adIndex,
                                final
                                String adId) {
        // Retry a failed slot only after 60 seconds
        if (distanceLoadTime(loadTime[adIndex]) > 60) {
            // A slot that is already loading is skipped, so one slot never has two requests in
            // flight.
            if (loadState[adIndex]) {
                Log.d(TAG, "loading：Ad pos =" + adIndex);
            } else {
                Log.d(TAG, "load:Ad pos = " + adIndex);
                // Set before the request is posted, so calls that arrive before the callback see
                // the slot as busy.
                loadState[adIndex] = true;
                final AdRequest adRequest = new AdRequest.Builder().build();
                MainActivity.getInstance()
                            .runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RewardedAd.load(MainActivity.getInstance(),
                                                    adId,
                                                    adRequest,
                                                    new RewardedAdLoadCallback() {
                                                        @Override
                                                        public void onAdFailedToLoad(@NonNull
                                                                                             LoadAdError loadAdError) {
                                                            MainActivity.getInstance()
                                                                        .runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                listAdEntiy.set(adIndex,
                                                                                                null);
                                                                                loadState[adIndex] =
                                                                                        false;
                                                                                // Recording the failure time starts the wait. E.g.
                                                                                // after a failure at 1000 s, a call at 1060 gives a
                                                                                // distance of 60 and is skipped; a call at 1061
                                                                                // loads.
                                                                                loadTime[adIndex] =
                                                                                        System.currentTimeMillis() /
                                                                                        1000;
                                                                                Log.d(TAG,
                                                                                      "load fail message ：" +
                                                                                      loadAdError.getMessage());
                                                                                Log.d(TAG,
                                                                                      "load fail : Ad pos = " +
                                                                                      adIndex);
                                                                            }
                                                                        });

                                                        }

                                                        @Override
                                                        public void onAdLoaded(@NonNull
                                                                                       RewardedAd
                                                                                       rewardedAd) {
                                                            MainActivity.getInstance()
                                                                        .runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // A success clears the busy flag but keeps loadTime,
                                                                                // which matters only after a later failure.
                                                                                listAdEntiy.set(adIndex,
                                                                                                rewardedAd);
                                                                                loadState[adIndex] =
                                                                                        false;
                                                                                String ptName = rewardedAd.getResponseInfo()
                                                                                                           .getMediationAdapterClassName();
                                                                                Log.d(TAG,
                                                                                      "load success : Ad pos = " +
                                                                                      adIndex +
                                                                                      ",platformNmae = " +
                                                                                      ptName);
                                                                            }
                                                                        });
                                                        }
                                                    });
                                }
                            });

            }
        }
    }

    /**
     * Seconds since the given time, in the same units as loadTime.
     */
    private long distanceLoadTime(long time) {
        long now = System.currentTimeMillis() / 1000;
        return now - time;
    }
}
