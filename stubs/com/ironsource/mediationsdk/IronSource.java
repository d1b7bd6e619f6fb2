// Stand-in for the IronSource SDK, not its code: an ad service is not rebuilt here. It logs what
// it is told.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

/**
 * Only logs, while IronSource's SDK uses these calls to track the current activity.
 */
public class IronSource {
    private static final String TAG = "IronSource";

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getLocalClassName());
    }
}
