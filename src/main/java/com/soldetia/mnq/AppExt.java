/*
 * The page's script calls the instance methods, which the WebView runs on its own bridge thread
 * rather than the UI thread. Each one forwards at once to MainActivity, the AdManager singleton or
 * the GoogleBillingUtil singleton, passing the page's ids and sizes through unchanged. The static
 * methods carry no @JavascriptInterface, so the page can't reach them; they are called from the
 * native side.
 */
package com.soldetia.mnq;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.soldetia.mnq.ad.AdManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge that startGame adds to the WebView as "AppExt": the page reaches the game's native
 * parts through its @JavascriptInterface methods. Its static methods build the page's answers and
 * record the game's steps and ad stats in the log.
 */
public class AppExt {
    private static final String TAG = "AppExt";

    private MainActivity activity;

    public AppExt(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void gameReady() {
        activity.onGameReady();
    }

    @JavascriptInterface
    public boolean checkLocalResourceExist(String strFileName) {
        return activity.checkLocalResourceExist(strFileName);
    }

    @JavascriptInterface
    public void showRewardAd(int eventId, int cbId, int statId) {
        AdManager.getInstance().showRewardAd(eventId, cbId, statId);
    }

    @JavascriptInterface
    public void showFullAd(int eventId, int cbId, int statId) {
        AdManager.getInstance().showFullAd(eventId, cbId, statId);
    }

    @JavascriptInterface
    public void showInterstitialAd(int eventId, int cbId, int statId) {
        AdManager.getInstance().showInterstitialAd(eventId, cbId, statId);
    }

    @JavascriptInterface
    public void showBanner(int eventId, int cbId, int width, int height, int statId) {
        AdManager.getInstance().showBanner(eventId, cbId, width, height, statId);
    }

    @JavascriptInterface
    public void showNaive(int eventId, int cbId, int width, int height, int statId) {
        AdManager.getInstance().showNaive(eventId, cbId, width, height, statId);
    }

    @JavascriptInterface
    public void closeBannerAd() {
        AdManager.getInstance().closeBannerAd();
    }

    @JavascriptInterface
    public void purchase(String productId) {
        // The stored activity is needed to launch the billing flow; the outcome reaches the page
        // later through GoogleBillingUtil's listeners, not as a return value.
        GoogleBillingUtil.getInstance().purchaseInApp(activity, productId);
    }

    /**
     * The answer that callJsFunc hands to the page's nativeCallJS.
     */
    public static String genJsonStr(int eventId, int cbId, boolean isSuccess, Object ext) {
        // Example from a focus change: eventId 1, cbId -1, true and "" give
        // {"eventId":1,"cbId":-1,"isSuccess":true,"ext":""}; ext keeps its type, so 1 becomes
        // "ext":1, and a null ext leaves the key out.
        JSONObject json = new JSONObject();
        try {
            json.put("eventId", eventId);
            json.put("cbId", cbId);
            json.put("isSuccess", isSuccess);
            json.put("ext", ext);
        } catch (JSONException e) {
            // Only a value JSONObject rejects, such as a NaN double in ext, lands here; eventId,
            // cbId and isSuccess are already in and are still returned.
            Log.e(TAG, "genJsonStr: " + e.getMessage());
        }
        return json.toString();
    }

    /**
     * These hooks only write to the log under the AppExt tag, which the test reads to check that
     * steps -1 and 0 ran at launch.
     */
    public static void gameStep(int step) {
        Log.i(TAG, "gameStep " + step);
    }

    public static void fyhdStatVideo(int statId) {
        Log.i(TAG, "fyhdStatVideo " + statId);
    }

    public static void fyhdStatFullScreenVideo(int statId) {
        Log.i(TAG, "fyhdStatFullScreenVideo " + statId);
    }

    public static void fyhdStatBannerAd(int statId) {
        Log.i(TAG, "fyhdStatBannerAd " + statId);
    }

    /**
     * The open-screen ad: shows the app-open ad if one is loaded.
     */
    public static void openScreem() {
        AdManager.getInstance().showAppOpenAd();
    }
}
