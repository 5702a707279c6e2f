/*
 * Feeds a TextureFrameThrottle frames whose SurfaceTexture timestamps the test sets, and counts
 * deliveries on the main looper to check the minimum spacing and the requestFrame override.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextureFrameThrottleTest {
    /**
     * 33 ms in nanoseconds, the same as the 33 ms default of minFrameIntervalMillis.
     */
    private static final long INTERVAL_NANOS = 33_000_000L;

    private long timestamp;
    private int delivered;

    /**
     * Overriding getTimestamp lets each frame report whatever time the test chose.
     */
    private final SurfaceTexture texture = new SurfaceTexture(0) {
        @Override
        public long getTimestamp() {
            return timestamp;
        }
    };

    private void frameAt(TextureFrameThrottle throttle, long nanos, FrameListener listener) {
        timestamp = nanos;
        throttle.onFrameAvailable(texture, listener);
    }

    @Test
    public void framesCloserThanTheIntervalAreDroppedUnlessRequested() {
        TextureFrameThrottle throttle = new TextureFrameThrottle();
        FrameListener listener = t -> delivered++;

        frameAt(throttle, 5_000L, listener);
        assertEquals(0, delivered);
        // Delivery is posted to the main looper, so the count changes only after the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, delivered);

        // A frame 1 ns short of the interval is dropped, while one exactly 33 ms after the last
        // delivered frame passes, giving 2 deliveries.
        frameAt(throttle, 5_000L + INTERVAL_NANOS - 1, listener);
        frameAt(throttle, 5_000L + INTERVAL_NANOS, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, delivered);

        // After requestFrame, the next frame passes although only 1 ns has gone by; the
        // null-listener frame 1 ns later adds nothing to the count.
        throttle.requestFrame();
        frameAt(throttle, 5_000L + INTERVAL_NANOS + 1, listener);
        frameAt(throttle, 5_000L + INTERVAL_NANOS + 2, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, delivered);
    }
}
