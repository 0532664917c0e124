/*
 * Shared Binder plumbing for the billing proxy: it holds the remote IBinder and the interface
 * token, hands out request parcels already stamped with that token, and runs each transaction,
 * surfacing remote exceptions before the reply is returned.
 */
package app.billing;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BillingServiceProxyBase implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected BillingServiceProxyBase(IBinder iBinder, String interfaceDescriptor) {
        this.binder = iBinder;
        this.descriptor = "com.android.vending.billing.IInAppBillingService";
    }

    // Sends the request and recycles it; the caller must recycle the returned reply.
    protected final Parcel transactForResult(int code, Parcel data) throws RemoteException {
        Parcel result = Parcel.obtain();
        try {
            // Flags 0 makes the call wait for the reply; readException then rethrows any exception
            // the remote side wrote into it.
            this.binder.transact(code, data, result, 0);
            result.readException();
            return result;
        } catch (RuntimeException e) {
            result.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel createRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }
}
