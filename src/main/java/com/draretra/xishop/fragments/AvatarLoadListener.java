/*
 * Shows the avatar that was just uploaded once the image loader has fetched it. Only completion is
 * handled. The bitmap is rounded and placed in the MeFragment's user_head view, which is reached
 * through the upload callback. It is then stored as the fragment's headBitmap after the bitmap
 * shown before it is recycled. Start, failure and cancel do nothing.
 */
package com.draretra.xishop.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.draretra.xishop.R;
import com.draretra.xishop.utils.ImageUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadListener implements ImageLoadingListener {
	/**
	 * Upload callback that created this listener. Its fragment field supplies the root view and
	 * the headBitmap slot.
	 */
	final AvatarUploadCallback parent;
	
	AvatarLoadListener(AvatarUploadCallback avatarUploadCallback) {
		parent = avatarUploadCallback;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		try {
			if (loadedImage != null) {
				// The reference is replaced with the rounded copy, so the rounded bitmap is what
				// gets shown and kept.
				loadedImage = ImageUtils.toRoundBitmap(loadedImage);
			}
			ImageView imgView = (ImageView) parent.fragment.rootView
					.findViewById(R.id.user_head);
			if (loadedImage != null) {
				imgView.setImageBitmap(loadedImage);
			} else {
				// A null bitmap falls back to the default avatar drawable, and headBitmap is set
				// to null below.
				imgView.setImageResource(R.drawable.user_logo_default_logined);
			}

			// release the previously shown head image
			if (parent.fragment.headBitmap != null)
				parent.fragment.headBitmap.recycle();
			// Kept so that the next completed load can recycle it.
			parent.fragment.headBitmap = loadedImage;
		} catch (Exception e) {

		}
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

}
