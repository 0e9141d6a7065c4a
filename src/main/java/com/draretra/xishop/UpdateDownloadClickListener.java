/*
 * Update dialog button that first closes the dialog and then starts downloading the given update
 * through XiShopActivity; the current screen stays open.
 */
package com.draretra.xishop;

import android.content.Context;
import android.content.DialogInterface;

import com.draretra.xishop.bean.AppUpdateBean;

final class UpdateDownloadClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final AppUpdateBean update;

    UpdateDownloadClickListener(Context context, AppUpdateBean update) {
        this.context = context;
        this.update = update;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        XiShopActivity.startDownloadTask(context, update);
    }
}
