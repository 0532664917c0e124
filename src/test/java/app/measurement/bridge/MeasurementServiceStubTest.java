package app.measurement.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.measurement.internal.COm2;
import com.google.android.gms.measurement.internal.LpT2;
import com.google.android.gms.measurement.internal.l9;
import com.google.android.gms.measurement.internal.r8;
import com.google.android.gms.measurement.internal.z8;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasurementServiceStubTest {
    private static final String DESCRIPTOR = "com.google.android.gms.measurement.internal.IMeasurementService";
    private final List<String> calls = new ArrayList<>();
    private COm2 received;

    private final MeasurementServiceStub service = new MeasurementServiceStub() {
        @Override public void clearAppData(z8 appInfo) { }
        @Override public void deleteConditionalUserProperty(l9 property) { }
        @Override public void logEvent(r8 userProperty, z8 appInfo) { }
        @Override public void sendEvent(COm2 event, z8 appInfo) { }
        @Override public void sendEventToPackage(COm2 event, String appId, String origin) {
            received = event;
            calls.add("sendEventToPackage " + appId + " " + origin);
        }
        @Override public void setConditionalUserProperty(l9 property, z8 appInfo) { }
        @Override public void setSessionDefaults(Bundle bundle, z8 appInfo) { }
        @Override public byte[] getEventBytes(COm2 event, String appId) { return null; }
        @Override public String getAppInstanceId(z8 appInfo) {
            calls.add("getAppInstanceId " + (appInfo != null));
            return "instance-1";
        }
        @Override public List<l9> getConditionalUserProperties(String a, String o, String p) { return null; }
        @Override public List<l9> getConditionalUserPropertiesForApp(String o, String p, z8 a) { return null; }
        @Override public List<r8> getUserProperties(String o, String p, boolean i, z8 a) { return null; }
        @Override public List<r8> getUserPropertiesByName(String a, String o, String p, boolean i) { return null; }
        @Override public List<r8> listUserProperties(z8 appInfo, boolean includeInternal) {
            calls.add("listUserProperties " + includeInternal);
            return List.of(new r8(), new r8());
        }
        @Override public void initializeApp(z8 appInfo) { }
        @Override public void recordTimedEvent(long timestamp, String name, String origin, String appId) {
            calls.add("recordTimedEvent " + timestamp + " " + name + " " + origin + " " + appId);
        }
        @Override public void registerApp(z8 appInfo) { }
        @Override public void unregisterApp(z8 appInfo) { }
    };

    private static byte[] bytesOf(COm2 event) {
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        return parcel.marshall();
    }

    private Parcel request() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    @Test
    public void transactionsReachTheInterfaceWithTheirArguments() throws Exception {
        Parcel data = request();
        data.writeLong(77L);
        data.writeString("open");
        data.writeString("app");
        data.writeString("pkg");
        Parcel reply = Parcel.obtain();
        service.transact(10, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();

        data = request();
        data.writeInt(1);
        new z8().writeToParcel(data, 0);
        reply = Parcel.obtain();
        service.transact(11, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        assertEquals("instance-1", reply.readString());

        data = request();
        data.writeInt(0); // no app info
        data.writeInt(1);
        reply = Parcel.obtain();
        service.transact(7, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        assertEquals(2, reply.createTypedArrayList(r8.CREATOR).size());

        Bundle params = new Bundle();
        params.putString("item", "video");
        COm2 event = new COm2("share", new LpT2(params), "app", 5L);
        data = request();
        data.writeInt(1);
        event.writeToParcel(data, 0);
        data.writeString("pkg");
        data.writeString("auto");
        reply = Parcel.obtain();
        service.transact(5, data, reply, 0);

        assertEquals(List.of("recordTimedEvent 77 open app pkg", "getAppInstanceId true",
                "listUserProperties true", "sendEventToPackage pkg auto"), calls);
        assertArrayEquals(bytesOf(event), bytesOf(received));
        assertFalse(service.transact(3, request(), Parcel.obtain(), 0));
    }

    @Test
    public void bundleValuesFollowTheirTypeRules() {
        Bundle bundle = new Bundle();
        bundle.putInt("count", 3);
        assertEquals(Integer.valueOf(3), BundleValueUtils.getBundleValue(bundle, "count", Number.class, 0));
        assertEquals("none", BundleValueUtils.getBundleValue(bundle, "missing", String.class, "none"));
        try {
            BundleValueUtils.getBundleValue(bundle, "count", String.class, null);
            fail("an Integer was read as a String");
        } catch (IllegalStateException expected) {
        }

        BundleValueUtils.putValueInBundle(bundle, 2.5d);
        assertEquals(2.5d, bundle.getDouble("value"), 0);
        BundleValueUtils.putValueInBundle(bundle, 9L);
        assertEquals(9L, bundle.getLong("value"));
        BundleValueUtils.putValueInBundle(bundle, 4);
        assertEquals("4", bundle.getString("value"));
        assertNull(ResourceLookup.lookupByKey("b", new String[]{"a", "b"}, new String[]{"1"}));
        assertEquals("1", ResourceLookup.lookupByKey(null, new String[]{null}, new String[]{"1"}));
    }
}
