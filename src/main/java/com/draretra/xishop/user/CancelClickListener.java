/*
 * Click handler that cancels the AlertDialog passed in at construction and does nothing else.
 */
package com.draretra.xishop.user;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	final AlertDialog dialog;
	CancelClickListener(SettingsActivity _activity,AlertDialog _dialog){
		activity = _activity;
		dialog = _dialog;
	}
	@Override
	public void onClick(View v) {
		// cancel, unlike dismiss, also fires any OnCancelListener set on the dialog.
		dialog.cancel();
	}

}
