/*
 * Handles the photo item on the ticket details screen. It calls the activity's capturePicture only
 * while its files list has fewer than six entries, and otherwise shows a toast.
 */
package com.valvavia.cyvelix;

import com.cyvelix.util.CommonUtils;
import com.cyvelix.view.ActionSheetDialog;

class DetailsCapturePictureListener implements ActionSheetDialog.OnSheetItemClickListener {
     final FeedBackDetailsActivity activity;

     DetailsCapturePictureListener(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int which) {//拍照
        if (activity.files.size() < 6) {
            activity.capturePicture();
        } else {
            CommonUtils.showToast(activity.activity, "文件数不能超过6个");
        }
    }
}
