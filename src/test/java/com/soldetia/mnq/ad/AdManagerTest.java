package com.soldetia.mnq.ad;

import static com.soldetia.mnq.MainActivityTest.DEVICE_ID;
import static com.soldetia.mnq.MainActivityTest.lastLoaded;
import static com.soldetia.mnq.MainActivityTest.launch;
import static com.soldetia.mnq.MainActivityTest.logCount;
import static com.soldetia.mnq.MainActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.soldetia.mnq.CConstant;
import com.soldetia.mnq.MainActivity;
import com.soldetia.mnq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Each ad type through AdManager, as the page reaches it through AppExt, after a launch that
 * initialised MobileAds and preloaded every ad type.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Builds the exact URL an answer to the page is expected as: nativeCallJS with a single-quoted
     * JSON object, so answer(7, 3, true, "") gives
     * javascript:nativeCallJS('{"eventId":7,"cbId":3,"isSuccess":true,"ext":""}').
     */
    private static String answer(int eventId, int cbId, boolean isSuccess, String ext) {
        return "javascript:nativeCallJS('{\"eventId\":" + eventId + ",\"cbId\":" + cbId
                + ",\"isSuccess\":" + isSuccess + ",\"ext\":\"" + ext + "\"}')";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Slot 0's load-success line is expected twice: once from the preload during launch and once
     * from the refill after this show.
     */
    @Test
    public void rewardedVideoIsShownFromTheFirstLoadedSlot() {
        MainActivity activity = launch(DEVICE_ID, null).get();
        AdManager.getInstance().showRewardAd(7, 3, 5);
        assertEquals(answer(7, 3, true, ""), lastLoaded(activity));
        assertTrue(logged("ADMOB_REWARDAD_AD", "show: Ad pos = 0"));
        // The fyhdStatVideo line is expected for the third argument as given and again plus 100,
        // so 5 gives 5 and then 105.
        assertTrue(logged("AppExt", "fyhdStatVideo 5"));
        assertTrue(logged("AppExt", "fyhdStatVideo 105"));
        // the shown slot is refilled
        assertEquals(2, logCount("ADMOB_REWARDAD_AD", "load success : Ad pos = 0,platformNmae = com.google.android.gms.ads.rewarded.RewardedAd"));
    }

    @Test
    public void rewardedVideoAnswersLoadFailWhenNoSlotIsLoaded() {
        MainActivity activity = launch(DEVICE_ID, null).get();
        // Empty codes make every later rewarded load fail; initAd reloads the slots with them, and
        // idle() lets those failures arrive before the show is asked for.
        CConstant.REWARD_AD_CODE_ARR = new String[] {"", "", ""};
        AdManager.getInstance().initAd();
        idle();
        AdManager.getInstance().showRewardAd(7, 4, 5);
        assertEquals(answer(7, 4, false, "loadFail"), lastLoaded(activity));
        // A show that finds no loaded slot logs no stat line, only the failed answer with ext
        // loadFail.
        assertFalse(logged("AppExt", "fyhdStatVideo 5"));
    }

    @Test
    public void fullScreenVideoAnswersOnDismissalOrAtOnce() {
        MainActivity activity = launch(DEVICE_ID, null).get();
        CConstant.FULL_SCREEN_AD_CODE = ""; // the loads after this one fail
        AdManager.getInstance().showFullAd(8, 1, 3);
        assertEquals(answer(8, 1, true, ""), lastLoaded(activity));
        assertTrue(logged("ADMOB_FULL_AD", "Ad was dismissed."));
        assertTrue(logged("AppExt", "fyhdStatFullScreenVideo 3"));
        assertTrue(logged("AppExt", "fyhdStatFullScreenVideo 103"));

        AdManager.getInstance().showFullAd(8, 2, 3);
        // No loaded ad is left, so the second show answers false at once and logs no second "Ad
        // was shown.".
        assertEquals(answer(8, 2, false, ""), lastLoaded(activity));
        assertEquals(1, logCount("ADMOB_FULL_AD", "Ad was shown."));
        assertEquals(2, logCount("ADMOB_FULL_AD", "onAdFailedToLoadInvalid request: the ad unit id is empty"));
    }

    @Test
    public void interstitialIsLoadedAgainAfterDismissal() {
        launch(DEVICE_ID, null);
        // After this show is dismissed, the interstitial is loaded again; that is the second
        // onAdLoaded, the first coming from launch.
        AdManager.getInstance().showInterstitialAd(9, 1, 0);
        idle();
        assertTrue(logged("ADMOB_INTERSTITIAL_AD", "Ad was dismissed."));
        assertEquals(2, logCount("ADMOB_INTERSTITIAL_AD", "onAdLoaded"));
        AdManager.getInstance().showInterstitialAd(9, 2, 0);
        idle();
        assertEquals(2, logCount("ADMOB_INTERSTITIAL_AD", "Ad was shown."));
    }

    @Test
    public void bannerIsShownHiddenAndReloaded() {
        MainActivity activity = launch(DEVICE_ID, null).get();
        ViewGroup container = activity.findViewById(R.id.express_container_150);
        View banner = container.getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        AdManager.getInstance().showBanner(10, 1, 600, 150, 0);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        AdManager.getInstance().closeBannerAd();
        idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(2, logCount("ADMOB_AD_BANNER", "onBannerLoaded"));
        // Two loads but still one child: the reload after close added no second banner view.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void nativeAdIsShownInThe500ContainerOnceLoaded() {
        MainActivity activity = launch(DEVICE_ID, null).get();
        ViewGroup container = activity.findViewById(R.id.express_container_500);
        // initAd starts a fresh native load, whose answer stays posted until idle().
        AdManager.getInstance().initAd();
        // asked for before the ad arrives
        AdManager.getInstance().showNaive(11, 1, 600, 500, 0);
        idle();
        NativeAdView adView = (NativeAdView) container.getChildAt(container.getChildCount() - 1);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals("Native ad " + CConstant.NAIVE_AD_CODE, ((TextView) adView.getChildAt(0)).getText().toString());
        AdManager.getInstance().closeBannerAd();
        idle();
        assertEquals(View.INVISIBLE, adView.getVisibility());
    }

    @Test
    public void appOpenAdIsShownOnStartAndClearsTheSplash() {
        ActivityController<MainActivity> controller = launch(DEVICE_ID, null);
        ViewGroup splash = controller.get().findViewById(R.id.expressLayoutSplashAd);
        splash.addView(new View(controller.get()));
        // Counts are taken before the restart, so shows and loads from launch don't count.
        int loads = logCount("ADMOB_APP_OPEN_AD", "onAdLoaded");
        int dismissals = logCount("ADMOB_APP_OPEN_AD", "Ad was dismissed.");
        controller.pause().stop().restart();
        idle();
        assertEquals(dismissals + 1, logCount("ADMOB_APP_OPEN_AD", "Ad was dismissed."));
        assertEquals(0, splash.getChildCount());
        assertEquals(loads + 1, logCount("ADMOB_APP_OPEN_AD", "onAdLoaded"));
    }
}
