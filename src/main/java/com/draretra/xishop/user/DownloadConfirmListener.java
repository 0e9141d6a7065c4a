/*
 * Confirm button of the update prompt. It hands the AppUpdateBean to MainActivityGroup to start
 * the download, then closes the About activity.
 */
package com.draretra.xishop.user;

import android.content.DialogInterface;

import com.draretra.xishop.MainActivityGroup;
import com.draretra.xishop.bean.AppUpdateBean;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;
    final AppUpdateBean updateInfo;

    DownloadConfirmListener(AboutActivity activity, AppUpdateBean updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivityGroup.startDownloadTask(activity, updateInfo);
        // Finishing comes after the download start, so the hand-off happens while the activity is
        // still alive.
        activity.finish();
    }
}
