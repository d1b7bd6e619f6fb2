/*
 * Keeps one adaptive AdMob banner view for the main activity and moves it between loading, shown
 * and hidden states. preLoadAd builds the view once and starts a request. showAd and hideAd may be
 * called before or after that load ends: the isShow, isShowEd and isLoading flags decide whether a
 * finished load shows the banner at once and whether hiding starts a fresh request. The listener
 * callbacks write the same flags and report clicks through AppExt.
 */
package com.soldetia.mnq.ad;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.soldetia.mnq.AppExt;
import com.soldetia.mnq.CConstant;
import com.soldetia.mnq.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdBanner {
    private static final String TAG = "ADMOB_AD_BANNER";

    /**
     * Null until initAd runs. Once built, the view is reused for every later request, so its
     * listener and size are set only once.
     */
    private AdView  s_banerAdView;
    /**
     * Holds the caller's latest wish, so a load that finishes after showAd still shows the banner.
     */
    private boolean isShow = false;
    /**
     * True once a loaded banner has been shown, which lets hideAd refresh it with a new request.
     */
    private boolean isShowEd = false;
    private boolean isLoading = false;

    private int width;
    private int height;

    /**
     * The ad width comes from the screen in getAdSize, not from a_width; the stored height goes to
     * the activity when the view is added.
     */
    public void preLoadAd(int a_width, int a_height) {
        width = a_width;
        height = a_height;
        initAd();
    }

    private void initAd() {
        // Repeated preLoadAd calls reuse the existing view instead of building another one.
        if (s_banerAdView == null) {
            s_banerAdView = new AdView(MainActivity.getInstance());
            s_banerAdView.setAdUnitId(CConstant.BANNER_AD_CODE);
            AdSize adSize = getAdSize();
            s_banerAdView.setAdSize(adSize);
            s_banerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    String ptName = s_banerAdView.getResponseInfo()
                                                 .getMediationAdapterClassName();
                    Log.i(TAG, "Banner adapter class name: " + ptName);
                    // Code to be executed when an ad finishes loading.
                    isLoading = false;
                    isShowEd = false;
                    Log.i(TAG, "onBannerLoaded");
                    // The view is handed to the activity on each successful load, with the height
                    // given to preLoadAd.
                    MainActivity.getInstance()
                                .addExpressView(s_banerAdView, height);
                    // A showAd that arrived while the banner was loading only set isShow; showing
                    // here completes that request.
                    if (isShow) {
                        showAd();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                    isLoading = false;
                    String domain = adError.getDomain();
                    int code = adError.getCode();
                    String message = adError.getMessage();
                    String responeInfo = "" + adError.getResponseInfo();
                    String cause = "" + adError.getCause();
                    Log.d(TAG, adError.toString());
                }

                @Override
                public void onAdClicked() {
                    // Because hideAd reloads a banner that has been shown, the next showAd after a
                    // click gets a fresh ad.
                    hideAd();
                    AppExt.fyhdStatBannerAd(1);
                    Log.i(TAG, "onBannerClicked");
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    AppExt.fyhdStatBannerAd(0);
                    Log.i(TAG, "onBannerClick:");
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    Log.i(TAG, "onBannerClose:");
                    hideAd();
                }

            });
            loadAd();
        }
    }

    private void loadAd() {
        if (s_banerAdView != null) {
            isLoading = true;
            s_banerAdView.loadAd(new AdRequest.Builder().build());
        }
    }

    public void showAd() {
        isShow = true;
        if (s_banerAdView != null) {
            // While a request is in flight the banner is not counted as shown, so hiding it will
            // not start a second request.
            if (!isLoading) {
                isShowEd = true;
            }
            MainActivity.getInstance()
                        .showExpressAdViewUiThread(s_banerAdView);
        } else {
            loadAd();
        }
    }

    public void hideAd() {
        isShow = false;
        if (s_banerAdView != null) {
            if (!isLoading) {
                // Only a banner that was loaded and actually shown is reloaded; hiding one that
                // never appeared keeps it.
                if (isShowEd) {
                    loadAd();
                }
            }
            MainActivity.getInstance()
                        .hideExpressAdViewUiThread(s_banerAdView);
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad
        // width.
        Display display = MainActivity.getInstance()
                                      .getWindowManager()
                                      .getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units, e.g. 1080 px at density 3.0 gives 360 dp,
        // the width the adaptive size call expects.
        int adWidth = (int) (widthPixels / density);

        // Determine the ad size with the width specified.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                MainActivity.getInstance(),
                adWidth);
    }
}
