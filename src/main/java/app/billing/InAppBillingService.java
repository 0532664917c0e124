/*
 * Declares the billing operations a caller can invoke; each takes the calling package name,
 * returns an int or a Bundle, and may throw RemoteException.
 */
package app.billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Implemented by BillingServiceProxy for remote calls and returned by
 * BillingServiceStub.asInterface, which prefers a local implementation registered under the same
 * descriptor.
 */
public interface InAppBillingService extends IInterface {
    Bundle consumePurchase(int apiVersion, String packageName, String sku, String purchaseToken, Bundle bundle) throws RemoteException;

    Bundle consumePurchaseExtras(int apiVersion, String packageName, String purchaseToken, Bundle bundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) throws RemoteException;

    Bundle getBuyIntentWithExtras(int apiVersion, String packageName, String sku, Bundle bundle, Bundle extras) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    Bundle getPurchasesWithExtras(int apiVersion, String packageName, String sku, String type, String continuationToken, Bundle bundle) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle bundle) throws RemoteException;

    Bundle getSubscriptionSkuDetails(int apiVersion, String packageName, List<String> skus, String sku, String type, String payload) throws RemoteException;

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;
}
