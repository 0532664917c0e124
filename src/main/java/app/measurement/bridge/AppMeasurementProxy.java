/*
 * Interface for a measurement front end: it logs events, reads and clears user properties, sets
 * event and parameter defaults and the user id, and reports the app's instance id, app id, name,
 * version and first-open time. Most calls take an event type string plus a keyword or name that
 * narrows the request.
 */
package app.measurement.bridge;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface AppMeasurementProxy {

    void logEventNow(String eventType, String eventName, Bundle eventParams);

    List<Bundle> queryConditionalProperties(String eventType, String eventKeyword);

    void clearUserProperties(String eventType);

    Map<String, Object> getUserProperties(String eventType, String eventKeyword, boolean allUserProperties);

    void setEventDefaults(String eventType, String eventKeyword, Bundle eventParams);

    void setDefaultEventParameters(Bundle eventParamDefaults);

    void setUserIdentifier(String userId);

    int getMaxUserPropertyCount(String appId);

    String getAppInstanceId();

    String getAppId();

    String getAppName();

    String getAppVersion();

    long getFirstOpenTime();
}
