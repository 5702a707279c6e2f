/*
 * Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members the app calls,
 * answering from its input on the main looper, with no network.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
