/*
 * Client-side proxy that sends GoogleCertificatesApi calls over a binder under the
 * IGoogleCertificatesApi descriptor. Each method writes its arguments into a fresh request parcel
 * and sends it with a fixed transaction code: 6 for requestCertificate, 5 for checkCertificate and
 * 7 for isAllowed. It then reads the single result and recycles the reply. The order of arguments
 * and results must match what the service side reads and writes for each code.
 */
package app.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.zzn;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;

import binder.BaseProxy;
import binder.ParcelCodec;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class GoogleCertificatesApiProxy extends BaseProxy implements GoogleCertificatesApi
{
    GoogleCertificatesApiProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }
    
    @Override
    public final zzq requestCertificate(final zzn request) throws RemoteException {
        final Parcel data = this.createRequest();
        ParcelCodec.writeParcelable(data, request);
        final Parcel reply = this.sendRequest(6, data);
        // The result is read before recycle, because the reply parcel goes back to the pool once
        // it is recycled.
        final zzq result = ParcelCodec.readParcelable(reply, zzq.CREATOR);
        reply.recycle();
        return result;
    }
    
    @Override
    public final boolean checkCertificate(final zzs certificate, final IObjectWrapper wrapped) throws RemoteException {
        final Parcel data = this.createRequest();
        ParcelCodec.writeParcelable(data, certificate);
        // The wrapper is written after the certificate parcelable, so the receiving side must read
        // them in that order.
        ParcelCodec.writeInterface(data, wrapped);
        final Parcel reply = this.sendRequest(5, data);
        final boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }
    
    @Override
    public final boolean isAllowed() throws RemoteException {
        final Parcel reply = this.sendRequest(7, this.createRequest());
        final boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
