package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of a binder interface: checks the caller's interface token, then hands the call to
 * dispatchTransaction.
 */
public class BaseStub extends Binder implements IInterface {
    protected BaseStub(String descriptor) {
        // attachInterface lets queryLocalInterface hand this object straight to callers in the
        // same process.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Handles one call; false when the code is not one of this interface's. */
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        return false;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Only codes up to LAST_CALL_TRANSACTION are interface calls. System codes such as ping or
        // dump go straight to Binder.
        if (code <= LAST_CALL_TRANSACTION) {
            // Throws SecurityException when the caller's token differs from this interface's
            // descriptor.
            data.enforceInterface(getInterfaceDescriptor());
            if (dispatchTransaction(code, data, reply, flags)) {
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
