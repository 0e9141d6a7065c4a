/*
 * Runnable that shows a short save-success toast on ViewXipinActivity when run. Like any Toast, it
 * needs a thread with a Looper, such as the UI thread.
 */
package com.draretra.xishop.user;

import android.widget.Toast;

class SaveSuccessToast implements Runnable {
    final ViewXipinActivity activity;

    SaveSuccessToast(ViewXipinActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
    }
}
