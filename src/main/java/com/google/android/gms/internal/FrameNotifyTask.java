package com.google.android.gms.internal;

/** Tells the listener that the throttle let a frame through. */
final class FrameNotifyTask implements Runnable {
    private final TextureFrameThrottle throttle;
    private final FrameListener listener;

    FrameNotifyTask(TextureFrameThrottle throttle, FrameListener listener) {
        this.throttle = throttle;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onFrameReady(throttle);
    }
}
