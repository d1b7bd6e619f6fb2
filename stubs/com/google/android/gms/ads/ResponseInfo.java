// Stand-in for the AdMob SDK (com.google.android.gms.ads), not Google's code: an ad service is
// not rebuilt here.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String adapterClassName;

    public ResponseInfo(String adapterClassName) {
        this.adapterClassName = adapterClassName;
    }

    public String getMediationAdapterClassName() {
        return adapterClassName;
    }
}
