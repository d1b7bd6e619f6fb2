// Stand-in for the AdMob SDK (com.google.android.gms.ads), not Google's code: an ad service is
// not rebuilt here. What the stand-in's ads share. As the SDK does, every result comes later
// on the main thread, never inside the call: a load fails when the ad unit id is empty and gives
// an ad for that unit otherwise; a shown full-screen ad is shown, rewards when it is rewarded, and
// is dismissed.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class StandInAd {
    /**
     * Every ad names its own class as mediation adapter; the SDK names the adapter that served it.
     */
    private final ResponseInfo responseInfo = new ResponseInfo(getClass().getName());
    private FullScreenContentCallback fullScreenContentCallback;

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The error of a load for this ad unit id: an invalid request when it is empty, else null.
     */
    public static LoadAdError loadError(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return new LoadAdError(1, "Invalid request: the ad unit id is empty", "com.google.android.gms.ads");
        }
        return null;
    }

    protected static <AdT> void answerLoad(final String adUnitId, final AdLoadCallback<AdT> loadCallback, final AdT ad) {
        post(new Runnable() {
            @Override
            public void run() {
                LoadAdError error = loadError(adUnitId);
                if (error != null) {
                    loadCallback.onAdFailedToLoad(error);
                } else {
                    loadCallback.onAdLoaded(ad);
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Showing never fails here, even for an ad shown before; the SDK then calls
     * onAdFailedToShowFullScreenContent.
     */
    protected void showFullScreen(final OnUserEarnedRewardListener rewardListener) {
        post(new Runnable() {
            @Override
            public void run() {
                fullScreenContentCallback.onAdShowedFullScreenContent();
                if (rewardListener != null) {
                    rewardListener.onUserEarnedReward(new RewardItem() {
                    });
                }
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
