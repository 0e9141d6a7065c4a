/*
 * Receives the newly uploaded avatar from ImageLoader, rounds it with ImageUtils, and shows it in
 * UserActivity's user_head view. A null bitmap falls back to the default logged-in logo. It also
 * recycles the activity's previous mBitmap and keeps the new one there. Only onLoadingComplete
 * does any work; start, failure and cancel do nothing.
 */
package com.draretra.xishop.user;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.draretra.xishop.R;
import com.draretra.xishop.utils.ImageUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 头像载入监听器
 * 
 */
class UploadedHeadLoadListener implements ImageLoadingListener {

	final UploadHeadCallback callback;

	UploadedHeadLoadListener(UploadHeadCallback _callback) {
		callback = _callback;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Any exception, such as a missing user_head view, is swallowed and leaves the avatar as
		// it was.
		try {
			if (loadedImage != null) {
				loadedImage = ImageUtils.toRoundBitmap(loadedImage);
			}

			ImageView headView = (ImageView) callback.activity.findViewById(R.id.user_head);
 			if (loadedImage != null) {
				headView.setImageBitmap(loadedImage);
			} else {
				headView.setImageResource(R.drawable.user_logo_default_logined);
			}
 			
			
			
			// The view is given the new image before the old bitmap is recycled. mBitmap then
			// holds the shown bitmap until the next load replaces it.
			if (callback.activity.mBitmap != null) {
				callback.activity.mBitmap.recycle();
			}
			
			
			callback.activity.mBitmap = loadedImage;

		} catch (Exception e) {
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

}
