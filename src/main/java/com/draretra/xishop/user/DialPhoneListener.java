/*
 * Click handler that closes the contact dialog and opens the phone dialer prefilled with a fixed
 * number.
 */
package com.draretra.xishop.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialPhoneListener implements View.OnClickListener {
    final ContactUSActivity activity;
    final AlertDialog dialog;

    DialPhoneListener(ContactUSActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // ACTION_DIAL only fills in the dialer and leaves placing the call to the user. Because of
        // this, no call permission is involved.
        Intent phoneIntent = new Intent("android.intent.action.DIAL",
                Uri.parse("tel:" + "4000 123 456"));
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(phoneIntent);
    }
}
