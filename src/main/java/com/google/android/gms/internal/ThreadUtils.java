/*
 * Holds one Handler that posts work to the main thread's looper.
 */
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
