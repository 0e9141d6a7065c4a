/*
 * Handles the choice made in the ID-photo source dialog of ModifyIDActivity. Item 0 starts the
 * camera for the side given by cameraType, and any other item opens the gallery picker.
 */
package com.draretra.xishop.user.address;

import android.content.DialogInterface;
import android.content.Intent;

import com.luminous.pick.CustomGalleryActivity;

class IdPhotoDialogClickListener implements DialogInterface.OnClickListener {
    final ModifyIDActivity activity;
    final int cameraType;
    IdPhotoDialogClickListener(ModifyIDActivity activity,int cameraType){
        this.activity = activity;
        this.cameraType = cameraType;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which==0){
            activity.startCamera(this.cameraType);
        }else{
            Intent intent = new Intent(activity, CustomGalleryActivity.class);
            // cameraType 0 maps to the front-side request code and every other value maps to the
            // back-side code, so the activity's result handling can tell which side of the card
            // was picked.
            if(cameraType == 0){
                activity.startActivityForResult(intent, ModifyIDActivity.SELETE_FRONT_REQUEST_CODE);
            }else{
                activity.startActivityForResult(intent, ModifyIDActivity.SELETE_BACKGROUD_REQUEST_CODE);
            }

        }
    }
}
