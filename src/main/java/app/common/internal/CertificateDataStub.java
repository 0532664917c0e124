/*
 * Service-side binder stub for ICertData that subclasses complete by implementing getCertificate
 * and getCertificateLength. dispatchTransaction maps code 1 and code 2 to those methods and writes
 * a no-exception marker before each result, the reply layout that CertificateDataProxy reads.
 * asInterface returns the local object when the binder is in the same process and otherwise wraps
 * the binder in a proxy.
 */
package app.common.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseStub;
import binder.ParcelCodec;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class CertificateDataStub extends BaseStub implements CertificateData
{
    public CertificateDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }
    
    public static CertificateData asInterface(final IBinder binder) {
        // The binder must not be null, since it is dereferenced here without a check. A
        // same-process binder yields the local interface directly, with no parcel round trip.
        final IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        if (local instanceof CertificateData) {
            return (CertificateData)local;
        }
        return new CertificateDataProxy(binder);
    }
    
    @Override
    protected final boolean dispatchTransaction(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        switch (code) {
            default: {
                // Unknown codes return false and write nothing to the reply.
                return false;
            }
            case 2: {
                final int certificateLength = this.getCertificateLength();
                reply.writeNoException();
                reply.writeInt(certificateLength);
                break;
            }
            case 1: {
                final IObjectWrapper certificate = this.getCertificate();
                reply.writeNoException();
                ParcelCodec.writeInterface(reply, certificate);
                break;
            }
        }
        return true;
    }
}
