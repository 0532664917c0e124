/*
 * Client-side calls to a remote billing service over a Binder. Each interface method builds a
 * request parcel stamped with the interface token, writes its arguments in a fixed order, and
 * sends them under its own transaction code through the base class. It then decodes and recycles
 * the reply, while the base class recycles the request. Bundles travel behind a presence flag
 * written by ParcelUtils, so the receiver must read the fields in exactly this order.
 */
package app.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class BillingServiceProxy extends BillingServiceProxyBase implements InAppBillingService {
    /**
     * Package-private: BillingServiceStub.asInterface builds one when the binder has no local
     * implementation in this process, and the same descriptor string is written as the interface
     * token on every request.
     */
    BillingServiceProxy(IBinder iBinder) {
        super(iBinder, "com.android.vending.billing.IInAppBillingService");
    }

    /**
     * Transaction 1; unlike the Bundle methods, the reply holds a plain int, read right after
     * transactForResult has consumed the exception header.
     */
    @Override
    public final int isBillingSupported(int code, String packageName, String type) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeInt(code);
        data.writeString(packageName);
        data.writeString(type);
        Parcel result = transactForResult(1, data);
        int responseCode = result.readInt();
        result.recycle();
        return responseCode;
    }

    /**
     * Transaction 2 with leading int 3, package, type and the flagged bundle; bundle must be
     * non-null since writeParcelable calls writeToParcel on it, and a reply flag of 0 yields null.
     */
    @Override
    public final Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle bundle) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeInt(3);
        data.writeString(packageName);
        data.writeString(type);
        ParcelUtils.writeParcelable(data, bundle);
        Parcel result = transactForResult(2, data);
        Bundle response = ParcelUtils.readParcelable(result, Bundle.CREATOR);
        result.recycle();
        return response;
    }

    /**
     * Transaction 3; the receiver reads the leading int 3, package, sku, type and a null string,
     * in this order.
     */
    @Override
    public final Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeInt(3);
        data.writeString(packageName);
        data.writeString(sku);
        data.writeString(type);
        data.writeString(null);
        Parcel result = transactForResult(3, data);
        Bundle response = ParcelUtils.readParcelable(result, Bundle.CREATOR);
        result.recycle();
        return response;
    }

    /**
     * Transaction 7; the sku list is written as a string list between the package and sku,
     * followed by the fixed type "subs" and a null string.
     */
    @Override
    public final Bundle getSubscriptionSkuDetails(int apiVersion, String packageName, List<String> skus, String sku, String type, String payload) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeInt(5);
        data.writeString(packageName);
        data.writeStringList(skus);
        data.writeString(sku);
        data.writeString("subs");
        data.writeString(null);
        Parcel result = transactForResult(7, data);
        Bundle response = ParcelUtils.readParcelable(result, Bundle.CREATOR);
        result.recycle();
        return response;
    }

    /**
     * Transaction 8; the caller's code is forwarded as the leading int, and the bundle goes last
     * after a null string.
     */
    @Override
    public final Bundle getPurchasesWithExtras(int code, String packageName, String sku, String type, String continuationToken, Bundle bundle) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeInt(code);
        data.writeString(packageName);
        data.writeString(sku);
        data.writeString(type);
        data.writeString(null);
        ParcelUtils.writeParcelable(data, bundle);
        Parcel result = transactForResult(8, data);
        Bundle response = ParcelUtils.readParcelable(result, Bundle.CREATOR);
        result.recycle();
        return response;
    }

    /**
     * Transaction 4; continuationToken is forwarded as given, with no bundle in the request.
     */
    @Override
    public final Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeInt(3);
        data.writeString(packageName);
        data.writeString(type);
        data.writeString(continuationToken);
        Parcel result = transactForResult(4, data);
        Bundle response = ParcelUtils.readParcelable(result, Bundle.CREATOR);
        result.recycle();
        return response;
    }

    /**
     * Transaction 11 with leading int 9; the bundle follows the purchase token.
     */
    @Override
    public final Bundle consumePurchase(int apiVersion, String packageName, String sku, String purchaseToken, Bundle bundle) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeInt(9);
        data.writeString(packageName);
        data.writeString(sku);
        data.writeString(purchaseToken);
        ParcelUtils.writeParcelable(data, bundle);
        Parcel result = transactForResult(11, data);
        Bundle response = ParcelUtils.readParcelable(result, Bundle.CREATOR);
        result.recycle();
        return response;
    }

    /**
     * Transaction 901 with leading int 10; two flagged bundles are written back to back, so
     * neither may be null.
     */
    @Override
    public final Bundle getBuyIntentWithExtras(int apiVersion, String packageName, String sku, Bundle bundle, Bundle extras) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeInt(10);
        data.writeString(packageName);
        data.writeString(sku);
        ParcelUtils.writeParcelable(data, bundle);
        ParcelUtils.writeParcelable(data, extras);
        Parcel result = transactForResult(901, data);
        Bundle response = ParcelUtils.readParcelable(result, Bundle.CREATOR);
        result.recycle();
        return response;
    }

    /**
     * Transaction 902 with leading int 9, the same as consumePurchase, but without the sku field.
     */
    @Override
    public final Bundle consumePurchaseExtras(int apiVersion, String packageName, String purchaseToken, Bundle bundle) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeInt(9);
        data.writeString(packageName);
        data.writeString(purchaseToken);
        ParcelUtils.writeParcelable(data, bundle);
        Parcel result = transactForResult(902, data);
        Bundle response = ParcelUtils.readParcelable(result, Bundle.CREATOR);
        result.recycle();
        return response;
    }
}
