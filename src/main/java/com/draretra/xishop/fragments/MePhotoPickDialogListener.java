package com.draretra.xishop.fragments;

import android.content.DialogInterface;
import android.content.Intent;

import com.luminous.pick.CustomGalleryActivity;

/**
 * Choice 0 opens the camera; any other choice opens the gallery, whose result arrives under
 * REQUEST_PICK_IMAGE.
 */
class MePhotoPickDialogListener implements android.content.DialogInterface.OnClickListener {
	
	final MeFragment fragment;
	
	MePhotoPickDialogListener(MeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which == 0 打开相机，否则打开相册
		if (which == 0) {
			fragment.openCamera();
		} else {
			Intent openAlbumIntent = new Intent(fragment.getActivity(),
					CustomGalleryActivity.class);
			fragment.startActivityForResult(openAlbumIntent, MeFragment.REQUEST_PICK_IMAGE);
		}
	}

}
