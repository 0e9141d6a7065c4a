/*
 * Handles the photo item of the feedback form's action sheet. It starts a capture through the
 * activity only while fewer than six files are held.
 */
package com.valvavia.cyvelix;

import com.cyvelix.util.CommonUtils;
import com.cyvelix.view.ActionSheetDialog;

class CapturePictureListener implements ActionSheetDialog.OnSheetItemClickListener {
     final FeedBackActivity activity;

     CapturePictureListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int which) {//拍照
        // With five files the photo is taken; at six the toast refuses.
        if (activity.files.size() < 6) {
            activity.capturePicture();
        } else {
            CommonUtils.showToast(activity.activity, "文件数不能超过6个");
        }
    }
}
