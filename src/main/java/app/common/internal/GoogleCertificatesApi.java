package app.common.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.COm2;
import com.google.android.gms.common.LPT4;
import com.google.android.gms.common.LpT5;

import wrapper.WrappedObject;

/**
 * Binder API for certificate checks. The proxy uses codes 5, 6 and 7.
 */
public interface GoogleCertificatesApi extends IInterface
{
    boolean checkCertificate(final COm2 p0, final WrappedObject p1) throws RemoteException;
    
    boolean isAllowed() throws RemoteException;
    
    LPT4 requestCertificate(final LpT5 p0) throws RemoteException;
}
