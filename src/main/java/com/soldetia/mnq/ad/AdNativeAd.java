/*
 * preLoadAd starts an asynchronous load. When the ad arrives, its view is built, handed to
 * MainActivity's express container for the stored height, and shown at once if showAd already
 * asked. showAd and hideAd may be called at any time: before the view exists they only set the
 * flag, and afterwards they also show or hide it through MainActivity's UI-thread helpers. A
 * failed load is only logged, so the view stays null and later showAd calls just set the flag.
 */
package com.soldetia.mnq.ad;

import android.util.Log;
import android.widget.TextView;

import com.soldetia.mnq.CConstant;
import com.soldetia.mnq.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Wraps one native ad, shown in a NativeAdView with its headline. isShow records whether the
 * caller wants the ad visible; a showAd made before the ad arrives takes effect when it does.
 */
public class AdNativeAd {
    private static final String TAG = "ADMOB_AD_NATIVE";

    private NativeAdView s_nativeAdView;
    private boolean isShow = false;

    private int width;
    private int height;

    /**
     * The height picks the express container the ad view is added to.
     */
    public void preLoadAd(int a_width, int a_height) {
        width = a_width;
        // Read by the load callback when the ad arrives, so a second preLoadAd before then changes
        // the height the first ad is placed with.
        height = a_height;
        AdLoader adLoader = new AdLoader.Builder(MainActivity.getInstance(), CConstant.NAIVE_AD_CODE)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.i(TAG, "onNativeAdLoaded");
                        // Each loaded ad gets a new view, replacing any earlier one in the field.
                        s_nativeAdView = new NativeAdView(MainActivity.getInstance());
                        TextView headline = new TextView(MainActivity.getInstance());
                        headline.setText(nativeAd.getHeadline());
                        s_nativeAdView.addView(headline);
                        // The headline is registered as an asset before setNativeAd binds the ad
                        // to the view.
                        s_nativeAdView.setHeadlineView(headline);
                        s_nativeAdView.setNativeAd(nativeAd);
                        MainActivity.getInstance()
                                    .addExpressView(s_nativeAdView, height);
                        if (isShow) {
                            showAd();
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.d(TAG, adError.toString());
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void showAd() {
        isShow = true;
        if (s_nativeAdView != null) {
            MainActivity.getInstance()
                        .showExpressAdViewUiThread(s_nativeAdView);
        }
    }

    public void hideAd() {
        isShow = false;
        if (s_nativeAdView != null) {
            MainActivity.getInstance()
                        .hideExpressAdViewUiThread(s_nativeAdView);
        }
    }
}
