package com.draretra.xishop.user.address;

import android.content.DialogInterface;
import android.content.Intent;

import com.luminous.pick.CustomGalleryActivity;

/**
 * Handles the photo-source dialog for one ID side: item 0 starts the camera through the activity,
 * and any other item opens the gallery picker. side 0 means the front and any other value the
 * back. The side picks the request code by which onActivityResult routes the chosen picture.
 */
class CameraChoiceListener implements DialogInterface.OnClickListener {
    final ModifyIDActivity activity;
    final int side;

    CameraChoiceListener(ModifyIDActivity activity, int side) {
        this.activity = activity;
        this.side = side;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.startCamera(side);
        } else {
            Intent intent = new Intent(activity,
                    CustomGalleryActivity.class);
            if (side == 0) {
                activity.startActivityForResult(intent, ModifyIDActivity.SELETE_FRONT_REQUEST_CODE);
            } else {
                activity.startActivityForResult(intent, ModifyIDActivity.SELETE_BACKGROUD_REQUEST_CODE);
            }
        }
    }
}
