/*
 * Saves the cropped picture off the UI thread, then finishes the crop activity with RESULT_OK on
 * the UI thread.
 */
package com.draretra.xishop.user;

/**
 * 保存裁剪后的图片线程
 */
class CropSaveThread extends Thread {
    final CroppedActvity activity;

    CropSaveThread(CroppedActvity activity) {
        this.activity = activity;
    }

    public void run() {
        super.run();
        // A type of 1 saves the icon picture; any other type saves the background.
        if (activity.type != 1) {
            activity.saveCroppedBackgroundPicture();
        } else {
            activity.saveCroppedIconPicture();
        }
        // Posted only after the save call returns, so the activity closes once saving is done.
        activity.runOnUiThread(new FinishResultRunnable(this));
    }
}
