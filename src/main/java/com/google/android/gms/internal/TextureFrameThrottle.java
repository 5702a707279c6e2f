/*
 * Limits how often frame notifications for a SurfaceTexture are posted to the main thread. A frame
 * is forwarded when one was requested, or when its timestamp differs from the last forwarded one
 * by at least a configured interval.
 */
package com.google.android.gms.internal;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Build;

import java.util.concurrent.TimeUnit;

@InternalMarker
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class TextureFrameThrottle {
    private long lastFrameTimestamp;
    private final long minIntervalNanos;
    private boolean pendingFrame;

    /**
     * Starts with pendingFrame set, so the first frame is forwarded regardless of timing.
     */
    TextureFrameThrottle() {
        this.minIntervalNanos = TimeUnit.MILLISECONDS.toNanos(FlagRegistry.getReader().getValue(ConfigFlags.minFrameIntervalMillis));
        this.pendingFrame = true;
    }

    public final void requestFrame() {
        this.pendingFrame = true;
    }

    public final void onFrameAvailable(SurfaceTexture surfaceTexture, FrameListener listener) {
        if (listener != null) {
            long timestamp = surfaceTexture.getTimestamp();
            // With a 100 ms interval, frames at 0, 50 and 120 ms forward the first and third. The
            // abs also lets a timestamp that jumps backwards far enough through.
            if (this.pendingFrame || Math.abs(timestamp - this.lastFrameTimestamp) >= this.minIntervalNanos) {
                this.pendingFrame = false;
                this.lastFrameTimestamp = timestamp;
                ThreadUtils.mainHandler.post(new FrameNotifyTask(this, listener));
            }
        }
    }
}
