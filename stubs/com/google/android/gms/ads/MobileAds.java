/*
 * Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members the app calls,
 * answering from its input on the main looper, with no network.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Refuses an application id that is not complete (ca-app-pub-<digits>~<digits>), as the SDK does. */
    public static void initialize(Context context, String applicationId) {
        if (applicationId == null || !applicationId.matches("ca-app-pub-\\d+~\\d+")) {
            throw new IllegalArgumentException("Invalid application ID: " + applicationId);
        }
    }
}
