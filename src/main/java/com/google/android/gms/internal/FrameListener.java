package com.google.android.gms.internal;

/** Told by a TextureFrameThrottle, on the main looper, that a frame is ready. */
public interface FrameListener {
    void onFrameReady(TextureFrameThrottle throttle);
}
