/*
 * Dialog button handler that only dismisses the dialog. Unlike FinishOnCancelListener, it leaves
 * the About activity open.
 */
package com.draretra.xishop.user;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    DismissDialogListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
