/*
 * Handles the avatar upload response for UserActivity. On success it stores the returned headUrl
 * in App.loginResult and saves it, then has ImageLoader fetch that image with the activity's
 * options and pass the bitmap to UploadedHeadLoadListener. On failure it toasts the server
 * message.
 */
package com.draretra.xishop.user;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.AvatarUploadResultBean;
import com.draretra.xishop.bean.BaseResultBean;
import com.nostra13.universalimageloader.core.ImageLoader;

class UploadHeadCallback implements ApiRequests.ResultCallback {

	final UserActivity activity;

	UploadHeadCallback(UserActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onResponse(BaseResultBean baseBean) {
		// Progress is closed before the result is checked, so it closes on either outcome.
		activity.dismissProgress();
		if (baseBean.isSuccess()) {
			App.showShortToast("设置成功");
			// 上传头像成功后更新登录信息
			AvatarUploadResultBean avatarBean = (AvatarUploadResultBean) baseBean;
			App.loginResult.userHead = avatarBean.headUrl;
			App.loginResult.save(activity);
			// The load reads the URL just saved, so the header shows the server's copy rather than
			// the local file.
			ImageLoader.getInstance().loadImage(App.loginResult.userHead, activity.options, new UploadedHeadLoadListener(this));
		} else {
			App.showShortToast(baseBean.msg);
		}
	}

}
