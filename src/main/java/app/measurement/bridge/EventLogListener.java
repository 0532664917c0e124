/*
 * Callback given an event's type, name, parameters and timestamp after logging.
 */
package app.measurement.bridge;

import android.os.Bundle;

public interface EventLogListener {

    void onEventLogged(String eventType, String eventName, Bundle eventParams, long eventTimestamp);
}
