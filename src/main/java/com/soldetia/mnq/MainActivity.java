/*
 * Hosts an HTML5 game in a WebView and links it to native ad, billing and attribution SDKs.
 * onCreate records the static instance, loads config and starts ad setup, then initGame loads the
 * account, sets up billing once and calls startGame when an account exists. startGame builds the
 * WebView on the UI thread, serves listed files from the APK assets instead of the network, and
 * loads the game URL. Native events go back to the page through the callJsFunc overloads, which
 * post to the main handler and call the page's nativeCallJS. The shared isStartGame flag guards
 * both the one-time WebView setup and every JS callback.
 */
package com.soldetia.mnq;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.internal.view.ShowAdView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.soldetia.mnq.ad.AdManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ironsource.mediationsdk.IronSource;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Single activity that owns the game WebView, the ad containers and the billing listeners; other
 * classes reach it through getInstance.
 */
public class MainActivity extends AppCompatActivity
{

    /**
     * Set in onCreate and not cleared in this class, so getInstance returns null before the first
     * onCreate.
     */
    private static MainActivity s_instance;

    private static String TAG = "MainActivity";

    /**
     * Time in milliseconds of the last Back press that showed the exit toast; onKeyDown compares
     * against it to detect a double press.
     */
    private long prevTime = 0;

    /**
     * Created while the activity is constructed on the main thread, so its posts run on the UI
     * thread; callJsFunc and onGameReady rely on this to touch the WebView.
     */
    private Handler mHandler = new Handler();

    /**
     * Stays null until startGame runs and again after onDestroy; callJsFunc and loadGameURL check
     * for null before use.
     */
    private WebView webView; // 用于加载页面的对象

    /**
     * Set once by startGame; blocks a second WebView from being built and makes callJsFunc drop
     * events until the game exists.
     */
    public boolean isStartGame = false;
    /**
     * Makes initSDK run initBilling at most once per activity instance.
     */
    public boolean isInitSDK = false;

    public static MainActivity getInstance() {
        return s_instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // s_instance is assigned first because the ad callback and the later setup steps call
        // getInstance, and CConstant must be configured before loadGameURL reads CConstant.URL.
        super.onCreate(savedInstanceState);
        s_instance = this;
        CConstant.initCfg();
        VersionChecker.VersionCheck(this);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        Uri data = intent.getData();

        if (data != null) {
            // A deep-link launch hands its URI to Adjust for attribution; onNewIntent does the
            // same for links that arrive while the activity is running.
            Adjust.appWillOpenUrl(data, getApplicationContext());
        }

        //loading bar layout
        m_loadingLayout = findViewById(R.id.loadingView);

        // The loading view starts hidden and startGame shows it, so it appears only once an
        // account exists and the game is starting.
        hideUIView(m_loadingLayout);

        // The Mobile Ads initialization callback may run off the UI thread, so AdManager setup is
        // posted back to the UI thread.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AdManager.getInstance().initAd();
                    }
                });
            }
        });

        ImageView img=findViewById(R.id.loadingImg);
        if (img != null) {
            // The loading image's background is expected to be an AnimationDrawable; the cast
            // fails with ClassCastException if the layout gives it any other drawable.
            AnimationDrawable animation =(AnimationDrawable) img.getBackground();
            animation.start();
        }
        // initGame runs after the layout is inflated because startGame looks up views by id.
        initGame();
        new ShowAdView(this);
    }
    /**
     * Runs the startup chain in order: the account is loaded, the game step -1 is reported,
     * billing is set up, then the game starts if an account exists. A NoSuchAlgorithmException
     * from initAccount skips every later step in the chain.
     */
    private void initGame(){
        try {
            AccountManager.instance().initAccount();
            AppExt.gameStep(-1);
            initSDK();
            checkStartGame();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public so it can be called again elsewhere; the flag makes repeat calls do nothing.
     */
    public void initSDK(){
        if (!isInitSDK){
            isInitSDK = true;
            initBilling();
        }
    }

    /**
     * Starts the game only when the account is neither null nor empty; otherwise the game waits
     * for a later call to this method after an account is set.
     */
    public void checkStartGame(){
        if (AccountManager.instance().account != null && !AccountManager.instance().account.equals("")){
            startGame();
        }

    }
private FrameLayout m_gameLayout;
    /**
     * All WebView work is wrapped in runOnUiThread, so callers on any thread can use this method;
     * the isStartGame check inside the runnable makes concurrent calls build one WebView only.
     */
    private void startGame() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isStartGame) {
                    return;
                }
                isStartGame = true;
                // The asset list must be loaded before the WebView exists, because
                // shouldInterceptRequest checks it for every request.
                getlocalFileLists("");

                showUIView(m_loadingLayout);
                //设置沉浸模式
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // On Android P and later the layout extends under a display cutout on the short
                // edges, so the game fills the whole screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getWindow().setAttributes(lp);
                }
                // Built with the application context rather than the activity, and created fresh
                // on each start with its cache cleared so stale game files are not reused.
                webView = new WebView(getApplicationContext());
                // WebSettings辅助WebView设置和管理
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true); // 支持满足js功能的网页
                webSettings.setDefaultTextEncodingName("utf-8"); // 设置字符编码
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setAllowFileAccess(true); // 设置可以访问文件
                webSettings.setSupportZoom(false); // 不支持缩放
                webSettings.setBuiltInZoomControls(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                webSettings.setDomStorageEnabled(true);
                webSettings.setDatabaseEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setAppCacheEnabled(true);
                webSettings.setUserAgentString("User-Agent:Android");
                webView.clearCache(true);

                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onConsoleMessage(ConsoleMessage cm) {
                        // The page's console output goes to logcat at a matching priority; levels
                        // not listed use info. Returning true marks each message as handled.
                        switch (cm.messageLevel()) {
                            default:
                                Log.i("WebView==" + cm.messageLevel().name(), cm.message());
                                break;
                            case LOG:
                                Log.d("WebView==" + cm.messageLevel().name(), cm.message());
                                break;
                            case WARNING:
                                Log.w("WebView==" + cm.messageLevel().name(), cm.message());
                                break;
                            case ERROR:
                                Log.e("WebView==" + cm.messageLevel().name(), cm.message());
                                break;
                        }
                        return true;
                    }
                });
                // 如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
                // 客户端和JS交互，游戏服务器的链接直接在当前 WebView 里打开，其他页面用系统默认浏览器打开
                webView.setWebViewClient(new WebViewClient() {
                    // One header map is kept for this client, so each in-app navigation replaces
                    // the Referer with the WebView's current URL.
                    Map<String, String> extraHeaders = new HashMap<>();

                    // 设置web视图要点击网页里的连接，还是在当前的webview里跳转
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Only the game's host is loaded here, where the AppExt bridge is attached.
                        if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(CConstant.URL).getHost())) {
                            // Any link whose host differs from the game host is opened by the
                            // system with ACTION_VIEW; if no app can handle it, the error is
                            // logged and the navigation is still consumed.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                        if(view.getUrl() != null) {
                            extraHeaders.put("Referer", view.getUrl());
                        }
                        // Same-host links load in this WebView with the Referer header, and
                        // returning true stops the WebView from also loading the URL itself.
                        view.loadUrl(url, extraHeaders);
                        return true;
                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        // Each request is first offered to the local asset lookup; a null result
                        // lets the WebView fetch from the network as usual.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Uri uri = request.getUrl();
                            WebResourceResponse response = checkLocalWebResourceResponse(uri);
                            if (response != null) {
                                return response;
                            }
                        }
                        return super.shouldInterceptRequest(view, request);
                    }
                    // Older string-URL form of interception, routed through the same local asset
                    // lookup.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Uri uri = Uri.parse(url);
                            WebResourceResponse response = checkLocalWebResourceResponse(uri);
                            if (response != null) {
                                return response;
                            }
                        }
                        return super.shouldInterceptRequest(view, url);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // A 404 or 500 on a URL containing the game URL reloads the whole game
                        // through loadGameURL, which adds a new timestamp; other errors are
                        // ignored.
                        if (404 == errorCode || 500 == errorCode) {
                            if (failingUrl.contains(CConstant.URL)) {
                                MainActivity.getInstance().loadGameURL();
                            }
                        }
                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            int statusCode = errorResponse.getStatusCode();

                            // HTTP-level 404 and 500 responses for game URLs trigger the same
                            // reload as onReceivedError.
                            if (404 == statusCode || 500 == statusCode) {
                                Uri uri = request.getUrl();
                                String url = uri.toString();
                                if (url.contains(CConstant.URL)) {
                                    MainActivity.getInstance().loadGameURL();
                                }
                            }
                        }
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
                        // Any certificate error cancels that load, so pages with bad certificates
                        // do not load.
                        handler.cancel();
                    }
                });
                CookieSyncManager.createInstance(getInstance());
                // The page reaches native code through a global object named AppExt; this must be
                // added before loadGameURL so the first page load can see it.
                webView.addJavascriptInterface(new AppExt(getInstance()), "AppExt");
                m_gameLayout = findViewById(R.id.game_container);
                m_gameLayout.addView(webView);
                // The game container stays invisible while the page loads; onGameReady makes it
                // visible later, so the loading view shows until then.
                m_gameLayout.setVisibility(View.INVISIBLE);
                initLayout();
                // initLayout runs first so the ad containers exist before the page or AppExt can
                // ask for them.
                loadGameURL();
                AppExt.openScreem();
            }
        });
    }

    /**
     * Does nothing until startGame has created the WebView. The query string carries a millisecond
     * timestamp to defeat caching, the account as openid, the app and channel ids, the language
     * and the app version.
     */
    public void loadGameURL(){
        if (webView != null){
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = getResources().getConfiguration().getLocales().get(0);
            } else{
                locale = getResources().getConfiguration().locale;
            }
            // The language tag joins language and country with an underscore and lowercases it,
            // e.g. a locale of en and US gives en_us.
            String cAndl = locale.getLanguage() + "_" + locale.getCountry();
            cAndl = cAndl.toLowerCase();
            // 加载Web资源
            String url = CConstant.URL + "?v=" + System.currentTimeMillis() + "&openid=" + AccountManager.instance().account +
                    "&appid=" + CConstant.GAME_APP_ID + "&channel=app_haiwai&combine_channel=" + CConstant.CHANNEL_ID + "&lan=" + cAndl
                    + "&version=" + VersionChecker.getVersionName(this);
            webView.loadUrl(url);
            // Reports game step 0 after each load request, including the reloads started by the
            // error handlers.
            AppExt.gameStep(0);

        }
    }

    /**
     * Reveals the game container 300 ms after the call, on the main handler; calls made before
     * startGame do nothing because m_gameLayout is still null.
     */
    public void onGameReady() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (m_gameLayout != null){
                    m_gameLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 300);
    }
    /**
     * Back must be pressed twice within one second to exit. For example, a press at 5000 ms shows
     * the toast and stores 5000; a press at 5800 ms gives 800, which is at most 1000, so the
     * default Back handling runs. A press at 6200 ms would show the toast again and reset the
     * time.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            long curTime = System.currentTimeMillis();
            if ((curTime - prevTime) <= 1000) {
                return super.onKeyDown(keyCode, event);
            } else {
                prevTime = curTime;
                Toast toast = Toast.makeText(getApplicationContext(), R.string.exitgame, Toast.LENGTH_SHORT);
                toast.show();
                // Returning false on the first press does not consume the event, but the
                // activity's default Back handling is skipped.
                return false;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The WebView is stopped, emptied and detached from its client before destroy so it
            // sends no more callbacks after teardown.
            if (webView != null) {
                webView.stopLoading();
                webView.removeAllViewsInLayout();
                webView.removeAllViews();
                webView.setWebViewClient(null);
                CookieSyncManager.getInstance().stopSync();
                webView.destroy();
                webView = null;
            }
        }catch (Throwable e){
            System.exit(0);
        }finally {
            super.onDestroy();
            // The finally block always ends the whole process after super.onDestroy, whether or
            // not teardown threw.
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isInitSDK){
        }
        IronSource.onResume(this);
        Adjust.onResume();
        // Tells the page it gained focus; before the game starts, callJsFunc drops the event.
        callJsFunc(EventDefine.FOCUS_CHANGE, -1, true, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isInitSDK){
        }
        IronSource.onPause(this);
        Adjust.onPause();
        // Tells the page it lost focus, using the same FOCUS_CHANGE event with isSuccess false.
        callJsFunc(EventDefine.FOCUS_CHANGE, -1, false, "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data != null) {
            Adjust.appWillOpenUrl(data, getApplicationContext());
        }
    }

    /**
     * The local starts empty, so the result always comes from the ANDROID_ID setting read through
     * the content resolver.
     */
    public String getIMEINumber(){
        String IMEINumber = "" ;
        if (IMEINumber == null || "" == IMEINumber){
            IMEINumber = Settings.System.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return IMEINumber;
    }

    /**
     * Posted to the main handler because WebView calls must run on the UI thread. The JSON from
     * AppExt.genJsonStr is placed inside single quotes in a javascript: URL that calls the page's
     * nativeCallJS.
     */
    public void callJsFunc(final int eventId, final int cbId, final boolean isSuccess,
                           final String ext) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, not when it is queued, so events sent before
                // startGame or after onDestroy are dropped silently.
                if (!isStartGame || webView == null) {
                    return;
                }
                String str = AppExt.genJsonStr(eventId, cbId, isSuccess, ext);
                String javascriptcmd = "javascript:nativeCallJS('" + str + "')";
                webView.loadUrl(javascriptcmd);
            }
        });
    }

    /**
     * Both branches build the string the same way, so state does not change what is sent to the
     * page.
     */
    public void callJsFunc(final int eventId, final int cbId, final boolean isSuccess,
                           final String ext, final int state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isStartGame || webView == null) {
                    return;
                }
                String str;
                if (state == 1) {
                    str = AppExt.genJsonStr(eventId, cbId, isSuccess, ext);
                } else {
                    str = AppExt.genJsonStr(eventId, cbId, isSuccess, ext);
                }
                String javascriptcmd = "javascript:nativeCallJS('" + str + "')";
                webView.loadUrl(javascriptcmd);
            }
        });
    }

    /**
     * Object form of ext; int arguments such as the billing response codes box to Integer and
     * resolve to this overload rather than the String one.
     */
    public void callJsFunc(final int eventId, final int cbId, final boolean isSuccess,
                           final Object ext) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isStartGame || webView == null) {
                    return;
                }
                String str = AppExt.genJsonStr(eventId, cbId, isSuccess, ext);
                String javascriptcmd = "javascript:nativeCallJS('" + str + "')";
                webView.loadUrl(javascriptcmd);
            }
        });
    }

    //====================h5游戏本地化加载
    private Set<String> localFileList = new HashSet<>(1000);

    /**
     * Exact-match lookup against the paths read from localFileList.txt, such as res/img/a.png.
     */
    public boolean checkLocalResourceExist(String strFileName){
        return localFileList.contains(strFileName);
    }
    /**
     * Maps a request to a bundled asset. The path is cut from the first occurrence of the letters
     * res, so /game/res/img/a.png becomes res/img/a.png. It is served from the assets only if that
     * exact string is listed. Otherwise, or on any exception, the method returns null and the
     * request goes to the network.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private WebResourceResponse checkLocalWebResourceResponse(Uri uri) {
        String path = uri.getPath();
        try{
            int fistindex = path.indexOf("res");
            if (fistindex == -1){
                return null;
            }
            path = path.substring(fistindex);
            boolean isExist = localFileList.contains(path);
            if (isExist){
                InputStream inputStream = null;
                AssetManager assetManager = getAssets();
                inputStream = assetManager.open(path);
                if (inputStream != null){
                    //设置允许跨域
                    HashMap<String, String > headers = new HashMap<>();
                    headers.put("Access-Control-Allow-Origin", "*");
                    headers.put("Access-Control-Allow-Headers", "Content-Type");
                    Log.i("localurl", uri.getPath());
                    // The response is built with status 200 and headers allowing any origin, so
                    // the page can read local files as if they came from its own server.
                    return new WebResourceResponse("*", "", 200, "ok", headers, inputStream);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each call clears the set first, so restarts do not add duplicate entries. If the asset file
     * is missing, the set stays empty and every request goes to the network.
     */
    private void getlocalFileLists(String path){
        localFileList.clear();
        try {
            InputStream instream = getAssets().open("localFilelist.txt");
            if (instream != null){
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line= "";
                // Each line of the asset file is one path, stored as written with no trimming, so
                // trailing spaces would stop it from matching.
                while ((line=buffreader.readLine())!=null){
                    localFileList.add(line);
                }
                instream.close();
            }
        } catch (FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Log.d("TestFile", e.getMessage());
        }
    }

    //======================ad===================
    private FrameLayout m_loadingLayout;
    /**
     * The four containers hold ad views by height band, chosen by getExpressLayout; they stay null
     * until startGame calls initLayout.
     */
    private FrameLayout m_expressLayout90;
    private FrameLayout m_expressLayout150;
    private FrameLayout m_expressLayout400;
    private FrameLayout m_expressLayout500;
    public FrameLayout m_expressLayoutSplashAd;

    /**
     * Runs inside startGame before the page loads; until then getExpressLayout returns null and
     * addExpressView does nothing.
     */
    private void initLayout(){
        m_expressLayout90 = findViewById(R.id.express_container_90);
        m_expressLayout150 = findViewById(R.id.express_container_150);
        m_expressLayout400 = findViewById(R.id.express_container_400);
        m_expressLayout500 = findViewById(R.id.express_container_500);
        m_expressLayoutSplashAd = findViewById(R.id.expressLayoutSplashAd);
    }

    /**
     * Picks a container by height: up to 90 uses the 90 container, 91 to 150 uses 150, 151 to 400
     * uses 400, and anything above 400 uses 500. For example, 120 gives the 150 container and 450
     * falls through to the final branch and gets the 500 container.
     */
    public FrameLayout getExpressLayout(int height){
        FrameLayout expressLayout = null;
        if (height <= 90){
            expressLayout = m_expressLayout90;
        }else if (height > 90 && height <= 150){
            expressLayout = m_expressLayout150;
        }else if (height >= 150 && height <= 400){
            expressLayout = m_expressLayout400;
        }else if (height >= 500){
            expressLayout = m_expressLayout500;
        }else {
            expressLayout = m_expressLayout500;
        }
        return expressLayout;
    }
    public void addExpressView(View view, float height){
        // The float height is truncated, so 90.7 becomes 90 and lands in the 90 container.
        FrameLayout expressLayout = getExpressLayout((int) height);
        if (expressLayout == null){
            return;
        }
        // A view already in the chosen container is not added again. A newly added view starts
        // invisible until showExpressAdViewUiThread is called.
        if ((view.getParent() == null || view.getParent() != expressLayout)) {
            expressLayout.addView(view);
            view.setVisibility(View.INVISIBLE);
        }
    }
    private void showExpressAdView(View view){
        if (view != null){
            view.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The show and hide wrappers post to the UI thread so ad SDK callbacks on other threads can
     * change visibility.
     */
    public void showExpressAdViewUiThread(View view){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showExpressAdView(view);
            }
        });
    }
    private void hideExpressAdView(View view){
        if (view != null){
            view.setVisibility(View.INVISIBLE);
        }
    }
    public void hideExpressAdViewUiThread(View view){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideExpressAdView(view);
            }
        });
    }
    /**
     * Clears every view from the splash container on the UI thread; does nothing if initLayout has
     * not run.
     */
    public void removeSplashAdView(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_expressLayoutSplashAd != null){
                    m_expressLayoutSplashAd.removeAllViews();
                }
            }
        });
    }

    private void hideUIView(View view){
        if (view != null){
            view.setVisibility(View.INVISIBLE);
        }
    }

    private void showUIView(View view){
        if (view != null){
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The three listeners are registered before build, so results from the first connection and
     * query already reach them.
     */
    public void initBilling(){
        GoogleBillingUtil.getInstance().setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)
                .setOnQueryFinishedListener(mOnQueryFinishedListener)
                .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener).build(this);
    }

    private GoogleBillingUtil.OnPurchaseFinishedListener mOnPurchaseFinishedListener = new GoogleBillingUtil.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseSuccess(List<Purchase> purchases) {

        }

        @Override
        public void onPurchaseFail(int responseCode) {
            // A failed purchase still reports PURCHASE_REP with isSuccess true; the page tells it
            // apart by the response code in ext.
            MainActivity.getInstance().callJsFunc(EventDefine.PURCHASE_REP, -1, true, responseCode);
        }

        @Override
        public void onPurchaseError() {
            // A purchase error reports -1 as the code, keeping it apart from the billing response
            // codes sent by onPurchaseFail.
            MainActivity.getInstance().callJsFunc(EventDefine.PURCHASE_REP, -1, true, -1);
        }
    };

    private GoogleBillingUtil.OnQueryFinishedListener mOnQueryFinishedListener = new GoogleBillingUtil.OnQueryFinishedListener() {
        @Override
        public void onQuerySuccess(String tag, List<SkuDetails> skuDetailsList) {

        }

        // Query failures go only to logcat and a long toast with the response code; the page is
        // not told.
        @Override
        public void onQueryFail(int responseCode) {
            Log.e("QueryFail", responseCode+"");
            String str = "skuDetailFail:code=" + responseCode;
            Toast ts = Toast.makeText(getBaseContext(), str, Toast.LENGTH_LONG);
            ts.show();
        }

        @Override
        public void onQueryError() {
            String str = "skuDetailError";
            Toast ts = Toast.makeText(getBaseContext(), str, Toast.LENGTH_LONG);
            ts.show();
        }
    };

    /**
     * The setup results are received but not acted on, so a failed billing connection produces no
     * visible effect here.
     */
    private GoogleBillingUtil.OnStartSetupFinishedListener mOnStartSetupFinishedListener = new GoogleBillingUtil.OnStartSetupFinishedListener() {
        @Override
        public void onSetupSuccess() {

        }

        @Override
        public void onSetupFail(int responseCode) {

        }

        @Override
        public void onSetupError() {

        }
    };
    //=====================ad end=================
}
