/*
 * Declares a binder interface with a Stub whose asInterface turns an IBinder into an
 * IObjectWrapper. The Stub registers itself under the interface descriptor, so a binder from the
 * same process returns that local object; any other binder is wrapped in ObjectWrapperProxy, and a
 * null binder yields null.
 */
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.BinderStub;

public interface IObjectWrapper extends IInterface {

    public static class Stub extends BinderStub implements IObjectWrapper {

        public Stub() {
            attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static IObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return queryLocalInterface instanceof IObjectWrapper ? (IObjectWrapper) queryLocalInterface : new ObjectWrapperProxy(iBinder);
        }
    }
}
