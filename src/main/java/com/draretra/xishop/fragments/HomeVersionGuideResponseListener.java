/*
 * Decides from a version-guide response whether to show the upgrade dialog. Nothing happens unless
 * the response succeeded and is_show_upgrade equals "1". The first time, when no "lasttime"
 * preference exists, the dialog is shown at once. After that it appears again only once the
 * server's interval has passed since the time the upgrade dialog's buttons stored.
 */
package com.draretra.xishop.fragments;

import android.content.Context;
import android.text.TextUtils;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.VersonGuideResultBean;

class HomeVersionGuideResponseListener implements ApiRequests.ResultCallback {

	final HomeFragment fragment;

	HomeVersionGuideResponseListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BaseResultBean bean) {
		// Unlike the other home listeners, this one accepts a null response and ignores it, as it
		// does failures.
		if (bean != null && bean.isSuccess()) {
			VersonGuideResultBean versonGuideResultBean = (VersonGuideResultBean) bean;
			if ("1".equals(versonGuideResultBean.is_show_upgrade)) {
				String show_after_seconds = versonGuideResultBean.show_after_seconds;
				String upgrade_btn_label = versonGuideResultBean.upgrade_btn_label;
				String modal_title = versonGuideResultBean.modal_title;
				String modal_sub_title = versonGuideResultBean.modal_sub_title;
				String content = versonGuideResultBean.content;
				String html5Url = versonGuideResultBean.url;
				String apkUrl = versonGuideResultBean.apk_url;
				if (!fragment.getActivity().getSharedPreferences("verson", Context.MODE_PRIVATE)
						.contains("lasttime")) {
					fragment.showUpdateDialog(show_after_seconds, upgrade_btn_label, modal_title, modal_sub_title,
							content, html5Url, apkUrl);
				} else {
					// 距上次提示超过 show_after_seconds 秒才再次提示
					long now = System.currentTimeMillis();
					long lastTime = fragment.getActivity().getSharedPreferences("verson", Context.MODE_PRIVATE)
							.getLong("lasttime", 0);
					// The interval is in seconds and lasttime in milliseconds, so 3600 means the
					// prompt repeats only once an hour has passed. With no interval given, the
					// prompt is shown at once.
					if (TextUtils.isEmpty(show_after_seconds)
							|| (now - lastTime) >= Long.parseLong(show_after_seconds) * 1000) {
						fragment.showUpdateDialog(show_after_seconds, upgrade_btn_label, modal_title, modal_sub_title,
								content, html5Url, apkUrl);
					}
				}
			}
		}
	}

}
