package app.common.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder interface ICertData: a certificate and its length.
 */
public interface CertificateData extends IInterface {
    /**
     * Both calls cross the binder, so either may throw RemoteException.
     */
    IObjectWrapper getCertificate() throws RemoteException;

    int getCertificateLength() throws RemoteException;
}
