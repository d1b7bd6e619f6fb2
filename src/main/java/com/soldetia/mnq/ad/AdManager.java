/*
 * Process-wide entry point that creates one handler per ad format and forwards show and hide
 * requests to it. initAd must run before the show methods. Each format is built and preloaded only
 * when its unit code in CConstant is non-empty, and a show call for a format that was not built is
 * ignored.
 */
package com.soldetia.mnq.ad;

import android.text.TextUtils;

import com.soldetia.mnq.CConstant;

public class AdManager {
    /**
     * Created lazily by getInstance, with a second null check inside a lock on the class.
     */
    private static AdManager   s_instance;
    private        AdRewardVideo rewardVideo;
    private        AdFullVideo fullVideo;
    private        AdInterstitialAd interstitialAd;
    private        AdNativeAd naiveAd;
    private        AdBanner bannerAd;
    private        AppOpenManager appOpenManager;

    public static AdManager getInstance() {
        if (s_instance == null) {
            synchronized (AdManager.class) {
                if (s_instance == null) {
                    s_instance = new AdManager();
                }
            }
        }
        return s_instance;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one skips that format. Calling
     * initAd again builds new handlers and drops the old ones.
     */
    public void initAd() {
        if (!TextUtils.isEmpty(CConstant.REWARD_AD_CODE)) {
            rewardVideo = new AdRewardVideo();
            rewardVideo.preloadAd();
        }
        if (!TextUtils.isEmpty(CConstant.FULL_SCREEN_AD_CODE)) {
            fullVideo = new AdFullVideo();
            fullVideo.preloadAd();
        }

        if (!TextUtils.isEmpty(CConstant.INTERSTITIAL_AD_CODE)) {
            interstitialAd = new AdInterstitialAd();
            interstitialAd.preloadAd();
        }

        if (!TextUtils.isEmpty(CConstant.NAIVE_AD_CODE)) {
            naiveAd = new AdNativeAd();
            // Native and banner sizes are fixed here; the width and height passed to showBanner
            // and showNaive are not forwarded.
            naiveAd.preLoadAd(600, 500);
        }

        if (!TextUtils.isEmpty(CConstant.BANNER_AD_CODE)) {
            bannerAd = new AdBanner();
            bannerAd.preLoadAd(600, 150);
        }

        if (!TextUtils.isEmpty(CConstant.APP_OPEN_AD_CODE)) {
            // Unlike the other formats, the app-open manager is only constructed here, with no
            // preload call.
            appOpenManager = new AppOpenManager();
        }
    }

    public void showBanner(int eventId,
                           int cbId,
                           int width,
                           int height,
                           int statId) {
        if (bannerAd != null) bannerAd.showAd();
    }

    public void showNaive(int eventId,
                          int cbId,
                          int width,
                          int height,
                          int statId) {
        if (naiveAd != null) naiveAd.showAd();
    }

    public void showFullAd(int eventId,
                           int cbId,
                           int statId) {
        if (fullVideo != null) fullVideo.showVideo(eventId, cbId, statId);
    }

    public void showRewardAd(int eventId,
                             int cbId,
                             int statId) {
        if (rewardVideo != null) rewardVideo.showVideo(eventId, cbId,
                                                       statId);
    }

    public void showInterstitialAd(int eventId,
                                   int cbId,
                                   int statId) {
        if (interstitialAd != null) interstitialAd.showVideo(eventId, cbId,
                                                             statId);
    }

    public void showAppOpenAd() {
        if (appOpenManager != null) appOpenManager.showAdIfAvailable();
    }

    /**
     * Hides the banner and the native ad together.
     */
    public void closeBannerAd() {
        if (bannerAd != null) bannerAd.hideAd();
        if (naiveAd != null) naiveAd.hideAd();
    }
}
