package com.google.android.gms.dynamic;

import android.os.IBinder;

/** The IObjectWrapper for a binder of another process. */
public class ObjectWrapperProxy implements IObjectWrapper {
    private final IBinder remote;

    public ObjectWrapperProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
