/*
 * Binder contract with three operations: a boolean check of a certificate object against a wrapped
 * object, a boolean query with no arguments, and a call that exchanges a request object for a
 * result object.
 */
package app.common.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.zzn;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface GoogleCertificatesApi extends IInterface
{
    boolean checkCertificate(final zzs certificate, final IObjectWrapper wrapped) throws RemoteException;
    
    boolean isAllowed() throws RemoteException;
    
    zzq requestCertificate(final zzn request) throws RemoteException;
}
