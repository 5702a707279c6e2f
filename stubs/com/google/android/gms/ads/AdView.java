/*
 * Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members the app calls,
 * answering from its input on the main looper, with no network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/** A banner: a load answers onAdLoaded later, held while paused and dropped once destroyed. */
public class AdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        handler.post(this::answer);
    }

    private void answer() {
        if (!loading || paused || destroyed) {
            return;
        }
        loading = false;
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        handler.post(this::answer);
    }

    public void destroy() {
        destroyed = true;
    }
}
