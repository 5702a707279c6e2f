package com.google.android.gms.internal;

/** The configuration flags with their default values. */
public final class ConfigFlags {
    /** The minimum interval between delivered frames, in milliseconds. */
    public static final Flag<Long> minFrameIntervalMillis = new Flag<>(33L);

    public static final class Flag<T> {
        final T defaultValue;

        Flag(T defaultValue) {
            this.defaultValue = defaultValue;
        }
    }
}
