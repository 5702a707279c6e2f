/*
 * Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members the app calls,
 * answering from its input on the main looper, with no network.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
