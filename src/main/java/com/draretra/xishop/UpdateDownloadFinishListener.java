/*
 * Update dialog button that starts downloading the given update and then finishes the calling
 * screen; the context must be an Activity, or the cast throws after the download has already
 * started.
 */
package com.draretra.xishop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.draretra.xishop.bean.AppUpdateBean;

final class UpdateDownloadFinishListener implements DialogInterface.OnClickListener {

    final Context context;
    final AppUpdateBean update;

    UpdateDownloadFinishListener(Context context, AppUpdateBean update) {

        this.context = context;
        this.update = update;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XiShopActivity.startDownloadTask(context, update);
        ((Activity) context).finish();
    }

}
