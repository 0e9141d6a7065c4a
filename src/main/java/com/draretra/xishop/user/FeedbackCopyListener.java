/*
 * Dialog button handler that copies a fixed text to the clipboard through ClipboardUtil, then
 * confirms the copy with a long toast.
 */
package com.draretra.xishop.user;

import android.content.DialogInterface;

import com.draretra.xishop.base.App;
import com.draretra.xishop.utils.ClipboardUtil;

class FeedbackCopyListener implements DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    FeedbackCopyListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardUtil.copyText("800000001");
        App.showLongToast("已复制");
    }
}
