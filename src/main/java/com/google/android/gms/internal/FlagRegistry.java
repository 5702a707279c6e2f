/*
 * Hands out one shared Reader whose getValue returns each flag's default value, such as 33 for
 * minFrameIntervalMillis.
 */
package com.google.android.gms.internal;

/** Gives the configuration flags' values. */
public final class FlagRegistry {
    private static final Reader reader = new Reader();

    public static Reader getReader() {
        return reader;
    }

    public static final class Reader {
        public <T> T getValue(ConfigFlags.Flag<T> flag) {
            return flag.defaultValue;
        }
    }
}
