/*
 * Builds and shows an error alert for ConvertActivity, first dismissing any alert already kept in
 * its errorDialog field. With finishOnDismiss set, pressing OK or dismissing the alert finishes
 * the activity through FinishOnClick and FinishOnDismiss.
 */
package com.galvolix.videorotator.activity;

import androidx.appcompat.app.AlertDialog;

import com.galvolix.videorotator.R;

class ErrorDialog implements Runnable {
    final ConvertActivity activity;
    final String message;
    final boolean finishOnDismiss;

    ErrorDialog(ConvertActivity activity, String message, boolean finishOnDismiss) {
        this.activity = activity;
        this.message = message;
        this.finishOnDismiss = finishOnDismiss;
    }

    @Override
    public void run() {
        if (null != activity.errorDialog)
            activity.errorDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.customAlert);
        builder.setMessage(message).setPositiveButton(activity.getString(R.string.ok),
                new FinishOnClick(this)).setCancelable(true);
        activity.errorDialog = builder.create();
        // Showing is skipped once the activity is finishing.
        activity.errorDialog.setOnDismissListener(new FinishOnDismiss(this));
        if (!activity.isFinishing()) {
            activity.errorDialog.show();
        }
    }
}
