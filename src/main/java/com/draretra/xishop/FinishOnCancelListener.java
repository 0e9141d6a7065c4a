/*
 * Closes the whole screen when its dialog is cancelled, by casting the stored context to an
 * Activity and finishing it.
 */
package com.draretra.xishop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    /**
     * Must be an Activity; any other context makes onCancel throw ClassCastException.
     */
    final Context context;

    FinishOnCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((Activity) context).finish();
    }
}
