/*
 * Drives MeasurementServiceStub through raw Binder transactions, as a remote caller would. It
 * checks that each transaction code decodes its arguments from the parcel into the right method
 * and writes replies back. It also tests the typed reads and writes of BundleValueUtils and the
 * lookup of ResourceLookup. Each request starts with the interface token, followed by arguments in
 * the order the stub reads them. Replies are rewound and read past their exception header before
 * any values are read.
 */
package app.measurement.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.EventParams;
import com.google.android.gms.measurement.internal.ConditionalUserPropertyParcel;
import com.google.android.gms.measurement.internal.UserAttributeParcel;
import com.google.android.gms.measurement.internal.AppMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasurementServiceStubTest {
    private static final String DESCRIPTOR = "com.google.android.gms.measurement.internal.IMeasurementService";
    /**
     * Logged calls as method name plus arguments, compared in order at the end.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The event the stub decoded, compared byte for byte with the one sent.
     */
    private EventParcel received;

    private final MeasurementServiceStub service = new MeasurementServiceStub() {
        @Override public void clearAppData(AppMetadata appInfo) { }
        @Override public void deleteConditionalUserProperty(ConditionalUserPropertyParcel property) { }
        @Override public void logEvent(UserAttributeParcel userProperty, AppMetadata appInfo) { }
        @Override public void sendEvent(EventParcel event, AppMetadata appInfo) { }
        @Override public void sendEventToPackage(EventParcel event, String appId, String origin) {
            received = event;
            calls.add("sendEventToPackage " + appId + " " + origin);
        }
        @Override public void setConditionalUserProperty(ConditionalUserPropertyParcel property, AppMetadata appInfo) { }
        @Override public void setSessionDefaults(Bundle bundle, AppMetadata appInfo) { }
        @Override public byte[] getEventBytes(EventParcel event, String appId) { return null; }
        @Override public String getAppInstanceId(AppMetadata appInfo) {
            calls.add("getAppInstanceId " + (appInfo != null));
            return "instance-1";
        }
        @Override public List<ConditionalUserPropertyParcel> getConditionalUserProperties(String a, String o, String p) { return null; }
        @Override public List<ConditionalUserPropertyParcel> getConditionalUserPropertiesForApp(String o, String p, AppMetadata a) { return null; }
        @Override public List<UserAttributeParcel> getUserProperties(String o, String p, boolean i, AppMetadata a) { return null; }
        @Override public List<UserAttributeParcel> getUserPropertiesByName(String a, String o, String p, boolean i) { return null; }
        @Override public List<UserAttributeParcel> listUserProperties(AppMetadata appInfo, boolean includeInternal) {
            calls.add("listUserProperties " + includeInternal);
            return List.of(new UserAttributeParcel(), new UserAttributeParcel());
        }
        @Override public void initializeApp(AppMetadata appInfo) { }
        @Override public void recordTimedEvent(long timestamp, String name, String origin, String appId) {
            calls.add("recordTimedEvent " + timestamp + " " + name + " " + origin + " " + appId);
        }
        @Override public void registerApp(AppMetadata appInfo) { }
        @Override public void unregisterApp(AppMetadata appInfo) { }
    };

    /**
     * Flattens an event to its parcel bytes, so two instances are compared by content.
     */
    private static byte[] bytesOf(EventParcel event) {
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        return parcel.marshall();
    }

    /**
     * Each request begins with the interface token, ahead of any arguments.
     */
    private Parcel request() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    @Test
    public void transactionsReachTheInterfaceWithTheirArguments() throws Exception {
        // Code 10 takes a long and three strings, which arrive as recordTimedEvent(77, open, app,
        // pkg).
        Parcel data = request();
        data.writeLong(77L);
        data.writeString("open");
        data.writeString("app");
        data.writeString("pkg");
        Parcel reply = Parcel.obtain();
        service.transact(10, data, reply, 0);
        // Rewinds the reply; readException reads its status header and would throw if the stub had
        // written an exception.
        reply.setDataPosition(0);
        reply.readException();

        data = request();
        // A 1 marks a present parcelable ahead of its fields, as AIDL writes non-null parcelables,
        // so getAppInstanceId sees non-null app info.
        data.writeInt(1);
        new AppMetadata().writeToParcel(data, 0);
        reply = Parcel.obtain();
        service.transact(11, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        // The returned string follows the status header.
        assertEquals("instance-1", reply.readString());

        data = request();
        data.writeInt(0); // no app info
        // The boolean travels as int 1, so listUserProperties gets includeInternal true.
        data.writeInt(1);
        reply = Parcel.obtain();
        service.transact(7, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        // The reply holds a typed list whose size matches the two attributes returned.
        assertEquals(2, reply.createTypedArrayList(UserAttributeParcel.CREATOR).size());

        Bundle params = new Bundle();
        params.putString("item", "video");
        EventParcel event = new EventParcel("share", new EventParams(params), "app", 5L);
        data = request();
        // The present marker, then the event's own parcel form, then the app id and origin
        // strings.
        data.writeInt(1);
        event.writeToParcel(data, 0);
        data.writeString("pkg");
        data.writeString("auto");
        reply = Parcel.obtain();
        service.transact(5, data, reply, 0);

        // The log follows the order of the transactions, so each code reached its intended method
        // once.
        assertEquals(List.of("recordTimedEvent 77 open app pkg", "getAppInstanceId true",
                "listUserProperties true", "sendEventToPackage pkg auto"), calls);
        // The event rebuilt from the parcel matches the sent one byte for byte.
        assertArrayEquals(bytesOf(event), bytesOf(received));
        // Code 3 is not handled, so transact returns false.
        assertFalse(service.transact(3, request(), Parcel.obtain(), 0));
    }

    @Test
    public void bundleValuesFollowTheirTypeRules() {
        Bundle bundle = new Bundle();
        bundle.putInt("count", 3);
        // An Integer stored under count is returned when Number is asked for.
        assertEquals(Integer.valueOf(3), BundleValueUtils.getBundleValue(bundle, "count", Number.class, 0));
        // A missing key gives the default.
        assertEquals("none", BundleValueUtils.getBundleValue(bundle, "missing", String.class, "none"));
        try {
            // Asking for String when the value is an Integer throws IllegalStateException instead
            // of returning the default.
            BundleValueUtils.getBundleValue(bundle, "count", String.class, null);
            fail("an Integer was read as a String");
        } catch (IllegalStateException expected) {
        }

        // putValueInBundle stores under the key value: a Double as a double, a Long as a long, and
        // the Integer 4 as the string "4".
        BundleValueUtils.putValueInBundle(bundle, 2.5d);
        assertEquals(2.5d, bundle.getDouble("value"), 0);
        BundleValueUtils.putValueInBundle(bundle, 9L);
        assertEquals(9L, bundle.getLong("value"));
        BundleValueUtils.putValueInBundle(bundle, 4);
        assertEquals("4", bundle.getString("value"));
        // Key b is at index 1, but values has a single entry, so the lookup gives null.
        assertNull(ResourceLookup.lookupByKey("b", new String[]{"a", "b"}, new String[]{"1"}));
        // A null key matches a null entry, giving "1".
        assertEquals("1", ResourceLookup.lookupByKey(null, new String[]{null}, new String[]{"1"}));
    }
}
