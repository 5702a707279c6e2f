package com.google.android.gms.internal;

import java.lang.annotation.Documented;

/** Marks a class as internal to the library. */
@Documented
public @interface InternalMarker {
}
