/*
 * Closes the About activity when its dialog is cancelled, for example with the back key.
 */
package com.draretra.xishop.user;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final AboutActivity activity;

    FinishOnCancelListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
