/*
 * Job host contract: checks job ids, finishes jobs with a reschedule choice, and handles intents.
 */
package app.measurement.bridge;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobCallbacks {

    boolean isJobSupported(int jobId);

    void finishJob(JobParameters jobParams, boolean wantsReschedule);

    void onReceiveIntent(Intent intent);
}
