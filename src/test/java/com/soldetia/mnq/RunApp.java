/*
 * Runs the app once under Robolectric with no test runner. main hands this class to JUnitCore, and
 * its one test fills in the device id, builds MainActivity, prints the WebView's last loaded URL
 * before and after the posted main-thread work has run, then prints the window's view tree. Any
 * failure's stack trace is printed and gives exit status 1.
 */
package com.soldetia.mnq;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app: `mvn -q test-compile exec:java`. The Android host is Robolectric; this plays the
 * device, gives it an id, starts MainActivity and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(RunApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        // Written before create(), so the id is already in place when the activity's onCreate
        // runs.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, MainActivityTest.DEVICE_ID);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        WebView webView = MainActivityTest.webView(activity);
        System.out.println("game URL loaded: " + shadowOf(webView).getLastLoadedUrl());
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("last sent to the page: " + shadowOf(webView).getLastLoadedUrl());
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Prints one line per view, indented two more spaces for each level down; a view that is
     * INVISIBLE or GONE prints as hidden, and a WebView's own children are not walked.
     */
    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (view.getVisibility() == View.VISIBLE ? " visible" : " hidden"));
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
