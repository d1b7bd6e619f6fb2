// Stand-in for Google Play billing (com.android.billingclient.api), not Google's code: a billing
// service is not rebuilt here.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }
}
