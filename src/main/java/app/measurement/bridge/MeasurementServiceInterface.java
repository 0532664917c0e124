package app.measurement.bridge;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.COm2;
import com.google.android.gms.measurement.internal.l9;
import com.google.android.gms.measurement.internal.r8;
import com.google.android.gms.measurement.internal.z8;

import java.util.List;

/**
 * Binder interface whose methods are dispatched by transaction code in MeasurementServiceStub, so
 * each signature must match the order in which the stub reads its arguments.
 */
public abstract interface MeasurementServiceInterface extends IInterface
{

    public abstract void clearAppData(z8 appInfo);

    public abstract void deleteConditionalUserProperty(
        l9 property);

    public abstract void logEvent(r8 userProperty, z8 appInfo);

    public abstract void sendEvent(COm2 event, z8 appInfo);

    public abstract void sendEventToPackage(COm2 event, String appId, String origin);

    public abstract void setConditionalUserProperty(l9 property, z8 appInfo);

    public abstract void setSessionDefaults(Bundle bundle, z8 appInfo);

    /**
     * Returns the bytes written to the reply as a byte array for transaction code 9.
     */
    public abstract byte[] getEventBytes(COm2 event, String appId);

    public abstract String getAppInstanceId(z8 appInfo);

    public abstract List<l9> getConditionalUserProperties(String appId, String origin, String propertyName);

    public abstract List<l9> getConditionalUserPropertiesForApp(String origin, String propertyName, z8 appInfo);

    /**
     * Argument order mirrors transaction 14: two strings, the boolean, then the app info.
     */
    public abstract List<r8> getUserProperties(String origin, String propertyName, boolean includeInternal, z8 appInfo);

    /**
     * Argument order mirrors transaction 15: three strings, then the boolean.
     */
    public abstract List<r8> getUserPropertiesByName(String appId, String origin, String propertyName, boolean includeInternal);

    public abstract List<r8> listUserProperties(z8 appInfo, boolean includeInternal);

    public abstract void initializeApp(z8 appInfo);

    public abstract void recordTimedEvent(long timestamp, String name, String origin, String appId);

    public abstract void registerApp(z8 appInfo);

    public abstract void unregisterApp(z8 appInfo);
}
