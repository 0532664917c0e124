/*
 * Client-side binder proxy for the ICertData descriptor. Each method sends an empty request with a
 * transaction code, 1 for the certificate wrapper and 2 for the length, and reads one value from
 * the reply. These codes match those CertificateDataStub dispatches.
 */
package app.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class CertificateDataProxy extends BaseProxy implements CertificateData
{
    CertificateDataProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.ICertData");
    }
    
    @Override
    public final IObjectWrapper getCertificate() throws RemoteException {
        final Parcel reply = this.sendRequest(1, this.createRequest());
        final IObjectWrapper certificate = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The value is read before recycle, because the reply parcel goes back to the pool once it
        // is recycled.
        reply.recycle();
        return certificate;
    }
    
    @Override
    public final int getCertificateLength() throws RemoteException {
        final Parcel reply = this.sendRequest(2, this.createRequest());
        final int length = reply.readInt();
        reply.recycle();
        return length;
    }
}
