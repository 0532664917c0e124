/*
 * Callback given an event's type, name, parameters and timestamp once it is recorded.
 */
package app.measurement.bridge;

import android.os.Bundle;

public interface MeasurementEventCallback {

    void onEventRecorded(String eventType, String eventName, Bundle eventParams, long eventTimestamp);
}
