/*
 * Turns a raw binder into a GoogleCertificatesApi. A null binder gives null, a same-process object
 * is returned as is, and any other binder is wrapped in a GoogleCertificatesApiProxy.
 */
package app.common.internal;

import android.os.IBinder;
import android.os.IInterface;

import binder.BaseStub;

public abstract class GoogleCertificatesApiStub extends BaseStub implements GoogleCertificatesApi
{
    public static GoogleCertificatesApi asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        if (local instanceof GoogleCertificatesApi) {
            return (GoogleCertificatesApi)local;
        }
        return new GoogleCertificatesApiProxy(binder);
    }
    
    protected GoogleCertificatesApiStub() {
        super(null);
    }
}
