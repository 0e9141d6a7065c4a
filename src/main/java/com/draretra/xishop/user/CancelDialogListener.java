/*
 * Click handler that closes the given dialog by cancelling it, so any cancel listener set on that
 * dialog also fires.
 */
package com.draretra.xishop.user;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final ContactUSActivity activity;
    final AlertDialog dialog;

    CancelDialogListener(ContactUSActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
