package app.common.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseStub;
import binder.ParcelCodec;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Server side of ICertData. It maps codes 1 and 2 to the abstract getters.
 */
public abstract class CertificateDataStub extends BaseStub implements CertificateData
{
    public CertificateDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }
    
    public static CertificateData asInterface(final IBinder binder) {
        // There is no null check, so a null binder throws here. GoogleCertificatesApiStub returns
        // null in that case instead.
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        if (queryLocalInterface instanceof CertificateData) {
            return (CertificateData)queryLocalInterface;
        }
        return new CertificateDataProxy(binder);
    }
    
    @Override
    protected final boolean dispatchTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        switch (n) {
            default: {
                // Unknown codes return false without writing a reply.
                return false;
            }
            case 2: {
                final int certificateLength = this.getCertificateLength();
                // The no-exception header must come before the result, because the proxy reads the
                // value right after it.
                parcel2.writeNoException();
                parcel2.writeInt(certificateLength);
                break;
            }
            case 1: {
                final IObjectWrapper certificate = this.getCertificate();
                parcel2.writeNoException();
                ParcelCodec.writeInterface(parcel2, certificate);
                break;
            }
        }
        return true;
    }
}
