/*
 * Handles the avatar source dialog for UserActivity. Item 0 starts the camera. Any other item
 * opens CustomGalleryActivity for a result under SEL_PICTURE_REQUEST_CODE, which the activity
 * handles when the pick returns.
 */
package com.draretra.xishop.user;

import android.content.DialogInterface;
import android.content.Intent;

import com.luminous.pick.CustomGalleryActivity;

/**
 * 用户头像选择对话框监听器
 * 
 */
class UserPhotoDialogListener implements DialogInterface.OnClickListener {
	final UserActivity activity;

	UserPhotoDialogListener(UserActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) { // 拍照
			activity.startCamera();
		} else { // 相册
			Intent intent = new Intent(activity, CustomGalleryActivity.class);
			activity.startActivityForResult(intent, UserActivity.SEL_PICTURE_REQUEST_CODE);
		}
	}
}
