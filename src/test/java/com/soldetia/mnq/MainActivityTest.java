/*
 * Robolectric tests that run MainActivity through its real lifecycle and check what it hands to
 * the WebView, the AppExt bridge, the log, toasts, dialogs and started activities. The helpers
 * read everything through shadows. launch seeds the device id before setup, webView and bridge
 * find the game view and its registered interface, and lastLoaded idles the main looper before
 * reading, so work queued on it has reached the page. Each test launches its own activity.
 */
package com.soldetia.mnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Its MD5 is the openid that the first test expects in the game URL.
     */
    public static final String DEVICE_ID = "device-0001";

    /**
     * Starts MainActivity as the host does, on a device with the given id (none when null).
     */
    public static ActivityController<MainActivity> launch(String deviceId, Intent intent) {
        // With null the id is left unseeded, which the no-device-id test needs for an empty
        // account.
        if (deviceId != null) {
            Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, deviceId);
        }
        // setup runs create, start, postCreate, resume and visible; idling then runs what those
        // posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static WebView webView(MainActivity activity) {
        // Gives null when no game started, since getChildAt returns null on an empty container.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.game_container)).getChildAt(0);
    }

    /**
     * What the page was last sent: a loaded URL or a nativeCallJS call.
     */
    public static String lastLoaded(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    static AppExt bridge(MainActivity activity) {
        return (AppExt) shadowOf(webView(activity)).getJavascriptInterface("AppExt");
    }

    /**
     * Messages must match exactly, so a longer message with the same start isn't counted.
     */
    public static int logCount(String tag, String msg) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                n++;
            }
        }
        return n;
    }

    public static boolean logged(String tag, String msg) {
        return logCount(tag, msg) > 0;
    }

    /**
     * A main-frame GET with no headers, enough for the request-based client callbacks; the tests
     * also call the older URL-string overloads.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void launchWithDeviceIdStartsTheGame() {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE_ID);
        // Only create runs, so the URL checked is the one loaded during onCreate, before any focus
        // event replaces it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // openid is the MD5 of the device id; the rest comes from assets/config.properties and the manifest.
        String url = shadowOf(webView(activity)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://localhost:8080/index.html?v="));
        assertTrue(url, url.endsWith("&openid=5932e079f3593f6d5039b95ed5524a41&appid=1001&channel=app_haiwai"
                + "&combine_channel=googleplay&lan=en_us&version=1.0.0"));
        assertNotNull(bridge(activity));
        // links stay in the bridged view only on the game's host; others go to the browser
        WebView view = webView(activity);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Both calls return true: the client handles every link itself instead of letting the
        // WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://localhost:8080/next.html"));
        assertEquals("http://localhost:8080/next.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(view, "https://example.com/page"));
        // The view's last URL is unchanged by the foreign link, which is handed on as the data of
        // a new activity.
        assertEquals("http://localhost:8080/next.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("https://example.com/page", shadowOf(activity).getNextStartedActivity().getDataString());
        // Right after create, the loading animation already runs and the loading view is visible.
        assertTrue(((AnimationDrawable) activity.findViewById(R.id.loadingImg).getBackground()).isRunning());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingView).getVisibility());
        // Steps -1 and 0 are both logged during onCreate alone.
        assertTrue(logged("AppExt", "gameStep -1"));
        assertTrue(logged("AppExt", "gameStep 0"));
    }

    @Test
    public void launchWithoutDeviceIdStartsNoGame() {
        MainActivity activity = launch(null, null).get();
        assertEquals("", AccountManager.instance().account);
        assertFalse(activity.isStartGame);
        // No account means no game: the flag stays false and no WebView is added.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.game_container)).getChildCount());
    }

    @Test
    public void listedGameFilesAreAnsweredFromAssets() throws Exception {
        MainActivity activity = launch(DEVICE_ID, null).get();
        WebView view = webView(activity);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Served from assets: a file holding {} answers both the /game/res path and the /res path,
        // the second through the older String overload.
        WebResourceResponse response = client.shouldInterceptRequest(view, request("http://localhost:8080/game/res/config.json"));
        assertEquals("{}", new String(response.getData().readAllBytes()).trim());
        assertNotNull(client.shouldInterceptRequest(view, "http://localhost:8080/res/config.json"));
        // A missing file and the page itself return null, so the WebView fetches them normally.
        assertNull(client.shouldInterceptRequest(view, request("http://localhost:8080/res/missing.png")));
        assertNull(client.shouldInterceptRequest(view, request("http://localhost:8080/index.html")));
        assertTrue(bridge(activity).checkLocalResourceExist("res/config.json"));
    }

    @Test
    public void gamePageErrorsReloadTheGame() {
        MainActivity activity = launch(DEVICE_ID, null).get();
        WebView view = webView(activity);
        WebViewClient client = shadowOf(view).getWebViewClient();
        String gameUrl = CConstant.URL + "?v=1&openid=x";

        // A 404 on the game page reloads the game, so the last load starts with CConstant.URL and
        // ?v=.
        client.onReceivedHttpError(view, request(gameUrl), new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertTrue(lastLoaded(activity).startsWith(CConstant.URL + "?v="));

        // Pausing sends a focus-change call; that it is still the last load after both errors
        // shows neither caused a reload while paused.
        activity.onPause();
        client.onReceivedHttpError(view, request("http://localhost:8080/res/a.png"), new WebResourceResponse("text/html", "utf-8", 500, "Error", null, null));
        client.onReceivedHttpError(view, request(gameUrl), new WebResourceResponse("text/html", "utf-8", 403, "Forbidden", null, null));
        assertTrue(lastLoaded(activity).startsWith("javascript:"));

        // The older onReceivedError overload for the game page reloads it again.
        client.onReceivedError(view, 500, "Error", gameUrl);
        assertTrue(lastLoaded(activity).startsWith(CConstant.URL + "?v="));
    }

    @Test
    public void gameReadyShowsTheGameAfter300ms() {
        MainActivity activity = launch(DEVICE_ID, null).get();
        View game = activity.findViewById(R.id.game_container);
        bridge(activity).gameReady();
        // Looper time is simulated: still INVISIBLE at 299 ms and VISIBLE one ms later, which pins
        // the delay to exactly 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(View.INVISIBLE, game.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.VISIBLE, game.getVisibility());
    }

    private static void pressBack(MainActivity activity) {
        // Both events are sent, so the press counts whether the activity reacts on down or on up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinASecondExits() throws InterruptedException {
        MainActivity activity = launch(DEVICE_ID, null).get();
        pressBack(activity);
        // The first press only shows the exit hint.
        assertEquals(activity.getString(R.string.exitgame), ShadowToast.getTextOfLatestToast());
        Thread.sleep(1001); // MainActivity reads the real clock
        pressBack(activity);
        // After more than a second the earlier press no longer counts, giving a second toast and
        // no finish; the third press, straight after, finishes.
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void focusChangesReachThePageAndTheSdks() {
        ActivityController<MainActivity> controller = launch(DEVICE_ID, null);
        MainActivity activity = controller.get();
        // After launch, the page's last call is a focus-change event with isSuccess true, cbId -1
        // and an empty ext.
        assertEquals("javascript:nativeCallJS('{\"eventId\":" + EventDefine.FOCUS_CHANGE
                + ",\"cbId\":-1,\"isSuccess\":true,\"ext\":\"\"}')", lastLoaded(activity));
        controller.pause();
        // Pausing sends isSuccess false and logs the pause hooks under both SDK tags; resuming
        // sends true again.
        assertTrue(lastLoaded(activity).contains("\"isSuccess\":false"));
        assertTrue(logged("Adjust", "onPause"));
        assertTrue(logged("IronSource", "onPause MainActivity"));
        controller.resume();
        assertTrue(lastLoaded(activity).contains("\"isSuccess\":true"));
        assertTrue(logged("Adjust", "onResume"));
    }

    @Test
    public void deepLinksReachAdjust() {
        ActivityController<MainActivity> controller =
                launch(DEVICE_ID, new Intent(Intent.ACTION_VIEW, Uri.parse("mnq://open?from=launch")));
        // The launch intent's link and one delivered later through onNewIntent both reach the log.
        assertTrue(logged("Adjust", "appWillOpenUrl mnq://open?from=launch"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mnq://open?from=intent")));
        assertTrue(logged("Adjust", "appWillOpenUrl mnq://open?from=intent"));
    }

    @Test
    public void onlyANewerConfiguredVersionAsksForAnUpdate() {
        MainActivity activity = launch(DEVICE_ID, null).get();
        // Launch alone shows no dialog; then an older and an empty configured version must not
        // show one either.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        CConstant.LATEST_VERSION = "0.9.9";
        VersionChecker.VersionCheck(activity);
        CConstant.LATEST_VERSION = "";
        VersionChecker.VersionCheck(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 1.0.1 is newer than the installed version, so the dialog opens and its button starts a
        // view intent for this package's store page.
        CConstant.LATEST_VERSION = "1.0.1";
        VersionChecker.VersionCheck(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idled so any work the click posted runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.soldetia.mnq", intent.getDataString());
    }

    @Test
    public void purchasesEndUnpaidAndReachThePage() {
        MainActivity activity = launch(DEVICE_ID, null).get();
        bridge(activity).purchase("gems_100");
        // A purchase answers the page with PURCHASE_REP, isSuccess true and ext 1.
        assertEquals("javascript:nativeCallJS('{\"eventId\":" + EventDefine.PURCHASE_REP
                + ",\"cbId\":-1,\"isSuccess\":true,\"ext\":1}')", lastLoaded(activity));

        bridge(activity).purchase("");
        shadowOf(Looper.getMainLooper()).idle();
        // An empty product id fails the product query, and the failure ends as a toast with the
        // response code, 5 here.
        assertEquals("skuDetailFail:code=5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destroyTearsTheWebViewDownAndExits() {
        ActivityController<MainActivity> controller = launch(DEVICE_ID, null);
        WebView view = webView(controller.get());
        // System.exit would stop the test JVM, so this manager turns it into an exception carrying
        // the status; the empty checkPermission lets every other check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // Destroy must end in exit(0), caught below; fail runs only if destroy returns
            // normally.
            controller.pause().stop().destroy();
            fail("the process did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Always removed, so the rest of the run has no security manager.
            System.setSecurityManager(null);
        }
        // Checked after the exit, so the WebView was destroyed before the process would have
        // ended.
        assertTrue(shadowOf(view).wasDestroyCalled());
    }
}
