/*
 * Handles the server's reply to the avatar upload that MeFragment.uploadAvatar starts. On success
 * it stores the returned head URL in the saved login result and has the image loader fetch it,
 * with AvatarLoadListener placing the image. On failure the server's message is shown as a toast.
 */
package com.draretra.xishop.fragments;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.AvatarUploadResultBean;
import com.draretra.xishop.bean.BaseResultBean;
import com.nostra13.universalimageloader.core.ImageLoader;

class AvatarUploadCallback implements ApiRequests.ResultCallback {
	final MeFragment fragment;
	
	AvatarUploadCallback(MeFragment meFragment) {
		this.fragment = meFragment;
	}
	
	@Override
	public void onResponse(BaseResultBean result) {
		// The loading indicator is hidden first, whatever the outcome.
		fragment.hideLoading();
		if (result.isSuccess()) {
			App.showShortToast("设置成功");
			AvatarUploadResultBean bean = (AvatarUploadResultBean) result;
			App.loginResult.userHead = bean.headUrl;
			// The new URL is saved before the image fetch starts, so it is kept whether or not
			// that fetch succeeds.
			App.loginResult.save(fragment.getActivity());
			ImageLoader.getInstance().loadImage(App.loginResult.userHead, fragment.headOptions, new AvatarLoadListener(this));
		} else {
			App.showShortToast(result.msg);
		}
	}

}
