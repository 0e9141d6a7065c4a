/*
 * Shows the user's head image in the profile fragment once the image loader finishes. A loaded
 * bitmap is rounded and shown, and a null one falls back to the default logged-in logo. The
 * fragment's previous bitmap is recycled and the new one kept in its place; only completion is
 * handled.
 */
package com.draretra.xishop.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.draretra.xishop.R;
import com.draretra.xishop.utils.ImageUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class MeHeadImageLoadListener implements ImageLoadingListener	{
	
	final MeFragment fragment;
	
	MeHeadImageLoadListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		try {
			if (loadedImage != null) {
				loadedImage = ImageUtils.toRoundBitmap(loadedImage);
			}
			ImageView holder = (ImageView) fragment.rootView.findViewById(R.id.user_head);
			if (loadedImage != null) {
				holder.setImageBitmap(loadedImage);
			} else {
				holder.setImageResource(R.drawable.user_logo_default_logined);
			}
			if (fragment.headBitmap != null) {
				// 回收Bitmap以节省内存
				fragment.headBitmap.recycle();
			}
			fragment.headBitmap = loadedImage;
		} catch (Exception e) {
			System.out.print(e.getMessage());
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
	
}
