package com.draretra.xishop.user;

import com.draretra.xishop.base.App;

/**
 * 客服SDK回调，更新 App.isReady
 * 
 */
class SettingsLoginListener implements com.cyvelix.callback.LoginListener {
	final SettingsActivity activity;

	SettingsLoginListener(SettingsActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onSuccess(String message) {
		// These SDK callbacks only set App.isReady: onSuccess sets it true, onFailure sets it false.
		App.isReady = true;
	}

	@Override
	public void onFailure(String error) {
		App.isReady = false;
	}

}
