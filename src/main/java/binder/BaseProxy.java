package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface: requests carry the interface token, replies are checked for
 * a remote exception before they are handed back.
 */
public class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected Parcel createRequest() {
        Parcel data = Parcel.obtain();
        // The token must equal the stub's descriptor, or enforceInterface on the other side
        // rejects the call.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the request, which is recycled; the caller recycles the reply. */
    protected Parcel sendRequest(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before the caller reads
            // a result.
            reply.readException();
            return reply;
        } catch (RuntimeException | RemoteException e) {
            // On failure the reply is recycled here because the caller never gets it. The request
            // is recycled on every path.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
