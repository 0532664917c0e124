/*
 * Receives binder transactions for the measurement service and turns each one into a call on the
 * abstract interface methods that a subclass implements. dispatchTransaction chooses the method by
 * transaction code and reads its arguments from the data parcel in parameter order. Methods
 * without a result share one no-exception reply after the switch. Methods with a result write the
 * no-exception marker, then the result, and return at once. Any code without a case returns false
 * and writes nothing.
 */
package app.measurement.bridge;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.ConditionalUserPropertyParcel;
import com.google.android.gms.measurement.internal.UserAttributeParcel;
import com.google.android.gms.measurement.internal.AppMetadata;

import java.util.List;

import binder.BaseStub;
import binder.ParcelCodec;

public abstract class MeasurementServiceStub extends BaseStub implements MeasurementServiceInterface {

    public MeasurementServiceStub() {
        // The descriptor string passed to the base stub names the remote interface that this stub
        // serves.
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    protected final boolean dispatchTransaction(int method, Parcel data, Parcel reply, int flags) {
        // These locals hold a method's result only until it is written to the reply within the
        // same case.
        byte[] bytes;
        List list;
        String appInstanceId;

        // Parcel reads are sequential, so each case reads its arguments in exactly the order the
        // caller wrote them. Swapping two reads would misalign every argument after them.
        switch (method) {
            case 1:
                sendEvent(ParcelCodec.readParcelable(data, EventParcel.CREATOR), ParcelCodec.readParcelable(data, AppMetadata.CREATOR));
                break;
            case 2:
                logEvent(ParcelCodec.readParcelable(data, UserAttributeParcel.CREATOR), ParcelCodec.readParcelable(data, AppMetadata.CREATOR));
                break;
            case 4:
                registerApp(ParcelCodec.readParcelable(data, AppMetadata.CREATOR));
                break;
            case 5:
                // Two strings follow the event: first the appId, then the origin.
                sendEventToPackage(ParcelCodec.readParcelable(data, EventParcel.CREATOR), data.readString(), data.readString());
                break;
            case 6:
                unregisterApp(ParcelCodec.readParcelable(data, AppMetadata.CREATOR));
                break;
            case 7:
                list = listUserProperties(ParcelCodec.readParcelable(data, AppMetadata.CREATOR), ParcelCodec.readBoolean(data));
                // The no-exception marker must come before the payload, because the caller reads
                // the exception header first and only then the result.
                reply.writeNoException();
                reply.writeTypedList(list);
                return true;
            case 9:
                bytes = getEventBytes(ParcelCodec.readParcelable(data, EventParcel.CREATOR), data.readString());
                reply.writeNoException();
                reply.writeByteArray(bytes);
                return true;
            case 10:
                // The layout is one long timestamp followed by the name, origin and appId strings.
                recordTimedEvent(data.readLong(), data.readString(), data.readString(), data.readString());
                break;
            case 11:
                appInstanceId = getAppInstanceId(ParcelCodec.readParcelable(data, AppMetadata.CREATOR));
                reply.writeNoException();
                reply.writeString(appInstanceId);
                return true;
            case 12:
                setConditionalUserProperty(ParcelCodec.readParcelable(data, ConditionalUserPropertyParcel.CREATOR), ParcelCodec.readParcelable(data, AppMetadata.CREATOR));
                break;
            case 13:
                deleteConditionalUserProperty(ParcelCodec.readParcelable(data, ConditionalUserPropertyParcel.CREATOR));
                break;
            case 14:
                // The boolean sits between the two strings and the app metadata, so it is read
                // third.
                list = getUserProperties(data.readString(), data.readString(), ParcelCodec.readBoolean(data), ParcelCodec.readParcelable(data, AppMetadata.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(list);
                return true;
            case 15:
                // Three strings (appId, origin, property name) come before the boolean.
                list = getUserPropertiesByName(data.readString(), data.readString(), data.readString(), ParcelCodec.readBoolean(data));
                reply.writeNoException();
                reply.writeTypedList(list);
                return true;
            case 16:
                list = getConditionalUserPropertiesForApp(data.readString(), data.readString(), ParcelCodec.readParcelable(data, AppMetadata.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(list);
                return true;
            case 17:
                list = getConditionalUserProperties(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeTypedList(list);
                return true;
            case 18:
                clearAppData(ParcelCodec.readParcelable(data, AppMetadata.CREATOR));
                break;
            case 19:
                // The session defaults arrive as a Bundle, decoded through Bundle.CREATOR before
                // the app metadata.
                setSessionDefaults(ParcelCodec.readParcelable(data, Bundle.CREATOR), ParcelCodec.readParcelable(data, AppMetadata.CREATOR));
                break;
            case 20:
                initializeApp(ParcelCodec.readParcelable(data, AppMetadata.CREATOR));
                break;
            default:
                // Codes with no case, such as 3 or 8, return false without writing anything to the
                // reply.
                return false;
        }
        // This is the shared reply for all the void cases, which break out of the switch instead
        // of returning.
        reply.writeNoException();
        return true;
    }
}
