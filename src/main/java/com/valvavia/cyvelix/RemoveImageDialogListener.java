/*
 * Confirm button of the remove-image dialog. It dismisses the dialog, takes the holder's image
 * view out of the details container, and removes from the activity's files the entry whose path
 * equals the holder's filePath.
 */
package com.valvavia.cyvelix;

import com.cyvelix.view.MessageBox;

import java.io.File;

/**
 * 移除图片
 */
class RemoveImageDialogListener implements MessageBox.OnButtonClickCallback {
     final FeedBackDetailsActivity.ImageHolder holder;

     RemoveImageDialogListener(FeedBackDetailsActivity.ImageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onButtonClick(MessageBox dialog) {
        dialog.dismiss();
        holder.detailsActivity.imageContainerLayout.removeView(holder.imageView);
        holder.detailsActivity.files.remove(new File(holder.filePath));
    }
}
