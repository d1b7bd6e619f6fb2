// Stand-in for the AdMob SDK (com.google.android.gms.ads), not Google's code: an ad service is
// not rebuilt here.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
