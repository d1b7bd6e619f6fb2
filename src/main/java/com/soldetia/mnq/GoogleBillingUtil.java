/*
 * A lazily made singleton whose setters return this, so the listeners and build can be chained.
 * The listeners must be set before the results they handle arrive, and purchaseInApp needs build
 * to have run, since it uses the client that build creates. Every callback sorts its result three
 * ways: a response code other than OK is a fail carrying that code, OK with no items is an error,
 * and anything else is a success. Purchase results come back not from purchaseInApp but through
 * purchasesUpdatedListener, the one listener given to the client.
 */
package com.soldetia.mnq;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Google Play billing for in-app products: sets up the BillingClient, queries a product before
 * its purchase, and hands every result to the listeners that MainActivity sets.
 */
public class GoogleBillingUtil {
    private static final String TAG = "GoogleBillingUtil";
    private static GoogleBillingUtil s_instance;

    /**
     * Null until build runs; each build call makes and connects a new client.
     */
    private BillingClient billingClient;
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnQueryFinishedListener onQueryFinishedListener;
    private OnStartSetupFinishedListener onStartSetupFinishedListener;

    public static GoogleBillingUtil getInstance() {
        if (s_instance == null) {
            s_instance = new GoogleBillingUtil();
        }
        return s_instance;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        onQueryFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        onStartSetupFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil build(Activity activity) {
        // setListener sends every purchase update of this client, from any flow, to
        // purchasesUpdatedListener.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // startConnection returns at once and reports later on this listener, so the client may
        // not be ready when build returns.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                Log.i(TAG, "onBillingSetupFinished " + responseCode);
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    onStartSetupFinishedListener.onSetupSuccess();
                } else {
                    onStartSetupFinishedListener.onSetupFail(responseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection after setup is reported the same way as an error with no
                // response code.
                onStartSetupFinishedListener.onSetupError();
            }
        });
        return this;
    }

    /**
     * Queries the in-app product and, once its details come, launches its billing flow.
     */
    public void purchaseInApp(final Activity activity, String skuId) {
        // The query asks for just this one id, as a one-time in-app product rather than a
        // subscription.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(skuId))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    onQueryFinishedListener.onQueryFail(responseCode);
                } else if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    // An OK answer with no details is an error, not a fail.
                    onQueryFinishedListener.onQueryError();
                } else {
                    // The query listener hears of success before the flow opens; only the first
                    // entry is bought, which with one id asked for is that product.
                    onQueryFinishedListener.onQuerySuccess(BillingClient.SkuType.INAPP, skuDetailsList);
                    // What the player does in the flow arrives later at purchasesUpdatedListener.
                    billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.get(0))
                            .build());
                }
            }
        });
    }

    /**
     * Declared below purchaseInApp but initialised with the instance, so it exists before build
     * can pass it to the client.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int responseCode = billingResult.getResponseCode();
            Log.i(TAG, "onPurchasesUpdated " + responseCode);
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                onPurchaseFinishedListener.onPurchaseFail(responseCode);
            } else if (purchases == null || purchases.isEmpty()) {
                onPurchaseFinishedListener.onPurchaseError();
            } else {
                onPurchaseFinishedListener.onPurchaseSuccess(purchases);
            }
        }
    };

    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(List<Purchase> purchases);

        void onPurchaseFail(int responseCode);

        void onPurchaseError();
    }

    public interface OnQueryFinishedListener {
        /**
         * tag is the product type; purchaseInApp always passes INAPP.
         */
        void onQuerySuccess(String tag, List<SkuDetails> skuDetailsList);

        void onQueryFail(int responseCode);

        void onQueryError();
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }
}
