/*
 * Dismiss listener of the error alert: finishes ConvertActivity when finishOnDismiss is set,
 * whether the alert closed by button or cancel.
 */
package com.galvolix.videorotator.activity;

import android.content.DialogInterface;

class FinishOnDismiss implements DialogInterface.OnDismissListener {
    final ErrorDialog dialog;

    FinishOnDismiss(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialog.finishOnDismiss) {
            dialog.activity.finish();
        }
    }
}
