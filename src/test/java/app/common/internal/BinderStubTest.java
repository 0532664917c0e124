/*
 * Checks the binder plumbing of CertificateDataStub. asInterface returns the stub itself for a
 * local object, but a CertificateDataProxy for a foreign binder. Calls through that proxy are
 * packed into parcels, sent through transact and answered by the stub. A transaction code the stub
 * doesn't know comes back as unhandled.
 */
package app.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderStubTest {
    private final CertificateDataStub stub = new CertificateDataStub() {
        @Override public IObjectWrapper getCertificate() { return ObjectWrapper.wrap("certificate"); }
        @Override public int getCertificateLength() { return 1234; }
    };

    /** A binder of another process: it only forwards transactions to the stub. */
    private final IBinder remote = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Forwarding to stub.transact makes the proxy's parcels pass through the stub's
            // decoding, as they would across processes.
            return stub.transact(code, data, reply, flags);
        }
    };

    @Test
    public void proxyReachesTheStubThroughTheBinder() throws Exception {
        assertSame(stub, CertificateDataStub.asInterface(stub));

        CertificateData proxy = CertificateDataStub.asInterface(remote);
        assertTrue(proxy instanceof CertificateDataProxy);
        // The proxy keeps the binder it was built on.
        assertSame(remote, proxy.asBinder());
        assertEquals(1234, proxy.getCertificateLength());
        assertEquals("certificate", ObjectWrapper.unwrap(proxy.getCertificate()));
    }

    @Test
    public void unknownCodesAreNotHandled() throws Exception {
        Parcel unknown = Parcel.obtain();
        unknown.writeInterfaceToken("com.google.android.gms.common.internal.ICertData");
        // Even with the right interface token, code 3 returns false.
        assertFalse(remote.transact(3, unknown, Parcel.obtain(), 0));
    }
}
