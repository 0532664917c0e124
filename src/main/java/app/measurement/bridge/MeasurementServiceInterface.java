/*
 * Binder-facing contract for the measurement service, covering events, user properties,
 * conditional user properties, session defaults and app registration. MeasurementServiceStub
 * decodes incoming transactions into these methods, so each parameter list matches the order in
 * which the stub reads that call's arguments. Most calls carry an AppMetadata describing the
 * calling app. Others identify the app with a plain appId string, often together with an origin.
 */
package app.measurement.bridge;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.ConditionalUserPropertyParcel;
import com.google.android.gms.measurement.internal.UserAttributeParcel;
import com.google.android.gms.measurement.internal.AppMetadata;

import java.util.List;

public abstract interface MeasurementServiceInterface extends IInterface
{

    public abstract void clearAppData(AppMetadata appInfo);

    public abstract void deleteConditionalUserProperty(
        ConditionalUserPropertyParcel property);

    public abstract void logEvent(UserAttributeParcel userProperty, AppMetadata appInfo);

    /**
     * Called for transaction code 1, with the event read before the app metadata.
     */
    public abstract void sendEvent(EventParcel event, AppMetadata appInfo);

    /**
     * Called for code 5. The appId and origin arrive as two strings after the event, in that
     * order.
     */
    public abstract void sendEventToPackage(EventParcel event, String appId, String origin);

    public abstract void setConditionalUserProperty(ConditionalUserPropertyParcel property, AppMetadata appInfo);

    public abstract void setSessionDefaults(Bundle bundle, AppMetadata appInfo);

    /**
     * Called for code 9. The returned bytes go back to the caller as a byte array reply.
     */
    public abstract byte[] getEventBytes(EventParcel event, String appId);

    public abstract String getAppInstanceId(AppMetadata appInfo);

    public abstract List<ConditionalUserPropertyParcel> getConditionalUserProperties(String appId, String origin, String propertyName);

    public abstract List<ConditionalUserPropertyParcel> getConditionalUserPropertiesForApp(String origin, String propertyName, AppMetadata appInfo);

    public abstract List<UserAttributeParcel> getUserProperties(String origin, String propertyName, boolean includeInternal, AppMetadata appInfo);

    /**
     * Called for code 15, with three strings read before the boolean.
     */
    public abstract List<UserAttributeParcel> getUserPropertiesByName(String appId, String origin, String propertyName, boolean includeInternal);

    public abstract List<UserAttributeParcel> listUserProperties(AppMetadata appInfo, boolean includeInternal);

    public abstract void initializeApp(AppMetadata appInfo);

    /**
     * Called for code 10, with the timestamp read as a long before the three strings.
     */
    public abstract void recordTimedEvent(long timestamp, String name, String origin, String appId);

    public abstract void registerApp(AppMetadata appInfo);

    public abstract void unregisterApp(AppMetadata appInfo);
}
