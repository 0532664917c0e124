/*
 * Callback for handling an incoming Intent together with its Context.
 */
package app.measurement.bridge;

import android.content.Context;
import android.content.Intent;

public interface IntentReceiver {

    void onReceive(Context context, Intent intent);
}
