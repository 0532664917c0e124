package app.billing;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BillingServiceStub extends InterfaceBinder implements InAppBillingService {

    // Returns the local implementation when in the same process, otherwise a proxy over the binder.
    public static InAppBillingService asInterface(IBinder iBinder) {
        // A null binder, such as one from a dropped connection, yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        // The same descriptor is written as the interface token in every request, so a service in
        // this process is found and used directly without marshalling.
        IInterface localInterface = iBinder.queryLocalInterface("com.android.vending.billing.IInAppBillingService");
        if (localInterface instanceof InAppBillingService) {
            return (InAppBillingService) localInterface;
        }
        return new BillingServiceProxy(iBinder);
    }
}
