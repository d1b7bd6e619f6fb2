/*
 * VersionCheck must run after initCfg, since it compares CConstant.LATEST_VERSION with the
 * installed versionName. When the configured one is newer, it shows a dialog the player can't
 * cancel, whose only button opens this package's store page.
 */
package com.soldetia.mnq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Compares the app's version with the newest one in the config and asks the player to update
 * when the configured one is newer.
 */
public class VersionChecker {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void VersionCheck(final Activity activity) {
        // Only a strictly newer configured version shows the dialog; an equal, older or empty one
        // returns at once.
        if (compareVersion(CConstant.LATEST_VERSION, getVersionName(activity)) <= 0) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.update_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .show();
    }

    /**
     * Compares dotted version numbers part by part; a missing part counts as 0.
     */
    private static int compareVersion(String a, String b) {
        // An empty or missing configured version counts as equal, so no dialog.
        if (a == null || a.isEmpty()) {
            return 0;
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Example: 1.0.1 against 1.0 matches 1 and 0, then compares 1 with a missing 0 and returns
        // 1; 1.0 against 1.0.0 is equal, and parseInt makes 1.01 equal 1.1.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (va != vb) {
                return Integer.compare(va, vb);
            }
        }
        return 0;
    }
}
