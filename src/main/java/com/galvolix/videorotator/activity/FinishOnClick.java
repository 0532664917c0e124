/*
 * OK-button handler of the error alert: finishes ConvertActivity only when its ErrorDialog was
 * built with finishOnDismiss.
 */
package com.galvolix.videorotator.activity;

import android.content.DialogInterface;

class FinishOnClick implements DialogInterface.OnClickListener {
    final ErrorDialog dialog;

    FinishOnClick(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton) {
        if (dialog.finishOnDismiss) {
            dialog.activity.finish();
        }
    }
}
