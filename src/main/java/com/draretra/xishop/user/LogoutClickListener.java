/*
 * Click handler that cancels its AlertDialog first and then starts logout through
 * SettingsActivity.logout.
 */
package com.draretra.xishop.user;

import android.app.AlertDialog;
import android.view.View;

class LogoutClickListener implements View.OnClickListener {
	final SettingsActivity activity;
	final AlertDialog dialog;
	LogoutClickListener(SettingsActivity _activity,AlertDialog _dialog){
		activity = _activity;
		dialog = _dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();
		activity.logout();
	}

}
