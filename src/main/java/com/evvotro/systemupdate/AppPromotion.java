/*
 * Starts store intents for an Activity. shareApp sends a plain-text message through a system
 * chooser, made of the app name and this app's store page link. rateApp opens a package's details
 * in a store app, and falls back to the store's web page when no activity can take the market URI.
 */
package com.evvotro.systemupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.evvotro.phone.system.update.gp.R;

public class AppPromotion {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link always ends with the calling app's own package name. rateApp instead uses
        // whatever package name it is given.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n" + STORE_PAGE + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    // Opens the store app, or the store's web page where no store app is there to open it.
    public static void rateApp(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + packageName)));
        }
    }
}
