/*
 * Positive-button handler that dismisses its dialog and then passes the AboutActivity and the
 * AppUpdateBean to MainActivityGroup.startDownloadTask.
 */
package com.draretra.xishop.user;

import android.content.DialogInterface;

import com.draretra.xishop.MainActivityGroup;
import com.draretra.xishop.bean.AppUpdateBean;

class UpdatePositiveListener implements DialogInterface.OnClickListener {
	final AboutActivity activity;
	final AppUpdateBean updateInfo;

	UpdatePositiveListener(AboutActivity _activity, AppUpdateBean _updateInfo) {
		activity = _activity;
		updateInfo = _updateInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MainActivityGroup.startDownloadTask(activity, updateInfo);
	}

}
