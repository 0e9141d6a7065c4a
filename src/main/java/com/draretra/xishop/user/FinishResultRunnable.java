/*
 * Runs on the UI thread after CropSaveThread has saved. It reports RESULT_OK to the caller and
 * closes the crop activity.
 */
package com.draretra.xishop.user;

import android.app.Activity;

class FinishResultRunnable implements Runnable {
    final CropSaveThread saveThread;

    FinishResultRunnable(CropSaveThread saveThread) {
        this.saveThread = saveThread;
    }

    public void run() {
        saveThread.activity.setResult(Activity.RESULT_OK);
        saveThread.activity.finish();
    }
}
