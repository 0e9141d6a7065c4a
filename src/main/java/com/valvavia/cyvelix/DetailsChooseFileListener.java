/*
 * Handles the choose-file item on the ticket details screen. It hands off to the activity's
 * chooseFile only while fewer than six files are held, and otherwise shows a toast.
 */
package com.valvavia.cyvelix;

import com.cyvelix.util.CommonUtils;
import com.cyvelix.view.ActionSheetDialog;

/**
 * 选择文件
 */
class DetailsChooseFileListener implements ActionSheetDialog.OnSheetItemClickListener {
     final FeedBackDetailsActivity activity;

     DetailsChooseFileListener(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int which) {
        if (activity.files.size() < 6) {
            activity.chooseFile();
        } else {
            CommonUtils.showToast(activity.activity, "文件数不能超过6个");
        }
    }
}
