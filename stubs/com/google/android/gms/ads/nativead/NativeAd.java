// Stand-in for the AdMob SDK (com.google.android.gms.ads), not Google's code: an ad service is
// not rebuilt here.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String headline;

    public NativeAd(String adUnitId) {
        headline = "Native ad " + adUnitId;
    }

    public String getHeadline() {
        return headline;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
