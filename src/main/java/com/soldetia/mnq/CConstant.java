/*
 * initCfg must run before any of these fields is read and after MainActivity exists, since it
 * opens the file through that activity's assets; until then every field is empty. A missing or
 * unreadable file is only logged, and every key then takes its default, so the game starts with an
 * empty URL and empty codes instead of failing.
 */
package com.soldetia.mnq;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's settings, read from assets/config.properties by initCfg at launch, so the game URL,
 * the ad codes and the newest version change without a code change.
 */
public class CConstant {
    private static final String TAG = "CConstant";

    public static String URL = "";
    public static String GAME_APP_ID = "";
    public static String CHANNEL_ID = "";
    public static String LATEST_VERSION = "";
    public static String REWARD_AD_CODE = "";
    public static String[] REWARD_AD_CODE_ARR = {"", "", ""};
    public static String FULL_SCREEN_AD_CODE = "";
    public static String INTERSTITIAL_AD_CODE = "";
    public static String NAIVE_AD_CODE = "";
    public static String BANNER_AD_CODE = "";
    public static String APP_OPEN_AD_CODE = "";

    public static void initCfg() {
        Properties cfg = new Properties();
        try {
            InputStream instream = MainActivity.getInstance().getAssets().open("config.properties");
            cfg.load(instream);
            instream.close();
        } catch (IOException e) {
            Log.e(TAG, "config.properties: " + e.getMessage());
        }
        URL = cfg.getProperty("URL", "");
        GAME_APP_ID = cfg.getProperty("GAME_APP_ID", "");
        CHANNEL_ID = cfg.getProperty("CHANNEL_ID", "");
        LATEST_VERSION = cfg.getProperty("LATEST_VERSION", "");
        REWARD_AD_CODE = cfg.getProperty("REWARD_AD_CODE", "");
        // split with limit 3 keeps trailing empty parts and stops at three, so the default ",,"
        // gives three empty codes like the initial array, "a,b,c,d" gives a, b and "c,d", and
        // "a,b" gives only two entries.
        REWARD_AD_CODE_ARR = cfg.getProperty("REWARD_AD_CODE_ARR", ",,").split(",", 3);
        FULL_SCREEN_AD_CODE = cfg.getProperty("FULL_SCREEN_AD_CODE", "");
        INTERSTITIAL_AD_CODE = cfg.getProperty("INTERSTITIAL_AD_CODE", "");
        NAIVE_AD_CODE = cfg.getProperty("NAIVE_AD_CODE", "");
        BANNER_AD_CODE = cfg.getProperty("BANNER_AD_CODE", "");
        APP_OPEN_AD_CODE = cfg.getProperty("APP_OPEN_AD_CODE", "");
    }
}
